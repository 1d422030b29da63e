/*
 * isShowFeedback tells whether to offer the entry, and showFeedback opens the feedback path from a
 * Context.
 */
package com.weltaria.route.feedback;

import android.content.Context;

/** The user-feedback path and whether its entry is available. */
public interface FeedBackProvider {
    void showFeedback(Context context);

    boolean isShowFeedback();
}
