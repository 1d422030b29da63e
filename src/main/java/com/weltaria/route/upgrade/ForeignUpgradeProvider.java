/*
 * Besides config and dialogs, the provider follows the activity's create, resume, pause and
 * destroy, so the host forwards each of them. checkShowUpdateEntrance decides whether the update
 * entry is shown.
 */
package com.weltaria.route.upgrade;

import android.app.Activity;
import android.content.Context;

/** The overseas upgrade: config, dialogs, activity lifecycle and the update entry. */
public interface ForeignUpgradeProvider {
    void showConfigDialog(Context context);

    void onActivityResume();

    void doLoadConfig(Context context);

    void onActivityDestroy();

    void onActivityCreate(Activity activity);

    void onActivityPause();

    void showClickDialog();

    boolean checkShowUpdateEntrance();
}
