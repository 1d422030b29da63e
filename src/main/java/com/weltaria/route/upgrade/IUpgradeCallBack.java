/*
 * Single callback carrying the dialog's int result, in the form UpgradeProvider.showUpgradeDialog
 * expects.
 */
package com.weltaria.route.upgrade;

/** Outcome of the upgrade dialog; 0 = no dialog was shown. */
public interface IUpgradeCallBack {
    void showDialogCallback(int result);
}
