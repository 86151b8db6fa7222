/*
 * Holds four location-request settings under ConfigKey names: fine and coarse request intervals, a
 * failure threshold and the interval used after failures. The constructor sets defaults,
 * applyConfig overwrites only the fields a LocationUpdate reports as present, and equals and
 * hashCode compare all four.
 */
package com.nornera.android.util;

import com.nornera.android.models.util.ConfigBase;
import com.nornera.android.models.util.ConfigKey;
import com.nornera.android.util.ConfigProtos.LocationUpdate;

import java.util.concurrent.TimeUnit;

public final class LocationConfig
        extends ConfigBase
{
    // 10 seconds
    private static final long DEFAULT_FINE_INTERVAL = TimeUnit.SECONDS.toMillis( 10 );
    // 3 minutes
    private static final long DEFAULT_COARSE_INTERVAL = TimeUnit.MINUTES.toMillis( 3 );
    // 1 hour
    private static final long DEFAULT_INTERVAL_AFTER_FAILURES = TimeUnit.HOURS.toMillis( 1 );

    /**
     * Milliseconds; default 10,000 (10 seconds).
     */
    @ConfigKey( key = "fine_location_request_interval" )
    protected long fineLocationRequestInterval;

    /**
     * Milliseconds; default 180,000 (3 minutes).
     */
    @ConfigKey( key = "coarse_location_request_interval" )
    protected long coarseLocationRequestInterval;

    /**
     * Milliseconds; default 3,600,000 (1 hour).
     */
    @ConfigKey( key = "location_interval_after_failures" )
    protected long locationIntervalAfterFailures;

    /**
     * A count, default 7, held as an int unlike the long intervals.
     */
    @ConfigKey( key = "threshold_for_location_failures" )
    protected int failureThreshold;

    public LocationConfig()
    {
        super();
        setDefaults();
    }

    public int getFailureThreshold()
    {
        return failureThreshold;
    }

    public void applyConfig( LocationUpdate update )
    {
        // Each field is set on its own, so the order of checks does not matter; missing fields
        // keep their value, and a null update throws NullPointerException.
        if( update.hasLocationIntervalAfterFailures() )
        {
            locationIntervalAfterFailures = update.getLocationIntervalAfterFailures();
        }
        if( update.hasFineLocationRequestInterval() )
        {
            fineLocationRequestInterval = update.getFineLocationRequestInterval();
        }
        if( update.hasFailureThreshold() )
        {
            failureThreshold = update.getFailureThreshold();
        }
        if( update.hasCoarseLocationRequestInterval() )
        {
            coarseLocationRequestInterval = update.getCoarseLocationRequestInterval();
        }
    }

    public long getLocationIntervalAfterFailures()
    {
        return locationIntervalAfterFailures;
    }

    public long getFineLocationRequestInterval()
    {
        return fineLocationRequestInterval;
    }

    public long getCoarseLocationRequestInterval()
    {
        return coarseLocationRequestInterval;
    }

    protected void setDefaults()
    {
        fineLocationRequestInterval = DEFAULT_FINE_INTERVAL;
        coarseLocationRequestInterval = DEFAULT_COARSE_INTERVAL;
        // This default is a literal, while the others come from constants.
        failureThreshold = 7;
        locationIntervalAfterFailures = DEFAULT_INTERVAL_AFTER_FAILURES;
    }

    @Override
    public boolean equals( Object o )
    {
        if( this == o )
        {
            return true;
        }
        if( o == null || getClass() != o.getClass() )
        {
            return false;
        }

        LocationConfig that = (LocationConfig) o;

        if( fineLocationRequestInterval != that.fineLocationRequestInterval )
        {
            return false;
        }
        if( coarseLocationRequestInterval != that.coarseLocationRequestInterval )
        {
            return false;
        }
        if( locationIntervalAfterFailures != that.locationIntervalAfterFailures )
        {
            return false;
        }
        // The class is final, so the getClass check above accepts only LocationConfig instances.
        return failureThreshold == that.failureThreshold;
    }

    @Override
    public int hashCode()
    {
        int result = (int) (fineLocationRequestInterval ^ (fineLocationRequestInterval >>> 32));
        result = 31 * result + (int) (coarseLocationRequestInterval ^ (coarseLocationRequestInterval >>> 32));
        result = 31 * result + (int) (locationIntervalAfterFailures ^ (locationIntervalAfterFailures >>> 32));
        // The int threshold is added directly, without the XOR folding used for the longs.
        result = 31 * result + failureThreshold;
        return result;
    }
}
