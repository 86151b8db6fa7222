/*
 * Collects one location snapshot: app and advertising IDs, a platform Location, a geocoded
 * address, Wi-Fi scan results, magnetometer data and the granted permission level. toProtobuf
 * converts it into a LocationDataProto. Callers fill it through setters in any order, and
 * toProtobuf copies only what is present, using 0 for missing timestamps. Equality and hashing
 * look only at the indoor and outdoor timestamps.
 */
package com.nornera.android.models;

import android.location.Location;

import com.nornera.android.util.DeviceInfoProtos.DeviceInfo;
import com.nornera.android.util.LocaleUtils;
import com.nornera.android.util.LocationDataProtos.LocationAccuracy;
import com.nornera.android.util.LocationDataProtos.LocationDataProto;
import com.nornera.android.util.MagnetometerProtos.MagnetometerData;
import com.nornera.android.util.OsTypeProtos.OsType;
import com.nornera.android.util.ScanResultProtos.ScanResultProto;
import com.nornera.android.util.WifiNetworkProtos.WifiNetwork;
import com.nornera.android.util.WifiScanResult;

import java.util.ArrayList;
import java.util.List;

public final class LocationData {

    private String appId;
    /**
     * Boxed so that "never set" is null; getIndoorTimestamp turns that into 0.
     */
    private Long indoorTimestamp;
    private String advertisingId;
    private SerializableAddress address;
    private Location geoLocation;
    /**
     * Copied from the Location in setGeoLocation and used by equals, hashCode and toString.
     * getOutdoorTimestamp reads the Location itself instead.
     */
    private Long outdoorTimestamp;
    private MagnetometerData magnetometer;
    /**
     * toProtobuf maps 1 to COARSE, 2 to FINE and any other value to NONE.
     */
    private int locationPermission;

    /**
     * Starts as an empty list, so toProtobuf's loop and toString work before any scan is set.
     */
    private List<WifiScanResult> scanResults = new ArrayList<>();

    public List<WifiScanResult> getScanResults()
    {
        return scanResults;
    }

    public void setLocationPermission(int locationPermission)
    {
        this.locationPermission = locationPermission;
    }

    public void setGeoLocation(Location loc)
    {
        // loc must be non-null, because its time is read at once.
        geoLocation = loc;
        outdoorTimestamp = loc.getTime();
    }

    public void setAddress(SerializableAddress a)
    {
        address = a;
    }

    public void setAdvertisingId(String adsId)
    {
        advertisingId = adsId;
    }

    public void setScanResults(List<WifiScanResult> nodes, long scanTimestamp)
    {
        // Stores the caller's list itself, so later changes to it show here. A null list makes
        // hasScanResults false, but toProtobuf and toString need a non-null one.
        scanResults = nodes;
        indoorTimestamp = scanTimestamp;
    }

