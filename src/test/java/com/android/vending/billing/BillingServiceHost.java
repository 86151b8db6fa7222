package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import org.robolectric.Robolectric;

import java.security.PrivateKey;

/**
 * The device's part under Robolectric: makes the billing service stand-in the one that the app finds
 * and binds for the Play billing intent.
 */
public final class BillingServiceHost {

    public static InAppBillingService install(Application app) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        InAppBillingService service = Robolectric.setupService(InAppBillingService.class);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = InAppBillingService.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service.onBind(intent));
        return service;
    }

    /** Tests only: purchases are paid from now on, signed with the key (whose public half the app must hold). */
    public static void setPaid(InAppBillingService service, PrivateKey signingKey) {
        service.paidSigningKey = signingKey;
    }
}
