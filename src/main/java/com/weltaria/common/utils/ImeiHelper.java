/*
 * Reads the device id from the telephony service of UserApp's application and turns every failure
 * into an empty string.
 */
package com.weltaria.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.weltaria.common.UserApp;

/**
 * Reads the IMEI through the telephony service.
 */
public class ImeiHelper {
    private static final ImeiHelper instance = new ImeiHelper();

    public static ImeiHelper getInstance() {
        return instance;
    }

    /**
     * The IMEI, or "" when the device has none or the app may not read it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) UserApp.curApp().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
