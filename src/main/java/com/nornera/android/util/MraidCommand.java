/*
 * Lists the commands an MRAID creative can send. Each carries its wire name and whether the
 * command is flagged as user-initiated.
 */
package com.nornera.android.util;

public enum MraidCommand
{

    /**
     * The second argument is the user-interaction flag: true for open, expand, resize, playVideo,
     * storePicture and createCalendarEvent, and false for close, useCustomClose and
     * setOrientationProperties.
     */
    OPEN("open", true),
    CLOSE("close", false),
    EXPAND("expand", true),
    RESIZE("resize", true),
    PLAY_VIDEO("playVideo", true),
    STORE_PICTURE("storePicture", true),
    USE_CUSTOM_CLOSE("useCustomClose", false),
    CREATE_CALENDAR_EVENT("createCalendarEvent", true),
    SET_ORIENTATION_PROPERTIES("setOrientationProperties", false),
    /**
     * The fallback for unrecognized names. Its empty name is what toString returns for it.
     */
    UNSPECIFIED("", false);

    private final String mName;
    private final boolean mRequiresUserInteraction;

    MraidCommand(String name, boolean requiresUserInteraction)
    {
        mName = name;
        mRequiresUserInteraction = requiresUserInteraction;
    }

    /**
     * Names must match exactly, including case, so "playvideo" maps to UNSPECIFIED. A null name
     * throws NullPointerException from the string switch.
     */
    public static MraidCommand fromName(String commandName)
    {
        switch (commandName)
        {
            case "open":
                return OPEN;
            case "close":
                return CLOSE;
            case "expand":
                return EXPAND;
            case "resize":
                return RESIZE;
            case "playVideo":
                return PLAY_VIDEO;
            case "storePicture":
                return STORE_PICTURE;
            case "useCustomClose":
                return USE_CUSTOM_CLOSE;
            case "createCalendarEvent":
                return CREATE_CALENDAR_EVENT;
            case "setOrientationProperties":
                return SET_ORIENTATION_PROPERTIES;
        }

        return UNSPECIFIED;
    }

    public boolean isUserInitiated()
    {
        return mRequiresUserInteraction;
    }

    /**
     * Returns the MRAID wire name, such as "playVideo", and not the constant name; name() still
     * gives PLAY_VIDEO.
     */
    @Override
    public String toString()
    {
        return mName;
    }

}
