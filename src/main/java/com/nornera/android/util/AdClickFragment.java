/*
 * Opens an ad's click destination once, when the hosting activity first resumes, and closes that
 * activity when the user comes back. onCreate reads the ad and destination from the arguments,
 * builds an AdClickTracker and an AdClickPerformer from the shared factory, and restores their
 * state and the firstResume flag. onSaveInstanceState writes those same three entries under
 * matching keys. onResume branches on firstResume: the first time it performs and records the
 * click, and later it records the return and finishes. Any Throwable goes to handleError, which
 * reports it and finishes the activity.
 */
package com.nornera.android.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import com.nornera.android.ads.core.ClickDestination;
import com.nornera.android.log.LogUtils;
import com.nornera.android.models.Advertisement;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AdClickFragment extends BaseAdFragment
{
    private static final String TAG = LogUtils.createTag(AdClickFragment.class);
    /**
     * Stays true until the first onResume performs the click; it is saved and restored so that a
     * recreated activity records the return instead of clicking again.
     */
    protected boolean firstResume;

    /**
     * The ad and destination travel as serializable arguments under "ad" and "ad_click_url", which
     * onCreate reads back, so both sides must use the same keys.
     */
    public static AdClickFragment newInstance(Advertisement ad, ClickDestination adClickUrl)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ad", ad);
        bundle.putSerializable("ad_click_url", adClickUrl);
        AdClickFragment fragment = new AdClickFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    protected AdClickTracker adClickManager;
    private AdClickPerformer adClickPerformer;

    /**
     * Returns true only for a non-null action that DeepLinkHandler classifies as creating a
     * calendar event; a null lastOpenUrl, left when nothing was opened, gives false.
     */
    private static boolean isCalendarAction(String action)
    {
        return action != null && DeepLinkHandler.getActionType(action) == ActionType.CREATE_CALENDAR_EVENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            Advertisement ad = (Advertisement) getArguments().get("ad");
            ClickDestination adUrl = (ClickDestination) getArguments().get("ad_click_url");
            firstResume = true;
            adClickManager = new AdClickTracker(ad, adUrl);
            adClickPerformer = AdClickPerformer.getFactory().create(ad, adUrl);

            // The saved bundles are applied after fresh objects are built, so restored state
            // overrides them; a missing "firstResume" key keeps the true default.
            if(savedInstanceState != null)
            {
                firstResume = savedInstanceState.getBoolean("firstResume", firstResume);
                adClickManager.restoreState(savedInstanceState.getBundle("adClickManager"));
                adClickPerformer.restoreState(savedInstanceState.getBundle("adClickPerformer"));
            }
        }
        catch (Throwable e)
        {
            handleError(TAG, e);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // If onCreate failed before the tracker was built, the field is null and the activity
            // is finished without any click.
            if (adClickManager != null && !isFinished())
            {
                if (firstResume)
                {
                    firstResume = false;
                    boolean clicked = adClickPerformer.clickAd(getActivity());
                    if(clicked)
                    {
                        // A click is registered only when clickAd reports that something was
                        // actually opened.
                        adClickManager.registerClick(getActivity());
                    }

                    // The activity is closed right away when the click failed or opened a calendar event.
                    boolean closeAndroidClickAdActivity = !clicked
                                                        || isCalendarAction(adClickPerformer.getLastOpenUrl());

                    if(closeAndroidClickAdActivity)
                    {
                        finishActivity();
                    }
                }
                else // We only register the "back from the spot"
                    // when it is not the first resume.
                {
                    adClickManager.registerBackToApplication(getActivity());
                    finishActivity();
                }
            }
            else
            {
                finishActivity();
            }
        }
        catch (Throwable e)
        {
            handleError(TAG, e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        try
        {
            // These null checks cover an onCreate that failed part way; the firstResume flag is
            // written in every case.
            if(adClickManager != null)
            {
                Bundle state = new Bundle();
                adClickManager.saveState(state);
                outState.putBundle("adClickManager", state);
            }

            if(adClickPerformer != null)
            {
                Bundle state = new Bundle();
                adClickPerformer.saveState(state);
                outState.putBundle("adClickPerformer", state);
            }

            outState.putBoolean("firstResume", firstResume);
        }
        catch (Throwable e)
        {
            handleError(TAG, e);
        }

        // The superclass call comes after the try block, so it still runs when saving the tracker
        // or performer state throws.
        super.onSaveInstanceState(outState);
    }
}
