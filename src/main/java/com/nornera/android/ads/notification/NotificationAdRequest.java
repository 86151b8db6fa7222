package com.nornera.android.ads.notification;

import com.nornera.android.ads.AdRequest;

/**
 * The targeting of the notification ads.
 */
public class NotificationAdRequest extends AdRequest
{
}
