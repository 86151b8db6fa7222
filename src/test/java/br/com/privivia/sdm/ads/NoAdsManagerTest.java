/*
 * Checks under Robolectric that NoAdsManager keeps the banner gone and shows no dialog while a
 * no-ads deadline is in the future, and shows both once the time has passed.
 */
package br.com.privivia.sdm.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoAdsManagerTest {

    @Test
    public void noBannerOrInterstitialWhileTheNoAdsPeriodRuns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoAdsManager ads = NoAdsManager.getInstance(activity);
        ads.attachToActivity(activity);
        ads.prepareAds(activity);
        ads.loadAds(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is taken to be the last child that loadAds added to the activity's content
        // view.
        View banner = content.getChildAt(content.getChildCount() - 1);

        // One minute ahead keeps the period running for the whole first check.
        ads.setNoAdsUntil(System.currentTimeMillis() + 60000);
        ads.showAds();
        ads.showInterstitial(activity);
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // One millisecond in the past ends the period, so showAds and showInterstitial must now
        // show the banner and a dialog.
        ads.setNoAdTime(System.currentTimeMillis() - 1, true);
        ads.showAds();
        ads.showInterstitial(activity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
