package com.nornera.android.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the parameters of one kind of ad to the body of an ad request.
 */
public interface ParamsExtender
{
	void extend(JSONObject params) throws JSONException;
}
