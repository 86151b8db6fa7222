/*
 * Builds, at class load, the descriptor and the field accessor table used by the
 * device-information message class. The static block registers descriptorData with the three
 * dependency descriptors, captures the resulting root through the assigner, then takes the first
 * message type from it. The accessor names run in field-number order, AppId as field 1 through
 * SessionId as field 22, so they must stay aligned with the tags the message class reads and
 * writes.
 */
package com.nornera.android.util;

public final class DeviceInfoProto {

    static final com.google.b.df internal_static_DeviceInfo_descriptor;
    static
    com.google.b.ev
            internal_static_DeviceInfo_fieldAccessorTable;
    static com.google.b.dq descriptor;

    static {
        java.lang.String[] descriptorData = {
                "", "",
        };
        com.google.b.dr assigner =
                new
                        com.google.b.dr() {
                            @Override
                            public com.google.b.eb assignDescriptors(
                                    com.google.b.dq root) {
                                // The callback is how the root reaches the static field;
                                // getDescriptor() returns whatever is stored here.
                                descriptor = root;
                                return null;
                            }
                        };
        com.google.b.dq.a(descriptorData, new com.google.b.dq[] {
                InstalledAppProto.getDescriptor(),
                OsTypeProto.getDescriptor(),
                IdTypeProto.getDescriptor(),
        }, assigner);
        // Depends on the assigner having set descriptor during the call above; index 0 is the only
        // message type used by this code.
        internal_static_DeviceInfo_descriptor =
                getDescriptor().g().get(0);
        internal_static_DeviceInfo_fieldAccessorTable = new
                com.google.b.ev(
                internal_static_DeviceInfo_descriptor,
                new java.lang.String[]{"AppId", "AdvertisingId", "IdType", "OsType", "OsVersion", "InstalledApps", "SdkVersion", "SdkCode", "Model", "Device", "SimCountryIso", "NetworkCountryIso", "NetworkOperator", "SimOperator", "ConnectionType", "MobileConnectionType", "PackageName", "Manufacturer", "DensityRadio", "Timestamp", "UserMac", "SessionId",});
        // These repeat the dependency accesses after the table is built; the array above has
        // already initialised those classes.
        InstalledAppProto.getDescriptor();
        OsTypeProto.getDescriptor();
        IdTypeProto.getDescriptor();
    }

    /**
     * Returns the root captured by the assigner in the static block.
     */
    public static com.google.b.dq getDescriptor() {
        return descriptor;
    }
}
