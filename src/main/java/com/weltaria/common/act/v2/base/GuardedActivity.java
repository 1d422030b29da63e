/*
 * Finishes the Activity through the inherited closeActivity only while the private closed flag is
 * false. Its getAct method satisfies ActivityProvider.
 */
package com.weltaria.common.act.v2.base;

import com.weltaria.common.act.v2.callback.ActivityProvider;

public abstract class GuardedActivity extends DelegatingActivity implements ActivityProvider {
    private boolean closed = false;

    @Override
    public void closeActivity() {
        if (!closed) {
            super.closeActivity();
        }
    }
}
