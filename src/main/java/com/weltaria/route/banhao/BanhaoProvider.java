/*
 * showBanhao displays the number from any Context, and getBanhaoInGame returns it as text for an
 * Activity.
 */
package com.weltaria.route.banhao;

import android.app.Activity;
import android.content.Context;

/** The game's publication licence number: shown, or given as text. */
public interface BanhaoProvider {
    void showBanhao(Context context);

    String getBanhaoInGame(Activity activity);
}
