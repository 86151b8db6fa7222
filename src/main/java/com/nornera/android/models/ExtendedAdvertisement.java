/*
 * Adds image and icon URLs and a free-form custom-fields JSON object to an Advertisement, under
 * the keys "iurl", "icon_url" and "cf". The JSONObject field is transient, so its text is copied
 * into customFieldsJson after parsing. After Java deserialization, getCustomFields rebuilds the
 * object from that text on first use.
 */
package com.nornera.android.models;

import com.nornera.android.ads.AdType;
import com.nornera.android.models.exceptions.InvalidMappingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendedAdvertisement extends Advertisement
{

    private String iconUrl;
    private String imageUrl;
    private transient JSONObject customFields;
    protected String customFieldsJson;

    public ExtendedAdvertisement()
    {
    }

    public ExtendedAdvertisement(JSONObject jsonObject, AdType type)
    {
        // super runs this class's parseFromJSON, which fills customFields. Only this constructor
        // copies it to customFieldsJson, so an instance filled by calling parseFromJSON directly
        // keeps no text copy.
        super(jsonObject, type);
        if (customFields != null)
        {
            customFieldsJson = customFields.toString();
        }
    }

    private void restoreCustomFields()
    {
        try
        {
            // Rebuilds only when the object is missing and text exists. Text that fails to parse
            // leaves customFields null.
            if (customFields == null && customFieldsJson != null)
            {
                customFields = new JSONObject(customFieldsJson);
            }
        }
        catch (JSONException exception)
        {
            // Do nothing
        }
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public JSONObject getCustomFields()
    {
        restoreCustomFields();
        return customFields;
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject)
            throws InvalidMappingException
    {
        try
        {
            super.parseFromJSON(jsonObject);
            // Unlike the base class, explicit JSON nulls are skipped here, so "iurl": null leaves
            // imageUrl unchanged.
            if (jsonObject.has("iurl") && !jsonObject.isNull("iurl"))
            {
                imageUrl = jsonObject.getString("iurl");
            }
            if (jsonObject.has("icon_url") && !jsonObject.isNull("icon_url"))
            {
                iconUrl = jsonObject.getString("icon_url");
            }
            if (jsonObject.has("cf") && !jsonObject.isNull("cf"))
            {
                customFields = jsonObject.getJSONObject("cf");
            }
        }
        catch (JSONException exception)
        {
            throw new InvalidMappingException("Invalid JSONMapping for Advertisement", exception);
        }


    }

    @Override
    public JSONObject parseToJSON()
    {
        // Adds to the base object. A JSONException here drops the remaining keys but still returns
        // the object.
        JSONObject jsonobject = super.parseToJSON();
        try
        {
            if (imageUrl != null)
            {
                jsonobject.put("iurl", imageUrl);
            }
            if (iconUrl != null)
            {
                jsonobject.put("icon_url", iconUrl);
            }
            if (customFields != null)
            {
                jsonobject.put("cf", customFields);
            }
        }
        catch (JSONException ignored)
        {

        }

        return jsonobject;
    }

}
