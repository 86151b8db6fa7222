/*
 * Holds a protobuf message made of a nested LocationPoint, two doubles, two longs and fifteen
 * Object-typed text fields, built from a builder, from a CodedInputStream, or as the shared
 * default instance. The parsing constructor fills fields and sets one presence bit per field in
 * bitField0. Every hasX method tests that bit, and getSerializedSize and writeTo handle only
 * fields whose bit is set, in field-number order, followed by the preserved unknown fields. Text
 * fields are turned from String into ByteString on first read and cached. Reflective access goes
 * through the accessor table that LocationProto2 builds in its static initializer.
 */
package com.nornera.android.util;

import java.io.IOException;

public final  class GeoLocation extends com.google.protobuf.GeneratedMessage
  implements GeoLocationOrBuilder
{
  /**
   * Shared default instance, created with the no-init constructor, so its fields stay at Java
   * defaults (null, zero) until the static block below calls initFields.
   */
  private static final GeoLocation DEFAULT_INSTANCE = new GeoLocation(true);
  /**
   * -1 means not yet computed; isInitialized stores 1 after its first call and treats 0 as false.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Cached result of getSerializedSize; -1 means not yet computed. Once set it is reused, so it
   * reflects the field values as they were on the first call.
   */
  private int memoizedSerializedSize = -1;
  /**
   * Fields with tags this class has no case for, kept by the parser so that getSerializedSize
   * counts them and writeTo emits them again.
   */
  private final com.google.protobuf.UnknownFieldSet unknownFields;
  /**
   * Guarded by presence bit 0x2; initFields sets it to LocationPoint's default instance.
   */
  LocationPoint locationPoint;
  /**
   * Presence bits, one per field. Bit positions follow the name order of the accessor table in
   * LocationProto2 (IndoorTimestamp 0x1, LocationPoint 0x2, RetailId 0x4, up to Neighbourhood
   * 0x80000), not the wire field numbers, so wire field 5 (exceptionMessage) uses 0x10000.
   */
  int bitField0;
  /**
   * Like the other Object-typed text fields, holds either a String (the initFields default) or a
   * ByteString (after parsing or after the first getter call).
   */
  Object retailId;
  double latitude;
  double longitude;
  Object exceptionMessage;
  Object isoCountryAlpha3;
  Object state;
  Object city;
  Object neighbourhood;
  long outdoorTimestamp;
  long indoorTimestamp;
  Object countryName;
  Object adminArea;
  Object subAdminArea;
  Object locality;
  Object subLocality;
  Object thoroughfare;
  Object subThoroughfare;
  Object postalCode;
  Object addressLocale;
  /**
   * Assigned before the static block below runs, because static initializers execute in source
   * order; getParserForType returns it.
   */
  public static com.google.protobuf.Parser<GeoLocation> PARSER = new GeoLocationParser();

  static {
    // Runs after DEFAULT_INSTANCE and PARSER are assigned, giving the default instance its
    // initFields values with no presence bit set.
    DEFAULT_INSTANCE.initFields();
  }

  /**
   * Takes only the unknown fields from the builder; this constructor itself assigns no message
   * field and no bit in bitField0.
   */
  private GeoLocation(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }

  /**
   * Parses one message from input. Defaults are set first, so any field absent from the stream
   * keeps its initFields value with its presence bit clear.
   */
  private GeoLocation(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
    try {
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFieldsBuilder = com.google.protobuf.UnknownFieldSet.a();
      // Loop flag: 0 keeps reading, 1 stops, either after a zero value or when parseUnknownField
      // returns false.
      int done = 0;
      while (done == 0) {
        try {
          try {

            int tag = input.a();
            // Case values follow protobuf tag encoding, field number times 8 plus wire type: 10 is
            // field 1 with wire type 2 (length-delimited), 25 is field 3 with wire type 1
            // (64-bit), 80 is field 10 with wire type 0 (varint), and 162 is field 20 with wire
            // type 2.
            switch (tag) {
              default:
              	// A value with no case goes to parseUnknownField together with
              	// unknownFieldsBuilder; a false result ends the loop, a true one leaves done at 0.
              	done = !parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag) ? 1 : done;
              break;
              // Zero is never a valid protobuf tag, so it stops the loop.
              case 0:
                done = 1;
                break;
              case 10:
              	LocationPointBuilder subBuilder = null;
                  // If field 1 was already seen, the earlier value seeds subBuilder and the newly
                  // read message is merged into it, so a repeated field 1 combines with the
                  // earlier value instead of replacing it.
                  if ((this.bitField0 & 0x2) == 2)
                  	subBuilder = locationPoint.toBuilderImpl();
                  this.locationPoint = ((LocationPoint)input.readMessage(LocationPoint.PARSER, extensionRegistry));
                  if (subBuilder != null) {
                  	subBuilder.mergeFrom(this.locationPoint);
                  	this.locationPoint = subBuilder.buildPartial();
                  }
                  // The bit is set only after a read, so the check above is false on the first
                  // occurrence of field 1.
                  this.bitField0 |= 2;
                  break;
              case 18:
                // Stored as a ByteString, so getRetailId returns it without conversion.
                com.google.protobuf.ByteString retailIdBytes = input.m();
                this.bitField0 |= 4;
                this.retailId = retailIdBytes;
                break;
              case 25:
                this.bitField0 |= 16;
                this.latitude = input.c();
                break;
              case 33:
                this.bitField0 |= 32;
                this.longitude = input.c();
                break;
              case 42:
                com.google.protobuf.ByteString exceptionMessageBytes = input.m();
                // Field 5 maps to bit 0x10000 because ExceptionMessage is at index 16 of the
                // accessor-table name list.
                this.bitField0 |= 65536;
                this.exceptionMessage = exceptionMessageBytes;
                break;
              case 50:
                com.google.protobuf.ByteString isoCountryAlpha3Bytes = input.m();
                this.bitField0 |= 64;
                this.isoCountryAlpha3 = isoCountryAlpha3Bytes;
                break;
              case 58:
                com.google.protobuf.ByteString stateBytes = input.m();
                this.bitField0 |= 131072;
                this.state = stateBytes;
                break;
              case 66:
                com.google.protobuf.ByteString cityBytes = input.m();
                this.bitField0 |= 262144;
                this.city = cityBytes;
                break;
              case 74:
                com.google.protobuf.ByteString neighbourhoodBytes = input.m();
                this.bitField0 |= 524288;
                this.neighbourhood = neighbourhoodBytes;
                break;
              case 80:
                // Field 10 uses bit 0x8 while field 11 (case 88) uses 0x1; a stream carrying both
                // leaves bits 0x9 set.
                this.bitField0 |= 8;
                this.outdoorTimestamp = input.f();
                break;
              case 88:
                this.bitField0 |= 1;
                this.indoorTimestamp = input.f();
                break;
              case 98:
                com.google.protobuf.ByteString countryNameBytes = input.m();
                this.bitField0 |= 128;
                this.countryName = countryNameBytes;
                break;
              case 106:
                com.google.protobuf.ByteString adminAreaBytes = input.m();
                this.bitField0 |= 256;
                this.adminArea = adminAreaBytes;
                break;
              case 114:
                com.google.protobuf.ByteString subAdminAreaBytes = input.m();
                this.bitField0 |= 512;
                this.subAdminArea = subAdminAreaBytes;
                break;
              case 122:
                com.google.protobuf.ByteString localityBytes = input.m();
                this.bitField0 |= 1024;
                this.locality = localityBytes;
                break;
              case 130:
                com.google.protobuf.ByteString subLocalityBytes = input.m();
                this.bitField0 |= 2048;
                this.subLocality = subLocalityBytes;
                break;
              case 138:
                com.google.protobuf.ByteString thoroughfareBytes = input.m();
                this.bitField0 |= 4096;
                this.thoroughfare = thoroughfareBytes;
                break;
              case 146:
                com.google.protobuf.ByteString subThoroughfareBytes = input.m();
                this.bitField0 |= 8192;
                this.subThoroughfare = subThoroughfareBytes;
                break;
              case 154:
                com.google.protobuf.ByteString postalCodeBytes = input.m();
                this.bitField0 |= 16384;
                this.postalCode = postalCodeBytes;
                break;
              case 162:
                com.google.protobuf.ByteString addressLocaleBytes = input.m();
                this.bitField0 |= 32768;
                // Last case, so control leaves the switch without a break.
                this.addressLocale = addressLocaleBytes;
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partially filled message to the exception so a caller can see what was
            // read before the failure.
            throw e.setUnfinishedMessage(this);
          }
          catch (IOException e) {
            // Other I/O failures become an InvalidProtocolBufferException with the same message
            // text and the partial message attached.
            throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
          }
        } catch (Throwable e) {
          this.unknownFields = unknownFieldsBuilder.a();
          makeExtensionsImmutable();
          throw e;
        }
      }

      this.unknownFields = unknownFieldsBuilder.a();
      makeExtensionsImmutable();
    } catch (Throwable thrown) {
      // Goes through rethrow so checked exceptions leave this constructor, which declares none,
      // with their own type.
      throw rethrow(thrown);
    }
  }

  /**
   * Called only for DEFAULT_INSTANCE; noInit is ignored and only unknownFields is assigned,
   * leaving field defaults to the static block.
   */
  private GeoLocation(boolean noInit)
  {
    this.unknownFields = com.google.protobuf.UnknownFieldSet.b();
  }

  /**
   * Both newBuilderForType and newBuilder(prototype) start from this builder.
   */
  public static GeoLocationBuilder newBuilder()
  {
    return  GeoLocationBuilder.create();
  }

  public GeoLocationBuilder newBuilderForType()
  {
    return newBuilder();
  }

  /**
   * Returns a new builder seeded from this message through newBuilder(prototype); this message is
   * not changed.
   */
  public GeoLocationBuilder toBuilderImpl()
  {
    return newBuilder(this);
  }

  public static GeoLocationBuilder newBuilder(GeoLocation prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }

  public static GeoLocation getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public GeoLocation getDefaultInstanceForType()
  {
    return DEFAULT_INSTANCE;
  }

  /**
   * Tests bit 0x1. When it is false on a parsed or default message, getIndoorTimestamp returns the
   * initFields default 0.
   */
  public boolean hasIndoorTimestamp()
  {
    return (this.bitField0 & 0x1) == 1;
  }

  public long getIndoorTimestamp() {
    return this.indoorTimestamp;
  }

  /**
   * Tests bit 0x2. On parsed and default messages getLocationPoint returns a message even when
   * this is false, so presence must be read from here, not from a null check.
   */
  public boolean hasLocationPoint() {
    return (this.bitField0 & 0x2) == 2;
  }

  public LocationPoint getLocationPoint() {
    return this.locationPoint;
  }

  public boolean hasRetailId() {
    return (this.bitField0 & 0x4) == 4;
  }

  /**
   * On first call converts a String value to UTF-8 bytes and stores the ByteString back into
   * retailId, so later calls return the same object without converting again. The other text
   * getters below repeat this pattern for their own field.
   */
  public com.google.protobuf.ByteString getRetailId() {
    Object ref = this.retailId;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.retailId = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  public boolean hasOutdoorTimestamp() {
    return (this.bitField0 & 0x8) == 8;
  }

  public long getOutdoorTimestamp() {
    return this.outdoorTimestamp;
  }

  /**
   * Bit 0x10 although latitude is wire field 3; see bitField0.
   */
  public boolean hasLatitude() {
    return (this.bitField0 & 0x10) == 16;
  }

  public double getLatitude() {
    return this.latitude;
  }

  public boolean hasLongitude() {
    return (this.bitField0 & 0x20) == 32;
  }

  public double getLongitude() {
    return this.longitude;
  }

  public boolean hasIsoCountryAlpha3() {
    return (this.bitField0 & 0x40) == 64;
  }

  /**
   * Same String-to-ByteString caching as getRetailId, here for wire field 6 under bit 0x40.
   */
  public com.google.protobuf.ByteString getIsoCountryAlpha3() {
    Object ref = this.isoCountryAlpha3;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.isoCountryAlpha3 = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  public boolean hasCountryName() {
    return (this.bitField0 & 0x80) == 128;
  }

  public com.google.protobuf.ByteString getCountryName() {
    Object ref = this.countryName;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.countryName = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  public boolean hasAdminArea() {
    return (this.bitField0 & 0x100) == 256;
  }

  public com.google.protobuf.ByteString getAdminArea() {
    Object ref = this.adminArea;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.adminArea = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  public boolean hasSubAdminArea() {
    return (this.bitField0 & 0x200) == 512;
  }

  public com.google.protobuf.ByteString getSubAdminArea() {
    Object ref = this.subAdminArea;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.subAdminArea = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  /**
   * Bit 0x400 stands for locality, wire field 15.
   */
  public boolean hasLocality() {
    return (this.bitField0 & 0x400) == 1024;
  }

  public com.google.protobuf.ByteString getLocality() {
    Object ref = this.locality;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.locality = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  public boolean hasSubLocality() {
    return (this.bitField0 & 0x800) == 2048;
  }

  public com.google.protobuf.ByteString getSubLocality() {
    Object ref = this.subLocality;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.subLocality = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  public boolean hasThoroughfare() {
    return (this.bitField0 & 0x1000) == 4096;
  }

  public com.google.protobuf.ByteString getThoroughfare() {
    Object ref = this.thoroughfare;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.thoroughfare = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  public boolean hasSubThoroughfare() {
    return (this.bitField0 & 0x2000) == 8192;
  }

  public com.google.protobuf.ByteString getSubThoroughfare() {
    Object ref = this.subThoroughfare;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.subThoroughfare = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  public boolean hasPostalCode() {
    return (this.bitField0 & 0x4000) == 16384;
  }

  public com.google.protobuf.ByteString getPostalCode() {
    Object ref = this.postalCode;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.postalCode = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  public boolean hasAddressLocale() {
    return (this.bitField0 & 0x8000) == 32768;
  }

  public com.google.protobuf.ByteString getAddressLocale() {
    Object ref = this.addressLocale;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.addressLocale = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  /**
   * ExceptionMessage uses bit 0x10000 while its wire field number is 5.
   */
  public boolean hasExceptionMessage() {
    return (this.bitField0 & 0x10000) == 65536;
  }

  public com.google.protobuf.ByteString getExceptionMessage() {
    Object ref = this.exceptionMessage;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.exceptionMessage = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  public boolean hasState() {
    return (this.bitField0 & 0x20000) == 131072;
  }

  public com.google.protobuf.ByteString getState() {
    Object ref = this.state;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.state = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  public boolean hasCity() {
    return (this.bitField0 & 0x40000) == 262144;
  }

  /**
   * Same caching as getRetailId, for wire field 8 under bit 0x40000.
   */
  public com.google.protobuf.ByteString getCity() {
    Object ref = this.city;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.city = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  public boolean hasNeighbourhood() {
    return (this.bitField0 & 0x80000) == 524288;
  }

  public com.google.protobuf.ByteString getNeighbourhood() {
    Object ref = this.neighbourhood;
    com.google.protobuf.ByteString bytes;
    if ((ref instanceof String)) {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.neighbourhood = bytes;
    }
    else {
      bytes = (com.google.protobuf.ByteString)ref;
    }
    return bytes;
  }

  /**
   * Creates a builder attached to parent; newBuilderForType(parent) below delegates here.
   */
  protected GeoLocationBuilder newBuilderForTypeImpl(com.google.protobuf.GeneratedMessage.BuilderParent parent) {
    return new GeoLocationBuilder(parent);
  }

  /**
   * Untyped public entry that returns the same builder as toBuilderImpl.
   */
  public com.google.protobuf.Message.Builder toBuilder() {
    return toBuilderImpl();
  }

  @Override
  public com.google.protobuf.Parser<GeoLocation> getParserForType() {
    return PARSER;
  }

  @Override
  public int getSerializedSize() {
    // Computed once; later calls return the cached value.
    int size = this.memoizedSerializedSize;
    if (size == -1) {
      // Each term below is added only when its presence bit is set, in wire field order 1 to 20,
      // the same order writeTo uses. Example: with only latitude and longitude set, bitField0 is
      // 0x30, so only the field 3 and field 4 terms are added, plus the unknown-field size.
      int total = 0;
      if ((this.bitField0 & 0x2) == 2) {
        total = 0 + com.google.protobuf.CodedOutputStream.e(1, this.locationPoint);
      }
      if ((this.bitField0 & 0x4) == 4) {
        // Text terms call the getters, which may convert and cache a String value as a side
        // effect.
        total += com.google.protobuf.CodedOutputStream.c(2, getRetailId());
      }
      if ((this.bitField0 & 0x10) == 16) {
        total += com.google.protobuf.CodedOutputStream.computeDoubleSize(3, this.latitude);
      }
      if ((this.bitField0 & 0x20) == 32) {
        total += com.google.protobuf.CodedOutputStream.computeDoubleSize(4, this.longitude);
      }
      if ((this.bitField0 & 0x10000) == 65536) {
        total += com.google.protobuf.CodedOutputStream.c(5, getExceptionMessage());
      }
      if ((this.bitField0 & 0x40) == 64) {
        total += com.google.protobuf.CodedOutputStream.c(6, getIsoCountryAlpha3());
      }
      if ((this.bitField0 & 0x20000) == 131072) {
        total += com.google.protobuf.CodedOutputStream.c(7, getState());
      }
      if ((this.bitField0 & 0x40000) == 262144) {
        total += com.google.protobuf.CodedOutputStream.c(8, getCity());
      }
      if ((this.bitField0 & 0x80000) == 524288) {
        total += com.google.protobuf.CodedOutputStream.c(9, getNeighbourhood());
      }
      if ((this.bitField0 & 0x8) == 8) {
        total += com.google.protobuf.CodedOutputStream.e(10, this.outdoorTimestamp);
      }
      if ((this.bitField0 & 0x1) == 1) {
        total += com.google.protobuf.CodedOutputStream.e(11, this.indoorTimestamp);
      }
      if ((this.bitField0 & 0x80) == 128) {
        total += com.google.protobuf.CodedOutputStream.c(12, getCountryName());
      }
      if ((this.bitField0 & 0x100) == 256) {
        total += com.google.protobuf.CodedOutputStream.c(13, getAdminArea());
      }
      if ((this.bitField0 & 0x200) == 512) {
        total += com.google.protobuf.CodedOutputStream.c(14, getSubAdminArea());
      }
      if ((this.bitField0 & 0x400) == 1024) {
        total += com.google.protobuf.CodedOutputStream.c(15, getLocality());
      }
      if ((this.bitField0 & 0x800) == 2048) {
        total += com.google.protobuf.CodedOutputStream.c(16, getSubLocality());
      }
      if ((this.bitField0 & 0x1000) == 4096) {
        total += com.google.protobuf.CodedOutputStream.c(17, getThoroughfare());
      }
      if ((this.bitField0 & 0x2000) == 8192) {
        total += com.google.protobuf.CodedOutputStream.c(18, getSubThoroughfare());
      }
      if ((this.bitField0 & 0x4000) == 16384) {
        total += com.google.protobuf.CodedOutputStream.c(19, getPostalCode());
      }
      if ((this.bitField0 & 0x8000) == 32768) {
        total += com.google.protobuf.CodedOutputStream.c(20, getAddressLocale());
      }
      // Unknown fields kept from parsing count toward the size, because writeTo appends them last.
      size = total + getUnknownFields().getSerializedSize();
      this.memoizedSerializedSize = size;
    }
    return size;
  }

  @Override
  public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  @Override
  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    // Relies on LocationProto2's static block having built fieldAccessorTable;
    // ensureFieldAccessorsInitialized binds it to this class and its builder.
    return LocationProto2.fieldAccessorTable.ensureFieldAccessorsInitialized(GeoLocation.class, GeoLocationBuilder.class);
  }

  @Override
  public final boolean isInitialized() {
    // No field is checked here: the first call moves the memo from -1 to 1 and returns true, and
    // only a memo of 0 yields false.
    boolean initialized = true;
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized != 1) {
      if (isInitialized == 0) {
        initialized = false;
      } else {
        this.memoizedIsInitialized = 1;
      }
    }
    return initialized;
  }

  @Override
  protected com.google.protobuf.Message.Builder newBuilderForType(com.google.protobuf.GeneratedMessage.BuilderParent parent) {
    return newBuilderForTypeImpl(parent);
  }

  @Override
  protected Object writeReplace() throws java.io.ObjectStreamException {
    // Hands Java serialization to the base message class.
    return super.writeReplace();
  }

  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
    // Fills memoizedSerializedSize before any bytes are written, as generated message code does so
    // that sizes are known while writing.
    getSerializedSize();
    // Uses the same bit tests and field-number order as getSerializedSize, so the two methods must
    // change together.
    if ((this.bitField0 & 0x2) == 2) {
      output.b(1, this.locationPoint);
    }
    if ((this.bitField0 & 0x4) == 4) {
      output.a(2, getRetailId());
    }
    if ((this.bitField0 & 0x10) == 16) {
      output.writeDouble(3, this.latitude);
    }
    if ((this.bitField0 & 0x20) == 32) {
      output.writeDouble(4, this.longitude);
    }
    if ((this.bitField0 & 0x10000) == 65536) {
      output.a(5, getExceptionMessage());
    }
    if ((this.bitField0 & 0x40) == 64) {
      output.a(6, getIsoCountryAlpha3());
    }
    if ((this.bitField0 & 0x20000) == 131072) {
      output.a(7, getState());
    }
    if ((this.bitField0 & 0x40000) == 262144) {
      output.a(8, getCity());
    }
    if ((this.bitField0 & 0x80000) == 524288) {
      output.a(9, getNeighbourhood());
    }
    if ((this.bitField0 & 0x8) == 8) {
      output.b(10, this.outdoorTimestamp);
    }
    if ((this.bitField0 & 0x1) == 1) {
      output.b(11, this.indoorTimestamp);
    }
    if ((this.bitField0 & 0x80) == 128) {
      output.a(12, getCountryName());
    }
    if ((this.bitField0 & 0x100) == 256) {
      output.a(13, getAdminArea());
    }
    if ((this.bitField0 & 0x200) == 512) {
      output.a(14, getSubAdminArea());
    }
    if ((this.bitField0 & 0x400) == 1024) {
      output.a(15, getLocality());
    }
    if ((this.bitField0 & 0x800) == 2048) {
      output.a(16, getSubLocality());
    }
    if ((this.bitField0 & 0x1000) == 4096) {
      output.a(17, getThoroughfare());
    }
    if ((this.bitField0 & 0x2000) == 8192) {
      output.a(18, getSubThoroughfare());
    }
    if ((this.bitField0 & 0x4000) == 16384) {
      output.a(19, getPostalCode());
    }
    if ((this.bitField0 & 0x8000) == 32768) {
      output.a(20, getAddressLocale());
    }
    // Unknown fields from the parsed input are written after all known fields.
    getUnknownFields().writeTo(output);
  }

  /**
   * Default values for all twenty fields, called by the parsing constructor before reading and by
   * the static block for DEFAULT_INSTANCE. It leaves bitField0 untouched, so the values set here
   * are not marked present.
   */
  private void initFields() {
    this.indoorTimestamp = 0L;
    // Taken from LocationPoint's shared default, so parsed and default messages hold a
    // LocationPoint even when field 1 is absent.
    this.locationPoint = LocationPoint.getDefaultInstance();
    this.retailId = "";
    this.outdoorTimestamp = 0L;
    this.latitude = 0.0;
    this.longitude = 0.0;
    this.isoCountryAlpha3 = "";
    this.countryName = "";
    this.adminArea = "";
    this.subAdminArea = "";
    this.locality = "";
    this.subLocality = "";
    this.thoroughfare = "";
    this.subThoroughfare = "";
    this.postalCode = "";
    this.addressLocale = "";
    this.exceptionMessage = "";
    this.state = "";
    this.city = "";
    this.neighbourhood = "";
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so thrown propagates with its own type; the
    // RuntimeException return type lets callers write throw rethrow(...) so that flow analysis
    // sees a throw.
    throw (T) thrown;
  }

}
