/*
 * Lets callers finish or fetch the current Activity; DelegatingActivity provides both methods.
 */
package com.weltaria.common.act.v2.callback;

import android.app.Activity;

public interface ActivityCallback {
    void finishAct();

    Activity getAct();
}
