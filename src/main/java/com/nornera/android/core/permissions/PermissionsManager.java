package com.nornera.android.core.permissions;

import android.app.Activity;

/**
 * Asks the user for runtime permissions (the request itself comes with the permissions issue).
 */
public final class PermissionsManager
{
	private static final PermissionsManager INSTANCE = new PermissionsManager();

	private PermissionsManager()
	{
	}

	public static PermissionsManager getInstance()
	{
		return INSTANCE;
	}

	public void requestPermissions(Activity activity, String[] permissions, boolean showRationale, PermissionsListener listener)
	{
	}
}
