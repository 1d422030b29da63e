/*
 * Forwards privacy-consent calls to two providers registered with DBTRouter and fetched again on
 * each call. PrivacyProvider serves the dialog, confirm page, reopen and destroy calls, and
 * PrivacyBaseProvider serves the rest. The PrivacyProvider methods check for null and fall back,
 * either completing the callback with fixed values or doing nothing. The PrivacyBaseProvider
 * methods, including those ending in 2 and the four static goto methods, call the provider without
 * a null check, so one must be registered before use. Most calls log their method name first.
 */
package com.weltaria.common.privacy;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.dbt.annotation.router.DBTRouter;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.utils.LogHelper;
import com.weltaria.route.privacy.PrivacyBaseProvider;
import com.weltaria.route.privacy.PrivacyProvider;

public class PrivacyHelper {

    public static void showPrivacy(Context context, PrivacyDelegate callback){
        LogHelper.log("DBT-PrivacyHelper", "method showPrivacy");
        PrivacyProvider singleProvider = DBTRouter.getInstance().getSingleProvider(PrivacyProvider.class);
        if (singleProvider != null){
            singleProvider.showPrivacy(context, callback);
        }else {
            if (callback != null){
                // Without a provider the privacy dialog is skipped and the callback completes at
                // once with code 1 and a fixed label string. A null callback is not called.
                callback.onComplete(1, "PrivacyManagerTest");
            }
        }
    }

    public static void setAppEnterBackgroundState2(boolean entered){
        PrivacyBaseProvider pp;
        // Needs a registered PrivacyBaseProvider: the result is used with no null check, so if
        // none is registered this throws NullPointerException.
        pp = DBTRouter.getInstance().getSingleProvider(PrivacyBaseProvider.class);
        pp.setAppEnterBackgroundState(entered);

    }

    public static boolean isShowPrivacy2(Context context){
        LogHelper.log("DBT-PrivacyHelper", "method isShowPrivacy");
        PrivacyBaseProvider pp;
        pp = DBTRouter.getInstance().getSingleProvider(PrivacyBaseProvider.class);
        // Returns the provider's answer directly, with no fallback value like the
        // PrivacyProvider-based methods have.
        return pp.isShowPrivacy(context);
    }

    public static void enterConfirmPage(Context context, PrivacyDelegate callback){
        LogHelper.log("DBT-PrivacyHelper", "method enterConfirmPage");
        PrivacyProvider singleProvider;
        singleProvider = DBTRouter.getInstance().getSingleProvider(PrivacyProvider.class);
        if(singleProvider!=null)
            singleProvider.enterConfirmPage(context, callback);
        else {
            if (callback != null){
                // When no provider is registered, the fallback reports code 0 with a success
                // message, unlike showPrivacy, which reports 1.
                callback.onComplete(0, "返回成功");
            }
        }
    }

    public static boolean isAllowCollectUserInfoNorLogError2(){
        PrivacyBaseProvider pp;
        pp = DBTRouter.getInstance().getSingleProvider(PrivacyBaseProvider.class);
        // Has the same precondition as setAppEnterBackgroundState2: a PrivacyBaseProvider must be
        // registered.
        return pp.isAllowCollectUserInfoNorLogError();
    }

    /**
     * The four goto methods share one shape: they log, look up PrivacyBaseProvider, and pass the
     * Activity straight through.
     */
    @JavascriptInterface
    public static void gotoPrivacyForeignStatic(Activity activity){
        LogHelper.log("DBT-PrivacyHelper", "method gotoPrivacyForeignStatic");
        PrivacyBaseProvider pp;
        pp = DBTRouter.getInstance().getSingleProvider(PrivacyBaseProvider.class);
        pp.gotoPrivacyForeign(activity);
    }

    @JavascriptInterface
    public static void gotoPrivacyPolicyStatic(Activity activity){
        LogHelper.log("DBT-PrivacyHelper", "method gotoPrivacyPolicyStatic");
        PrivacyBaseProvider pp;
        pp = DBTRouter.getInstance().getSingleProvider(PrivacyBaseProvider.class);
        pp.gotoPrivacyPolicy(activity);
    }

    @JavascriptInterface
    public static void gotoTermsServiceForeignStatic(Activity activity){
        LogHelper.log("DBT-PrivacyHelper", "method gotoTermsServiceForeignStatic");
        PrivacyBaseProvider pp;
        pp = DBTRouter.getInstance().getSingleProvider(PrivacyBaseProvider.class);
        pp.gotoTermsServiceForeign(activity);
    }

    @JavascriptInterface
    public static void gotoTermsServiceStatic(Activity activity){
        LogHelper.log("DBT-PrivacyHelper", "method gotoTermsServiceStatic");
        PrivacyBaseProvider pp;
        pp = DBTRouter.getInstance().getSingleProvider(PrivacyBaseProvider.class);
        pp.gotoTermsService(activity);
    }

    public static boolean getOccasionLimitation2(){
        PrivacyBaseProvider pp;
        pp = DBTRouter.getInstance().getSingleProvider(PrivacyBaseProvider.class);
        // Passes the provider's flag straight through with no local default.
        return pp.getOccasionLimitation();
    }

    public static boolean isShowForeignPrivacy2(Context context){
        LogHelper.log("DBT-PrivacyHelper", "method isShowForeignPrivacy");
        PrivacyBaseProvider pp;
        pp = DBTRouter.getInstance().getSingleProvider(PrivacyBaseProvider.class);
        return pp.isShowForeignPrivacy(context);
    }

    public static void reopenConfirmPage(){
        LogHelper.log("DBT-PrivacyHelper", "method reopenConfirmPage");
        PrivacyProvider singleProvider;
        singleProvider = DBTRouter.getInstance().getSingleProvider(PrivacyProvider.class);
        // Does nothing when no PrivacyProvider is registered; there is no callback to notify.
        if(singleProvider!=null)
            singleProvider.reopenConfirmPage();
    }

    public static void destroyPrivacy(){
        // The log text says onDestroy, after the provider method it calls rather than this
        // method's own name.
        LogHelper.log("DBT-PrivacyHelper", "method onDestroy");
        PrivacyProvider singleProvider;
        singleProvider = DBTRouter.getInstance().getSingleProvider(PrivacyProvider.class);
        if(singleProvider!=null)
            singleProvider.onDestroy();
    }

    public static boolean allowCollectUserInfo2(){
        PrivacyBaseProvider pp;
        pp = DBTRouter.getInstance().getSingleProvider(PrivacyBaseProvider.class);
        // Unlike GdprHelper.canCollectDataInEea, which defaults to true, this has no default and
        // needs a registered provider.
        return pp.allowCollectUserInfo();
    }
}
