/*
 * Holds the orientation settings an ad requests: whether rotation is allowed and which orientation
 * to force. It is built from a map of command parameters.
 */
package com.nornera.android.util;

import java.util.Map;

public class OrientationProperties
{

    private static final Orientation defaultForceOrientation = Orientation.NONE;
    public boolean allowOrientationChange = true;
    public Orientation forceOrientation = defaultForceOrientation;

    /**
     * Keys that are absent keep the defaults (true and NONE). Values are cast to String, so a
     * non-String value throws ClassCastException. For example, {"allowOrientationChange": "false",
     * "forceOrientation": "landscape"} gives false and LANDSCAPE.
     */
    public static OrientationProperties fromMap(Map<String, Object> params)
    {
        OrientationProperties properties = new OrientationProperties();

        if (params.containsKey("allowOrientationChange"))
        {
            // parseBoolean gives true only for "true" in any case. Any other string, or a null
            // value under the key, gives false.
            properties.allowOrientationChange = Boolean.parseBoolean((String) params.get("allowOrientationChange"));
        }

        if (params.containsKey("forceOrientation"))
        {
            // An unrecognized name sets forceOrientation to null, replacing the NONE default.
            properties.forceOrientation = Orientation.fromName((String) params.get("forceOrientation"));
        }

        return properties;
    }

    @Override
    public String toString()
    {
        return "[" + "allowOrientationChange: " + allowOrientationChange + ", " + "forceOrientation: " + forceOrientation + "]";
    }

}
