/*
 * Holds one ad's identifiers, type, click, download, view, conversion and backup URLs and expiry,
 * and moves them to and from org.json objects. Subclasses pass a JSONObject to the protected
 * constructor, which sets the type and then calls parseFromJSON. Because that call dispatches to
 * the subclass override, each subclass reads its own keys after calling super. parseToJSON writes
 * only fields that are set, under the same keys that parseFromJSON reads. Load and render times
 * are set by callers and never written to JSON, yet they take part in equals and hashCode.
 */
package com.nornera.android.models;

import android.util.Log;

import com.nornera.android.ads.AdType;
import com.nornera.android.models.exceptions.InvalidMappingException;
import com.nornera.android.models.util.JsonMapper;
import com.nornera.android.models.util.Jsonable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Advertisement implements Jsonable, Serializable
{
    private String adId;
    private String creativeId;
    /**
     * Keyed map of click URLs. getClickUrl looks up a key, and getFirstClickUrlName and
     * getFirstClickUrl take whichever entry the HashMap iterator yields first.
     */
    private HashMap<String, String> clickUrls;
    private HashMap<String, String> downloadUrls;
    private String viewUrl;
    /**
     * A HashSet, so duplicate entries in the "viurls" array collapse to one and their order is not
     * kept.
     */
    private Set<String> viewUrls;
    private String conversionUrl;
    private String backupUrl;

    private AdType type;

    /**
     * Read from "exp". Zero counts as absent, because parseToJSON omits a zero value.
     */
    private long expiration;

    private long loadTime;
    private long renderTime;

    public Advertisement()
    {
    }

    /**
     * The type argument is set first, but parseFromJSON overwrites it when the JSON has a "type"
     * key. Subclass fields that an overriding parseFromJSON fills must not have field
     * initializers, since those run after this constructor returns and would reset them.
     */
    protected Advertisement(JSONObject jsonObject, AdType type)
    {
        this.type = type;
        parseFromJSON(jsonObject);
    }

    /**
     * HashMap has no defined iteration order, so the "first" key is whichever one the iterator
     * yields, not the first one in the JSON. A null or empty map gives null.
     */
    private String firstKey(HashMap<String, String> map)
    {
        return map != null && !map.isEmpty() ? map.keySet().iterator().next() : null;
    }

    /**
     * A null map and an unknown key both give null.
     */
    private String lookup(HashMap<String, String> map, String s)
    {
        return map != null ? map.get(s) : null;
    }

    /**
     * Follows the same iteration rule as firstKey and looks that key back up. For an unchanged
     * map, firstKey and firstValue therefore describe the same entry.
     */
    private String firstValue(HashMap<String, String> map)
    {
        return map != null && !map.isEmpty() ? map.get(map.keySet().iterator().next()) : null;
    }

    public AdType getType()
    {
        return type;
    }

    public String getClickUrl(String s)
    {
        return lookup(clickUrls, s);
    }

    public void setLoadTime(long loadTime)
    {
        this.loadTime = loadTime;
    }

    public String getBackupUrl()
    {
        return backupUrl;
    }

    public String getDownloadUrl(String s)
    {
        return lookup(downloadUrls, s);
    }

    public void setRenderTime(long renderTime)
    {
        this.renderTime = renderTime;
    }

    public String getConversionUrl()
    {
        return conversionUrl;
    }

    public String getViewUrl()
    {
        return viewUrl;
    }

    public Set<String> getViewUrls()
    {
        return viewUrls;
    }

    /**
     * Only objects of the exact same runtime class can be equal, so an HtmlAdvertisement never
     * equals an ExtendedAdvertisement with the same base fields. Every field is compared,
     * including loadTime and renderTime, and two nulls count as equal.
     */
    @Override
    public boolean equals(Object o)
    {
        boolean flag = true;
        if (this == o)
        {
            flag = true;
        }
        else if (o == null || getClass() != o.getClass())
        {
            flag = false;
        }
        else
        {
            Advertisement ad = (Advertisement) o;

            flag = expiration == ad.expiration && loadTime == ad.loadTime && renderTime == ad.renderTime && (adId != null ? adId
                    .equals(ad.adId)
                    : ad.adId == null) && (creativeId != null ? creativeId
                    .equals(ad.creativeId)
                    : ad.creativeId == null) && type == ad.type && (clickUrls != null ? clickUrls
                    .equals(ad.clickUrls)
                    : ad.clickUrls == null) && (downloadUrls != null ? downloadUrls
                    .equals(ad.downloadUrls)
                    : ad.downloadUrls == null) && (viewUrl != null ? viewUrl
                    .equals(ad.viewUrl) : ad.viewUrl == null) && (viewUrls != null ? viewUrls
                    .equals(ad.viewUrls) : ad.viewUrls == null) && (conversionUrl != null ? conversionUrl
                    .equals(ad.conversionUrl)
                    : ad.conversionUrl == null) && (backupUrl != null ? backupUrl
                    .equals(ad.backupUrl) : ad.backupUrl == null);
        }

        return flag;
    }

    public String getAdId()
    {
        return adId;
    }

    public String getCreativeId()
    {
        return creativeId;
    }

    public String getFirstClickUrlName()
    {
        return firstKey(clickUrls);
    }

    public String getFirstClickUrl()
    {
        return firstValue(clickUrls);
    }

    public String getFirstDownloadUrl()
    {
        return firstValue(downloadUrls);
    }

    public long getLoadTime()
    {
        return loadTime;
    }

    @Override
    public int hashCode()
    {
        // Uses a 31-multiplier hash over the same fields equals compares, so equal ads hash alike.
        int result = adId != null ? adId.hashCode() : 0;
        result = 31 * result + (creativeId != null ? creativeId.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (clickUrls != null ? clickUrls.hashCode() : 0);
        result = 31 * result + (downloadUrls != null ? downloadUrls.hashCode() : 0);
        result = 31 * result + (viewUrl != null ? viewUrl.hashCode() : 0);
        result = 31 * result + (viewUrls != null ? viewUrls.hashCode() : 0);
        result = 31 * result + (conversionUrl != null ? conversionUrl.hashCode() : 0);
        result = 31 * result + (backupUrl != null ? backupUrl.hashCode() : 0);
        // Folds the 64-bit long into an int by XOR of its high and low halves; an expiration of 0
        // adds 0.
        result = 31 * result + (int) (expiration ^ expiration >>> 32);
        result = 31 * result + (int) (loadTime ^ loadTime >>> 32);
        result = 31 * result + (int) (renderTime ^ renderTime >>> 32);
        return result;
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject)
            throws InvalidMappingException
    {
        try
        {
            // Every key is optional. An absent key leaves the field at its current value, so
            // parsing into an already filled object merges rather than resets.
            if (jsonObject.has("id"))
            {
                adId = jsonObject.getString("id");
            }
            if (jsonObject.has("cr_id"))
            {
                creativeId = jsonObject.getString("cr_id");
            }
            // AdType.fromJSON is given the whole object, not just the "type" value.
            if (jsonObject.has("type"))
            {
                type = AdType.fromJSON(jsonObject);
            }
            if (jsonObject.has("curls"))
            {
                clickUrls = JsonMapper.toStringMap(jsonObject.getJSONObject("curls"));
            }
            if (jsonObject.has("dlurls"))
            {
                downloadUrls = JsonMapper.toStringMap(jsonObject.getJSONObject("dlurls"));
            }
            if (jsonObject.has("viurl"))
            {
                viewUrl = jsonObject.getString("viurl");
            }
            // An empty array yields an empty set, which parseToJSON then omits. After a write and
            // re-read the field is null, and equals reports the two ads as different.
            if (jsonObject.has("viurls"))
            {
                viewUrls = new HashSet<String>();
                JSONArray vurls = jsonObject.getJSONArray("viurls");
                for (int i = 0; i < vurls.length(); i++)
                {
                    viewUrls.add(vurls.getString(i));
                }
            }
            if (jsonObject.has("ccurl"))
            {
                conversionUrl = jsonObject.getString("ccurl");
            }
            if (jsonObject.has("baurl"))
            {
                backupUrl = jsonObject.getString("baurl");
            }
            if (jsonObject.has("exp"))
            {
                expiration = jsonObject.getLong("exp");
            }
        }
        catch (JSONException exception)
        {
            // A value of the wrong shape, such as "curls" not being an object, aborts the parse.
            // Fields read before the bad key stay set.
            throw new InvalidMappingException("Invalid JSONMapping for Advertisement", exception);
        }


    }

    @Override
    public JSONObject parseToJSON()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // A JSONException stops filling without any log, and the object built so far is still
            // returned. Only an InvalidMappingException reaches the outer handler.
            try
            {
                if (adId != null)
                {
                    jsonObject.put("id", adId);
                }
                if (creativeId != null)
                {
                    jsonObject.put("cr_id", creativeId);
                }
                if (type != null)
                {
                    // The type writes its own keys into this same object.
                    type.parseToJSON(jsonObject);
                }
                if (clickUrls != null)
                {
                    jsonObject.put("curls", JsonMapper.toJSONObject(clickUrls));
                }
                if (downloadUrls != null)
                {
                    jsonObject.put("dlurls", JsonMapper.toJSONObject(downloadUrls));
                }
                if (viewUrl != null)
                {
                    jsonObject.put("viurl", viewUrl);
                }
                // An empty set is skipped, so a re-read sees the field as absent.
                if (viewUrls != null && !viewUrls.isEmpty())
                {
                    JSONArray vurls = new JSONArray();
                    for (String vurl : viewUrls)
                    {
                        vurls.put(vurl);
                    }
                    jsonObject.put("viurls", vurls);
                }
                if (conversionUrl != null)
                {
                    jsonObject.put("ccurl", conversionUrl);
                }
                if (backupUrl != null)
                {
                    jsonObject.put("baurl", backupUrl);
                }
                // Zero is skipped, to match the meaning of an absent "exp".
                if (expiration != 0)
                {
                    jsonObject.put("exp", expiration);
                }
            }
            catch (JSONException exception)
            {

            }
        }

        catch (InvalidMappingException exception)
        {
            Log.w("Advertisement", "Advertisement JSONMapping has failed", exception);
        }
        return jsonObject;
    }

    @Override
    public String toString()
    {
        // For example, adId "42" with a null type gives "Ad [CpId:42], [Type:null ]".
        return (new StringBuilder()).append("Ad [CpId:").append(getAdId()).append("], [Type:").append(type).append(" ]").toString();
    }
}
