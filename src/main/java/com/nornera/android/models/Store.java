/*
 * A MapArea built from JSON, with helpers that use JsonMapper to convert lists of stores to and
 * from JSON arrays.
 */
package com.nornera.android.models;

import android.graphics.PointF;

import com.nornera.android.models.exceptions.InvalidMappingException;
import com.nornera.android.models.util.JsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store extends MapArea
{
    /**
     * Explicit, so Java serialization does not derive one from the class shape.
     */
    private final static long serialVersionUID = -5813347494652132914L;

    public Store()
    {
    }

    public Store(JSONObject jsonObject) throws InvalidMappingException
    {
        super();
        // Fills the fields inherited from MapArea from the given object.
        parseFromJSON(jsonObject);
    }

    public static List<Store> parseListFromJSON(JSONObject jsonObject) throws InvalidMappingException
    {
        // Passes "areas" as the key to read. The raw List cast bridges JsonMapper's return type.
        return (List) JsonMapper.fromJsonObject(jsonObject, Store.class, "areas", new ArrayList<Store>());
    }

    public static List<Store> parseListFromJSONArray(JSONArray jsonArray) throws InvalidMappingException
    {
        return (List) JsonMapper.fromJsonArray(jsonArray, Store.class, new ArrayList<Store>());
    }

    public static JSONArray parseListToJSONArray(List<Store> array) throws InvalidMappingException
    {
        return JsonMapper.toJsonArray(array);
    }

    public PointF getPoint()
    {
        // Builds a new PointF on each call from the text rect position, so callers may change it
        // freely.
        return new PointF(getTextRectX(), getTextRectY());
    }

    @Override
    public String toString()
    {
        // Returns the name alone.
        return super.getName();
    }

}
