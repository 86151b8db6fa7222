package com.nornera.android.ads.notification;

/**
 * The parameters of notification ads (they come with the ads issue).
 */
public class NotificationAdRequest
{
}
