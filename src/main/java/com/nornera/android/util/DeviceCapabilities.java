/*
 * Reports which device features an ad can use: calendar, inline video, picture storage, dialing
 * and SMS. Each check is a static method. getCapabilities runs all of them once and keeps the
 * results in a static map. Later calls return that same map whatever arguments they pass.
 */
package com.nornera.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nornera.android.profile.DeviceProperties;

import java.util.HashMap;

public final class DeviceCapabilities
{

    /**
     * Filled on the first successful getCapabilities call and never cleared, so the results
     * reflect the activity and view of that first call.
     */
    private static HashMap<DeviceFeature, Boolean> cache;

    /**
     * Returns false for null inputs and below API 12 (HONEYCOMB_MR1). It then walks from the
     * container up through each parent View. If any view on the way is not hardware accelerated,
     * the loop ends and the result is false.
     */
    @TargetApi(11)
    public static boolean isInlineVideoSupported(Activity activity, View adsContainerView)
    {
        if (activity == null || adsContainerView == null)
        {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1)
        {
            return false;
        }

        View currentView = adsContainerView;

        // Every view up to the root has to be hardware accelerated, and so has the window
        while (currentView.isHardwareAccelerated())
        {
            // A parent that is not a View means the root was reached. The answer then depends only
            // on the window carrying FLAG_HARDWARE_ACCELERATED.
            if (!(currentView.getParent() instanceof View))
            {
                Window window = activity.getWindow();
                return window != null && FlagUtils.hasFlag(window.getAttributes().flags, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            currentView = (View) currentView.getParent();
        }

        return false;
    }

    public static boolean isCalendarSupported(Context context)
    {
        return NetworkProfileSupport.isNetworkProfileAvailable(context);
    }

    /**
     * Returns null when nothing is cached and both arguments are null; in that case nothing is
     * cached. With no activity, the view's context is used. Inline video is then always false,
     * because isInlineVideoSupported needs the activity.
     */
    public static HashMap<DeviceFeature, Boolean> getCapabilities(Activity activity, View adsContainerView)
    {
        if (cache == null)
        {
            Context context = activity;

            if (activity == null && adsContainerView == null)
            {
                return null;
            }
            else if (activity == null)
            {
                context = adsContainerView.getContext();
            }

            cache = new HashMap<>(DeviceFeature.values().length);
            cache.put(DeviceFeature.CALENDAR, isCalendarSupported(context));
            cache.put(DeviceFeature.INLINE_VIDEO, isInlineVideoSupported(activity, adsContainerView));
            cache.put(DeviceFeature.STORE_PICTURE, isStorePictureSupported(context));
            cache.put(DeviceFeature.TEL, isTelSupported(context));
            cache.put(DeviceFeature.SMS, isSmsSupported(context));
        }

        return cache;
    }

    public static boolean isStorePictureSupported(Context context)
    {
        return ImageSaver.isStorageAvailable(context);
    }

    public static boolean isTelSupported(Context context)
    {
        // A dial intent with an empty "tel:" number tests only whether some app handles dialing;
        // no number is dialed.
        Intent telIntent = new Intent(Intent.ACTION_DIAL);
        telIntent.setData(Uri.parse("tel:"));
        return DeviceProperties.canResolveIntent(context, telIntent);
    }

    public static boolean isSmsSupported(Context context)
    {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:"));
        return DeviceProperties.canResolveIntent(context, smsIntent);
    }

}
