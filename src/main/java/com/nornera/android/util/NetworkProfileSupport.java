/*
 * Returns true only on Ice Cream Sandwich or later, and only when
 * DeviceProperties.canResolveIntent accepts the intent from IntentFactory.calendarInsertIntent.
 */
package com.nornera.android.util;

import android.content.Context;
import android.os.Build;

import com.nornera.android.profile.DeviceProperties;

public final class NetworkProfileSupport {

    public static boolean isNetworkProfileAvailable(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            return false;

        } else {

            return DeviceProperties.canResolveIntent(
                    context, IntentFactory.calendarInsertIntent(null));

        }

    }
}
