/*
 * Keeps one process-wide receiver that turns location-service broadcasts into callbacks for
 * registered listeners. The static entry points fetch the lazily created instance and queue add,
 * tag, remove and refresh tasks on its own worker thread, and every task that changes the
 * listeners map runs there. Each incoming message is cached and fanned out per listener through
 * that listener's LocationProvider, which judges availability, and delivery is queued as notify
 * tasks. After the listeners change, the combined power mode is recomputed and sent to the
 * service, or the service is stopped when only power saving remains.
 */
package com.nornera.android.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.nornera.android.core.permissions.PermissionsManager;
import com.nornera.android.location.LocationError;
import com.nornera.android.location.LocationService;
import com.nornera.android.location.listeners.LocationListener;
import com.nornera.android.log.CrashLogger;
import com.nornera.android.models.Location;
import com.nornera.android.models.LocationMessage;
import com.nornera.android.models.LocationReading;
import com.nornera.android.models.LocationReadingMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The location message receiver.
 */
public class LocationReceiver extends BroadcastReceiver implements Thread.UncaughtExceptionHandler {

    /**
     * Tag used when reporting crashes from the worker thread.
     */
    private static final String TAG = com.nornera.android.log.LogUtils.createTag(LocationReceiver.class);

    /**
     * Elapsed-realtime stamp of the last location request, set in startListenerUpdates;
     * RefreshLocationTask compares it with UPDATE_INTERVAL.
     */
    long lastLocationTime;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LocationReceiver instance;

    /**
     * 60 minutes, or 3,600,000 ms; a stale-location request younger than this does nothing.
     */
    static final long UPDATE_INTERVAL = TimeUnit.MINUTES.toMillis(60);
    /**
     * Last mode sent to the service. It starts at POWER_SAVING, so nothing is sent until a
     * listener raises it.
     */
    private LocationAccuracy powerMode;
    /**
     * One state per listener, keyed by the listener's equals and hashCode.
     */
    protected final HashMap<LocationListener, ListenerState> listeners;
    /**
     * Flipped once by registerReceiver so the worker thread is started and the receiver registered
     * only on the first call.
     */
    private AtomicBoolean started;
    private WorkerThread handler;
    /**
     * Latest reading map from the service or from a crash. AddLocationListenerTask replays cached results
     * only once this is non-null.
     */
    LocationReadingMap lastErrorMessage;
    /**
     * Set only on the crash path and cleared by each update; AddLocationListenerTask prefers it to
     * re-checking availability.
     */
    LocationError lastError;
    /**
     * Null after a crash, or when a broadcast carried no message extra.
     */
    LocationMessage lastLocationMessage;

    /**
     * Stores the context globally first, because the rest of the class reads it through
     * AppContext.
     */
    protected LocationReceiver(final Context context) {
        AppContext.setContext(context);
        this.powerMode = LocationAccuracy.POWER_SAVING;
        listeners = new HashMap<>();
        started = new AtomicBoolean(false);
        // Passes this receiver, which implements Thread.UncaughtExceptionHandler. The thread is
        // started later, in registerReceiver.
        handler = new WorkerThread("Contoso Receiver", this);
    }

    /**
     * Returns the callback of the first state whose priority equals the mode, or null if there is
     * none. With several matches, HashMap order decides which one is returned.
     */
    private LocationProvider findListenerByMode(final LocationAccuracy findState) {
        for (final ListenerState state : listeners.values()) {
            if (state.callback.getPriority() == findState) {
                return state.callback;
            }
        }
        return null;
    }

    /**
     * PermissionRequestListener asks for a location once the group is newly granted.
     */
    public static void requestPermission(final Activity activity, final boolean forcePermissionRequest) {
        String[] permissions = new String[] {"android.permission-group.LOCATION"};
        PermissionsManager.getInstance().requestPermissions(activity, permissions, forcePermissionRequest,
                new PermissionRequestListener());
    }

    /**
     * Registers the receiver for location broadcasts.
     */
    public static synchronized void startLocationTracking(final Context context) {
        // Synchronized on the class; registerReceiver also guards with the started flag, so
        // registration happens only once.
        getInstance(context).registerReceiver();
    }

