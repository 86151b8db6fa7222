package com.nornera.android.util;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class UrlBuilder
{
    public static String buildUrl(ActionType actionType, Map<String, Object> params) throws UnsupportedEncodingException
    {
        return QueryParser.buildQuery("ubee://" + actionType, params);
    }
}
