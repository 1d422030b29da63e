/*
 * Collects device identifiers and country codes for bid requests from the telephony service,
 * secure settings, the locale and the resource configuration. The IMEI comes from ImeiHelper.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.weltaria.common.UserApp;

import java.util.Locale;

/**
 * Device facts for bid requests.
 */
public class DeviceUtils {
    /**
     * The OAID needs a vendor identifier service that this app does not ship, so it is "".
     */
    public static String getOaid() {
        return "";
    }

    /** The country of the default locale (ISO code). */
    public static String getCountry(Context context) {
        // Unlike DeviceInfoHelper.getCountry, this returns the locale's code in its own case and
        // does not try the SIM.
        return Locale.getDefault().getCountry();
    }

    public static String getImei() {
        return ImeiHelper.getInstance().getImei();
    }

    /** The country of the current mobile network (ISO, upper case), or "". */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The network country is where the device is registered now, and it can differ from the
        // SIM country below, for example while roaming.
        return tm == null ? "" : TypeUtil.asString(tm.getNetworkCountryIso()).toUpperCase(Locale.ROOT);
    }

    /** The country of the SIM (ISO, upper case), or "". */
    public static String getSimCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : TypeUtil.asString(tm.getSimCountryIso()).toUpperCase(Locale.ROOT);
    }

    public static String getAndroidId() {
        return TypeUtil.asString(Settings.Secure.getString(UserApp.curApp().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static boolean isTablet(Context context) {
        // The masked size is small, normal, large or xlarge; large and xlarge count as a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
