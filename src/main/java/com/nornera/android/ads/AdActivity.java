package com.nornera.android.ads;

import android.app.Activity;

/**
 * The activity that shows ads and handles their clicks (its screens come with the ads issue).
 */
public class AdActivity extends Activity
{
}
