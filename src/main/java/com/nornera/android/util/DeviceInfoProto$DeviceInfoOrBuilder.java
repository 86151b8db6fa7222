/*
 * Declares no members of its own; the message class implements it alongside its base type.
 */
package com.nornera.android.util;

public interface DeviceInfoProto$DeviceInfoOrBuilder
        extends com.google.b.ga {

}
