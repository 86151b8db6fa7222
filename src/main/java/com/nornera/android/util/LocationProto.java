/*
 * Sets up, once at class load, the descriptor that LocationData and LocationAccuracy read, along
 * with LocationData's descriptor and field accessor table. The static block passes descriptorData
 * and four dependency descriptors to com.google.b.dq.a together with a callback. The callback
 * stores the root it receives in descriptor, and the block then takes entry 0 of the list from
 * that root as locationDataDescriptor.
 */
package com.nornera.android.util;

public final class LocationProto
{
  static com.google.b.dq descriptor;

  public static com.google.b.dq getDescriptor()
  {
    return descriptor;
  }

  static final com.google.b.df locationDataDescriptor;
  static com.google.b.ev fieldAccessorTable;

  static
  {
    String[] descriptorData = {"", "", ""};
    com.google.b.dr assigner = new com.google.b.dr()
    {
      public com.google.b.eb assignDescriptors(com.google.b.dq root)
      {
        // Storing the root here lets the getDescriptor calls later in this block see it.
        LocationProto.descriptor = root;
        return null;
      }
    };
    com.google.b.dq.a(descriptorData, new com.google.b.dq[]{ScanProto.getDescriptor(), PointProto.getDescriptor(), MagnetometerProto.getDescriptor(), DeviceInfoProto.getDescriptor()}, assigner);

    locationDataDescriptor = (com.google.b.df)getDescriptor().g().get(0);
    // Field names in declaration order of the message, not in field number order.
    fieldAccessorTable = new com.google.b.ev(locationDataDescriptor, new String[]{"UserData", "Url", "IndoorTimestamp", "ApMeasure", "Magnetometer", "RetailId", "OutdoorTimestamp", "Longitude", "Latitude", "GpsAccuracy", "IsoCountryAlpha3", "CountryName", "AdminArea", "SubAdminArea", "Locality", "SubLocality", "Thoroughfare", "SubThoroughfare", "PostalCode", "AddressLocale", "LocationPermission", "Timestamp", "LocalUserPosition", "GlobalDeadreckoningPosition", "DeadReckoningSessionToken", "ScanOrientation", "State", "City", "Neighbourhood"});

    // Calling each dependency's getDescriptor makes sure their classes are initialized.
    ScanProto.getDescriptor();
    PointProto.getDescriptor();
    MagnetometerProto.getDescriptor();
    DeviceInfoProto.getDescriptor();
  }
}
