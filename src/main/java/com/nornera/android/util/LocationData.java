/*
 * Holds one record of 29 fields and converts it to and from a tagged binary stream. The fields are
 * doubles, longs, text, a repeated list of ScanResultProto, nested DeviceInfo, LocationPoint and
 * MagnetometerData records, and a LocationAccuracy value. PARSER calls the private stream
 * constructor, which starts from the initFields defaults, stores each field it reads and sets that
 * field's presence bit in bitField0. getSerializedSize and writeTo test the same bits in
 * field-number order, emit only present fields, then append the unknown fields kept from input.
 * LocationDataProtoBuilder supplies builders, and LocationProto supplies the descriptor and
 * accessor table.
 */
package com.nornera.android.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationData extends com.google.b.ei
  implements LocationDataOrBuilder
{
  /**
   * Shared instance returned by both default-instance methods. It is built with the bare
   * constructor, so its fields stay unset until the static block below runs initFields.
   */
  private static final LocationData DEFAULT_INSTANCE = new LocationData();

  static
  {
    // Without this call the default's text fields and nested records would be null, because the
    // no-argument constructor sets only unknownFields.
    DEFAULT_INSTANCE.initFields();
  }

  /**
   * Collects tags this parser has no case for, as well as out-of-range LocationAccuracy numbers.
   * writeTo emits them after the known fields and getSerializedSize counts them.
   */
  private final com.google.b.ho unknownFields;
  /**
   * Holds one presence bit per singular field, numbered in the order of LocationProto's
   * accessor-table names with the list ApMeasure skipped. UserData is bit 0 (1), Url is bit 1 (2),
   * Magnetometer, the fifth name, is bit 3 (8), and so on up to Neighbourhood at bit 27
   * (134217728). Bits do not follow field numbers: retailId is field 1 but bit 4 (16).
   */
  int bitField0;
  /**
   * Text fields are typed Object because they hold either a String, as initFields sets, or the
   * bytes object the parser reads, which is stored without decoding.
   */
  java.lang.Object retailId;
  double longitude;
  double latitude;
  /**
   * Field 4 has no presence bit, so an empty list counts as absent.
   */
  List<ScanResultProto> apMeasures;
  DeviceInfo userData;
  LocationPoint localUserPosition;
  LocationPoint globalDeadreckoningPosition;
  long deadReckoningSessionToken;
  double scanOrientation;
  long indoorTimestamp;
  java.lang.Object url;
  MagnetometerData magnetometer;
  long outdoorTimestamp;
  long timestamp;
  java.lang.Object state;
  java.lang.Object city;
  java.lang.Object neighbourhood;
  java.lang.Object isoCountryAlpha3;
  double gpsAccuracy;
  java.lang.Object countryName;
  java.lang.Object adminArea;
  java.lang.Object subAdminArea;
  java.lang.Object locality;
  java.lang.Object subLocality;
  java.lang.Object thoroughfare;
  java.lang.Object subThoroughfare;
  java.lang.Object postalCode;
  java.lang.Object addressLocale;
  LocationAccuracy locationPermission;
  /**
   * -1 means not yet computed and 1 means true; nothing in this class stores 0.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * -1 means not yet computed; any other value, including 0 for an empty message, is returned as
   * is.
   */
  private int memoizedSerializedSize = -1;
  /**
   * Each parse runs the stream constructor and so yields a new LocationData.
   */
  public static com.google.b.gh<LocationData> PARSER = new com.google.b.c<LocationData>()
  {
    public LocationData parsePartialFrom(com.google.b.n input, com.google.b.ee extensionRegistry)
      throws com.google.b.fk
    {
      return new LocationData(input, extensionRegistry);
    }
  };

  private LocationData(com.google.b.em<?> builder)
  {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used only for DEFAULT_INSTANCE; it leaves every field except unknownFields at its Java
   * default.
   */
  private LocationData() {
    this.unknownFields = com.google.b.ho.b();
  }

  public static LocationData getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public LocationData getDefaultInstanceForType()
  {
    return DEFAULT_INSTANCE;
  }

  public final com.google.b.ho getUnknownFields()
  {
    return this.unknownFields;
  }

  // Reads tagged fields from the stream until the end tag (0) or an unparseable unknown field.
  private LocationData(com.google.b.n input, com.google.b.ee extensionRegistry)
    throws com.google.b.fk
  {
    // Defaults go in first, so a field absent from the stream reads back as its initFields value
    // rather than null.
    initFields();
    // Holds local flags for this parse, where bit 8 records that apMeasures has been swapped for a
    // new ArrayList. It is separate from bitField0, where 8 marks magnetometer.
    int mutableBitField0 = 0;
    com.google.b.hq unknownFieldsBuilder = com.google.b.ho.a();
    try
    {
      int done = 0;
      // The loop ends on tag 0 or when parseUnknownField returns false. A tag matched by a case
      // never reaches default, whatever the order of the labels.
      while (done == 0) {
        int tag = input.a();
        switch (tag)
        {
        case 0:
          done = 1;
          break;
        default:
          // A false result here stops the loop, just as an end tag would.
          if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag))
            done = 1;
          break;
        // Each tag is the field number times 8 plus low bits: 10 = 1 × 8 + 2 is field 1, retailId,
        // the number writeTo uses for it. Text fields and nested records here use low bits 2,
        // doubles use 1, and longs and the enum use 0.
        case 10:
          com.google.b.j retailIdBytes = input.m();
          this.bitField0 |= 16;
          this.retailId = retailIdBytes;
          break;
        // 17 = 2 × 8 + 1 is field 2, longitude. A scalar tag seen twice overwrites, so the last
        // value in the stream wins.
        case 17:
          this.bitField0 |= 64;
          this.longitude = input.c();
          break;
        case 25:
          this.bitField0 |= 128;
          this.latitude = input.c();
          break;
        case 34:
          // The list starts as the immutable Collections.emptyList() from initFields, so the first
          // element must replace it with an ArrayList before adding. Later tag-34 entries append
          // in stream order.
          if ((mutableBitField0 & 0x8) != 8) {
            this.apMeasures = new ArrayList<>();
            mutableBitField0 |= 8;
          }
          this.apMeasures.add(input.a(ScanResultProto.PARSER, extensionRegistry));
          break;
        case 42:
          DeviceInfoBuilder userDataBuilder;
          // When field 5 was already read, the new value is merged into a builder copy of the
          // earlier one instead of replacing it. On the first occurrence bit 0 is clear, so the
          // parsed value is kept as is.
          if ((this.bitField0 & 0x1) == 1)
            userDataBuilder = this.userData.createBuilder();
          else {
            userDataBuilder = null;
          }
          this.userData = input.a(DeviceInfo.PARSER, extensionRegistry);
          if (userDataBuilder != null) {
            userDataBuilder.mergeFrom(this.userData);
            this.userData = userDataBuilder.buildPartial();
          }
          this.bitField0 |= 1;
          break;
        case 50:
          LocationPointBuilder localPositionBuilder;
          // Same merge rule as field 5, with bit 21 (2097152) as the presence flag for field 6.
          if ((this.bitField0 & 0x200000) == 2097152)
            localPositionBuilder = this.localUserPosition.createBuilder();
          else {
            localPositionBuilder = null;
          }
          this.localUserPosition = input.a(LocationPoint.PARSER, extensionRegistry);
          if (localPositionBuilder != null) {
            localPositionBuilder.mergeFrom(this.localUserPosition);
            this.localUserPosition = localPositionBuilder.buildPartial();
          }
          this.bitField0 |= 2097152;
          break;
        case 58:
          LocationPointBuilder globalPositionBuilder;
          // Field 7 follows the same merge rule, keyed on bit 22 (4194304).
          if ((this.bitField0 & 0x400000) == 4194304)
            globalPositionBuilder = this.globalDeadreckoningPosition.createBuilder();
          else {
            globalPositionBuilder = null;
          }
          this.globalDeadreckoningPosition = input.a(LocationPoint.PARSER, extensionRegistry);
          if (globalPositionBuilder != null) {
            globalPositionBuilder.mergeFrom(this.globalDeadreckoningPosition);
            this.globalDeadreckoningPosition = globalPositionBuilder.buildPartial();
          }
          this.bitField0 |= 4194304;
          break;
        // 64 = 8 × 8 + 0 is field 8, a long.
        case 64:
          this.bitField0 |= 8388608;
          this.deadReckoningSessionToken = input.f();
          break;
        // 73 = 9 × 8 + 1 is field 9, a double with presence bit 24.
        case 73:
          this.bitField0 |= 16777216;
          this.scanOrientation = input.c();
          break;
        case 80:
          this.bitField0 |= 4;
          this.indoorTimestamp = input.f();
          break;
        case 90:
          com.google.b.j urlBytes = input.m();
          this.bitField0 |= 2;
          this.url = urlBytes;
          break;
        case 98:
          MagnetometerDataBuilder magnetometerBuilder;
          // Field 12 uses the same merge rule, keyed on bit 3 (8).
          if ((this.bitField0 & 0x8) == 8)
            magnetometerBuilder = this.magnetometer.createBuilder();
          else {
            magnetometerBuilder = null;
          }
          this.magnetometer = input.a(MagnetometerData.PARSER, extensionRegistry);
          if (magnetometerBuilder != null) {
            magnetometerBuilder.mergeFrom(this.magnetometer);
            this.magnetometer = magnetometerBuilder.buildPartial();
          }
          this.bitField0 |= 8;
          break;
        case 104:
          this.bitField0 |= 32;
          this.outdoorTimestamp = input.f();
          break;
        case 112:
          this.bitField0 |= 1048576;
          this.timestamp = input.f();
          break;
        case 122:
          com.google.b.j stateBytes = input.m();
          this.bitField0 |= 33554432;
          this.state = stateBytes;
          break;
        // Tags from 128 up follow the same rule, for example 130 = 16 × 8 + 2 for field 16, city.
        case 130:
          com.google.b.j cityBytes = input.m();
          this.bitField0 |= 67108864;
          this.city = cityBytes;
          break;
        case 138:
          com.google.b.j neighbourhoodBytes = input.m();
          this.bitField0 |= 134217728;
          this.neighbourhood = neighbourhoodBytes;
          break;
        case 146:
          com.google.b.j isoCountryBytes = input.m();
          this.bitField0 |= 512;
          this.isoCountryAlpha3 = isoCountryBytes;
          break;
        case 153:
          this.bitField0 |= 256;
          this.gpsAccuracy = input.c();
          break;
        case 162:
          com.google.b.j countryNameBytes = input.m();
          this.bitField0 |= 1024;
          this.countryName = countryNameBytes;
          break;
        case 170:
          com.google.b.j adminAreaBytes = input.m();
          this.bitField0 |= 2048;
          this.adminArea = adminAreaBytes;
          break;
        case 178:
          com.google.b.j subAdminAreaBytes = input.m();
          this.bitField0 |= 4096;
          this.subAdminArea = subAdminAreaBytes;
          break;
        case 186:
          com.google.b.j localityBytes = input.m();
          this.bitField0 |= 8192;
          this.locality = localityBytes;
          break;
        case 194:
          com.google.b.j subLocalityBytes = input.m();
          this.bitField0 |= 16384;
          this.subLocality = subLocalityBytes;
          break;
        case 202:
          com.google.b.j thoroughfareBytes = input.m();
          this.bitField0 |= 32768;
          this.thoroughfare = thoroughfareBytes;
          break;
        case 210:
          com.google.b.j subThoroughfareBytes = input.m();
          this.bitField0 |= 65536;
          this.subThoroughfare = subThoroughfareBytes;
          break;
        case 218:
          com.google.b.j postalCodeBytes = input.m();
          this.bitField0 |= 131072;
          this.postalCode = postalCodeBytes;
          break;
        case 226:
          com.google.b.j addressLocaleBytes = input.m();
          this.bitField0 |= 262144;
          this.addressLocale = addressLocaleBytes;
          break;
        case 232:
          // 232 = 29 × 8 + 0 is field 29, whose raw number is mapped to LocationAccuracy.
          int rawValue = input.o();
          // forNumber returns null for any number other than 0, 1 or 2.
          LocationAccuracy permission = LocationAccuracy.forNumber(rawValue);
          if (permission == null) {
            // Unknown enum values are kept as unknown varint fields.
            unknownFieldsBuilder.a(29, rawValue);
          } else {
            // Only a known number sets bit 19 (524288). An unknown one leaves locationPermission
            // as it was, which is NONE unless an earlier field 29 set it.
            this.bitField0 |= 524288;
            this.locationPermission = permission;
          }
        }
      }
    }
    catch (com.google.b.fk parseException)
    {
      throw parseException.a(this);
    } catch (IOException ioException) {
      // Other I/O failures are rethrown as the parse exception type, keeping the original message
      // text.
      throw new com.google.b.fk(ioException.getMessage()).a(this);
    } finally {
      // The finally block runs on both success and failure. The list is made read-only only when
      // this parse created it, since otherwise it is still the immutable empty list.
      if ((mutableBitField0 & 0x8) == 8) {
        this.apMeasures = Collections.unmodifiableList(this.apMeasures);
      }
      // unknownFields is built from everything collected, including unknown enum numbers from
      // field 29.
      this.unknownFields = unknownFieldsBuilder.a();
      makeExtensionsImmutable();
    }
  }

  protected com.google.b.ev internalGetFieldAccessorTable() {
    // Pairs the accessor table from LocationProto with this class and its builder class.
    return LocationProto.fieldAccessorTable.a(LocationData.class, LocationDataProtoBuilder.class);
  }

  public com.google.b.gh<LocationData> getParserForType() {
    return PARSER;
  }

  /**
   * Gives each of the 29 fields a default, object fields included, so getters return a value
   * rather than null when a field is absent. The order follows the accessor-table names, not the
   * field numbers.
   */
  private void initFields() {
    this.userData = DeviceInfo.getDefaultInstance();
    this.url = "";
    this.indoorTimestamp = 0L;
    this.apMeasures = Collections.emptyList();
    this.magnetometer = MagnetometerData.getDefaultInstance();
    this.retailId = "";
    this.outdoorTimestamp = 0L;
    this.longitude = 0.0D;
    this.latitude = 0.0D;
    this.gpsAccuracy = 0.0D;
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
    this.locationPermission = LocationAccuracy.NONE;
    this.timestamp = 0L;
    this.localUserPosition = LocationPoint.getDefaultInstance();
    this.globalDeadreckoningPosition = LocationPoint.getDefaultInstance();
    this.deadReckoningSessionToken = 0L;
    this.scanOrientation = 0.0D;
    this.state = "";
    this.city = "";
    this.neighbourhood = "";
  }

  public final boolean isInitialized() {
    // Returns the cached result. Because no path stores 0, the first call stores 1 and every call
    // returns true.
    byte b = this.memoizedIsInitialized;
    if (b == 1) return true;
    if (b == 0) {
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(com.google.b.p output)
    throws IOException
  {
    // Computing the size first fills memoizedSerializedSize before any bytes are written.
    getSerializedSize();
    // Fields go out in ascending field number, from 1 to 29, each only when its presence bit is
    // set. The bit order in bitField0 plays no part in the output order.
    if ((this.bitField0 & 0x10) == 16)
      output.a(1, getRetailId());
    if ((this.bitField0 & 0x40) == 64)
      output.a(2, this.longitude);
    if ((this.bitField0 & 0x80) == 128)
      output.a(3, this.latitude);
    // Each element is written as its own field-4 entry in list order.
    for (int i = 0; i < this.apMeasures.size(); i++) {
      output.b(4, this.apMeasures.get(i));
    }
    if ((this.bitField0 & 0x1) == 1)
      output.b(5, this.userData);
    if ((this.bitField0 & 0x200000) == 2097152)
      output.b(6, this.localUserPosition);
    if ((this.bitField0 & 0x400000) == 4194304)
      output.b(7, this.globalDeadreckoningPosition);
    if ((this.bitField0 & 0x800000) == 8388608)
      output.b(8, this.deadReckoningSessionToken);
    if ((this.bitField0 & 0x1000000) == 16777216)
      output.a(9, this.scanOrientation);
    if ((this.bitField0 & 0x4) == 4)
      output.b(10, this.indoorTimestamp);
    if ((this.bitField0 & 0x2) == 2)
      output.a(11, getUrl());
    if ((this.bitField0 & 0x8) == 8)
      output.b(12, this.magnetometer);
    if ((this.bitField0 & 0x20) == 32)
      output.b(13, this.outdoorTimestamp);
    if ((this.bitField0 & 0x100000) == 1048576)
      output.b(14, this.timestamp);
    if ((this.bitField0 & 0x2000000) == 33554432)
      output.a(15, getState());
    if ((this.bitField0 & 0x4000000) == 67108864)
      output.a(16, getCity());
    if ((this.bitField0 & 0x8000000) == 134217728)
      output.a(17, getNeighbourhood());
    if ((this.bitField0 & 0x200) == 512)
      output.a(18, getIsoCountryAlpha3());
    if ((this.bitField0 & 0x100) == 256)
      output.a(19, this.gpsAccuracy);
    if ((this.bitField0 & 0x400) == 1024)
      output.a(20, getCountryName());
    if ((this.bitField0 & 0x800) == 2048)
      output.a(21, getAdminArea());
    if ((this.bitField0 & 0x1000) == 4096)
      output.a(22, getSubAdminArea());
    if ((this.bitField0 & 0x2000) == 8192)
      output.a(23, getLocality());
    if ((this.bitField0 & 0x4000) == 16384)
      output.a(24, getSubLocality());
    if ((this.bitField0 & 0x8000) == 32768)
      output.a(25, getThoroughfare());
    if ((this.bitField0 & 0x10000) == 65536)
      output.a(26, getSubThoroughfare());
    if ((this.bitField0 & 0x20000) == 131072)
      output.a(27, getPostalCode());
    if ((this.bitField0 & 0x40000) == 262144)
      output.a(28, getAddressLocale());
    if ((this.bitField0 & 0x80000) == 524288) {
      // The enum goes out as getNumber(), the value forNumber maps back when the stream is read.
      output.d(29, this.locationPermission.getNumber());
    }
    // Unknown fields come last, so an out-of-range field-29 number read earlier is written after
    // all known fields.
    getUnknownFields().writeTo(output);
  }

  public int getSerializedSize()
  {
    int i = this.memoizedSerializedSize;
    // A cached size is returned at once; the size is computed only on the first call.
    if (i != -1) return i;

    i = 0;
    // Each term mirrors one writeTo branch, with the same field number and bit test. A branch
    // added to one method and not the other would make the cached size disagree with the bytes
    // written.
    if ((this.bitField0 & 0x10) == 16)
      i += com.google.b.p.c(1, getRetailId());
    if ((this.bitField0 & 0x40) == 64)
      i += com.google.b.p.b(2, this.longitude);
    if ((this.bitField0 & 0x80) == 128)
      i += com.google.b.p.b(3, this.latitude);
    // Every list element is counted as its own field-4 entry, matching the loop in writeTo.
    for (int j = 0; j < this.apMeasures.size(); j++) {
      i += com.google.b.p.e(4, this.apMeasures.get(j));
    }
    if ((this.bitField0 & 0x1) == 1)
      i += com.google.b.p.e(5, this.userData);
    if ((this.bitField0 & 0x200000) == 2097152)
      i += com.google.b.p.e(6, this.localUserPosition);
    if ((this.bitField0 & 0x400000) == 4194304)
      i += com.google.b.p.e(7, this.globalDeadreckoningPosition);
    if ((this.bitField0 & 0x800000) == 8388608)
      i += com.google.b.p.e(8, this.deadReckoningSessionToken);
    if ((this.bitField0 & 0x1000000) == 16777216)
      i += com.google.b.p.b(9, this.scanOrientation);
    if ((this.bitField0 & 0x4) == 4)
      i += com.google.b.p.e(10, this.indoorTimestamp);
    if ((this.bitField0 & 0x2) == 2)
      i += com.google.b.p.c(11, getUrl());
    if ((this.bitField0 & 0x8) == 8)
      i += com.google.b.p.e(12, this.magnetometer);
    if ((this.bitField0 & 0x20) == 32)
      i += com.google.b.p.e(13, this.outdoorTimestamp);
    if ((this.bitField0 & 0x100000) == 1048576)
      i += com.google.b.p.e(14, this.timestamp);
    if ((this.bitField0 & 0x2000000) == 33554432)
      i += com.google.b.p.c(15, getState());
    if ((this.bitField0 & 0x4000000) == 67108864)
      i += com.google.b.p.c(16, getCity());
    if ((this.bitField0 & 0x8000000) == 134217728)
      i += com.google.b.p.c(17, getNeighbourhood());
    if ((this.bitField0 & 0x200) == 512)
      i += com.google.b.p.c(18, getIsoCountryAlpha3());
    if ((this.bitField0 & 0x100) == 256)
      i += com.google.b.p.b(19, this.gpsAccuracy);
    if ((this.bitField0 & 0x400) == 1024)
      i += com.google.b.p.c(20, getCountryName());
    if ((this.bitField0 & 0x800) == 2048)
      i += com.google.b.p.c(21, getAdminArea());
    if ((this.bitField0 & 0x1000) == 4096)
      i += com.google.b.p.c(22, getSubAdminArea());
    if ((this.bitField0 & 0x2000) == 8192)
      i += com.google.b.p.c(23, getLocality());
    if ((this.bitField0 & 0x4000) == 16384)
      i += com.google.b.p.c(24, getSubLocality());
    if ((this.bitField0 & 0x8000) == 32768)
      i += com.google.b.p.c(25, getThoroughfare());
    if ((this.bitField0 & 0x10000) == 65536)
      i += com.google.b.p.c(26, getSubThoroughfare());
    if ((this.bitField0 & 0x20000) == 131072)
      i += com.google.b.p.c(27, getPostalCode());
    if ((this.bitField0 & 0x40000) == 262144)
      i += com.google.b.p.c(28, getAddressLocale());
    if ((this.bitField0 & 0x80000) == 524288) {
      i += com.google.b.p.i(29, this.locationPermission.getNumber());
    }
    i += getUnknownFields().getSerializedSize();
    // After this store later calls return the cached value, so a field changed after the first
    // call is not reflected in the size.
    this.memoizedSerializedSize = i;
    return i;
  }

  protected Object writeReplace()
  {
    return super.writeReplace();
  }

  /**
   * Each call returns a new, empty builder.
   */
  public static LocationDataProtoBuilder newBuilder()
  {
    return LocationDataProtoBuilder.create();
  }
  public LocationDataProtoBuilder newBuilderForType() {
    return newBuilder();
  }
  public static LocationDataProtoBuilder newBuilder(LocationData prototype) {
    // The new builder starts with prototype's fields merged in.
    return newBuilder().mergeFrom(prototype);
  }
  public LocationDataProtoBuilder toBuilder() {
    // toBuilder and newBuilderCopy both lead to newBuilder(this), a builder pre-filled from this
    // message.
    return newBuilderCopy();
  }

  public LocationDataProtoBuilder newBuilderCopy() {
    return newBuilder(this);
  }

  protected LocationDataProtoBuilder createBuilder(com.google.b.eo parent)
  {
    // Builders created with a parent come from here, and newBuilderForType(parent) delegates to
    // this method.
    return new LocationDataProtoBuilder(parent);
  }
  protected com.google.b.fw newBuilderForType(com.google.b.eo parent) {
    return createBuilder(parent);
  }

  /**
   * Each hasX tests one bitField0 bit. The matching getX returns the field even when the bit is
   * clear, in which case it returns the initFields default.
   */
  public boolean hasUserData() {
    return (this.bitField0 & 0x1) == 1;
  }

  public DeviceInfo getUserData() {
    return this.userData;
  }

  public boolean hasUrl() {
    return (this.bitField0 & 0x2) == 2;
  }

  // String values are converted to bytes on first access and cached.
  public com.google.b.j getUrl() {
    java.lang.Object value = this.url;
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.url = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }

  public boolean hasIndoorTimestamp() {
    return (this.bitField0 & 0x4) == 4;
  }

  public long getIndoorTimestamp() {
    return this.indoorTimestamp;
  }

  public boolean hasMagnetometer() {
    return (this.bitField0 & 0x8) == 8;
  }

  public MagnetometerData getMagnetometer() {
    return this.magnetometer;
  }

  public boolean hasRetailId() {
    return (this.bitField0 & 0x10) == 16;
  }

  public com.google.b.j getRetailId() {
    java.lang.Object value = this.retailId;
    // Parsed values are stored as bytes and pass straight to the cast. A String, such as the
    // initFields default, is converted once and replaced.
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.retailId = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }

  public boolean hasOutdoorTimestamp() {
    return (this.bitField0 & 0x20) == 32;
  }

  public long getOutdoorTimestamp() {
    return this.outdoorTimestamp;
  }

  public boolean hasLongitude() {
    return (this.bitField0 & 0x40) == 64;
  }

  public double getLongitude() {
    return this.longitude;
  }

  public boolean hasLatitude() {
    return (this.bitField0 & 0x80) == 128;
  }

  public double getLatitude() {
    return this.latitude;
  }

  public boolean hasGpsAccuracy() {
    return (this.bitField0 & 0x100) == 256;
  }

  public double getGpsAccuracy() {
    return this.gpsAccuracy;
  }

  public boolean hasIsoCountryAlpha3() {
    return (this.bitField0 & 0x200) == 512;
  }

  public com.google.b.j getIsoCountryAlpha3() {
    java.lang.Object value = this.isoCountryAlpha3;
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.isoCountryAlpha3 = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }

  public boolean hasCountryName() {
    return (this.bitField0 & 0x400) == 1024;
  }

  public com.google.b.j getCountryName() {
    java.lang.Object value = this.countryName;
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.countryName = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }

  public boolean hasAdminArea() {
    return (this.bitField0 & 0x800) == 2048;
  }

  public com.google.b.j getAdminArea() {
    java.lang.Object value = this.adminArea;
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.adminArea = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }

  public boolean hasSubAdminArea() {
    return (this.bitField0 & 0x1000) == 4096;
  }

  public com.google.b.j getSubAdminArea() {
    java.lang.Object value = this.subAdminArea;
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.subAdminArea = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }

  public boolean hasLocality() {
    return (this.bitField0 & 0x2000) == 8192;
  }

  public com.google.b.j getLocality() {
    java.lang.Object value = this.locality;
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.locality = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }

  public boolean hasSubLocality() {
    return (this.bitField0 & 0x4000) == 16384;
  }

  public com.google.b.j getSubLocality() {
    java.lang.Object value = this.subLocality;
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.subLocality = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }

  public boolean hasThoroughfare() {
    return (this.bitField0 & 0x8000) == 32768;
  }

  public com.google.b.j getThoroughfare() {
    java.lang.Object value = this.thoroughfare;
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.thoroughfare = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }

  public boolean hasSubThoroughfare() {
    return (this.bitField0 & 0x10000) == 65536;
  }

  public com.google.b.j getSubThoroughfare() {
    java.lang.Object value = this.subThoroughfare;
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.subThoroughfare = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }

  public boolean hasPostalCode() {
    return (this.bitField0 & 0x20000) == 131072;
  }

  public com.google.b.j getPostalCode() {
    java.lang.Object value = this.postalCode;
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.postalCode = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }

  public boolean hasAddressLocale() {
    return (this.bitField0 & 0x40000) == 262144;
  }

  public com.google.b.j getAddressLocale() {
    java.lang.Object value = this.addressLocale;
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.addressLocale = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }

  public boolean hasLocationPermission() {
    return (this.bitField0 & 0x80000) == 524288;
  }

  /**
   * Returns NONE when no known field-29 number was read.
   */
  public LocationAccuracy getLocationPermission() {
    return this.locationPermission;
  }

  public boolean hasTimestamp() {
    return (this.bitField0 & 0x100000) == 1048576;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public boolean hasLocalUserPosition() {
    return (this.bitField0 & 0x200000) == 2097152;
  }

  /**
   * Returns the shared LocationPoint default instance when the parsed input had no field 6.
   */
  public LocationPoint getLocalUserPosition() {
    return this.localUserPosition;
  }

  public boolean hasGlobalDeadreckoningPosition() {
    return (this.bitField0 & 0x400000) == 4194304;
  }

  public LocationPoint getGlobalDeadreckoningPosition() {
    return this.globalDeadreckoningPosition;
  }

  public boolean hasDeadReckoningSessionToken() {
    return (this.bitField0 & 0x800000) == 8388608;
  }

  public long getDeadReckoningSessionToken() {
    return this.deadReckoningSessionToken;
  }

  public boolean hasScanOrientation() {
    return (this.bitField0 & 0x1000000) == 16777216;
  }

  public double getScanOrientation() {
    return this.scanOrientation;
  }

  public boolean hasState() {
    return (this.bitField0 & 0x2000000) == 33554432;
  }

  public com.google.b.j getState() {
    java.lang.Object value = this.state;
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.state = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }

  public boolean hasCity() {
    return (this.bitField0 & 0x4000000) == 67108864;
  }

  public com.google.b.j getCity() {
    java.lang.Object value = this.city;
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.city = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }

  public boolean hasNeighbourhood() {
    return (this.bitField0 & 0x8000000) == 134217728;
  }

  public com.google.b.j getNeighbourhood() {
    java.lang.Object value = this.neighbourhood;
    if ((value instanceof String)) {
      com.google.b.j bytes = com.google.b.j.a((String)value);
      this.neighbourhood = bytes;
      return bytes;
    }
    return (com.google.b.j)value;
  }
}
