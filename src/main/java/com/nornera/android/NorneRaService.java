/*
 * Runs an unbound Android service that hands each start intent to a worker thread, where it is
 * dispatched by action to a location service manager. A feature check runs first for every intent:
 * if location cannot start, the controller is disabled and the manager stopped. Failures during
 * creation, destruction and intent handling all go to uncaughtException, which reports them and
 * attempts the same shutdown. The worker thread must be started before the manager is built,
 * because the manager receives it.
 */
package com.nornera.android;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nornera.android.core.communication.AppIdentifier;
import com.nornera.android.location.LocationServiceController;
import com.nornera.android.location.LocationServiceManager;
import com.nornera.android.log.CrashLogger;
import com.nornera.android.log.LogUtils;
import com.nornera.android.util.ClientProviders;
import com.nornera.android.util.Feature;
import com.nornera.android.util.LocationAccuracy;
import com.nornera.android.util.Preconditions;
import com.nornera.android.util.WorkerThread;

@SuppressLint("Registered")
public final class NorneRaService extends Service implements Thread.UncaughtExceptionHandler
{
    private static final String TAG = LogUtils.createTag(NorneRaService.class);
    /**
     * Created and started in onCreate and quit in onDestroy; onStartCommand posts intent handling
     * to it.
     */
    private WorkerThread mMessageHandler;
    private LocationServiceManager mServiceManager;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind, so start commands are the only way to drive
        // this service.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        try
        {
            // The service itself is passed in, and it also implements UncaughtExceptionHandler.
            mMessageHandler = new WorkerThread("Example Service", this);
            mMessageHandler.start();
            mServiceManager = new LocationServiceManager(this, mMessageHandler);
        } catch (Throwable ex)
        {
            // A creation failure is reported and triggers shutdown instead of escaping onCreate.
            uncaughtException(Thread.currentThread(), ex);
        }
    }

    @Override
    public void onDestroy()
    {
        try
        {
            if (mMessageHandler != null)
            {
                mMessageHandler.quit();
            }

            LocationServiceController.onServiceDestroyed(this.getApplicationContext());
        } catch (Throwable ex)
        {
            uncaughtException(Thread.currentThread(), ex);
        }

        // Called outside the try so the framework's teardown still runs when cleanup throws.
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)
    {
        mMessageHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // A null intent is skipped here, on the worker, rather than before posting.
                if (intent != null)
                {
                    try
                    {
                        onHandleIntent(intent);
                    } catch (Exception ex)
                    {
                        uncaughtException(Thread.currentThread(), ex);
                    }
                }
            }
        });
        // START_NOT_STICKY tells Android not to recreate the service after it is killed unless
        // start intents are pending.
        return Service.START_NOT_STICKY;
    }

    final void onHandleIntent(Intent intent)
    {
        if (Feature.LOCATION.canStart())
        {
            String type = intent.getAction();
            if (type != null)
            {
                switch (type)
                {
                    case "in.ubee.message.wifi_unavailable":
                        AppIdentifier appIdentifier = (AppIdentifier) intent.getSerializableExtra("in.ubee.service.authentication_token");
                        // The identifier is checked before it is stored as the push client.
                        Preconditions.checkNotNull(appIdentifier, "Location client Identification");
                        ClientProviders.setPushClient(appIdentifier);

                        mServiceManager.startPowerSaving();
                        LocationServiceController.enable(this);
                        break;
                    case "in.ubee.service.request_location":
                        mServiceManager.prepare();

                        // An absent extra defaults to false, which is passed on to
                        // requestLocation.
                        boolean lookupWifi = intent.getBooleanExtra("service.advertisement.request_message_tag", false);
                        mServiceManager.prepareLocationRequest();
                        mServiceManager.requestLocation(lookupWifi);
                        break;
                    case "in.ubee.service.location.register":
                        mServiceManager.prepare();
                        LocationAccuracy registerType = (LocationAccuracy) intent.getSerializableExtra("in.ubee.service.location.register_type");
                        mServiceManager.setLocationAccuracy(registerType);
                        // A missing register type yields null, which is not POWER_SAVING, so
                        // active updates start in that case.
                        if (registerType != LocationAccuracy.POWER_SAVING)
                        {
                            mServiceManager.startActiveUpdates();
                        } else
                        {
                            mServiceManager.startPowerSaving();
                        }
                        break;
                    // This action and the goals action are accepted but do nothing; unlisted
                    // actions also fall through with no effect.
                    case "in.ubee.service.update.extras":

                        break;

                    case "in.ubee.service.stop":
                        mServiceManager.stop();
                        break;
                    case "in.ubee.service.location.extras_location_goals":
                        break;

                }

            } else
            {
                // An intent with no action starts power saving.
                mServiceManager.startPowerSaving();
            }
        } else
        {
            LocationServiceController.disable(this);
            mServiceManager.stop();
        }

    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        // The crash is reported before shutdown, and shutdown errors are swallowed so this handler
        // never throws itself.
        CrashLogger.report(TAG, throwable, Feature.LOCATION);
        try
        {
            LocationServiceController.disable(this);
            mServiceManager.stop();
        } catch (Throwable ignore)
        {
            // Failures while shutting down are ignored
        }
    }
}
