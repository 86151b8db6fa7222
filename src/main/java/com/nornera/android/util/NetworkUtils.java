/*
 * Reads the active network from ConnectivityManager, and isConnected builds on
 * getActiveNetworkInfo.
 */
package com.nornera.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils
{
    public static NetworkInfo getActiveNetworkInfo(Context context)
    {
        return ((ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context)
    {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
