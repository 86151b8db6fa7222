package com.nornera.android.util;

/**
 * Utility class for creating log TAGs with a fixed pattern, {@code "NorneRa:SIMPLE_CLASS_NAME"}.
 */
public final class LogTags
{

    /**
     * Creates a log tag for the specified class. The tag is in the format {@code
     * "NorneRa:SIMPLE_CLASS_NAME"}.
     * @param clazz Class to create a log tag for. Cannot be null.
     * @return The log tag.
     */
    public static String forClass(Class<?> clazz)
    {
        // Anonymous classes have an empty simple name, so their tag is just the prefix. A null
        // clazz throws NullPointerException.
        return "NorneRa:" + clazz.getSimpleName();
    }

    /**
     * Creates a log tag with the specified name. The tag is in the format {@code
     * "NorneRa:NAME"}.
     * @param name Name to create a log tag for.
     * @return The log tag.
     */
    public static String forName(String name)
    {
        // String concatenation turns a null name into the text "null" after the prefix.
        return "NorneRa:" + name;
    }

}
