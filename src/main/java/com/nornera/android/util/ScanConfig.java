/*
 * Holds location scan settings under ConfigKey names: GPS scan timeout and interval, coarse and
 * fine scan intervals, Wi-Fi scan timeout, which providers are enabled, and a GPS maximum valid
 * interval. The constructor applies defaults; applyConfig can change seven of the eight settings,
 * and gpsMaxValidInterval keeps its default. equals, hashCode and toString cover all eight.
 */
package com.nornera.android.util;

import com.nornera.android.models.util.ConfigBase;
import com.nornera.android.models.util.ConfigKey;
import com.nornera.android.util.ConfigProtos.ScanUpdate;

import java.util.concurrent.TimeUnit;

public final class ScanConfig
        extends ConfigBase
{
    // 30 seconds
    private static final long DEFAULT_GPS_SCAN_TIMEOUT = TimeUnit.SECONDS.toMillis( 30 );
    // 30 minutes
    private static final long DEFAULT_GPS_SCAN_INTERVAL = TimeUnit.MINUTES.toMillis( 30 );
    // 5 minutes
    private static final long DEFAULT_COARSE_SCAN_INTERVAL = TimeUnit.MINUTES.toMillis( 5 );
    // 10 seconds
    private static final long DEFAULT_FINE_SCAN_INTERVAL = TimeUnit.SECONDS.toMillis( 10 );
    // 15 seconds
    private static final long DEFAULT_WIFI_SCAN_TIMEOUT = TimeUnit.SECONDS.toMillis( 15 );
    // 30 minutes
    private static final long DEFAULT_GPS_MAX_VALID_INTERVAL = TimeUnit.MINUTES.toMillis( 30 );

    /**
     * Milliseconds; default 30,000 (30 seconds).
     */
    @ConfigKey( key = "gps_scan_timeout" )
    protected long gpsScanTimeout;

    /**
     * Milliseconds; default 1,800,000 (30 minutes).
     */
    @ConfigKey( key = "gps_scan_interval" )
    protected long gpsScanInterval;

    /**
     * Milliseconds; default 300,000 (5 minutes).
     */
    @ConfigKey( key = "coarse_location_scan_interval" )
    protected long coarseLocationScanInterval;

    /**
     * Milliseconds; default 10,000 (10 seconds).
     */
    @ConfigKey( key = "fine_location_scan_interval" )
    protected long fineLocationScanInterval;

    /**
     * Off by default, while the network provider defaults to on.
     */
    @ConfigKey( key = "gps_provider_enabled" )
    protected boolean gpsProviderEnabled;

    @ConfigKey( key = "network_provider_enabled" )
    protected boolean networkProviderEnabled;

    /**
     * Milliseconds; default 15,000 (15 seconds).
     */
    @ConfigKey( key = "wifi_scan_timeout" )
    protected long wifiScanTimeout;

    /**
     * Milliseconds; default 1,800,000 (30 minutes). Set only by setDefaults here, yet it takes
     * part in equals, hashCode and toString.
     */
    @ConfigKey( key = "gps_max_valid_interval" )
    protected long gpsMaxValidInterval;

    public ScanConfig()
    {
        super();
        setDefaults();
    }

    /**
     * Each setting changes only when the update reports it present, and the others keep their
     * current values; a null update throws NullPointerException at the first check.
     */
    public void applyConfig( ScanUpdate scanUpdate )
    {
        if( scanUpdate.hasFineLocationScanInterval() )
        {
            fineLocationScanInterval = scanUpdate.getFineLocationScanInterval();
        }
        if( scanUpdate.hasWifiScanTimeout() )
        {
            wifiScanTimeout = scanUpdate.getWifiScanTimeout();
        }
        // Flags follow the same rule, so an update that omits a flag leaves it unchanged.
        if( scanUpdate.hasNetworkProviderEnabled() )
        {
            networkProviderEnabled = scanUpdate.getNetworkProviderEnabled();
        }
        if( scanUpdate.hasGpsScanTimeout() )
        {
            gpsScanTimeout = scanUpdate.getGpsScanTimeout();
        }
        if( scanUpdate.hasGpsProviderEnabled() )
        {
            gpsProviderEnabled = scanUpdate.getGpsProviderEnabled();
        }
        if( scanUpdate.hasCoarseLocationScanInterval() )
        {
            coarseLocationScanInterval = scanUpdate.getCoarseLocationScanInterval();
        }
        if( scanUpdate.hasGpsScanInterval() )
        {
            gpsScanInterval = scanUpdate.getGpsScanInterval();
        }
    }

    public boolean isGpsProviderEnabled()
    {
        return gpsProviderEnabled;
    }

    public boolean isNetworkProviderEnabled()
    {
        return networkProviderEnabled;
    }

    public long getGpsScanInterval()
    {
        return gpsScanInterval;
    }

    public long getCoarseLocationScanInterval()
    {
        return coarseLocationScanInterval;
    }

    public long getWifiScanTimeout()
    {
        return wifiScanTimeout;
    }

    public long getGpsScanTimeout()
    {
        return gpsScanTimeout;
    }

    public long getFineLocationScanInterval()
    {
        return fineLocationScanInterval;
    }

    /**
     * Also run by the constructor; calling it later resets all eight settings and discards applied
     * updates.
     */
    protected void setDefaults()
    {
        wifiScanTimeout = DEFAULT_WIFI_SCAN_TIMEOUT;
        gpsScanTimeout = DEFAULT_GPS_SCAN_TIMEOUT;
        gpsScanInterval = DEFAULT_GPS_SCAN_INTERVAL;
        coarseLocationScanInterval = DEFAULT_COARSE_SCAN_INTERVAL;
        fineLocationScanInterval = DEFAULT_FINE_SCAN_INTERVAL;
        networkProviderEnabled = true;
        gpsProviderEnabled = false;
        gpsMaxValidInterval = DEFAULT_GPS_MAX_VALID_INTERVAL;
    }

    @Override
    public boolean equals( Object o )
    {
        if( this == o )
        {
            return true;
        }
        // The class is final, so this accepts only other ScanConfig instances.
        if( o == null || getClass() != o.getClass() )
        {
            return false;
        }

        ScanConfig that = (ScanConfig) o;

        if( gpsScanTimeout != that.gpsScanTimeout )
        {
            return false;
        }
        if( gpsScanInterval != that.gpsScanInterval )
        {
            return false;
        }
        if( coarseLocationScanInterval != that.coarseLocationScanInterval )
        {
            return false;
        }
        if( fineLocationScanInterval != that.fineLocationScanInterval )
        {
            return false;
        }
        if( gpsProviderEnabled != that.gpsProviderEnabled )
        {
            return false;
        }
        if( networkProviderEnabled != that.networkProviderEnabled )
        {
            return false;
        }
        if( wifiScanTimeout != that.wifiScanTimeout )
        {
            return false;
        }
        return gpsMaxValidInterval == that.gpsMaxValidInterval;
    }

    @Override
    public int hashCode()
    {
        int result = (int) (gpsScanTimeout ^ (gpsScanTimeout >>> 32));
        result = 31 * result + (int) (gpsScanInterval ^ (gpsScanInterval >>> 32));
        result = 31 * result + (int) (coarseLocationScanInterval ^ (coarseLocationScanInterval >>> 32));
        result = 31 * result + (int) (fineLocationScanInterval ^ (fineLocationScanInterval >>> 32));
        // Booleans contribute 1 or 0, while longs are folded by XOR of their high and low halves.
        result = 31 * result + (gpsProviderEnabled ? 1 : 0);
        result = 31 * result + (networkProviderEnabled ? 1 : 0);
        result = 31 * result + (int) (wifiScanTimeout ^ (wifiScanTimeout >>> 32));
        result = 31 * result + (int) (gpsMaxValidInterval ^ (gpsMaxValidInterval >>> 32));
        return result;
    }

    @Override
    public String toString()
    {
        // Values print as raw milliseconds, under labels with an m prefix.
        return "ScanConfig{" +
               "mGpsScanTimeout=" + gpsScanTimeout +
               ", mGpsScanInterval=" + gpsScanInterval +
               ", mCoarseLocationScanInterval=" + coarseLocationScanInterval +
               ", mFineLocationScanInterval=" + fineLocationScanInterval +
               ", mGpsProviderEnabled=" + gpsProviderEnabled +
               ", mNetworkProviderEnabled=" + networkProviderEnabled +
               ", mWifiScanTimeout=" + wifiScanTimeout +
               ", mGpsMaxValidInterval=" + gpsMaxValidInterval +
               '}';
    }
}
