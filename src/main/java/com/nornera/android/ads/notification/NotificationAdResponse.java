package com.nornera.android.ads.notification;

/**
 * A notification ad that was received (its content comes with the ads issue).
 */
public class NotificationAdResponse
{
}
