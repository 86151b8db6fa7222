/*
 * Builds an AdClickPerformer for an ad and its click destination by calling its constructor
 * directly.
 */
package com.nornera.android.util;

import com.nornera.android.ads.core.ClickDestination;
import com.nornera.android.models.Advertisement;

public class AdClickPerformerFactory
{
    public AdClickPerformer create(Advertisement ad, ClickDestination clickDestination)
    {
        return new AdClickPerformer(ad, clickDestination);
    }
}
