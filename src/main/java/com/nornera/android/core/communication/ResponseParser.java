/*
 * Defines how raw response bytes become a typed value, and provides three shared ready-made
 * parsers: JSON object, JSON array and bitmap. Each shared parser's parse method hands the bytes
 * straight to a helper on the same anonymous class, which calls JsonUtils or BitmapFactory to do
 * the conversion. Callers pick the constant that matches the payload they expect and call parse.
 */
package com.nornera.android.core.communication;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nornera.android.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Specifies a way to parse the data from a response
 *
 * @param <T> The type of the data
 */
public interface ResponseParser<T>
{
    public static final ResponseParser<JSONObject> jsonObjectParser = new ResponseParser<JSONObject>()
    {
        @Override
        public JSONObject parse(final byte[] bytes) throws UnsupportedEncodingException, JSONException
        {
            return parseJsonObject(bytes);
        }

        public JSONObject parseJsonObject(final byte[] bytes) throws UnsupportedEncodingException, JSONException
        {
            return JsonUtils.toJsonObject(bytes);
        }
    };

    public static final ResponseParser<JSONArray> jsonArrayParser = new ResponseParser<JSONArray>()
    {
        @Override
        public JSONArray parse(final byte[] bytes) throws JSONException
        {
            return parseJsonArray(bytes);
        }

        public JSONArray parseJsonArray(final byte[] bytes) throws JSONException
        {
            return JsonUtils.toJsonArray(bytes);
        }
    };

    public static final ResponseParser<Bitmap> bitmapParser = new ResponseParser<Bitmap>()
    {
        @Override
        public Bitmap parse(final byte[] bytes)
        {
            return decodeBitmap(bytes);
        }

        public Bitmap decodeBitmap(final byte[] bytes)
        {
            // Decodes the whole array from offset 0. BitmapFactory returns null rather than
            // throwing when the bytes are not a decodable image, and a null array fails at
            // bytes.length.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    };

    /**
     * Both checked exceptions are declared so the JSON parsers can throw them; the bitmap parser
     * throws neither.
     */
    T parse(final byte[] bytes) throws UnsupportedEncodingException, JSONException;
}
