/*
 * Converts locales to and from hyphenated language-country strings such as en-US, and stores the
 * formatted form in a JSON object under the locale key.
 */
package com.nornera.android.util;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocaleUtils {

    public static String formatLocale(Locale locale) {
        return locale.getLanguage() + (TextUtils.isEmpty(locale.getCountry()) ? "" : "-") + locale.getCountry();
    }

    public static Locale parseLocale(String localeString){
        // Splits only at the first hyphen: en-US gives language en and country US, and a string
        // without a hyphen gives a language-only locale.
        return localeString.contains("-") ? new Locale(localeString.split("-", 2)[0],
                localeString.split("-", 2)[1]) : new Locale(localeString);
    }

    public static void putLocale(Locale locale, JSONObject json) throws JSONException {
        json.put("locale", LocaleUtils.formatLocale(locale));
    }

}
