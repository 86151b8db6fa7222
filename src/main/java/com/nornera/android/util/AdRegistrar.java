/*
 * Sends view-registration requests for an ad's main view URL and its extra view URLs, tracking a
 * state per URL so a URL is not requested while it is registering or after it succeeded. The
 * constructor seeds every URL as UNREGISTERED. registerAll registers the main URL first, with a
 * callback that also records impression analytics, then walks every key in the map. The callbacks
 * set REGISTERED or FAILURE, so a later registerAll call sends FAILURE and UNREGISTERED URLs
 * again.
 */
package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.ads.core.CategoriesRequester;
import com.nornera.android.log.AnalyticsLogger;
import com.nornera.android.log.CrashLogger;
import com.nornera.android.log.LogUtils;
import com.nornera.android.models.Advertisement;
import com.nornera.android.resources.exception.NorneRaException;
import com.nornera.android.resources.exception.LoadException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AdRegistrar
{
    static final String TAG = LogUtils.createTag(AdRegistrar.class);
    Advertisement ad;
    /**
     * Keyed by URL, so a URL that appears both as the main view URL and in viewUrls has only one
     * entry and one request.
     */
    protected Map<String, RegistrationState> registrationStates;


    public AdRegistrar(Advertisement ad)
    {
        this.ad = ad;
        registrationStates = new HashMap<String, RegistrationState>();
        initRegistrationStates();
    }

    /**
     * Returns true only when a request was sent. REGISTERING and REGISTERED URLs are skipped,
     * while UNREGISTERED, FAILURE or unknown (null) URLs are sent; marking REGISTERING before the
     * request keeps the later loop from resending the main URL.
     */
    private boolean registerAd(Context context, final String url,
                               RequestCallback<Void> callback)
    {
        boolean requestSent = false;
        RegistrationState state = registrationStates.get(url);
        if (state != RegistrationState.REGISTERED && state != RegistrationState.REGISTERING)
        {
            requestSent = true;
            registrationStates.put(url, RegistrationState.REGISTERING);
            CategoriesRequester.registerViewUrl(context, url, callback);
        }

        return requestSent;
    }

    private void initRegistrationStates()
    {
        // The main view URL is also a map key, so the loop in registerAll visits it too.
        registrationStates.put(ad.getViewUrl(), RegistrationState.UNREGISTERED);
        Set<String> viewUrls = ad.getViewUrls();
        if (viewUrls != null && !viewUrls.isEmpty())
        {
            for (String url : viewUrls)
            {
                registrationStates.put(url, RegistrationState.UNREGISTERED);
            }
        }
    }

    /**
     * The result reflects only the main URL's request. For example, with the main URL already
     * REGISTERED and one extra URL UNREGISTERED, the extra request is sent but false is returned.
     */
    public boolean registerAll(final Context context)
    {
        boolean requestSent = false;
        try
        {
            final String url = ad.getViewUrl();

            requestSent = registerAd(context, url, new RequestCallback<Void>()
            {
                @Override
                public void onError(NorneRaException exception)
                {
                    if (exception instanceof LoadException)
                    {
                        // Only a LoadException goes to the crash logger, but every error marks the
                        // URL FAILURE and records an impression error.
                        CrashLogger.report(TAG, exception, Feature.ADS, true);
                    }

                    registrationStates.put(url, RegistrationState.FAILURE);
                    AnalyticsLogger.getInstance(context).recordImpressionError(ad.getLoadTime(),
                                                                               exception);
                }

                @Override
                public void onSuccess(Void object)
                {
                    registrationStates.put(url, RegistrationState.REGISTERED);
                    AnalyticsLogger.getInstance(context).recordImpression(ad.getLoadTime());
                }
            });

            // By now the main URL is REGISTERING or REGISTERED, so registerAd skips it here and
            // only extra URLs are requested, without analytics.
            for (final String key : registrationStates.keySet())
            {
                registerAd(context, key, new RequestCallback<Void>()
                {
                    @Override
                    public void onError(NorneRaException e)
                    {
                        registrationStates.put(key, RegistrationState.FAILURE);
                    }

                    @Override
                    public void onSuccess(Void object)
                    {
                        registrationStates.put(key, RegistrationState.REGISTERED);
                    }
                });
            }

        }
        catch (Throwable e)
        {
            // Any Throwable marks the main URL FAILURE, which lets a later call retry it, and
            // forces the result to false.
            registrationStates.put(ad.getViewUrl(), RegistrationState.FAILURE);
            CrashLogger.report(TAG, e);
            requestSent = false;
        }

        return requestSent;
    }
}
