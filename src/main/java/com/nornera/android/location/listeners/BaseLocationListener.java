package com.nornera.android.location.listeners;

/**
 * A receiver of locations, of any kind.
 */
public interface BaseLocationListener
{
}
