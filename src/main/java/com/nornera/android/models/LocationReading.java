/*
 * Records the state of one location provider: when it last reported, whether it is enabled, and
 * whether it is forced on. setForced and setEnabled keep "forced" implying "enabled": forcing
 * enables the provider, and disabling unforces it. Equality and hashing ignore lastUpdate.
 */
package com.nornera.android.models;

import java.io.Serializable;

public class LocationReading implements Serializable
{

    public enum LocationProvider
    {
        WIFI,
        GPS,
        NETWORK,
        GEOCODE,
        DEAD_RECKONING,
        UBEE_LOCATION,
        UBEE_SERVICE
    }

    private LocationProvider source;
    private long timestamp;
    private String label;
    private boolean forced;
    private boolean enabled;

    private long lastUpdate;

    public LocationReading(LocationProvider source)
    {
        setSource(source);
    }

    public LocationProvider getSource()
    {
        return source;
    }

    public void setTimestamp(long time)
    {
        timestamp = time;
    }

    public void setSource(LocationProvider source)
    {
        this.source = source;
    }

    public void setForced(boolean isForced)
    {
        // Trace: setForced(true) calls setEnabled(true), which does not call back because enabled
        // is then true. setForced(false) leaves enabled as it was.
        forced = isForced;
        if (forced)
            setEnabled(true);
    }

    public void setLastUpdate(long lastUpdate)
    {
        this.lastUpdate = lastUpdate;
    }

    public void setEnabled(boolean enabled)
    {
        // Trace: setEnabled(false) calls setForced(false), which sets forced to false and stops
        // there. Enabling never forces.
        this.enabled = enabled;
        if (!this.enabled)
            setForced(false);
    }

    public boolean isForced()
    {
        return forced;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public long getLastUpdate()
    {
        return lastUpdate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares with getClass, so a subclass instance never equals a plain LocationReading.
        if (getClass() != obj.getClass())
            return false;
        LocationReading other = (LocationReading) obj;
        if (enabled != other.enabled)
            return false;
        if (forced != other.forced)
            return false;
        if (label == null) {
            if (other.label != null)
                return false;
        } else if (!label.equals(other.label))
            return false;
        if (timestamp != other.timestamp)
            return false;
        if (source != other.source)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (enabled ? 1231 : 1237);
        result = prime * result + (forced ? 1231 : 1237);
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
        result = prime * result + ((source == null) ? 0 : source.hashCode());
        return result;
    }
}
