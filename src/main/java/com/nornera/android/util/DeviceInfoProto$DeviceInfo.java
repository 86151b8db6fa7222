/*
 * Holds one immutable device-information message. The stream constructor reads tagged fields, and
 * getSerializedSize and writeTo emit them back in ascending field-number order. Builders are
 * created from the message or from DEFAULT_INSTANCE. Each singular field's presence is a bit in
 * bitField0 whose position does not follow its field number, so each has method, size term and
 * write step must test the same mask. Repeated fields are gathered into mutable lists while
 * parsing and sealed in the finally block. String fields start as Strings or parsed values and are
 * replaced in place by their getBytes methods.
 */
package com.nornera.android.util;

import java.io.IOException;
import java.util.List;

public final class DeviceInfoProto$DeviceInfo extends
        com.google.b.ei
        implements DeviceInfoProto$DeviceInfoOrBuilder {

    /**
     * Built by the flag-taking constructor in the static block; both getDefaultInstance and
     * getDefaultInstanceForType return this one object.
     */
    private static final DeviceInfoProto$DeviceInfo DEFAULT_INSTANCE;

    /**
     * Each parse call constructs a fresh message through the stream-reading constructor, so parsed
     * messages never share state with each other.
     */
    public static com.google.b.gh<DeviceInfoProto$DeviceInfo> PARSER = new DeviceInfoParser();

    static {
        DEFAULT_INSTANCE = new DeviceInfoProto$DeviceInfo(true);
        // The flag-taking constructor skips field setup, so initFields must run here before the
        // instance is handed out; without it string fields and enums would be null instead of
        // their defaults.
        DEFAULT_INSTANCE.initFields();
    }

    /**
     * Caches the isInitialized answer: -1 means not yet computed, 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; once set, getSerializedSize returns it unchanged, which relies on
     * no field being changed after construction.
     */
    private int memoizedSerializedSize = -1;
    private final com.google.b.ho unknownFields;
    /**
     * Presence bits for singular fields, not ordered by field number: appId (field 1) is 0x1,
     * idType (field 3) is 0x2, sdkVersion (field 7) is 0x4, osType (field 4) is 0x8, userMac
     * (field 21) is 0x10, advertisingId (field 2) is 0x8000 and osVersion (field 5) is 0x10000.
     */
    int bitField0;
    // String fields hold either a String or a com.google.b.j; they are converted to bytes on first access.
    Object appId;
    /**
     * Field 6; either the shared empty list from initFields or an unmodifiable list built during
     * parsing, so callers cannot add to it.
     */
    List<InstalledAppProto$InstalledApp> installedApps;
    /**
     * Fields 12 to 15 are repeated strings; they have no presence bit and are absent exactly when
     * empty.
     */
    com.google.b.fr networkCountryIso;
    com.google.b.fr networkOperator;
    com.google.b.fr simOperator;
    com.google.b.fr connectionType;
    Object advertisingId;
    Object idType;
    OsTypeProto$OsType osType;
    long osVersion;
    IdTypeProto$IdType sdkVersion;
    Object sdkCode;
    int model;
    Object device;
    Object simCountryIso;
    Object mobileConnectionType;
    Object packageName;
    Object manufacturer;
    Object densityRadio;
    /**
     * Field 20, read and written as a float with tag 165.
     */
    float timestamp;
    Object userMac;
    long sessionId;

    /**
     * Reads tags until a 0 tag or a refused unknown tag. Each tag is the field number shifted left
     * three bits plus a wire type, so case 32 is field 4 as a varint, case 50 is field 6
     * length-delimited and case 176 is field 22.
     */
    private DeviceInfoProto$DeviceInfo(com.google.b.n input,
            com.google.b.ee extensionRegistry)
            throws com.google.b.fk {
        initFields();
        // Records which repeated lists this parse has created; its bits 0x20 and 0x400 to 0x2000
        // reuse values that are presence bits in bitField0 but mean something different here.
        int mutable_bitField0_ = 0;
        // Collects unrecognised fields and unknown enum numbers; it is frozen into the final field
        // in the finally block.
        com.google.b.hq unknownFields = com.google.b.ho.a();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.a();
                switch (tag) {
                    // A 0 tag marks the end of input.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Tags not listed here are kept as unknown fields; a false return ends the
                        // loop as though input had ended.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        com.google.b.j bs = input.m();
                        bitField0 |= 0x00000001;
                        appId = bs;
                        break;
                    }
                    case 18: {
                        com.google.b.j bs = input.m();
                        bitField0 |= 0x00008000;
                        advertisingId = bs;
                        break;
                    }
                    case 26: {
                        com.google.b.j bs = input.m();
                        bitField0 |= 0x00000002;
                        idType = bs;
                        break;
                    }
                    case 32: {
                        int rawValue = input.o();
                        // An enum number with no matching constant leaves osType at its default
                        // with the presence bit clear, but the raw number is kept under field 4 so
                        // writeTo still emits it.
                        OsTypeProto$OsType value = OsTypeProto$OsType.valueOf(rawValue);
                        if (value == null) {
                            unknownFields.a(4, rawValue);
                        } else {
                            bitField0 |= 0x00000008;
                            osType = value;
                        }
                        break;
                    }
                    case 40: {
                        bitField0 |= 0x00010000;
                        osVersion = input.f();
                        break;
                    }
                    case 50: {
                        // The list is created on the first field-6 entry only; later entries
                        // append, so two entries give a two-element list.
                        if (!((mutable_bitField0_ & 0x00000020) == 32)) {
                            installedApps = new java.util.ArrayList<InstalledAppProto$InstalledApp>();
                            mutable_bitField0_ |= 0x00000020;
                        }
                        // Each entry is parsed as a nested message using the same extension
                        // registry.
                        installedApps.add(input.a(InstalledAppProto$InstalledApp.PARSER, extensionRegistry));
                        break;
                    }
                    case 56: {
                        int rawValue = input.o();
                        // Same handling of unknown enum numbers as field 4, but kept under field
                        // 7.
                        IdTypeProto$IdType value = IdTypeProto$IdType.valueOf(rawValue);
                        if (value == null) {
                            unknownFields.a(7, rawValue);
                        } else {
                            bitField0 |= 0x00000004;
                            sdkVersion = value;
                        }
                        break;
                    }
                    case 66: {
                        com.google.b.j bs = input.m();
                        bitField0 |= 0x00000020;
                        sdkCode = bs;
                        break;
                    }
                    case 72: {
                        bitField0 |= 0x00000040;
                        model = input.g();
                        break;
                    }
                    case 82: {
                        com.google.b.j bs = input.m();
                        bitField0 |= 0x00000080;
                        device = bs;
                        break;
                    }
                    case 90: {
                        com.google.b.j bs = input.m();
                        bitField0 |= 0x00000100;
                        simCountryIso = bs;
                        break;
                    }
                    case 98: {
                        com.google.b.j bs = input.m();
                        // Fields 12 to 15 follow the same create-on-first-entry pattern as
                        // installedApps, each with its own bit in mutable_bitField0_.
                        if (!((mutable_bitField0_ & 0x00000400) == 1024)) {
                            networkCountryIso = new com.google.b.fq();
                            mutable_bitField0_ |= 0x00000400;
                        }
                        networkCountryIso.a(bs);
                        break;
                    }
                    case 106: {
                        com.google.b.j bs = input.m();
                        if (!((mutable_bitField0_ & 0x00000800) == 2048)) {
                            networkOperator = new com.google.b.fq();
                            mutable_bitField0_ |= 0x00000800;
                        }
                        networkOperator.a(bs);
                        break;
                    }
                    case 114: {
                        com.google.b.j bs = input.m();
                        if (!((mutable_bitField0_ & 0x00001000) == 4096)) {
                            simOperator = new com.google.b.fq();
                            mutable_bitField0_ |= 0x00001000;
                        }
                        simOperator.a(bs);
                        break;
                    }
                    case 122: {
                        com.google.b.j bs = input.m();
                        if (!((mutable_bitField0_ & 0x00002000) == 8192)) {
                            connectionType = new com.google.b.fq();
                            mutable_bitField0_ |= 0x00002000;
                        }
                        connectionType.a(bs);
                        break;
                    }
                    case 130: {
                        com.google.b.j bs = input.m();
                        bitField0 |= 0x00000200;
                        mobileConnectionType = bs;
                        break;
                    }
                    case 138: {
                        com.google.b.j bs = input.m();
                        bitField0 |= 0x00000400;
                        packageName = bs;
                        break;
                    }
                    case 146: {
                        com.google.b.j bs = input.m();
                        bitField0 |= 0x00000800;
                        manufacturer = bs;
                        break;
                    }
                    case 154: {
                        com.google.b.j bs = input.m();
                        bitField0 |= 0x00001000;
                        densityRadio = bs;
                        break;
                    }
                    // Tag 165 is field 20 (20 × 8 = 160) plus wire type 5, which carries the float
                    // read here.
                    case 165: {
                        bitField0 |= 0x00002000;
                        timestamp = input.d();
                        break;
                    }
                    case 170: {
                        com.google.b.j bs = input.m();
                        bitField0 |= 0x00000010;
                        userMac = bs;
                        break;
                    }
                    case 176: {
                        bitField0 |= 0x00004000;
                        sessionId = input.f();
                        break;
                    }
                }
            }
        } catch (com.google.b.fk e) {
            // The partially filled message is attached to the exception before it is rethrown.
            throw e.a(this);
        } catch (java.io.IOException e) {
            // Other I/O failures are wrapped in the same exception type, also carrying the partial
            // message.
            throw new com.google.b.fk(e.getMessage()).a(this);
        } finally {
            // Runs on success and on failure, so a partially parsed message also exposes
            // installedApps only as an unmodifiable list.
            if (((mutable_bitField0_ & 0x00000020) == 32)) {
                installedApps = java.util.Collections.unmodifiableList(installedApps);
            }
            if (((mutable_bitField0_ & 0x00000400) == 1024)) {
                // Each repeated string list created during this parse is replaced by the result of
                // calling b() on it; lists never touched keep the initFields default.
                networkCountryIso = networkCountryIso.b();
            }
            if (((mutable_bitField0_ & 0x00000800) == 2048)) {
                networkOperator = networkOperator.b();
            }
            if (((mutable_bitField0_ & 0x00001000) == 4096)) {
                simOperator = simOperator.b();
            }
            if (((mutable_bitField0_ & 0x00002000) == 8192)) {
                connectionType = connectionType.b();
            }
            // Set in finally so a partial message attached to a thrown exception also carries its
            // unknown fields.
            this.unknownFields = unknownFields.a();
            makeExtensionsImmutable();
        }
    }

    private DeviceInfoProto$DeviceInfo(
            com.google.b.em<?> builder) {
        super(builder);
        // Only unknownFields is taken from the builder in this constructor.
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for DEFAULT_INSTANCE; it leaves every field unset until the static block calls
     * initFields.
     */
    private DeviceInfoProto$DeviceInfo(boolean noInit) {
        this.unknownFields = com.google.b.ho.b();
    }

    public static DeviceInfoProto$DeviceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DeviceInfoProto$DeviceInfo$Builder newBuilder() {
        return DeviceInfoProto$DeviceInfo$Builder.create();
    }

    public static DeviceInfoProto$DeviceInfo$Builder
    newBuilder(DeviceInfoProto$DeviceInfo prototype) {
        // Starts an empty builder and merges prototype's fields into it.
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * Sets the values getters return when a field is absent: empty strings, zeros, the enum
     * constants named here and the shared empty lists. Presence bits stay clear, so every has
     * method still returns false.
     */
    private void initFields() {
        appId = "";
        idType = "";
        sdkVersion = IdTypeProto$IdType.ANDROID_AID;
        osType = OsTypeProto$OsType.ANDROID;
        userMac = "";
        installedApps = java.util.Collections.emptyList();
        sdkCode = "";
        model = 0;
        device = "";
        simCountryIso = "";
        networkCountryIso = com.google.b.fq.a;
        networkOperator = com.google.b.fq.a;
        simOperator = com.google.b.fq.a;
        connectionType = com.google.b.fq.a;
        mobileConnectionType = "";
        packageName = "";
        manufacturer = "";
        densityRadio = "";
        timestamp = 0F;
        sessionId = 0L;
        advertisingId = "";
        osVersion = 0L;
    }

    public boolean hasPackageName() {
        return ((bitField0 & 0x00000400) == 0x00000400);
    }

    /**
     * While the field still holds a String, passes it to j.a, stores the returned value back into
     * the field and returns it; later calls skip the conversion and return that same object.
     */
    public com.google.b.j
    getPackageNameBytes() {
        java.lang.Object ref = packageName;
        if (ref instanceof String) {
            com.google.b.j b =
                    com.google.b.j.a((String) ref);
            packageName = b;
            return b;
        } else {
            return (com.google.b.j) ref;
        }
    }

    public boolean hasManufacturer() {
        return ((bitField0 & 0x00000800) == 0x00000800);
    }

    /**
     * Same convert-and-cache steps as getPackageNameBytes.
     */
    public com.google.b.j
    getManufacturerBytes() {
        java.lang.Object ref = manufacturer;
        if (ref instanceof String) {
            com.google.b.j b =
                    com.google.b.j.a((String) ref);
            manufacturer = b;
            return b;
        } else {
            return (com.google.b.j) ref;
        }
    }

    /**
     * Bit 0x1000 belongs to field 19.
     */
    public boolean hasDensityRadio() {
        return ((bitField0 & 0x00001000) == 0x00001000);
    }

    public com.google.b.j
    getDensityRadioBytes() {
        java.lang.Object ref = densityRadio;
        if (ref instanceof String) {
            com.google.b.j b =
                    com.google.b.j.a((String) ref);
            densityRadio = b;
            return b;
        } else {
            return (com.google.b.j) ref;
        }
    }

    /**
     * Bit 0x2000 belongs to field 20.
     */
    public boolean hasTimestamp() {
        return ((bitField0 & 0x00002000) == 0x00002000);
    }

    public float getTimestamp() {
        return timestamp;
    }

    /**
     * Bit 0x4000 belongs to field 22.
     */
    public boolean hasSessionId() {
        return ((bitField0 & 0x00004000) == 0x00004000);
    }

    public long getSessionId() {
        return sessionId;
    }

    public boolean hasAdvertisingId() {
        return ((bitField0 & 0x00008000) == 0x00008000);
    }

    /**
     * Same convert-and-cache steps as getPackageNameBytes; advertisingId is field 2 but uses bit
     * 0x8000.
     */
    public com.google.b.j
    getAdvertisingIdBytes() {
        java.lang.Object ref = advertisingId;
        if (ref instanceof String) {
            com.google.b.j b =
                    com.google.b.j.a((String) ref);
            advertisingId = b;
            return b;
        } else {
            return (com.google.b.j) ref;
        }
    }

    public boolean hasOsVersion() {
        return ((bitField0 & 0x00010000) == 0x00010000);
    }

    public long getOsVersion() {
        return osVersion;
    }

    @Override
    public DeviceInfoProto$DeviceInfo$Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Returns a builder seeded with this message's fields; this message itself is left unchanged.
     */
    public DeviceInfoProto$DeviceInfo$Builder toDeviceInfoBuilder() {
        return newBuilder(this);
    }

    /**
     * Creates a builder attached to parent; newBuilderForType(parent) delegates here.
     */
    protected DeviceInfoProto$DeviceInfo$Builder createBuilder(com.google.b.eo parent) {
        return new DeviceInfoProto$DeviceInfo$Builder(parent);
    }

    @Override
    public DeviceInfoProto$DeviceInfo
    getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public boolean hasAppId() {
        return ((bitField0 & 0x00000001) == 0x00000001);
    }

    /**
     * Same convert-and-cache steps as getPackageNameBytes.
     */
    public com.google.b.j
    getAppIdBytes() {
        java.lang.Object ref = appId;
        if (ref instanceof String) {
            com.google.b.j b =
                    com.google.b.j.a((String) ref);
            appId = b;
            return b;
        } else {
            return (com.google.b.j) ref;
        }
    }

    public boolean hasIdType() {
        return ((bitField0 & 0x00000002) == 0x00000002);
    }

    /**
     * Same convert-and-cache steps as getPackageNameBytes.
     */
    public com.google.b.j
    getIdTypeBytes() {
        java.lang.Object ref = idType;
        if (ref instanceof String) {
            com.google.b.j b =
                    com.google.b.j.a((String) ref);
            idType = b;
            return b;
        } else {
            return (com.google.b.j) ref;
        }
    }

    public boolean hasSdkVersion() {
        return ((bitField0 & 0x00000004) == 0x00000004);
    }

    @Override
    public com.google.b.gh<DeviceInfoProto$DeviceInfo> getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        // Returns the cached size after the first call.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (((bitField0 & 0x00000001) == 0x00000001)) {
            // Terms are summed in the order writeTo emits them, each only when its presence bit is
            // set, so an absent string adds nothing even though it holds an empty default.
            size += com.google.b.p.c(1, getAppIdBytes());
        }
        if (((bitField0 & 0x00008000) == 0x00008000)) {
            size += com.google.b.p.c(2, getAdvertisingIdBytes());
        }
        if (((bitField0 & 0x00000002) == 0x00000002)) {
            size += com.google.b.p.c(3, getIdTypeBytes());
        }
        if (((bitField0 & 0x00000008) == 0x00000008)) {
            size += com.google.b.p.i(4, osType.getNumber());
        }
        if (((bitField0 & 0x00010000) == 0x00010000)) {
            size += com.google.b.p.e(5, osVersion);
        }
        // Each installedApps element adds its own tagged, length-delimited size; an empty list
        // adds zero.
        for (int index = 0; index < installedApps.size(); index++) {
            size += com.google.b.p.e(6, installedApps.get(index));
        }
        if (((bitField0 & 0x00000004) == 0x00000004)) {
            size += com.google.b.p.i(7, sdkVersion.getNumber());
        }
        if (((bitField0 & 0x00000020) == 0x00000020)) {
            size += com.google.b.p.c(8, getSdkCodeBytes());
        }
        if (((bitField0 & 0x00000040) == 0x00000040)) {
            size += com.google.b.p.f(9, model);
        }
        if (((bitField0 & 0x00000080) == 0x00000080)) {
            size += com.google.b.p.c(10, getDeviceBytes());
        }
        if (((bitField0 & 0x00000100) == 0x00000100)) {
            size += com.google.b.p.c(11, getSimCountryIsoBytes());
        }
        {
            // For each repeated string field, dataSize covers the entries' contents and one more
            // byte per entry covers its tag, since fields 12 to 15 fit a one-byte tag; three
            // entries add 3 plus their content sizes.
            int dataSize = 0;
            for (int index = 0; index < networkCountryIso.size(); index++) {
                dataSize += com.google.b.p.b(networkCountryIso.c(index));
            }
            size += dataSize;
            size += 1 * getNetworkCountryIsoList().size();
        }
        {
            int dataSize = 0;
            for (int index = 0; index < networkOperator.size(); index++) {
                dataSize += com.google.b.p.b(networkOperator.c(index));
            }
            size += dataSize;
            size += 1 * getNetworkOperatorList().size();
        }
        {
            int dataSize = 0;
            for (int index = 0; index < simOperator.size(); index++) {
                dataSize += com.google.b.p.b(simOperator.c(index));
            }
            size += dataSize;
            size += 1 * getSimOperatorList().size();
        }
        {
            int dataSize = 0;
            for (int index = 0; index < connectionType.size(); index++) {
                dataSize += com.google.b.p.b(connectionType.c(index));
            }
            size += dataSize;
            size += 1 * getConnectionTypeList().size();
        }
        if (((bitField0 & 0x00000200) == 0x00000200)) {
            size += com.google.b.p.c(16, getMobileConnectionTypeBytes());
        }
        if (((bitField0 & 0x00000400) == 0x00000400)) {
            size += com.google.b.p.c(17, getPackageNameBytes());
        }
        if (((bitField0 & 0x00000800) == 0x00000800)) {
            size += com.google.b.p.c(18, getManufacturerBytes());
        }
        if (((bitField0 & 0x00001000) == 0x00001000)) {
            size += com.google.b.p.c(19, getDensityRadioBytes());
        }
        if (((bitField0 & 0x00002000) == 0x00002000)) {
            size += com.google.b.p.b(20, timestamp);
        }
        if (((bitField0 & 0x00000010) == 0x00000010)) {
            size += com.google.b.p.c(21, getUserMacBytes());
        }
        if (((bitField0 & 0x00004000) == 0x00004000)) {
            size += com.google.b.p.e(22, sessionId);
        }
        // Unknown fields, including kept enum numbers, are counted last, matching writeTo.
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final com.google.b.ho getUnknownFields() {
        return this.unknownFields;
    }

    public IdTypeProto$IdType getSdkVersion() {
        return sdkVersion;
    }

    public boolean hasOsType() {
        return ((bitField0 & 0x00000008) == 0x00000008);
    }

    @Override
    protected com.google.b.ev internalGetFieldAccessorTable() {
        // Passes this class and its builder class to a() on the field accessor table built in
        // DeviceInfoProto.
        return DeviceInfoProto.internal_static_DeviceInfo_fieldAccessorTable.a(
                DeviceInfoProto$DeviceInfo.class,
                DeviceInfoProto$DeviceInfo$Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        // No field is checked, so the first call stores 1 and every call returns true.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public OsTypeProto$OsType getOsType() {
        return osType;
    }

    public boolean hasUserMac() {
        return ((bitField0 & 0x00000010) == 0x00000010);
    }

    public com.google.b.j
    getUserMacBytes() {
        java.lang.Object ref = userMac;
        if (ref instanceof String) {
            com.google.b.j b =
                    com.google.b.j.a((String) ref);
            userMac = b;
            return b;
        } else {
            return (com.google.b.j) ref;
        }
    }

    public boolean hasSdkCode() {
        return ((bitField0 & 0x00000020) == 0x00000020);
    }

    /**
     * Same convert-and-cache steps as getPackageNameBytes.
     */
    public com.google.b.j
    getSdkCodeBytes() {
        java.lang.Object ref = sdkCode;
        if (ref instanceof String) {
            com.google.b.j b =
                    com.google.b.j.a((String) ref);
            sdkCode = b;
            return b;
        } else {
            return (com.google.b.j) ref;
        }
    }

    @Override
    protected com.google.b.fw newBuilderForType(com.google.b.eo parent) {
        return createBuilder(parent);
    }

    public boolean hasModel() {
        return ((bitField0 & 0x00000040) == 0x00000040);
    }

    public int getModel() {
        return model;
    }

    public boolean hasDevice() {
        return ((bitField0 & 0x00000080) == 0x00000080);
    }

    /**
     * Same convert-and-cache steps as getPackageNameBytes.
     */
    public com.google.b.j
    getDeviceBytes() {
        java.lang.Object ref = device;
        if (ref instanceof String) {
            com.google.b.j b =
                    com.google.b.j.a((String) ref);
            device = b;
            return b;
        } else {
            return (com.google.b.j) ref;
        }
    }

    public boolean hasSimCountryIso() {
        return ((bitField0 & 0x00000100) == 0x00000100);
    }

    /**
     * Same convert-and-cache steps as getPackageNameBytes.
     */
    public com.google.b.j
    getSimCountryIsoBytes() {
        java.lang.Object ref = simCountryIso;
        if (ref instanceof String) {
            com.google.b.j b =
                    com.google.b.j.a((String) ref);
            simCountryIso = b;
            return b;
        } else {
            return (com.google.b.j) ref;
        }
    }

    public com.google.b.fw toBuilder() {
        return toDeviceInfoBuilder();
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public com.google.b.gj
    getNetworkCountryIsoList() {
        return networkCountryIso;
    }

    public com.google.b.gj
    getNetworkOperatorList() {
        return networkOperator;
    }

    public com.google.b.gj
    getSimOperatorList() {
        return simOperator;
    }

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    @Override
    public void writeTo(com.google.b.p output) throws IOException {
        // Called first so the cached size is computed before any bytes are written; the returned
        // value is not used here.
        getSerializedSize();
        // Writes follow ascending field numbers, each guarded by the same mask as in
        // getSerializedSize; if the two disagree, the reported size no longer matches the bytes
        // written.
        if (((bitField0 & 0x00000001) == 0x00000001)) {
            output.a(1, getAppIdBytes());
        }
        if (((bitField0 & 0x00008000) == 0x00008000)) {
            output.a(2, getAdvertisingIdBytes());
        }
        if (((bitField0 & 0x00000002) == 0x00000002)) {
            output.a(3, getIdTypeBytes());
        }
        if (((bitField0 & 0x00000008) == 0x00000008)) {
            output.d(4, osType.getNumber());
        }
        if (((bitField0 & 0x00010000) == 0x00010000)) {
            output.b(5, osVersion);
        }
        for (int index = 0; index < installedApps.size(); index++) {
            output.b(6, installedApps.get(index));
        }
        if (((bitField0 & 0x00000004) == 0x00000004)) {
            output.d(7, sdkVersion.getNumber());
        }
        if (((bitField0 & 0x00000020) == 0x00000020)) {
            output.a(8, getSdkCodeBytes());
        }
        if (((bitField0 & 0x00000040) == 0x00000040)) {
            output.a(9, model);
        }
        if (((bitField0 & 0x00000080) == 0x00000080)) {
            output.a(10, getDeviceBytes());
        }
        if (((bitField0 & 0x00000100) == 0x00000100)) {
            output.a(11, getSimCountryIsoBytes());
        }
        // Repeated strings write one tagged entry per element in list order; duplicates are
        // written once per occurrence.
        for (int index = 0; index < networkCountryIso.size(); index++) {
            output.a(12, networkCountryIso.c(index));
        }
        for (int index = 0; index < networkOperator.size(); index++) {
            output.a(13, networkOperator.c(index));
        }
        for (int index = 0; index < simOperator.size(); index++) {
            output.a(14, simOperator.c(index));
        }
        for (int index = 0; index < connectionType.size(); index++) {
            output.a(15, connectionType.c(index));
        }
        if (((bitField0 & 0x00000200) == 0x00000200)) {
            output.a(16, getMobileConnectionTypeBytes());
        }
        if (((bitField0 & 0x00000400) == 0x00000400)) {
            output.a(17, getPackageNameBytes());
        }
        if (((bitField0 & 0x00000800) == 0x00000800)) {
            output.a(18, getManufacturerBytes());
        }
        if (((bitField0 & 0x00001000) == 0x00001000)) {
            output.a(19, getDensityRadioBytes());
        }
        if (((bitField0 & 0x00002000) == 0x00002000)) {
            output.a(20, timestamp);
        }
        if (((bitField0 & 0x00000010) == 0x00000010)) {
            output.a(21, getUserMacBytes());
        }
        if (((bitField0 & 0x00004000) == 0x00004000)) {
            output.b(22, sessionId);
        }
        // Unknown fields go last, so kept enum numbers come after all known fields.
        getUnknownFields().writeTo(output);
    }

    public com.google.b.gj
    getConnectionTypeList() {
        return connectionType;
    }

    public boolean hasMobileConnectionType() {
        return ((bitField0 & 0x00000200) == 0x00000200);
    }

    /**
     * Same convert-and-cache steps as getPackageNameBytes.
     */
    public com.google.b.j
    getMobileConnectionTypeBytes() {
        java.lang.Object ref = mobileConnectionType;
        if (ref instanceof String) {
            com.google.b.j b =
                    com.google.b.j.a((String) ref);
            mobileConnectionType = b;
            return b;
        } else {
            return (com.google.b.j) ref;
        }
    }

    static final class DeviceInfoParser extends com.google.b.c<DeviceInfoProto$DeviceInfo> {
        public DeviceInfoProto$DeviceInfo parsePartialFrom(
                com.google.b.n input,
                com.google.b.ee extensionRegistry)
                throws com.google.b.fk {
            // A parse failure surfaces as the constructor's exception, which carries the partial
            // message.
            return new DeviceInfoProto$DeviceInfo(input, extensionRegistry);
        }
    }
}
