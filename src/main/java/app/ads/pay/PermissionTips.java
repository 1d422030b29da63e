/*
 * Shows a permission explanation for a named action in the top tip area of the main activity. The
 * text comes first from the online config list "app_permission", then from the caller's default,
 * and only when both are empty from the bundled app_permission.json asset. Both lists are parsed
 * with Gson once and cached on the single instance, so config changes after the first load are not
 * picked up.
 */
package app.ads.pay;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.app.base.AppBaseApp;
import com.weltaria.app.base.AppCompatMainAct;
import com.weltaria.app.bean.AppPermissionInfo;

import java.util.ArrayList;
import java.util.List;

import app.ads.callback.SdkBridge;

public class PermissionTips {
    /**
     * Loaded on first use. An empty config string leaves it as an empty list, and that empty list
     * is never reloaded.
     */
    List<AppPermissionInfo> permissions;
    List<AppPermissionInfo> assetPermissions;

    private static PermissionTips instance;
    public static PermissionTips getInstance() {
        if (instance == null) {
            synchronized (PermissionTips.class) {
                if (instance == null) {
                    instance = new PermissionTips();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing in a foreign location. A tip is shown only when there is non-empty text to
     * show. action must not be null.
     */
    public void showPermissionTip(String action, String defContent) {
        if(SdkBridge.isForeign()){
            return;
        }
        String result = "";
        if (permissions == null) {
            permissions = new ArrayList<>();
            String jsonString = SdkBridge.getOnlineConfigOrDefault(AppBaseApp.cur().getMainAct(), "app_permission",
                    "");
            if(!TextUtils.isEmpty(jsonString)) {
                Gson gson = new Gson();
                permissions = gson.fromJson(jsonString, new TypeToken<ArrayList<AppPermissionInfo>>() {
                }.getType());
            }
        }
        if(permissions != null && !permissions.isEmpty()){
            for (AppPermissionInfo permissionInfo: permissions) {
                // The first matching name wins. A match with an empty desc leaves result empty, so
                // the later fallbacks still apply.
                if(action.equals(permissionInfo.name)){
                    result = permissionInfo.desc;
                    break;
                }
            }
        }
        // The asset is read only when the caller gave no default, so a non-empty default always
        // beats the asset text.
        if(TextUtils.isEmpty(result) && TextUtils.isEmpty(defContent)) {
            if(assetPermissions== null){
                assetPermissions = new ArrayList<>();
                String content = AssetTextReader.readAsset(AppBaseApp.cur().getMainAct(), "app_permission.json");
                Gson gson = new Gson();
                if(!TextUtils.isEmpty(content)) {
                    assetPermissions = gson.fromJson(content, new TypeToken<ArrayList<AppPermissionInfo>>() {}.getType());
                }
            }
            if(assetPermissions != null && !assetPermissions.isEmpty()){
                for (AppPermissionInfo permissionInfo: assetPermissions) {
                    if(action.equals(permissionInfo.name)){
                        defContent = permissionInfo.desc;
                        break;
                    }
                }
            }
        }
        // The online text wins over the caller's default.
        if(!TextUtils.isEmpty(result)) {
            defContent = result;
        }
        if(!TextUtils.isEmpty(defContent)){
            // The cast assumes the main activity is an AppCompatMainAct.
            AppCompatMainAct mainAct = (AppCompatMainAct) AppBaseApp.cur().getMainAct();
            mainAct.showPermissionTopTips(defContent);
        }
    }
}
