package com.nornera.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils
{
    public static NetworkInfo getActiveNetworkInfo2(Context context)
    {
        // getActiveNetworkInfo returns null when no network is active.
        return ((ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context)
    {
        NetworkInfo info = getActiveNetworkInfo2(context);
        return info != null && info.isConnected();
    }
}
