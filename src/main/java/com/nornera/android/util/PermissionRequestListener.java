/*
 * Handles the result of the location permission request. Only when the permission is now granted
 * and has changed does it ask the location service for a location, with the success-on-empty flag
 * set.
 */
package com.nornera.android.util;

import com.nornera.android.core.permissions.PermissionResult;
import com.nornera.android.core.permissions.PermissionsListener;
import com.nornera.android.location.LocationService;

import java.util.HashMap;

final class PermissionRequestListener implements PermissionsListener {

    @Override
    public void onPermissionRequestCompleted(HashMap<String, PermissionResult> results) {

        // The result for the requested group is used directly, as it is the only key asked for.
        PermissionResult locationPermission = results.get("android.permission-group.LOCATION");

        if (locationPermission.isAuthorized() && locationPermission.hasChanged()) {
            LocationService.requestLocation(AppContext.getContext(), true);
        }

    }

}
