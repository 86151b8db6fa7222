package com.nornera.android.core.permissions;

/**
 * The outcome of one permission of a request.
 */
public class PermissionResult
{
	private final boolean authorized;
	private final boolean changed;

	public PermissionResult(boolean authorized, boolean changed)
	{
		this.authorized = authorized;
		this.changed = changed;
	}

	public boolean isAuthorized()
	{
		return authorized;
	}

	public boolean hasChanged()
	{
		return changed;
	}
}
