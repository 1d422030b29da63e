/*
 * Reads remote configuration strings by key from one of two sources: ConfigStore for in-app online
 * parameters, or a FireconfigManager obtained from DBTClient. Each getter starts from an empty
 * string and catches any exception, so a failed lookup returns "" instead of throwing.
 * getRemoteConfigByPlatform chooses the source from an integer type and logs the result.
 * getConfigIfVersionMatches reads ConfigStore only when its stored "c_appVer" equals the running
 * app's version name.
 */
package com.weltaria.common.remoteconfig;

import android.content.Context;
import android.text.TextUtils;

import com.weltaria.common.config.ConfigStore;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FireconfigManager;
import com.weltaria.common.utils.AppVersionHelper;
import com.weltaria.common.utils.LogHelper;

public class RemoteConfigHelper {

    /**
     * 获取平台配置
     *
     * @param key        key
     * @param configType 获取类型 0: 在线参数配置, 1: fire在线参数
     * @return 参数值，获取失败时为空字符串
     */
    public static String getRemoteConfigByPlatform(String key, int configType) {
        // Starts as "" so any exception, or a configType other than 0 or 1, yields "" and never null.
        String configValue = "";
        try {
            if (configType == 0) {
                configValue = getCloudConfigValue(key);
            } else if (configType == 1) {
                configValue = getFireConfig(key);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Every lookup is logged, failed ones included, with the type, the key and the value that
        // will be returned.
        LogHelper.log("COM-" + RemoteConfigHelper.class.getSimpleName(), "获取在线参数platform:" + configType + ", " + key + ":" + configValue);
        return configValue;
    }

    /***
     * 在线参数
     */
    public static String getCloudConfigValue(String key) {
        String configValue = "";
        try {
            configValue = ConfigStore.getValue(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configValue;
    }

    /***
     * 版本控制，版本一致时候，使用当前版本的在线参数
     */
    public static String getConfigIfVersionMatches(Context context, String key) {
        String configValue = "";
        try {
            String curConfigVerName = ConfigStore.getValue("c_appVer");
            String curAppVerName = AppVersionHelper.getInstance().getVersionName(context);
            // Both version names must be non-empty, or the key is never read and "" is returned.
            // Example: a stored "c_appVer" of "1.2.0" with an app version of "1.2.1" fails the
            // equals check and returns "" even when the key has a value.
            if (!TextUtils.isEmpty(curConfigVerName) && !TextUtils.isEmpty(curAppVerName)) {
                if (curAppVerName.equals(curConfigVerName)) {
                    configValue = ConfigStore.getValue(key);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return configValue;
    }

    /***
     * fire在线参数
     */
    public static String getFireConfig(String key) {
        String configValue = "";
        try {
            FireconfigManager manager = DBTClient.getManager(FireconfigManager.class);
            // If getManager returns null, the resulting NullPointerException is caught below and
            // the method returns "".
            configValue = manager.getFireConfigValue(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return configValue;
    }

    /***
     * 获取key对应的值
     */
    public static String getConfigValue(String key) {
        // Same as getRemoteConfigByPlatform(key, 0) but without the log line.
        return getCloudConfigValue(key);
    }
}
