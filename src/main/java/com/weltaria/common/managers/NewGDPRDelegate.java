/*
 * Callback interface through which the consent dialog reports its outcome once the user has
 * answered.
 */
package com.weltaria.common.managers;

/**
 * Result of the GDPR consent dialog: the consent state code (-1 when GDPR does not apply), 1 when
 * data may be collected (else 0), and a message.
 */
public interface NewGDPRDelegate {
    void onComplete(int stateCode, int canCollect, String msg);
}
