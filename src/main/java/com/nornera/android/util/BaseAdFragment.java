/*
 * Base for the ad fragments. handleError reports a throwable under the ADS feature and closes the
 * hosting activity. finishActivity sets a flag so that isFinished still answers after the fragment
 * loses its activity; while attached, isFinished reports the activity's own finishing state.
 * isBackHandled returns false for subclasses to override.
 */
package com.nornera.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;

import com.nornera.android.log.CrashLogger;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseAdFragment extends Fragment
{
    private boolean finished = false;

    protected void handleError(String tag, Throwable e)
    {
        CrashLogger.report(tag, e, Feature.ADS, true);
        finishActivity();
    }

    public boolean isBackHandled()
    {
        return false;
    }

    public void finishActivity()
    {
        finished = true;
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing())
        {
            activity.finish();
        }
    }

    protected boolean isFinished()
    {
        Activity activity = getActivity();
        if(activity != null)
        {
            return activity.isFinishing();
        }
        else
        {
            return finished;
        }
    }
}
