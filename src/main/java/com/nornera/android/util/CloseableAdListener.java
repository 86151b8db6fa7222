/*
 * Callbacks that CloseableAdController forwards; canGoBack decides whether a back press is
 * consumed.
 */
package com.nornera.android.util;

import android.app.Activity;

public interface CloseableAdListener
{
    void onStart();
    void onAttach(Activity activity);

    boolean canGoBack();
}
