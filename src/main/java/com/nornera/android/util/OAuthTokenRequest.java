/*
 * Gets an access token by the client credentials grant and applies it. createHttpRequest builds
 * the token request, onResponse hands the reply to the token, and authorize adds the access token
 * as a parameter to other requests.
 */
package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.core.communication.AuthRequest;
import com.nornera.android.core.communication.OAuthToken;
import com.nornera.android.core.communication.ResponseParser;

import org.json.JSONObject;

/**
 * Asks the token's server for an access token with the client credentials, and adds the token to the
 * requests it authorizes as the parameter {@link OAuthToken#getTokenKey()}.
 */
public class OAuthTokenRequest extends AuthRequest<JSONObject>
{
	private final Context context;
	private final OAuthToken token;

	public OAuthTokenRequest(Context context, OAuthToken token)
	{
		this.context = context;
		this.token = token;
	}

	@Override
	public OAuthToken getToken()
	{
		return token;
	}

	@Override
	public HttpRequest createHttpRequest()
	{
		HttpRequest request = new HttpRequest(context, token.getAuthUrl());
		// This is a POST with no body, so HttpRequest sends these three parameters as a form body
		// rather than in the query.
		request.setMethod("POST");
		request.addParameter("grant_type", "client_credentials");
		request.addParameter("client_id", token.getAppId());
		request.addParameter("client_secret", token.getAppSecret());
		return request;
	}

	@Override
	public JSONObject parse(byte[] body) throws Exception
	{
		return ResponseParser.jsonObjectParser.parse(body);
	}

	@Override
	public void authorize(HttpRequest request)
	{
		// As a parameter, it goes in the query of a GET or of a request with a body, and otherwise
		// in the form body.
		request.addParameter(token.getTokenKey(), token.getAccessToken());
	}

	@Override
	public boolean canReauthenticate()
	{
		return token.hasCredentials();
	}

	@Override
	public void onResponse(JSONObject response)
	{
		token.parseResponse(response);
	}
}
