package com.nornera.android.ads;

/**
 * Why an ad could not be shown (its cases come with the ads issue).
 */
public enum AdError
{
}
