/*
 * An empty interface with no methods, usable only as a type tag.
 */
package com.nornera.android.util;

public interface Marker {
}
