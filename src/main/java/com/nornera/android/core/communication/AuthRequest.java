package com.nornera.android.core.communication;

import com.nornera.android.resources.exception.ErrorRouter;
import com.nornera.android.util.HttpRequest;
import com.nornera.android.util.Request;

/**
 * A request that obtains the token another request is authorized with.
 */
public abstract class AuthRequest<T> extends Request<T>
{
	private ErrorRouter settings;

	public abstract OAuthToken getToken();

	/**
	 * Adds the token to a request.
	 */
	public abstract void authorize(HttpRequest request);

	public abstract boolean canReauthenticate();

	/**
	 * Receives the parsed authentication response.
	 */
	public abstract void onResponse(T response);

	public void setSettings(ErrorRouter settings)
	{
		this.settings = settings;
	}

	@Override
	public ErrorRouter getSettings()
	{
		return settings;
	}

	@Override
	public AuthRequest<?> getAuthRequest()
	{
		return null;
	}
}
