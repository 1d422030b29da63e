/*
 * Forwards GDPR calls to whatever GDPRProvider DBTRouter returns, looking it up again on every
 * call and never caching it. When no provider is registered, each method falls back to a fixed
 * result. The two show methods complete the callback at once, the state code is 0, and engagement
 * and EEA location are false. Data collection is allowed, and init does nothing.
 */
package com.weltaria.common.privacy;

import android.content.Context;

import com.dbt.annotation.router.DBTRouter;
import com.weltaria.common.managers.NewGDPRDelegate;
import com.weltaria.route.privacy.GDPRProvider;

public class GdprHelper {

    public static void showGdprInApp(Context context, int cOrient, String attr, NewGDPRDelegate callback){
        GDPRProvider singleProvider;
        singleProvider = DBTRouter.getInstance().getSingleProvider(GDPRProvider.class);
        if(singleProvider!=null)
            singleProvider.showGDPRInApp(context, cOrient, attr, callback);
        else {
            if (callback != null) {
                // Without a provider the dialog is skipped and the callback completes at once with
                // fixed codes -1 and 1 and a message saying GDPR is not needed by default. A null
                // callback gets nothing.
                callback.onComplete(-1, 1, "默认不需要GDPR");
            }
        }
    }

    public static int getGdprStateCode(Context context){
        GDPRProvider singleProvider;
        int gdprState = 0;
        singleProvider = DBTRouter.getInstance().getSingleProvider(GDPRProvider.class);
        if(singleProvider!=null)
            gdprState = singleProvider.getGDPRStateCode(context);
        else {
            gdprState = 0;
        }
        return gdprState;
    }

    public static boolean isSatisfiedGdprEngagement(){
        GDPRProvider singleProvider;
        boolean satisfied = false;
        singleProvider = DBTRouter.getInstance().getSingleProvider(GDPRProvider.class);
        if(singleProvider!=null)
            satisfied = singleProvider.isSatisfiedGDPREngagement();
        else {
            satisfied = false;
        }
        return satisfied;
    }

    public static void initGdpr(Context context){
        GDPRProvider singleProvider;
        singleProvider = DBTRouter.getInstance().getSingleProvider(GDPRProvider.class);
        // With no provider, initialization is skipped and nothing is reported.
        if(singleProvider!=null)
            singleProvider.init(context);
    }

    public static boolean isLocationInEea(){
        GDPRProvider singleProvider;
        boolean inEea = false;
        singleProvider = DBTRouter.getInstance().getSingleProvider(GDPRProvider.class);
        if(singleProvider!=null)
            inEea = singleProvider.locationInEeaOrUnknown();
        else {
            inEea = false;
        }
        return inEea;
    }

    public static void showGdprInLauncher(Context context, NewGDPRDelegate callback){
        GDPRProvider singleProvider;
        singleProvider = DBTRouter.getInstance().getSingleProvider(GDPRProvider.class);
        if(singleProvider!=null)
            singleProvider.showGDPRInLauncher(context, callback);
        else {
            if (callback != null) {
                // Uses the same fallback as showGdprInApp, so both entry points report the same
                // result when no provider exists.
                callback.onComplete(-1, 1, "默认不需要GDPR");
            }
        }
    }

    public static boolean canCollectDataInEea(Context context){
        GDPRProvider singleProvider;
        boolean canCollect = false;
        singleProvider = DBTRouter.getInstance().getSingleProvider(GDPRProvider.class);
        if(singleProvider!=null)
            canCollect = singleProvider.canCollectDataInEEA(context);
        else {
            // This default is the opposite of the others: with no provider, collection is allowed
            // (true), while the other boolean queries return false.
            canCollect = true;
        }
        return canCollect;
    }
}
