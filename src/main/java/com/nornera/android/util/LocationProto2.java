/*
 * Builds the protobuf file descriptor for GeoLocation once, when the class loads, with
 * PointProto's descriptor as its dependency. It then takes the first message type and wraps it in
 * the field accessor table that GeoLocation uses for reflection.
 */
package com.nornera.android.util;

public final class LocationProto2 {
    static com.google.protobuf.Descriptors.FileDescriptor descriptor;
    static final com.google.protobuf.Descriptors.Descriptor messageDescriptor;
    static com.google.protobuf.GeneratedMessage.FieldAccessorTable fieldAccessorTable;

    static {
        String[] descriptorData = new String[2];
        descriptorData[0] = "";
        descriptorData[1] = "";
        // Called during descriptor building; it stores the built root in descriptor, which
        // getDescriptor reads on the next line, and returns null, so no extension registry is
        // supplied.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
			LocationProto2.descriptor = root;
			return null;
			}
        };
        com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[] {PointProto.getDescriptor()}, assigner);
        messageDescriptor = (com.google.protobuf.Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        // Name order matches GeoLocation's presence bits, with the entry at index n using bit 1 <<
        // n; for example, Neighbourhood at index 19 is 0x80000.
        LocationProto2.fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(messageDescriptor, new String[] { "IndoorTimestamp", "LocationPoint", "RetailId", "OutdoorTimestamp", "Latitude", "Longitude", "IsoCountryAlpha3", "CountryName", "AdminArea", "SubAdminArea", "Locality", "SubLocality", "Thoroughfare", "SubThoroughfare", "PostalCode", "AddressLocale", "ExceptionMessage", "State", "City", "Neighbourhood" });
        PointProto.getDescriptor();
    }

    public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
