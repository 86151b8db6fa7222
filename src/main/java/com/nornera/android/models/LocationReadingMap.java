/*
 * Keeps at most one LocationReading per provider, keyed by the reading's source.
 */
package com.nornera.android.models;

import java.io.Serializable;
import java.util.HashMap;

public class LocationReadingMap implements Serializable {


    private final HashMap<LocationReading.LocationProvider, LocationReading> readingsByProvider;


    public LocationReadingMap() {
        this.readingsByProvider = new HashMap<>();
    }


    public LocationReading getReading(LocationReading.LocationProvider locationProvider) {
        return readingsByProvider.get(locationProvider);
    }


    public void putReading(LocationReading reading) {
        // Replaces any reading with the same source. The key is taken at insertion, so later
        // setSource calls do not move the entry.
        readingsByProvider.put(reading.getSource(), reading);
    }
}
