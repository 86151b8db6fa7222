/*
 * Reports crowdsourcing priority on top of CoarseLocationCallback and supplies no extras.
 */
package com.nornera.android.util;

import android.os.Bundle;

public class CrowdsourcingLocationProvider extends CoarseLocationCallback
{

    @Override
    public LocationAccuracy getPriority() {
        return LocationAccuracy.CROWDSOURCING;
    }

    @Override
    public Bundle getExtras() {
        return null;
    }
}