    public static void removeListenersByTag(final Context context, final String tag) {
        getInstance(context).removeListenersByTag(tag);
    }

    /**
     * Adds a listener to the location receiver.
     *
     * @param context The context;
     * @param listener The location listener.
     * @param location The location callback.
     * @param <T> A class that implements the LocationListener interface.
     */
    public static <T extends LocationListener> void addListener(final Context context, final T listener,
                                                                final LocationProvider<T> location) {
        // Always registers in ACTIVE mode.
        LocationReceiver receiver = getInstance(context);
        receiver.registerListener(listener, location, ListenerMode.ACTIVE);
    }

    public static <T extends LocationListener> void addListenerWithMode(final Context context, final T listener,
            final LocationProvider<T> location, ListenerMode mode) {
        LocationReceiver receiver = getInstance(context);
        receiver.registerListener(listener, location, mode);
    }

    /**
     * Adds a listener to the location receiver.
     *
     * @param context The context;
     * @param listener The location listener.
     * @param location The location callback.
     * @param tag An identification tag.
     * @param <T> A class that implements the LocationListener interface.
     */
    public static <T extends LocationListener> void addListenerWithTag(final Context context, final T listener,
            final LocationProvider<T> location, final String tag) {
        // A listener with no state yet gets a one-shot state that is delivered once and then
        // removed.
        LocationReceiver receiver = getInstance(context);
        receiver.registerListenerWithTag(listener, location, tag);
    }

    public static void removeListener(final Context context, final LocationListener listener) {
        LocationReceiver receiver = getInstance(context);
        receiver.unregisterListener(listener);
    }

    /**
     * Used only by uncaughtException. It clears the cached location so that later listeners are
     * replayed the error.
     */
    private void onLocationError(final LocationError message, final LocationReadingMap errorMessage) {
        lastErrorMessage = errorMessage;
        lastError = message;
        lastLocationMessage = null;

        for (Map.Entry<LocationListener, ListenerState> entry : listeners.entrySet()) {
            notifyListenerError(message, errorMessage, entry.getKey(), entry.getValue());
        }
    }

    /**
     * message and errorMessage may each be null when the broadcast lacked that extra. The message
     * is saved before the fan-out.
     */
    private void onLocationUpdate(final LocationMessage message, final LocationReadingMap errorMessage) {
        lastErrorMessage = errorMessage;
        lastLocationMessage = message;
        lastError = null;
        LocationStore.save(AppContext.getContext(), message);

        for (Map.Entry<LocationListener, ListenerState> entry : listeners.entrySet()) {
            notifyListener(message, errorMessage, entry.getKey(), entry.getValue());
        }
    }

    /**
     * True only if the location reading was updated after the request. For example, a request at
     * 5000 with a reading at 6000 gives true; a reading at 5000 or 4000, or no map or reading,
     * gives false.
     */
    private boolean isLocationNewer(final LocationReadingMap errorMessage, long lastRequestTime) {
        if (errorMessage == null) {
            return false;
        }
        LocationReading reading = errorMessage.getReading(LocationReading.LocationProvider.UBEE_LOCATION);
        return reading != null && reading.getLastUpdate() > lastRequestTime;
    }

    public static synchronized void startLocationService(final Context context) {
        getInstance(context).startService();
    }

    /**
     * The tag is null, and getListenersByTag never matches a null state tag, so this listener
     * cannot be removed by tag.
     */
    public static <T extends LocationListener> void addListenerWithoutTag(final Context context, final T listener,
            final LocationProvider<T> location) {
        getInstance(context).registerListenerWithTag(listener, location, null);
    }

    public static void requestStaleLocation(final Context context) {
        getInstance(context).requestStaleLocationInstance();
    }

    /**
     * Only the first caller's application context is kept; contexts passed later are ignored.
     */
    private static LocationReceiver getInstance(Context context) {
        if(LocationReceiver.instance == null) {
            synchronized (LocationReceiver.class) {
                if(LocationReceiver.instance == null) {
                    LocationReceiver.instance = new LocationReceiver(context.getApplicationContext()); // We'll only use the Application Context
                }
            }
        }
        return LocationReceiver.instance;
    }

