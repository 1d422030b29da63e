/*
 * Offers feedback by mail, with the recipient taken from the settings and the app's label as
 * subject. The entry is offered only when an address is configured.
 */
package com.weltaria.common.router;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weltaria.common.config.ConfigStore;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.LogHelper;
import com.weltaria.route.feedback.FeedBackProvider;

/** The default feedback path: a mail to the settings' constant FeedbackEmail. */
public class DefaultFeedBackProvider implements FeedBackProvider {

    private static String address() {
        return ConfigStore.getSection("constants").optString("FeedbackEmail", "");
    }

    @Override
    public void showFeedback(Context context) {
        // A SENDTO intent with a mailto URI is handled only by mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address()));
        intent.putExtra(Intent.EXTRA_SUBJECT, CommonUtil.getAppName(context));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a mail app the request is only logged and nothing is shown.
            LogHelper.e("DefaultFeedBackProvider", "no mail app");
        }
    }

    @Override
    public boolean isShowFeedback() {
        return !address().isEmpty();
    }
}
