/*
 * showPrivacy and enterConfirmPage take a PrivacyDelegate. reopenConfirmPage takes no arguments,
 * and onDestroy is the release point.
 */
package com.weltaria.route.privacy;

import android.content.Context;

import com.weltaria.common.managers.PrivacyDelegate;

/** The privacy-consent dialog and its confirm page; both complete the delegate with a code. */
public interface PrivacyProvider {
    void showPrivacy(Context context, PrivacyDelegate callback);

    void enterConfirmPage(Context context, PrivacyDelegate callback);

    void reopenConfirmPage();

    void onDestroy();
}