    /**
     * Two actions are registered, but onReceive acts only on the service action.
     */
    private static IntentFilter createIntentFilter(final Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationService.getAction(context));
        filter.addAction("in.ubee.service.stopped");
        return filter;
    }

    /**
     * Sends only when the computed mode changes. For example, removing the last active listener
     * yields POWER_SAVING, so the service is stopped instead of being sent a mode.
     */
    final void updatePowerMode() {
        LocationAccuracy locationAccuracy = computePowerMode();
        if(this.powerMode != locationAccuracy) {
            this.powerMode = locationAccuracy;
            if(locationAccuracy != LocationAccuracy.POWER_SAVING) {
                LocationProvider callback = findListenerByMode(locationAccuracy);
                sendPowerMode(locationAccuracy, callback != null ? callback.getExtras() : null);
            } else {
                stopLocationService();
            }
        }
    }

    protected void startService() {
        LocationService.startService(AppContext.getContext(), ClientProviders.getCommunicationClientOrDefault(AppContext.getContext()));
    }

    /**
     * Delivered one-shot states are skipped, and an error equal to the state's last one is not
     * repeated. message must not be null because equals is called on it.
     */
    public <T extends LocationListener> void notifyListenerError(final LocationError message,
                                                                 final LocationReadingMap errorMessage,
                                                                 final T listener, final ListenerState<T> state) {
        if(!state.delivered) {
            if (!message.equals(state.lastError)) {
                state.lastLocationMessage = null;
                state.lastError = message;
                state.lastErrorMessage = errorMessage;
                handler.postAtFront(new NotifyErrorTask(this, state, listener, message, errorMessage));
            }
        }
    }

    /**
     * Queued with post, not postAtFront like the notify tasks.
     */
    protected void unregisterListener(final LocationListener listener) {
        handler.post(new RemoveLocationListenerTask(this, listener));
    }

    public <T extends LocationListener> void registerListener(final T listener, final LocationProvider<T> location, final ListenerMode mode) {
        handler.postAtFront(new AddLocationListenerTask(this, mode, location, listener));
    }

    public <T extends LocationListener> void registerListenerWithTag(final T listener, final LocationProvider<T> location, final String listenerTag) {
        handler.postAtFront(new SetListenerTagTask(this, listener, location, listenerTag));
    }

    /**
     * Enabled states take every result. One-shot states take only a result whose reading is newer
     * than their request; they are then marked delivered and unregistered.
     */
    public <T extends LocationListener> void notifyListener(final LocationMessage message, final LocationReadingMap errorMessage, final T listener, final ListenerState<T> state) {
        if(!state.delivered) {
            LocationError error = state.callback.checkAvailability(message, errorMessage);
            final LocationProvider<T> callback = state.callback;

            if(error == null) {
                final Location location = message.getLocation();
                // For a one-shot request at 5000, a broadcast whose reading is stamped 4000 is
                // skipped and a later one stamped 6000 is delivered.
                if(state.enabled || isLocationNewer(errorMessage, state.lastRequestTime)) {
                    // Reset once the result is taken; delivered is what blocks any repeat for
                    // one-shot states.
                    state.lastRequestTime = 0;
                    state.lastLocationMessage = message;
                    state.lastErrorMessage = errorMessage;
                    state.lastError = null;
                    handler.postAtFront(new NotifyLocationTask(this, callback, listener, message, errorMessage, location));
                    // delivered is set immediately, so broadcasts handled before
                    // RemoveLocationListenerTask runs skip this listener.
                    if(!state.enabled) {
                        state.delivered = true;
                        unregisterListener(listener);
                    }
                }
            } else if(state.enabled || isLocationNewer(errorMessage, state.lastRequestTime)) {
                state.lastRequestTime = 0;
                // May send nothing if this state already reported the same error.
                notifyListenerError(error, errorMessage, listener, state);
                if(!state.enabled) {
                    // We need to unregister the listener if it was a one time call
                    state.delivered = true;
                    unregisterListener(listener);
                }
            }

        }
    }

    /**
     * Records the request time for the refresh throttle before asking the service; the provider
     * decides whether an empty result counts as success.
     */
    protected void startListenerUpdates(final LocationProvider callback) {
        lastLocationTime = SystemClock.elapsedRealtime();
        LocationService.requestLocation(AppContext.getContext(), callback.isSuccessOnEmpty());
    }

    protected void sendPowerMode(final LocationAccuracy mode, final Bundle extra) {
        LocationService.setPowerMode(AppContext.getContext(), mode, extra);
    }

    public void removeListenersByTag(final String tag) {
        handler.post(new RemoveByTagTask(this, tag));
    }

    /**
     * tag must be non-null. It reads the map directly and is called by RemoveByTagTask on the
     * worker thread.
     */
    public List<LocationListener> getListenersByTag(final String tag) {

        List<LocationListener> taggedListeners = new ArrayList<>();

        for(final Map.Entry<LocationListener, ListenerState> entry : listeners.entrySet()) {
            if(tag.equals(entry.getValue().tag)) {
                taggedListeners.add(entry.getKey());
            }
        }

        return taggedListeners;
    }

    /**
     * Returns quietly when the manifest lacks the service. Registering with the worker's handler
     * makes onReceive run on that thread.
     */
    protected void registerReceiver() {
        if (!ManifestValidator.hasNorneRaService(AppContext.getContext())) {
            return;
        }

        LocationReceiver receiver = getInstance(AppContext.getContext());

        if(receiver.started.compareAndSet(false, true)) {
            try {
                receiver.handler.start();
                // From Android 13, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out of this
                // receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    AppContext.getContext().registerReceiver(receiver, createIntentFilter(AppContext.getContext()), null,
                            receiver.handler.getHandler(), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    AppContext.getContext().registerReceiver(receiver, createIntentFilter(AppContext.getContext()), null, receiver.handler.getHandler());
                }
            } catch(Throwable t) {
            }
        }
    }

    public void requestStaleLocationInstance() {
        handler.postAtFront(new RefreshLocationTask(this));
    }

    protected void stopLocationService() {
        LocationService.stopService(AppContext.getContext());
    }

    /**
     * Starts at POWER_SAVING and merges in the priority of each enabled ACTIVE state, so passive
     * and new one-shot states never raise it. An empty map gives POWER_SAVING.
     */
    public LocationAccuracy computePowerMode() {
        LocationAccuracy state = LocationAccuracy.POWER_SAVING;
        for(ListenerState listenerState : listeners.values()) {
            state = listenerState.mode == ListenerMode.ACTIVE && listenerState.enabled ? LocationAccuracy.merge(listenerState.callback.getPriority(), state) : state;
        }
        return state;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (LocationService.getAction(AppContext.getContext()).equals(action)) {
            LocationMessage message = null;
            if (intent.hasExtra("location_service.message_tag")) {
                message = (LocationMessage) intent.getSerializableExtra("location_service.message_tag");
            }
            LocationReadingMap errorMessage = null;
            if (intent.hasExtra("location_service.error_message_tag")) {
                errorMessage = (LocationReadingMap) intent.getSerializableExtra("location_service.error_message_tag");
            }

            onLocationUpdate(message, errorMessage);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Reports the crash, then builds a reading map so that every listener gets INTERNAL_ERROR.
        CrashLogger.report(TAG, ex, Feature.LOCATION);

        LocationReadingMap errorMessage = new LocationReadingMap();

        LocationReading reading = new LocationReading(LocationReading.LocationProvider.UBEE_SERVICE);
        reading.setForced(false);
        errorMessage.putReading(reading);

        reading = new LocationReading(LocationReading.LocationProvider.UBEE_LOCATION);
        // Stamped now, so pending one-shot listeners pass isLocationNewer and receive this error.
        reading.setLastUpdate(System.currentTimeMillis());
        reading.setForced(false);
        errorMessage.putReading(reading);

        onLocationError(LocationError.INTERNAL_ERROR, errorMessage);
    }
}
