/*
 * Covers domestic and foreign variants of the policy and terms pages, each opened from an
 * Activity, plus boolean consent and data-collection checks. setAppEnterBackgroundState is told
 * when the app enters or leaves the background.
 */
package com.weltaria.route.privacy;

import android.app.Activity;
import android.content.Context;

/** Opens the privacy-policy and terms pages and answers the consent flags. */
public interface PrivacyBaseProvider {
    void setAppEnterBackgroundState(boolean entered);

    /** True while the privacy consent has not been given. */
    boolean isShowPrivacy(Context context);

    boolean isAllowCollectUserInfoNorLogError();

    void gotoPrivacyForeign(Activity activity);

    void gotoPrivacyPolicy(Activity activity);

    void gotoTermsServiceForeign(Activity activity);

    void gotoTermsService(Activity activity);

    boolean getOccasionLimitation();

    boolean isShowForeignPrivacy(Context context);

    boolean allowCollectUserInfo();
}
