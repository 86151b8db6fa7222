/*
 * Resolves coordinates to a single Address through the platform Geocoder in English, asking for up
 * to 10 candidates. It keeps the first candidate and fills each of its null fields from later
 * ones, in order. It stops once the merged address passes the completeness check. Returns null if
 * the context is null, the lookup throws, or the list is null or empty; otherwise it returns the
 * merged first result, complete or not.
 */
package com.nornera.android.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.nornera.android.log.LogUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class ReverseGeocoder
{

    private static final String TAG = LogUtils.createTag(ReverseGeocoder.class);

    /**
     * Only static access; no instances.
     */
    private ReverseGeocoder()
    {

    }

    public static Address getAddress(Context context, double lat, double lng)
    {
        Address address = null;

        if (context != null) {
            List<Address> addresses = null;
            try {
                addresses = new Geocoder(context.getApplicationContext(), Locale.ENGLISH).getFromLocation(
                        lat,
                        lng,
                        10
                );
            }
            catch (NullPointerException | IOException e) {
                // A lookup failure (IOException or NullPointerException) yields null, since
                // address is still null here.
                return address;
            }

            if (addresses != null) {

                Address bestAddress = null;

                Iterator<Address> iterator = addresses.iterator();

                while (iterator.hasNext()) {
                    // After the first pass address is replaced by bestAddress, so bestAddress is
                    // always the first candidate object, enriched in place.
                    address = iterator.next();

                    // fill in the fields still missing from the previous results
                    if (bestAddress != null) {
                        // Only null fields are filled, so a value set by an earlier candidate is
                        // never overwritten by a later one.
                        if (bestAddress.getCountryName() == null) {
                            bestAddress.setCountryName(address.getCountryName());
                        }
                        if (bestAddress.getCountryCode() == null) {
                            bestAddress.setCountryCode(address.getCountryCode());
                        }
                        if (bestAddress.getAdminArea() == null) {
                            bestAddress.setAdminArea(address.getAdminArea());
                        }
                        if (bestAddress.getSubAdminArea() == null) {
                            bestAddress.setSubAdminArea(address.getSubAdminArea());
                        }
                        if (bestAddress.getLocality() == null) {
                            bestAddress.setLocality(address.getLocality());
                        }
                        if (bestAddress.getSubLocality() == null) {
                            bestAddress.setSubLocality(address.getSubLocality());
                        }
                        if (bestAddress.getPostalCode() == null) {
                            bestAddress.setPostalCode(address.getPostalCode());
                        }
                        if (bestAddress.getThoroughfare() == null) {
                            bestAddress.setThoroughfare(address.getThoroughfare());
                        }
                        if (bestAddress.getSubThoroughfare() == null) {
                            bestAddress.setSubThoroughfare(address.getSubThoroughfare());
                        }

                        address = bestAddress;
                    }

                    // The loop stops at the first pass where the merged address passes the check.
                    // Both branches set bestAddress, so an incomplete merge is still returned when
                    // the candidates run out.
                    if (address != null && Preconditions.allNotEmpty(
                            address.getCountryName(),
                            address.getCountryCode(),
                            address.getAdminArea(),
                            address.getSubAdminArea(),
                            address.getPostalCode(),
                            address.getThoroughfare(),
                            address.getSubThoroughfare(),
                            address.getLocality(),
                            address.getSubLocality()
                    )) {
                        bestAddress = address;
                        break;
                    } else {
                        bestAddress = address;
                    }
                }

                // For an empty list the loop never runs and bestAddress stays null, so null is
                // returned.
                address = bestAddress;
            }
        }

        return address;
    }
}
