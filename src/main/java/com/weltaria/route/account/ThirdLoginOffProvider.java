/*
 * Two-step contract: doLogOff starts the log-off, and doLogOffSuccess is its completion.
 */
package com.weltaria.route.account;

/** Third-party account log-off: the flow and its success. */
public interface ThirdLoginOffProvider {
    void doLogOffSuccess();

    void doLogOff();
}
