/*
 * First task queued by start. It fetches the platform ConnectivityManager, registers the receiver
 * on the worker's handler and records the network state at start-up.
 */
package com.nornera.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class StartMonitoringTask implements Runnable {
    final NetworkConnectivityManager owner;
    final Context context;

    StartMonitoringTask(NetworkConnectivityManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {

        owner.connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        owner.register();

        NetworkInfo activeNetwork = owner.getActiveNetworkInfo();

        // Seeds lastEvent with the start-up state, the baseline dispatchEvent compares later
        // broadcasts against.
        owner.lastEvent = owner.buildEvent(activeNetwork);

        owner.dispatchEvent(owner.lastEvent);
    }
}
