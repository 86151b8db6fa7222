/*
 * Wraps the API 17 default user agent call so callers can gate it behind a version check, as
 * UserAgentProvider does.
 */
package com.nornera.android.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.WebSettings;

@TargetApi(17)
class DefaultUserAgent
{
    static String getDefaultUserAgent(Context context)
    {
        return WebSettings.getDefaultUserAgent(context);
    }
}
