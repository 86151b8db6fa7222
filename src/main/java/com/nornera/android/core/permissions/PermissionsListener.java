package com.nornera.android.core.permissions;

import java.util.HashMap;

/**
 * Receives the outcome of a permission request, by permission.
 */
public interface PermissionsListener
{
	void onPermissionRequestCompleted(HashMap<String, PermissionResult> results);
}
