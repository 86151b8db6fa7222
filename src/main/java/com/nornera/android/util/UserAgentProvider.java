/*
 * Finds the device's default WebView user agent once and caches it in a static field shared by all
 * callers. getUserAgent is synchronized on the class, so concurrent first calls compute it only
 * once. On API 17 and up it uses DefaultUserAgent. Below that it tries the hidden WebSettings
 * constructor through reflection, and if that fails it builds a WebView on the main thread.
 */
package com.nornera.android.util;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;

/**
 * Provides the default user agent
 * <br>Summarized: uses WebSettings.getUserAgentString() with a default WebSettings instance
 */
public final class UserAgentProvider
{
    /**
     * Package-visible cache, where null means not computed yet.
     */
    static String userAgent;

    public static synchronized String getUserAgent(final Context context)
    {
        if (userAgent == null)
        {
            //SDK 17 exposes the default user agent directly
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                userAgent = DefaultUserAgent.getDefaultUserAgent(context);
            }
            else //SDK < 17
            {
                try
                {
                    //use the hidden WebSettings constructor
                    Constructor<WebSettings> constructor =
                            WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                    // Access is opened for the call and closed again in finally, even when
                    // newInstance throws.
                    constructor.setAccessible(true);
                    try
                    {
                        // Passes a null WebView to the constructor, since only the user agent
                        // string is read.
                        userAgent =
                                constructor.newInstance(context, null).getUserAgentString();
                    }
                    finally
                    {
                        constructor.setAccessible(false);
                    }
                }
                catch (Exception e)
                {
                    //non api - fallback on building a webview on the main thread and getting its user agent
                    if (Looper.myLooper() == Looper.getMainLooper())
                    {
                        // The caller is already on the main thread, so the WebView is built
                        // directly. Waiting for a posted task here would block the very thread
                        // that must run it.
                        userAgent = new WebView(context).getSettings().getUserAgentString();
                        return userAgent;
                    }
                    // Holds true while the main-thread task is pending. The task sets it to false
                    // and notifies under the same monitor.
                    final ValueHolder userAgentProviderMonitor =
                            new ValueHolder<>(true);
                    MainThreadExecutor.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            WebView webView = new WebView(context);
                            WebSettings webSettings = webView.getSettings();
                            userAgent = webSettings.getUserAgentString();

                            //now that it's done, notify getUserAgent thread to resume.
                            synchronized (userAgentProviderMonitor)
                            {
                                userAgentProviderMonitor.set(false);
                                userAgentProviderMonitor.notifyAll();
                            }
                        }
                    });

                    //wait for callback to finish
                    synchronized (userAgentProviderMonitor)
                    {
                        // The loop re-checks the flag after each wake-up and swallows interrupts,
                        // so the caller waits until the main thread has stored the user agent.
                        while ((Boolean) userAgentProviderMonitor.get())
                        {
                            try
                            {
                                userAgentProviderMonitor.wait();
                            }
                            catch (InterruptedException ignore)
                            {
                            }
                        }
                    }
                }
            }
        }
        return userAgent;
    }

}
