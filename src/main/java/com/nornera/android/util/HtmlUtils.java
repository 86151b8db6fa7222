/*
 * Detects HTML markup with regular expressions and wraps HTML fragments in a full, transparent,
 * non-scrolling document sized to the device.
 */
package com.nornera.android.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils
{

    /**
     * Matches an opening video tag followed by text without '<' and then a '<'. So "<video
     * src=a></video>" matches, but a video tag at the very end of the string does not. The pattern
     * is compiled again on each call.
     */
    public static boolean containsVideoTag(String content)
    {
        Pattern pattern = Pattern.compile("<video[^>]*>(?i)[^<]*<", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    public static boolean containsHtmlTag(String content)
    {
        Pattern pattern = Pattern.compile("<html[^>]*>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    /**
     * Content with an html tag anywhere is returned unchanged. Anything else becomes the body of a
     * new document with a device-width viewport, user scaling off, and zero margins and padding.
     * For example, "<div>ad</div>" ends up between the body tags.
     */
    public static String wrapInHtmlDocument(String display)
    {
        if (!containsHtmlTag(display))
        {
            display = "<!DOCTYPE html><html " +
                    "style=" + "\"background-color:transparent;margin:0;padding:0;border:0;" +
                    "overflow:hidden;\"><head><meta " +
                    "name=" + "\"viewport\" " +
                    "content=" + "\"width=device-width," +
                    "height=device-height,user-scalable=no," +
                    "initial-scale=1\"></head>" +
                    "<body " +
                    "frameborder=" + "\"0\" " +
                    "marginheight=" + "\"0\" " +
                    "marginwidth=" + "\"0\" " +
                    "scrolling=" + "\"no\" " +
                    "style=" + "\"background-color:transparent;margin:0;padding:0;border:0;" +
                    "overflow:hidden;\">" + display + "</body>" + "</html>";
        }
        return display;
    }

}
