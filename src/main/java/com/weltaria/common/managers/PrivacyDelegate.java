/*
 * Callback interface that reports the end of the privacy dialog or page.
 */
package com.weltaria.common.managers;

/** Result of the privacy dialog or confirm page: a code and a message. */
public interface PrivacyDelegate {
    void onComplete(int code, String msg);
}