    public long getIndoorTimestamp()
    {
        return indoorTimestamp != null ? indoorTimestamp : 0;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public boolean hasScanResults()
    {
        return getScanResults() != null && getScanResults().size() > 0;
    }

    public boolean hasGeoLocation()
    {
        return geoLocation != null;
    }

    public boolean hasLocationData()
    {
        // True if either source is present, for example a Wi-Fi scan with no Location.
        return hasScanResults() || hasGeoLocation();
    }

    @Override
    public boolean equals(Object obj) {
        // Two snapshots with the same timestamps are equal even when positions, scans or IDs
        // differ, and both timestamps unset counts as equal. The instanceof test matches a
        // getClass test here because the class is final.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof LocationData))
            return false;
        LocationData other = (LocationData) obj;
        if (indoorTimestamp == null) {
            if (other.indoorTimestamp != null)
                return false;
        } else if (!indoorTimestamp.equals(other.indoorTimestamp))
            return false;
        if (outdoorTimestamp == null) {
            if (other.outdoorTimestamp != null)
                return false;
        } else if (!outdoorTimestamp.equals(other.outdoorTimestamp))
            return false;
        return true;
    }

    public Double getLongitude()
    {
        // Boxed so that absence is null. Unboxing this without first checking hasGeoLocation
        // throws.
        return geoLocation != null ? geoLocation.getLongitude() : null;
    }

    public Double getLatitude()
    {
        return geoLocation != null ? geoLocation.getLatitude() : null;
    }

    public Location getGeoLocation()
    {
        return geoLocation;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((indoorTimestamp == null) ? 0 : indoorTimestamp.hashCode());
        result = prime * result + ((outdoorTimestamp == null) ? 0 : outdoorTimestamp.hashCode());
        return result;
    }

    public long getOutdoorTimestamp()
    {
        // Gives 0 when no Location is set.
        return geoLocation != null
                ? geoLocation.getTime()
                : 0;
    }

    public SerializableAddress getAddress()
    {
        return address;
    }

    public MagnetometerData getMagnetometer()
    {
        return magnetometer;
    }

    public LocationDataProto toProtobuf()
    {
        LocationDataProto.Builder locationBuilder = LocationDataProto.newBuilder();

        // Device info is always attached, with OS type ANDROID and a fixed SDK version string and
        // code. The IDs are set only when non-null, because generated protobuf setters reject
        // null.
        DeviceInfo.Builder DeviceInfoBuilder = DeviceInfo.newBuilder()
                .setOsType(OsType.ANDROID);

        if (appId != null)
        {
            DeviceInfoBuilder.setAppId(appId);
        }
        if (advertisingId != null)
        {
            DeviceInfoBuilder.setAdvertisingId(advertisingId);
        }
        DeviceInfoBuilder.setSdkVersion("2.2.0");
        DeviceInfoBuilder.setSdkVersionCode(20200);
        locationBuilder.setDeviceInfo(DeviceInfoBuilder.build());

        // Without a Location the coordinates stay at their proto defaults. Accuracy is set only
        // when the Location reports one.
        if (hasGeoLocation())
        {
            locationBuilder.setLatitude(geoLocation.getLatitude())
                    .setLongitude(geoLocation.getLongitude());
            if (geoLocation.hasAccuracy())
            {
                locationBuilder.setAccuracy(geoLocation.getAccuracy());
            }
        }

        // Both timestamps are always set, as 0 when their source is missing.
        locationBuilder.setIndoorTimestamp(getIndoorTimestamp());
        locationBuilder.setOutdoorTimestamp(getOutdoorTimestamp());

        for (WifiScanResult scanResult : getScanResults())
        {
            ScanResultProto.Builder scanResultBuilder = ScanResultProto.newBuilder()
                    .setWifiNetwork(WifiNetwork
                            .newBuilder()
                            .setBssid(scanResult.getBssid())
                            .build())
                    .setLevel(scanResult.getLevel());

            // Connected is set only when true, leaving the field at its default otherwise.
            if (scanResult.isConnected())
            {
                scanResultBuilder.setConnected(scanResult.isConnected());
            }
            locationBuilder.addScanResult(scanResultBuilder.build());
        }

        if (getMagnetometer() != null)
        {
            locationBuilder.setMagnetometer(getMagnetometer());
        }

        // Each address part is copied only when non-null, because of the same protobuf null rule.
        // The locale goes through LocaleUtils.formatLocale rather than its own string form.
        if (address != null)
        {
            if (address.getCountryCode() != null)
            {
                locationBuilder.setCountryCode(address.getCountryCode());
            }
            if (address.getCountryName() != null)
            {
                locationBuilder.setCountryName(address.getCountryName());
            }
            if (address.getAdminArea() != null)
            {
                locationBuilder.setAdminArea(address.getAdminArea());
            }
            if (address.getSubAdminArea() != null)
            {
                locationBuilder.setSubAdminArea(address.getSubAdminArea());
            }
            if (address.getLocality() != null)
            {
                locationBuilder.setLocality(address.getLocality());
            }
            if (address.getSubLocality() != null)
            {
                locationBuilder.setSubLocality(address.getSubLocality());
            }
            if (address.getThoroughfare() != null)
            {
                locationBuilder.setThoroughfare(address.getThoroughfare());
            }
            if (address.getSubThoroughfare() != null)
            {
                locationBuilder.setSubThoroughfare(address.getSubThoroughfare());
            }
            if (address.getPostalCode() != null)
            {
                locationBuilder.setPostalCode(address.getPostalCode());
            }
            if (address.getLocale() != null)
            {
                locationBuilder.setLocale(LocaleUtils.formatLocale(address.getLocale()));
            }
        }

        LocationAccuracy locationAccuracy;
        // For example, a permission of 0 or 3 gives NONE.
        switch (locationPermission)
        {
            case 1:
                locationAccuracy = LocationAccuracy.COARSE;
                break;

            case 2:
                locationAccuracy = LocationAccuracy.FINE;
                break;

            default:
                locationAccuracy = LocationAccuracy.NONE;
                break;
        }
        locationBuilder.setLocationAccuracy(locationAccuracy);

        return locationBuilder.build();
    }

    @Override
    public String toString()
    {
        // scanResults.toString() throws if the list was set to null.
        StringBuilder sb = new StringBuilder()
                .append("LocationData{")
                .append("appId='").append(appId).append('\'')
                .append(", indoorTimestamp=").append(indoorTimestamp)
                .append(", scanResults=").append(scanResults.toString())
                .append(", advertisingId='").append(advertisingId).append('\'')
                .append(", address=").append(address)
                .append(", geoLocation=").append(geoLocation)
                .append(", outdoorTimestamp=").append(outdoorTimestamp)
                .append(", magnetometer=").append(magnetometer)
                .append(", location permission=").append(locationPermission)
                .append('}');
        return sb.toString();
    }
}
