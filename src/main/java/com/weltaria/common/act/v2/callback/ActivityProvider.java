/*
 * Exposes only the current Activity; GuardedActivity gets getAct from DelegatingActivity.
 */
package com.weltaria.common.act.v2.callback;

import android.app.Activity;

public interface ActivityProvider {
    Activity getAct();
}
