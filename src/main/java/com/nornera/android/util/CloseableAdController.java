/*
 * Holds a CloseableLayout and forwards lifecycle steps to an optional listener: AdContentFragment
 * calls attach, then start, and asks isBackHandled on back presses. Without a listener, attach and
 * start do nothing and back is not consumed.
 */
package com.nornera.android.util;

import android.app.Activity;

import com.nornera.android.ads.views.CloseableLayout;

public class CloseableAdController
{

    protected CloseableAdListener listener;
    private CloseableLayout view;

    public CloseableAdController(CloseableLayout view, CloseableAdListener listener)
    {
        this.view = view;
        this.listener = listener;
    }

    public CloseableLayout getView()
    {
        return view;
    }

    public void attach(Activity activity)
    {
        if (listener != null)
        {
            listener.onAttach(activity);
        }
    }

    public void start()
    {
        if (listener != null)
        {
            listener.onStart();
        }
    }

    public boolean isBackHandled()
    {
        if (listener != null)
        {
            return listener.canGoBack();
        }
        return false;
    }

}
