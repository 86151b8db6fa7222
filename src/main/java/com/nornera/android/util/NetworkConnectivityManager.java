/*
 * Turns connectivity broadcasts into NetworkConnectionEvent values and passes each new one to
 * registered listeners. start launches the worker thread and queues StartMonitoringTask, which
 * fetches the platform ConnectivityManager, registers this receiver and records the current state.
 * Each later broadcast is handled in onReceive, built into an event and filtered by dispatchEvent
 * against lastEvent. Listener changes and shutdown are queued on the same worker as task objects
 * that reach directly into connectivityManager, listeners and lastEvent, and stop tears all of
 * this down.
 */
package com.nornera.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.HashSet;
import java.util.Set;

import com.nornera.android.location.Lifecycle;
import com.nornera.android.location.LocationComponent;
import com.nornera.android.log.CrashLogger;
import com.nornera.android.profile.DeviceProperties;

public class NetworkConnectivityManager extends BroadcastReceiver implements Lifecycle, Thread.UncaughtExceptionHandler {

    private static final String TAG = LogTags.forClass(NetworkConnectivityManager.class);

    ConnectivityManager connectivityManager;
    LocationComponent locationComponent;
    final WorkerThread worker;
    /**
     * Changed only by queued listener tasks. As a HashSet it holds each listener once, so adding
     * one twice still notifies it once.
     */
    protected Set<NetworkChangeListener> listeners;
    NetworkConnectionEvent lastEvent;

    private boolean registered;

    public NetworkConnectivityManager(LocationComponent locationComponent) {
        this(locationComponent, new WorkerThread("NetworkConnectivityManager"));
        worker.setUncaughtExceptionHandler(this);
    }

    protected NetworkConnectivityManager(LocationComponent locationComponent, WorkerThread worker) {
        this.locationComponent = locationComponent;
        this.worker = worker;
        listeners = new HashSet<>();
    }

    /**
     * Chooses the event by type. The Wi-Fi BSSID is read only with the Wi-Fi state permission,
     * otherwise the identifier stays null. networkInfo is dereferenced only in the mobile branch,
     * which toConnectionType reaches only for a non-null info.
     */
    NetworkConnectionEvent buildEvent(NetworkInfo networkInfo) {

        int connectionType = NetworkConnectionEvent.toConnectionType(networkInfo);
        int connectionState = NetworkConnectionEvent.toConnectionState(networkInfo);

        NetworkConnectionEvent event;
        Context context = locationComponent.getContext();

        if (connectionType == NetworkConnectionEvent.WIFI) {

            String identifier = null;

            if (ManifestValidator.hasWifiStatePermission(context)) {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo definedNetwork = wifi.getConnectionInfo();
                if (definedNetwork != null) {
                    identifier = definedNetwork.getBSSID();
                }
            }

            event = NetworkConnectionEvent.ofIdentifier(connectionState, identifier);
        } else if (connectionType == NetworkConnectionEvent.MOBILE) {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            event = NetworkConnectionEvent.ofSubtype(connectionState,
                    networkInfo.getSubtypeName(), DeviceProperties.getNetworkOperators(telephonyManager));
        } else {
            event = NetworkConnectionEvent.ofTypeAndState(connectionType, connectionState);
        }

        return event;
    }

    /**
     * Compares by value, so a broadcast repeating the last state, such as a second CONNECTED Wi-Fi
     * event with the same BSSID, reaches no listener; all listeners get the same timestamp.
     */
    void dispatchEvent(NetworkConnectionEvent event) {

        long now = System.currentTimeMillis();

        if (event != null && !event.equals(lastEvent)) {

            lastEvent = event;

            for (NetworkChangeListener listener : listeners) {

                listener.onNetworkChanged(event, now);

            }
        }

    }

    /**
     * Passing the worker's handler makes onReceive run on the worker thread.
     */
    final void register() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        locationComponent.getContext().registerReceiver(this, filter, "", worker.getHandler());

        registered = true;

    }

    final void unregister() {

        if (registered) {

            locationComponent.getContext().unregisterReceiver(this);

        }

    }

    // Reports the previously known connection type as disconnected, if there was one
    private NetworkConnectionEvent noConnectivityEvent() {

        // A new event's type is NO_CONNECTION, so the result depends only on lastEvent. After a
        // Wi-Fi event it is WIFI and DISCONNECTED; with no previous event, or a NO_CONNECTION one,
        // it is NO_CONNECTION and UNKNOWN.
        int connectionType = new NetworkConnectionEvent().getConnectionType();
        int previousConnection = lastEvent != null ? lastEvent.getConnectionType() :
                NetworkConnectionEvent.NO_CONNECTION;

        int connectionState = NetworkConnectionEvent.UNKNOWN;

        if (connectionType == NetworkConnectionEvent.NO_CONNECTION &&
                previousConnection != NetworkConnectionEvent.NO_CONNECTION) {
            connectionType = previousConnection;
            connectionState = NetworkConnectionEvent.DISCONNECTED;
        }

        return NetworkConnectionEvent.ofTypeAndState(
                connectionType, connectionState);
    }

    @Override
    public void start() {

        worker.start();

        Context context = locationComponent.getContext();

        // Setup runs on the worker, so getActiveNetworkInfo returns null until that task has set
        // connectivityManager.
        worker.execute(new StartMonitoringTask(this, context));

    }

    /**
     * The change is queued on the worker rather than applied here, so it takes effect only when
     * the worker runs it.
     */
    public void addListener(NetworkChangeListener listener) {

        worker.post(new AddListenerTask(this, listener));

    }

    protected NetworkInfo getActiveNetworkInfo() {

        return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;

    }

    public void removeListener(NetworkChangeListener listener) {

        worker.post(new RemoveListenerTask(this, listener));

    }

    @Override
    public void stop() {

        worker.execute(new StopMonitoringTask(this));

    }

    @Override
    public void pause() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // With no active network, an event is built only when the broadcast sets
        // EXTRA_NO_CONNECTIVITY; otherwise nothing is dispatched.
        NetworkInfo activeNetwork = getActiveNetworkInfo();

        NetworkConnectionEvent event = null;
        if (activeNetwork != null) {

            event = buildEvent(activeNetwork);

        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {

            event = noConnectivityEvent();

        }
        if (event != null) {
            dispatchEvent(event);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        locationComponent.getLifecycleManager().registerLifecycle(this);
        CrashLogger.report(TAG, e, Feature.LOCATION);
    }
}
