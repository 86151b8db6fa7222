/*
 * Hosts one ad fragment built from intent extras, first initializing the SDK and going on only if
 * the SDK feature can start. The fragment is found again by tag after a recreation, or else
 * created by a serialized factory taken from the intent, then added over the content view. Any
 * failure in creation or back handling is reported through the crash logger and finishes the
 * activity.
 */
package com.nornera.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.nornera.android.log.CrashLogger;
import com.nornera.android.log.LogUtils;
import com.nornera.android.util.ActivityViewFactory;
import com.nornera.android.util.Feature;
import com.nornera.android.util.BaseAdFragment;
import com.nornera.android.util.SdkInitializer;

/**
 * An Activity that hosts a {@link BaseAdFragment} created by the {@link ActivityViewFactory}
 * passed in its intent.
 *
 * @see android.app.Activity
 * @see ActivityViewFactory
 * @see BaseAdFragment
 */
public class NorneRaActivity extends Activity
{

//==============================================================================================
// Static Fields
//==============================================================================================

    private final static String logTag = LogUtils.createTag(NorneRaActivity.class);

//==============================================================================================
// Private Fields
//==============================================================================================

    private BaseAdFragment fragment;

//==============================================================================================
// Private Methods
//==============================================================================================

    private void handleError(Throwable throwable)
    {
        // The report is sent under the ADS feature, while initialization in onCreate uses the SDK
        // feature.
        CrashLogger.report(logTag, throwable, Feature.ADS, true);
        finish();
    }

//==============================================================================================
// Lifecycle Methods
//==============================================================================================

    @Override
    public void onBackPressed()
    {
        try
        {
            // The default back action runs when no fragment exists or when the fragment reports
            // that it did not consume the press.
            if (fragment!=null ? !fragment.isBackHandled() : true)
            {
                super.onBackPressed();
            }
        }
        catch (Throwable throwable)
        {
            handleError(throwable);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            SdkInitializer.initialize(this, Feature.SDK);

            if (Feature.SDK.canStart())
            {
                // A theme extra of 0, the default when the extra is absent, leaves the manifest
                // theme in place.
                int theme = getIntent().getIntExtra("LGCINJ98GOLCS71L5S9W", 0);

                if (theme != 0)
                {
                    // The theme is set before the fragment is added, so the fragment's views are
                    // built with it.
                    setTheme(theme);
                }

                // After a recreation the fragment manager restores the fragment under this tag, so
                // reusing it avoids adding a second copy.
                fragment = (BaseAdFragment) getFragmentManager().findFragmentByTag(logTag);

                if(fragment == null)
                {
                    // If the factory extra is missing, factory is null and the next line throws,
                    // which the catch below turns into a report and finish.
                    ActivityViewFactory factory = (ActivityViewFactory) getIntent().getSerializableExtra("Y2Y500DEYHIFAYWWFDWC");
                    fragment = factory.onCreateView(this, getIntent().getExtras());
                    // The tag used here is the same one the lookup above searches for.
                    getFragmentManager().beginTransaction().add(android.R.id.content, fragment, logTag).commit();
                }
            }
        }
        catch (Throwable throwable)
        {
            handleError(throwable);
        }
    }

}
