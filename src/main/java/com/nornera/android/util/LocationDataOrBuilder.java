/*
 * Declares no members of its own; LocationData implements it.
 */
package com.nornera.android.util;

public abstract interface LocationDataOrBuilder extends com.google.b.ga
{
}
