/*
 * Gates geofence checks on a persisted enabled setting. checkGeofencesAsync posts a task to the
 * main thread, and that task asks GeofenceChecker to check geofences only if GeofenceSettings
 * reports them enabled. The single shared instance acts as a GeofenceListener with the tag "cpv"
 * and takes no action on geofence events.
 */
package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.location.geofencing.GeofenceChecker;
import com.nornera.android.location.geofencing.GeofenceListener;
import com.nornera.android.location.geofencing.SimpleGeofence;
import com.nornera.android.models.Advertisement;
import com.nornera.android.models.GeofenceEvent;

import java.util.Collection;

public class GeofenceManager implements GeofenceListener
{

    private static GeofenceManager instance;

    /**
     * Creates the single instance lazily; the second null check inside the class lock stops two
     * threads that both saw null from each building one.
     */
    public static GeofenceManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (GeofenceManager.class)
            {
                if (instance == null)
                {
                    instance = new GeofenceManager();
                }
            }
        }

        return instance;
    }

    public static void checkGeofencesAsync(final Context context,
                                           Advertisement adToBePresented)
    {
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The setting is read when the posted task runs, not when checkGeofencesAsync is
                // called.
                if (isEnabled(context))
                {
                    GeofenceChecker.checkGeofences(context);
                }
            }
        });
    }

    public static void setEnabled(Context context, boolean enabled)
    {
        GeofenceSettings.setEnabled(context, enabled);
    }

    public static boolean isEnabled(Context context)
    {
        return GeofenceSettings.isEnabled(context);
    }

    @Override
    public String getTag()
    {
        return "cpv";
    }

    @Override
    public void onGeofenceEvent(int transition, Collection<SimpleGeofence> geofences,
                                GeofenceEvent event){}
}
