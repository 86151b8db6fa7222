/*
 * Interface that WifiNetwork implements, declaring nothing beyond what it inherits from ga.
 */
package com.nornera.android.util;

public abstract interface WifiNetworkOrBuilder extends com.google.b.ga
{
}
