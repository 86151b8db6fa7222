/*
 * Empty read-side interface for GeoLocation, adding nothing to MessageOrBuilder.
 */
package com.nornera.android.util;

public  interface GeoLocationOrBuilder
  extends com.google.protobuf.MessageOrBuilder
{
}
