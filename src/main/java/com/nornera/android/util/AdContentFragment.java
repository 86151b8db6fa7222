/*
 * Shows the view of the closeable ad controller held by AdControllerManager inside the hosting
 * activity. onAttach fetches the controller and attaches it, and onCreate finishes the activity
 * when none was found. onCreateView returns the controller's view on a translucent black
 * background, onStart starts the controller, and back presses are delegated to it. The controller
 * field is shared by these callbacks and cleared in onDestroy; errors go to handleError, which
 * finishes the activity.
 */
package com.nornera.android.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornera.android.R;
import com.nornera.android.ads.core.AdControllerManager;
import com.nornera.android.log.LogUtils;

public class AdContentFragment extends BaseAdFragment
{
    public static final String TAG = LogUtils.createTag(AdContentFragment.class);
    protected CloseableAdController controller;

    public static AdContentFragment newInstance()
    {
        return new AdContentFragment();
    }


    /**
     * Back is consumed only when the controller's listener says it can go back; with no
     * controller, or after an error, the base class answers false.
     */
    @Override
    public boolean isBackHandled()
    {
        try
        {
            if(controller != null)
            {
                return controller.isBackHandled();
            }
        }
        catch (Throwable e)
        {
            handleError(TAG, e);
        }

        return super.isBackHandled();
    }

    @Override
    public void onAttach(Activity activity)
    {

        super.onAttach(activity);
        try
        {
            // The controller is looked up at attach time because onCreate, which runs after
            // onAttach, relies on this field to decide whether to finish.
            controller = AdControllerManager.getInstance().
                    getCloseableAdController();
            if(controller !=null)
            {
                controller.attach(activity);
            }
        }
        catch (Throwable e)
        {
            handleError(TAG, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(controller == null)
        {
            finishActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        try
        {
            if(controller != null)
            {
                View view = controller.getView();
                if (view != null)
                {
                    view.setBackgroundResource(R.color.ilm_black_translucent);
                }
                return view;
            }
        }
        catch (Throwable e)
        {
            handleError(TAG, e);
        }

        // A null view leaves the fragment empty; when no controller exists, onCreate has already
        // asked the activity to finish.
        return null;
    }

    @Override
    public void onDestroy()
    {
        controller = null;
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        try
        {
            if(controller != null)
            {
                controller.start();
            }
        }
        catch (Throwable e)
        {
            handleError(TAG, e);
        }
    }

}
