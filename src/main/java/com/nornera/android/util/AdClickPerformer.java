package com.nornera.android.util;

import android.content.Context;
import android.os.Bundle;

import com.nornera.android.ads.AdActivity;
import com.nornera.android.ads.core.ClickDestination;
import com.nornera.android.log.DebugLog;
import com.nornera.android.log.LogUtils;
import com.nornera.android.models.Advertisement;
import com.nornera.android.models.NotificationAd;
import com.nornera.android.profile.DeviceProperties;

/**
 * Shows an ad content. An ad has different formats and
 * this class provides the correct way to display the given ad.
 */
public class AdClickPerformer
{
    private static final String TAG = LogUtils.createTag(AdClickPerformer.class);

    /**
     * Shared by every caller; getFactory() always returns this same instance.
     */
    private static AdClickPerformerFactory factory = new AdClickPerformerFactory();

    private Advertisement ad;
    private ClickDestination clickDestination;
    private String lastOpenUrl;


    /**
     * Protected, so other callers build instances through AdClickPerformerFactory.
     */
    protected AdClickPerformer(Advertisement ad, ClickDestination clickDestination)
    {
        this.ad = ad;
        this.clickDestination = clickDestination;
    }

    /**
     * Checks whether the ad click can be performed, without performing it.
     *
     * @param context The context to click the ad.
     * @param ad The ad to be clicked.
     * @param clickDestination The click destination (url).
     * @return true if the click can be performed.
     */
    public static boolean performClick(Context context, Advertisement ad,
                                       ClickDestination clickDestination)
    {
        AdClickPerformer clickPerformer = new AdClickPerformer(ad, clickDestination);
        // Passing false opens nothing and leaves lastOpenUrl unset. It only reports whether a real
        // click would succeed.
        return clickPerformer.performAction(context, false);
    }


    /**
     * Checks whether the url can be opened by an installed app or by the deep link handler.
     */
    private boolean canHandleUrl(Context context, String url)
    {
        return DeviceProperties.canResolveUrl(context, url) || DeepLinkHandler.canHandle(context, url);
    }

    /**
     * Click the current ad instance.
     *
     * @param context The context to click the ad.
     * @param registerClick Indicates if the click must be performed; otherwise it is only checked.
     * @return true if the click was performed (or can be performed).
     */
    private boolean performAction(Context context, boolean registerClick)
    {
        // A dry run follows the same branches as a real click, so both return the same result for
        // the same device state.
        if (registerClick) DebugLog.info("Performing ad click action");

        // When the deeplink cannot be opened, the regular content is shown instead.
        if (clickDestination.getDeepLink() != null && canHandleUrl(context, clickDestination.getDeepLink()))
        {
            if (registerClick) openUrl(context, clickDestination.getDeepLink());
            return true;
        } else if (clickDestination.getDeepLink() != null && registerClick)
        {
            DebugLog.info("No activity found to handle the deeplink '" + clickDestination.getDeepLink() + "'. Regular content will be shown.");
        }

        // Notification ads always return true. The NotificationAd casts below rely on this type
        // check.
        if (ad.getType().isNotification())
        {
            if (registerClick)
            {
                // A valid notification url opens the content url in the mini browser. An invalid
                // one shows the notification ad screen instead.
                boolean notificationUrlInvalid = !ManifestValidator.isHttpOrHttpsUrl(((NotificationAd) ad).getNotificationUrl());

                if (notificationUrlInvalid)
                {
                    AdActivity
                            .startActivityToShowNotificationAd(context, (NotificationAd) ad);
                }
                else
                {
                    AdActivity.startActivityToShowAdContentInMiniBrowser(context,
                                                                        ((NotificationAd) ad).getContentUrl());
                }
                lastOpenUrl = new StringBuilder("notification://")
                        .append(ad.getCreativeId()).toString();
            }
        }
        else
        {
            // An installed app or the deep link handler takes precedence. A plain http/https url
            // falls back to the mini browser. Anything else fails with false.
            if (canHandleUrl(context, clickDestination.getUrl()))
            {
                if (registerClick)
                {
                    openUrl(context, clickDestination.getUrl());
                }
            }
            else if (ManifestValidator.isHttpOrHttpsUrl(clickDestination.getUrl()))
            {
                if (registerClick)
                {
                    AdActivity
                            .startActivityToShowAdContentInMiniBrowser(context, clickDestination.getUrl());
                    lastOpenUrl = clickDestination.getUrl();
                }
            }
            else
            {
                if (registerClick)
                {
                    DebugLog.info("Click not performed. No activity found to handle the ad url: '" + clickDestination.getUrl() + "'");
                }

                return false;
            }
        }

        return true;
    }

    public static AdClickPerformerFactory getFactory()
    {
        return factory;
    }

    private void openUrl(Context context, String url)
    {
        // The deep link handler wins over a view intent when both could open the url.
        if (DeepLinkHandler.canHandle(context, url))
        {
            DeepLinkHandler.open(context, url);
        }
        else
        {
            context.startActivity(IntentFactory.viewUrlIntent(context, url));
        }
        // Recorded on both paths. AdClickFragment reads it to detect calendar actions.
        lastOpenUrl = url;
    }

    public String getLastOpenUrl()
    {
        return lastOpenUrl;
    }

    public void saveState(Bundle outState)
    {
        // restoreState reads these same keys. Note that the click destination is stored under
        // "adClickUrl".
        outState.putSerializable("adClickUrl", clickDestination);
        outState.putSerializable("ad", ad);
        outState.putString("lastOpenUrl", lastOpenUrl);
    }

    public boolean clickAd(Context context)
    {
        return performAction(context, true);
    }

    public void restoreState(Bundle savedInstanceState)
    {
        // A null bundle or a missing key keeps the value given to the constructor.
        if(savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("ad"))
            {
                ad = (Advertisement) savedInstanceState.getSerializable("ad");
            }
            if (savedInstanceState.containsKey("adClickUrl"))
            {
                clickDestination = (ClickDestination) savedInstanceState.getSerializable("adClickUrl");
            }
            if (savedInstanceState.containsKey("lastOpenUrl"))
            {
                lastOpenUrl = savedInstanceState.getString("lastOpenUrl");
            }
        }
    }
}
