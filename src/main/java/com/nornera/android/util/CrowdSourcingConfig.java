/*
 * Holds six crowd-sourcing time and size limits, each bound to a ConfigKey name. The constructor
 * fills built-in defaults, and applyConfig overwrites only the values a CrowdSourcingUpdate
 * reports as present. equals, hashCode and toString all cover the same six fields, so two configs
 * with identical values compare equal.
 */
package com.nornera.android.util;

import com.nornera.android.models.util.ConfigBase;
import com.nornera.android.models.util.ConfigKey;
import com.nornera.android.util.ConfigProtos.CrowdSourcingUpdate;

import java.util.concurrent.TimeUnit;

public class CrowdSourcingConfig
        extends ConfigBase
{
    // 30 minutes
    private static final long DEFAULT_ACTIVE_TIME = TimeUnit.MINUTES.toMillis(30);
    // 6 hours
    private static final long DEFAULT_INACTIVE_TIME = TimeUnit.HOURS.toMillis(6);
    // 30 KB
    private static final long DEFAULT_MAX_TRANSFERENCE = 30 * 1024;
    // 1 MB
    private static final long DEFAULT_MAX_FILE_SIZE = 1024 * 1024;
    // 1 Hour
    private static final long DEFAULT_TENTATIVE_INTERVAL = TimeUnit.HOURS.toMillis(1);
    // 1 Day
    private static final long DEFAULT_MIN_COLLECT_TIME = TimeUnit.DAYS.toMillis(1);

    /**
     * Milliseconds; default 1,800,000 (30 minutes).
     */
    @ConfigKey(key = "active_time")
    protected long activeTime;

    /**
     * Milliseconds; default 21,600,000 (6 hours).
     */
    @ConfigKey(key = "inactive_time")
    protected long inactiveTime;

    /**
     * Default 30 * 1024 = 30,720, the value the constant's comment calls 30 KB.
     */
    @ConfigKey(key = "max_transference_over_3g")
    protected long maxTransferenceOver3G;

    /**
     * Default 1024 * 1024 = 1,048,576.
     */
    @ConfigKey(key = "max_log_storage")
    protected long maxLogStorage;

    /**
     * Milliseconds; default 3,600,000 (1 hour).
     */
    @ConfigKey(key = "time_between_transmission_tentatives")
    protected long tentativeTransmissionInterval;

    /**
     * Milliseconds; default 86,400,000 (1 day).
     */
    @ConfigKey(key = "min_collect_time")
    protected long minCollectTime;


    public CrowdSourcingConfig()
    {
        super();
        // Gives every field a value before any update is applied.
        setDefaults();
    }

    public long getActiveTime()
    {
        return activeTime;
    }

    public void applyConfig( CrowdSourcingUpdate crowdSourcingUpdate )
    {
        // Fields absent from the update keep their current value, whether default or from an
        // earlier update; a null update throws NullPointerException here.
        if( crowdSourcingUpdate.hasActiveTime() )
        {
            activeTime = crowdSourcingUpdate.getActiveTime();
        }
        if( crowdSourcingUpdate.hasInactiveTime() )
        {
            inactiveTime = crowdSourcingUpdate.getInactiveTime();
        }
        if( crowdSourcingUpdate.hasMaxTransferenceOver3G() )
        {
            maxTransferenceOver3G = crowdSourcingUpdate.getMaxTransferenceOver3G();
        }
        if( crowdSourcingUpdate.hasMaxLogStorage() )
        {
            maxLogStorage = crowdSourcingUpdate.getMaxLogStorage();
        }
        if( crowdSourcingUpdate.hasMinCollectTime() )
        {
            minCollectTime = crowdSourcingUpdate.getMinCollectTime();
        }
        if( crowdSourcingUpdate.hasTentativeTransmissionInterval() )
        {
            tentativeTransmissionInterval = crowdSourcingUpdate.getTentativeTransmissionInterval();
        }
    }

    public long getInactiveTime()
    {
        return inactiveTime;
    }

    public long getMaxTransferenceOver3G()
    {
        return maxTransferenceOver3G;
    }

    public long getMaxLogStorage()
    {
        return maxLogStorage;
    }

    public long getTentativeTransmissionInterval()
    {
        return tentativeTransmissionInterval;
    }

    @Override
    public boolean equals( Object o )
    {
        if( this == o )
        {
            return true;
        }
        // Exact class match, so a subclass instance never equals a plain CrowdSourcingConfig even
        // with the same values.
        if( o == null || getClass() != o.getClass() )
        {
            return false;
        }

        CrowdSourcingConfig that = (CrowdSourcingConfig) o;

        if( activeTime != that.activeTime )
        {
            return false;
        }
        if( inactiveTime != that.inactiveTime )
        {
            return false;
        }
        if( maxTransferenceOver3G != that.maxTransferenceOver3G )
        {
            return false;
        }
        if( maxLogStorage != that.maxLogStorage )
        {
            return false;
        }
        if( tentativeTransmissionInterval != that.tentativeTransmissionInterval )
        {
            return false;
        }
        return minCollectTime == that.minCollectTime;

    }

    public long getMinCollectTime()
    {
        return minCollectTime;
    }

    /**
     * Also run by the constructor; calling it later resets all six values and discards applied
     * updates.
     */
    protected void setDefaults()
    {
        activeTime = DEFAULT_ACTIVE_TIME;
        inactiveTime = DEFAULT_INACTIVE_TIME;
        maxTransferenceOver3G = DEFAULT_MAX_TRANSFERENCE;
        maxLogStorage = DEFAULT_MAX_FILE_SIZE;
        minCollectTime = DEFAULT_MIN_COLLECT_TIME;
        tentativeTransmissionInterval = DEFAULT_TENTATIVE_INTERVAL;
    }

    @Override
    public int hashCode()
    {
        // Each long is folded into an int by XOR of its high and low 32 bits, then combined with
        // multiplier 31; 1,800,000 has zero high bits and folds to itself.
        int result = (int) (activeTime ^ (activeTime >>> 32));
        result = 31 * result + (int) (inactiveTime ^ (inactiveTime >>> 32));
        result = 31 * result + (int) (maxTransferenceOver3G ^ (maxTransferenceOver3G >>> 32));
        result = 31 * result + (int) (maxLogStorage ^ (maxLogStorage >>> 32));
        result = 31 * result + (int) (tentativeTransmissionInterval ^ (tentativeTransmissionInterval >>> 32));
        result = 31 * result + (int) (minCollectTime ^ (minCollectTime >>> 32));
        return result;
    }

    @Override
    public String toString()
    {
        return "CrowdSourcingConfig{" +
               "mActiveTime=" + activeTime +
               ", mInactiveTime=" + inactiveTime +
               ", mMaxTransferenceOver3G=" + maxTransferenceOver3G +
               ", mMaxLogStorage=" + maxLogStorage +
               ", mTentativeTransmissionsInterval=" + tentativeTransmissionInterval +
               ", mMinCollectTime=" + minCollectTime +
               '}';
    }


}
