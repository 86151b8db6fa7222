/*
 * Base for persisted configs that count as expired a set time after their last update. Subclasses
 * supply refresh to reset their own values; it runs in the constructor before the stored state is
 * restored, and again after a successful clear.
 */
package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.log.LogUtils;
import com.nornera.android.models.util.ConfigKey;
import com.nornera.android.models.util.PersistentConfig;

import java.util.concurrent.TimeUnit;

public abstract class PeriodicUpdateConfig
        extends PersistentConfig
{
    public static final String TAG = LogUtils.createTag( PeriodicUpdateConfig.class );
    protected static final long DEFAULT_SELF_UPDATE_TIME = TimeUnit.DAYS.toMillis( 1 );

    @ConfigKey( key = "last_updating_timestamp" )
    protected long lastUpdateTimestamp;

    @ConfigKey( key = "self_update_time" )
    protected long selfUpdateTime = DEFAULT_SELF_UPDATE_TIME;

    protected PeriodicUpdateConfig( Context context, int version )
    {
        super( version, true );
        refresh();
        restore( context );
    }

    protected abstract void refresh();

    protected boolean isExpired()
    {
        // A zero timestamp makes any current time exceed 0 + 86,400,000 ms by default, so a
        // cleared or never-updated config is expired.
        return System.currentTimeMillis() > (lastUpdateTimestamp + selfUpdateTime);
    }

    @Override
    protected boolean clear( Context context )
    {
        boolean result = super.clear( context );

        if( result )
        {
            lastUpdateTimestamp = 0;
            refresh();
        }

        return result;
    }
}
