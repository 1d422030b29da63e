/*
 * showUpgradeDialog reports through IUpgradeCallBack, and onWelcomeLoadConfig is the launch-screen
 * hook.
 */
package com.weltaria.route.upgrade;

/** The in-app upgrade dialog and the launch-screen upgrade config. */
public interface UpgradeProvider {
    void showUpgradeDialog(IUpgradeCallBack callback);

    void onWelcomeLoadConfig();
}
