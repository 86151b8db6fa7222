package com.nornera.android.models.util;

import com.nornera.android.models.exceptions.InvalidMappingException;

import org.json.JSONObject;

/**
 * A model that reads itself from and writes itself to JSON.
 */
public interface Jsonable
{
	void parseFromJSON(JSONObject jsonObject) throws InvalidMappingException;

	JSONObject parseToJSON() throws InvalidMappingException;
}
