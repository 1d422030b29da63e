/*
 * showGDPRInApp and showGDPRInLauncher report through a NewGDPRDelegate. getGDPRStateCode returns
 * the stored answer as an int, and init takes a Context.
 */
package com.weltaria.route.privacy;

import android.content.Context;

import com.weltaria.common.managers.NewGDPRDelegate;

/** GDPR consent: the dialog, the stored answer and the EEA location. */
public interface GDPRProvider {
    void showGDPRInApp(Context context, int cOrient, String attr, NewGDPRDelegate callback);

    int getGDPRStateCode(Context context);

    boolean isSatisfiedGDPREngagement();

    void init(Context context);

    boolean locationInEeaOrUnknown();

    void showGDPRInLauncher(Context context, NewGDPRDelegate callback);

    boolean canCollectDataInEEA(Context context);
}
