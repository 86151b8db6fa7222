package com.nornera.android.util;

import android.app.Activity;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Serializable so instances can travel in a Bundle or Intent extra.
 */
public interface ActivityViewFactory extends Serializable
{
    /**
     * Creates the BaseAdFragment of the activity
     *
     * @param activity the activity
     * @param savedInstanceState the savedInstanceState
     * @return the BaseAdFragment
     */
    BaseAdFragment onCreateView(Activity activity, Bundle savedInstanceState);
}
