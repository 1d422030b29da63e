/*
 * Routes feedback requests to the FeedBackProvider registered with DBTRouter, looked up anew on
 * every call: one method asks it to show its screen for a Context, the other returns its
 * isShowFeedback flag.
 */
package com.weltaria.common.router;

import android.content.Context;

import com.dbt.annotation.router.DBTRouter;
import com.weltaria.route.feedback.FeedBackProvider;

public class FeedBackHelper {

    //用户反馈显示FeedbackActivity
    public static void showFeedback2(Context aty) {
        FeedBackProvider provider = DBTRouter.getInstance().getSingleProvider(FeedBackProvider.class);
        provider.showFeedback(aty);
    }
    //用户反馈是否显示
    public static boolean isFeedbackShown() {
        FeedBackProvider provider = DBTRouter.getInstance().getSingleProvider(FeedBackProvider.class);
        return provider.isShowFeedback();
    }

}
