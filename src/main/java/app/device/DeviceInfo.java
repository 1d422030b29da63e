/*
 * Provides device, network and app details through a lazily created singleton. Most getters share
 * one map as a per-process cache: on first call they compute the value, store it under a fixed key
 * and return the stored value afterwards, so orientation, connection type and the like stay fixed
 * until the process ends. The country getters, URL getters and constants are recomputed on every
 * call. Computing values relies on the application context from UserApp.curApp().
 */
package app.device;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jh.utils.Base64Util;
import com.jh.utils.DebugLog;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.AppVersionHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DeviceUtils;
import com.weltaria.common.utils.TypeUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {


    /**
     * Synchronized because the user agent is written from a main-thread task while getters may run
     * on other threads; the containsKey-then-put pairs are not atomic, so two threads may both
     * compute a value and the last put stays.
     */
    private Map<String, Object> cache = Collections.synchronizedMap(new HashMap<>());
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile DeviceInfo instance;

    /**
     * The unsynchronized first check skips locking once the instance exists; the second check
     * inside the lock stops two threads from both creating one.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null)
                    instance = new DeviceInfo();
            }
        }
        return instance;
    }

    public String getOaid() {
        // containsKey decides the hit, so a stored null still counts as cached and is returned
        // through TypeUtil.asString.
        if (cache.containsKey("getOaid")) {
            return TypeUtil.asString(cache.get("getOaid"));
        } else {
            String oaid = DeviceUtils.getOaid();
            cache.put("getOaid", oaid);
            return oaid;
        }
    }


    public int getScreenWidth() {
        // The key is spelled getScreenWith for both lookup and store, so both must change
        // together.
        if (cache.containsKey("getScreenWith")) {
            return TypeUtil.asInt(cache.get("getScreenWith"));
        } else {
            int screenWidth = CommonUtil.getScreenWidth(UserApp.curApp());
            cache.put("getScreenWith", screenWidth);
            return screenWidth;
        }
    }

    /**
     * Codes: 0 no network, 2 wifi, 7 5G, 6 LTE when not roaming, 5 the listed 3G subtypes, 4 the
     * listed 2G subtypes, 3 any other mobile subtype; other network types stay 0.
     */
    public int getConnectionType() {
        if (cache.containsKey("getConnectionType")) {
            return TypeUtil.asInt(cache.get("getConnectionType"));
        } else {
            int connectionType = 0;
            ConnectivityManager cm = (ConnectivityManager) UserApp.curApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (null == info) { //当前没有可用网络
                // Returns before caching, so a later call checks again once a network appears;
                // only results computed with an active network are cached.
                return connectionType;
            }
            int networkType = info.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                connectionType = 2;
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                TelephonyManager manager = (TelephonyManager) UserApp.curApp().getSystemService(Context.TELEPHONY_SERVICE);
                if (subType == TelephonyManager.NETWORK_TYPE_NR) {        //5G
                    connectionType = 7;
                } else if (subType == TelephonyManager.NETWORK_TYPE_LTE && !manager.isNetworkRoaming()) {   //4G
                    connectionType = 6;
                } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !manager.isNetworkRoaming())) {           //3g
                    connectionType = 5;
                } else if (subType == TelephonyManager.NETWORK_TYPE_EDGE || subType == TelephonyManager.NETWORK_TYPE_GPRS
                        || (subType == TelephonyManager.NETWORK_TYPE_CDMA && !manager.isNetworkRoaming())) {              //2G
                    connectionType = 4;
                } else {
                    connectionType = 3;
                }
            }
            cache.put("getConnectionType", connectionType);
            return connectionType;
        }
    }


    /**
     * 已缓存真实UA时直接返回；否则在主线程异步获取真实UA并缓存，本次先返回按系统版本和机型拼接的UA
     */
    public String getUserAgent() {
        if (cache.containsKey("ua")) {
            return TypeUtil.asString(cache.get("ua"));
        } else {
            // The WebView must be created on the main thread, so the real user agent is read in a
            // posted task; this call cannot wait for it and returns a built string instead, and
            // each call made before the task stores a value posts another task.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String result = new WebView(UserApp.curApp()).getSettings().getUserAgentString();
                        // Once stored, later calls return this value; a failure leaves the key
                        // absent, so the next call posts again.
                        cache.put("ua", result);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });

            String version = Build.VERSION.RELEASE;
            String name = Build.MODEL;
            // Uses a fixed string when the OS release or model is empty; otherwise both are
            // inserted, e.g. release 12 and model X give "Android 12; X Build/".
            if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(name))
                return "Mozilla/5.0 (Linux; Android " + (version) + "; " + name + " Build/) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/88.0.4324.181 Mobile Safari/537.36";
            else
                return "Mozilla/5.0 (Linux; Android 10; MI 8 SE Build/QKQ1.190828.002; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/88.0.4324.181 Mobile Safari/537.36";
        }
    }

    /**
     * Not cached: read on every call, with "CN" when the lookup gives null or an empty string.
     */
    public String getCountry() {
        String country = DeviceUtils.getCountry(UserApp.curApp());
        return TextUtils.isEmpty(country) ? "CN" : country;
    }

    public String getImei() {
        // Shares the getIMEI key with getImeiFromService, so whichever of the two runs first fixes
        // the value both return.
        if (cache.containsKey("getIMEI")) {
            return TypeUtil.asString(cache.get("getIMEI"));
        } else {
            String getIMEI = DeviceUtils.getImei();
            cache.put("getIMEI", getIMEI);
            return getIMEI;
        }
    }

    /**
     * Same uncached read and "CN" fallback as getCountry, but through DeviceUtils.getCountryCode.
     */
    public String getCountryCode() {
        String countryCode = DeviceUtils.getCountryCode(UserApp.curApp());
        return TextUtils.isEmpty(countryCode) ? "CN" : countryCode;
    }


    public String getAppPackageName() {
        if (cache.containsKey("getAppPkgName")) {
            return TypeUtil.asString(cache.get("getAppPkgName"));
        } else {
            String appPkgName = UserApp.getAppPkgName(UserApp.curApp());
            cache.put("getAppPkgName", appPkgName);
            return appPkgName;
        }
    }


    public int getScreenHeight() {
        if (cache.containsKey("getScreenHeight")) {
            return TypeUtil.asInt(cache.get("getScreenHeight"));
        } else {
            int height = CommonUtil.getScreenHeight(UserApp.curApp());
            cache.put("getScreenHeight", height);
            return height;
        }
    }


    public String getVersionCode() {
        if (cache.containsKey("getVersionCode")) {
            return TypeUtil.asString(cache.get("getVersionCode"));
        } else {
            String versionCode = TypeUtil.asString(AppVersionHelper.getInstance().getVersionCode(UserApp.curApp()));
            cache.put("getVersionCode", versionCode);
            return versionCode;
        }
    }


    /**
     * Returns the Base64-decoded form of a fixed string; nothing is cached.
     */
    public String getDecodedConstant() {
        return Base64Util.getBase64Decode("==QO0EDNCZkRycjRBZ0Q2YjR");
    }

    public String getAndroidId() {
        if (cache.containsKey("getAndroidId")) {
            return TypeUtil.asString(cache.get("getAndroidId"));
        } else {
            String getAndroidId = DeviceUtils.getAndroidId();
            cache.put("getAndroidId", getAndroidId);
            return getAndroidId;
        }
    }

    /**
     * A constant that does not depend on the device.
     */
    public int getFormatVersion() {
        return 1;
    }

    public boolean isLandscape() {
        if (cache.containsKey("isLandscape")) {
            return TypeUtil.asBoolean(cache.get("isLandscape"));
        } else {
            // Read once, so a later rotation does not change the cached answer.
            boolean isLandscape = UserApp.curApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            cache.put("isLandscape", isLandscape);
            return isLandscape;
        }
    }

    public String getAppName() {
        if (cache.containsKey("getAppName")) {
            return TypeUtil.asString(cache.get("getAppName"));
        } else {
            String getAppName = CommonUtil.getAppName(UserApp.curApp());
            cache.put("getAppName", getAppName);
            return getAppName;
        }
    }

    public int getDeviceType() {
        if (cache.containsKey("getDeviceType")) {
            return TypeUtil.asInt(cache.get("getDeviceType"));
        } else {
            // 2 when DeviceUtils reports a tablet, otherwise 1.
            int value = DeviceUtils.isTablet(UserApp.curApp()) ? 2 : 1;
            cache.put("getDeviceType", value);
            return value;
        }
    }


    /**
     * A constant that does not depend on the device.
     */
    public double getAdapterVersion() {
        return 1.1;
    }




    /**
     * Both URL getters read the same adsbidding root from HostConfig on every call and log it
     * through DebugLog.
     */
    public String getBidS2SRootUrl() {
        String url = com.weltaria.common.net.HostConfig.getInstance().getRootUrl("adsbidding");
        DebugLog.LogDByDebug("getBidS2SRootUrl rootUrl : " + url);
        return url;
    }

    public String getBidBKSRootUrl() {
        String url = com.weltaria.common.net.HostConfig.getInstance().getRootUrl("adsbidding");
        DebugLog.LogDByDebug("getBidBKSRootUrl rootUrl : " + url);
        return url;
    }
    public String getImeiFromService() {
        // Uses the same key as getImei, so ImeiHelper is consulted only when getImei has not
        // already stored a value.
        if (cache.containsKey("getIMEI")) {
            return TypeUtil.asString(cache.get("getIMEI"));
        } else {
            String getIMEI = com.weltaria.common.utils.ImeiHelper.getInstance().getImei();
            cache.put("getIMEI", getIMEI);
            return getIMEI;
        }
    }

    /**
     * Reads the SIM's country code, with the same uncached read and "CN" fallback as getCountry.
     */
    public String getCountryCodeFromSim() {
        String countryCode = DeviceUtils.getSimCountryCode(UserApp.curApp());
        return TextUtils.isEmpty(countryCode) ? "CN" : countryCode;
    }
}
