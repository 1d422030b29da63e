/*
 * Derives device facts from the telephony service, the default locale, the resources and the
 * preferences. The device id lives in the "device" preferences of UserApp's application.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.weltaria.common.UserApp;

import java.util.Locale;
import java.util.UUID;

/** Device facts: country, a stable device id and the OS language. */
public class DeviceInfoHelper {

    /** The device country as a lower-case ISO code: the SIM's, else the locale's; "" if unknown. */
    public static String getCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's ISO code is tried first. With no telephony service or no SIM it falls back to
        // the default locale, whose country may itself be empty.
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country.toLowerCase(Locale.ROOT);
    }

    /** A device id made on first use and kept in storage, so it stays the same across launches. */
    public static synchronized String getDeviceId() {
        // Synchronized, so two first calls cannot each make and store a different UUID. apply
        // updates the in-memory value at once, so later calls read the stored id.
        SharedPreferences prefs = UserApp.curApp().getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** The OS language code, e.g. "en" or "zh". */
    public static String getOsLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
