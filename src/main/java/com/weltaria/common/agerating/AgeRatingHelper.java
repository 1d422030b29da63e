/*
 * Reads the age-rating level from the settings' constants section and shows it in a dialog whose
 * text is built from string resources.
 */
package com.weltaria.common.agerating;

import android.app.Activity;
import android.app.AlertDialog;

import com.weltaria.app.base.R;
import com.weltaria.common.config.ConfigStore;

/** China age rating (适龄提示): the level from the settings and its notice dialog. */
public class AgeRatingHelper {

    /** The age-rating level, the settings' constant UnderAgeLimitLevel; 0 = none. */
    public static int getUnderAgeLimitLevel() {
        return ConfigStore.getSection("constants").optInt("UnderAgeLimitLevel", 0);
    }

    /** Shows the age-rating notice: the string shilingtishi with _age_ replaced by the level. */
    public static void showNotice(Activity activity) {
        // String.replace swaps every _age_ in the text, so a level of 12 fills each placeholder
        // with "12"; with no setting the notice shows 0.
        String text = activity.getString(R.string.shilingtishi).replace("_age_", String.valueOf(getUnderAgeLimitLevel()));
        new AlertDialog.Builder(activity)
                .setTitle(R.string.slts_title)
                .setMessage(text.trim())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
