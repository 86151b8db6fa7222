/*
 * Caches one address together with the coordinates it was resolved for. Both methods are
 * synchronized, so a reader never sees the address paired with another entry's coordinates.
 */
package com.nornera.android.util;

import android.location.Location;

import com.nornera.android.models.SerializableAddress;

public final class AddressCache
{

    private SerializableAddress address;
    private double latitude;
    private double longitude;

    public synchronized SerializableAddress getAddressNear(double lat, double lng)
    {
        if (address != null) {
            float[] distances = new float[3];
            Location.distanceBetween(lat, lng, latitude, longitude, distances);
            // distances[0] is the distance in meters from Location.distanceBetween. At 10 m or
            // farther the lookup misses and returns null.
            if (distances[0] < 10) {
                return address;
            }
        }
        return null;
    }

    public synchronized void setAddress(SerializableAddress address, double lat, double lng)
    {
        this.address = address;
        this.latitude = lat;
        this.longitude = lng;
    }

}
