package com.nornera.android.core.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the user for runtime permissions through a fragment without a view that it adds to the activity, and
 * hands the outcome of each asked name to the listener. The location permission group stands for the fine and
 * coarse location permissions, and is authorized when either of them is granted.
 */
public final class PermissionsManager
{
	private static final PermissionsManager INSTANCE = new PermissionsManager();
	private static final String LOCATION_GROUP = "android.permission-group.LOCATION";
	private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION};

	private PermissionsManager()
	{
	}

	public static PermissionsManager getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @param showRationale ask even for a permission that the user refused before (where Android would have the
	 *            app show its rationale); without it, such a request is answered with the current state
	 */
	public void requestPermissions(Activity activity, String[] permissions, boolean showRationale, PermissionsListener listener)
	{
		Map<String, String[]> requested = new LinkedHashMap<>();
		List<String> missing = new ArrayList<>();
		boolean refusedBefore = false;
		for (String name : permissions)
		{
			String[] expanded = LOCATION_GROUP.equals(name) ? LOCATION_PERMISSIONS : new String[] {name};
			requested.put(name, expanded);
			for (String permission : expanded)
			{
				if (!isGranted(activity, permission))
				{
					missing.add(permission);
					refusedBefore |= Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(permission);
				}
			}
		}
		HashMap<String, Boolean> before = authorized(activity, requested);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || missing.isEmpty() || (refusedBefore && !showRationale))
		{
			listener.onPermissionRequestCompleted(results(activity, requested, before));
			return;
		}
		PermissionsFragment fragment = new PermissionsFragment();
		fragment.requested = requested;
		fragment.before = before;
		fragment.listener = listener;
		fragment.missing = missing.toArray(new String[missing.size()]);
		activity.getFragmentManager().beginTransaction().add(fragment, PermissionsFragment.class.getName()).commitAllowingStateLoss();
	}

	private static boolean isGranted(Context context, String permission)
	{
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	private static HashMap<String, Boolean> authorized(Context context, Map<String, String[]> requested)
	{
		HashMap<String, Boolean> authorized = new HashMap<>();
		for (Map.Entry<String, String[]> entry : requested.entrySet())
		{
			boolean granted = false;
			for (String permission : entry.getValue())
			{
				granted |= isGranted(context, permission);
			}
			authorized.put(entry.getKey(), granted);
		}
		return authorized;
	}

	private static HashMap<String, PermissionResult> results(Context context, Map<String, String[]> requested, HashMap<String, Boolean> before)
	{
		HashMap<String, Boolean> after = authorized(context, requested);
		HashMap<String, PermissionResult> results = new HashMap<>();
		for (String name : requested.keySet())
		{
			results.put(name, new PermissionResult(after.get(name), !after.get(name).equals(before.get(name))));
		}
		return results;
	}

	/**
	 * Makes the request for the activity and receives the user's answer.
	 */
	public static class PermissionsFragment extends Fragment
	{
		Map<String, String[]> requested;
		HashMap<String, Boolean> before;
		PermissionsListener listener;
		String[] missing;

		@Override
		public void onCreate(android.os.Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// Kept when the activity is recreated, so the answer still finds the listener and the requested names.
			setRetainInstance(true);
			if (missing != null)
			{
				requestPermissions(missing, 1);
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
		{
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			listener.onPermissionRequestCompleted(results(getActivity(), requested, before));
		}
	}
}
