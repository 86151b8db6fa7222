/*
 * Adds HTML markup and a flag for whether it uses JavaScript to an Advertisement, under the keys
 * "markup" and "uses_js" alongside the base fields.
 */
package com.nornera.android.models;

import com.nornera.android.ads.AdType;
import com.nornera.android.models.exceptions.InvalidMappingException;
import com.nornera.android.util.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlAdvertisement extends Advertisement
{

    private boolean usesJs;
    private String markup;

    public HtmlAdvertisement()
    {
    }

    public HtmlAdvertisement(JSONObject jsonObject, AdType type)
    {
        super(jsonObject, type);
    }

    public boolean getUsesJs()
    {
        return usesJs;
    }

    public String getMarkup()
    {
        return markup;
    }

    public boolean hasMarkup()
    {
        // Uses the same emptiness test as parseToJSON, so this is true exactly when markup would
        // be written.
        return !Preconditions.isEmpty(markup);
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject)
            throws InvalidMappingException
    {
        try
        {
            super.parseFromJSON(jsonObject);
            if (jsonObject.has("markup"))
            {
                markup = jsonObject.getString("markup");
            }
            if (jsonObject.has("uses_js"))
            {
                usesJs = jsonObject.getBoolean("uses_js");
            }
        }

        catch (JSONException exception)
        {
            // The JSONException is not attached as the cause; only its stack trace is copied over,
            // so its message is lost.
            InvalidMappingException ex = new InvalidMappingException("Invalid JSONMapping for Advertisement");
            ex.setStackTrace(exception.getStackTrace());
            throw ex;
        }

    }

    @Override
    public JSONObject parseToJSON()
    {
        JSONObject jsonobject = super.parseToJSON();
        try
        {
            // Empty markup and a false usesJs are omitted. For a freshly built object, a re-read
            // then leaves markup null and usesJs false.
            if (!Preconditions.isEmpty(markup))
            {
                jsonobject.put("markup", markup);
            }
            if (usesJs)
            {
                jsonobject.put("uses_js", true);
            }
        }
        catch (JSONException ignored)
        {

        }

        return jsonobject;
    }
}
