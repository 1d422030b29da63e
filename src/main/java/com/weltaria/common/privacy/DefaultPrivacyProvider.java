/*
 * Implements both the privacy and the GDPR provider contracts on one consent code stored in the
 * "privacy" preferences: 0 for unanswered, AGREED or REFUSED. The dialog writes the code through
 * answer, and every flag and state query reads it back through consent, so both contracts always
 * agree. Whether GDPR applies comes from the device country checked against the EEA set, and an
 * unknown country counts as inside.
 */
package com.weltaria.common.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.weltaria.app.base.R;
import com.weltaria.common.config.ConfigStore;
import com.weltaria.common.managers.NewGDPRDelegate;
import com.weltaria.common.utils.LogHelper;
import com.weltaria.common.utils.DeviceInfoHelper;
import com.weltaria.route.privacy.GDPRProvider;
import com.weltaria.route.privacy.PrivacyBaseProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The default privacy provider. It opens the policy and terms pages in a browser (addresses from
 * the settings' constants PrivacyPolicyUrl and TermsServiceUrl; the foreign pages are the same
 * ones), shows the consent dialog and keeps the answer in storage. The privacy flags read that
 * same answer: the consent given in the dialog is the privacy consent.
 */
public class DefaultPrivacyProvider implements PrivacyBaseProvider, GDPRProvider {
    private static final String TAG = "DefaultPrivacyProvider";
    /** Stored consent states; 0 means not answered yet. */
    public static final int AGREED = 1;
    public static final int REFUSED = 2;
    /** The European Economic Area: the EU countries plus Iceland, Liechtenstein and Norway. */
    private static final Set<String> EEA = new HashSet<>(Arrays.asList("at", "be", "bg", "hr", "cy",
            "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl",
            "pl", "pt", "ro", "sk", "si", "es", "se", "is", "li", "no"));

    private final Context context;

    public DefaultPrivacyProvider(Context context) {
        // The application context is kept, so the provider holds no activity. Each dialog uses the
        // context passed to that call instead.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }

    private int consent() {
        return prefs().getInt("consent", 0);
    }

    private static void openPage(Activity activity, String key) {
        // A missing key gives an empty address. When no app can open the intent, the failure is
        // only logged and no page opens.
        String url = ConfigStore.getSection("constants").optString(key, "");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogHelper.e(TAG, "nothing opens " + url);
        }
    }

    @Override
    public void setAppEnterBackgroundState(boolean entered) {
        LogHelper.log(TAG, "app in background: " + entered);
    }

    @Override
    public boolean isShowPrivacy(Context context) {
        // Both unanswered (0) and REFUSED give true, so a user who refused is asked again.
        return consent() != AGREED;
    }

    @Override
    public boolean isAllowCollectUserInfoNorLogError() {
        return consent() == AGREED;
    }

    @Override
    public void gotoPrivacyForeign(Activity activity) {
        openPage(activity, "PrivacyPolicyUrl");
    }

    @Override
    public void gotoPrivacyPolicy(Activity activity) {
        openPage(activity, "PrivacyPolicyUrl");
    }

    @Override
    public void gotoTermsServiceForeign(Activity activity) {
        openPage(activity, "TermsServiceUrl");
    }

    @Override
    public void gotoTermsService(Activity activity) {
        openPage(activity, "TermsServiceUrl");
    }

    /** This build limits no occasion. */
    @Override
    public boolean getOccasionLimitation() {
        return false;
    }

    @Override
    public boolean isShowForeignPrivacy(Context context) {
        return consent() != AGREED;
    }

    @Override
    public boolean allowCollectUserInfo() {
        // Collection needs an explicit AGREED; 0 and REFUSED both deny it.
        return consent() == AGREED;
    }

    @Override
    public void showGDPRInApp(Context context, int cOrient, String attr, NewGDPRDelegate callback) {
        showDialog(context, callback);
    }

    /** The dialog needs an Activity context; the answer is stored, then the callback completes. */
    private void showDialog(Context activity, final NewGDPRDelegate callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_title)
                .setMessage(R.string.gdpr_message)
                .setCancelable(false)
                .setPositiveButton(R.string.gdpr_agree, (d, w) -> answer(AGREED, callback))
                .setNegativeButton(R.string.gdpr_refuse, (d, w) -> answer(REFUSED, callback))
                .show();
    }

    private void answer(int state, NewGDPRDelegate callback) {
        // The answer is written before the callback runs, so a callback that queries consent
        // already sees the new state. apply updates the in-memory preferences at once.
        prefs().edit().putInt("consent", state).apply();
        if (callback != null) {
            // AGREED gives (1, 1, "agreed"); REFUSED gives (2, 0, "refused").
            callback.onComplete(state, state == AGREED ? 1 : 0, state == AGREED ? "agreed" : "refused");
        }
    }

    @Override
    public int getGDPRStateCode(Context context) {
        // Answers the raw stored code: 0 until the dialog is answered, then 1 or 2.
        return consent();
    }

    /** Satisfied outside the EEA, or once the user agreed. */
    @Override
    public boolean isSatisfiedGDPREngagement() {
        // A device outside the EEA is satisfied even with consent 0. Inside it, or with an unknown
        // country, only AGREED satisfies.
        return !locationInEeaOrUnknown() || consent() == AGREED;
    }

    /** Nothing to prepare: the answer is read from storage when asked. */
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean locationInEeaOrUnknown() {
        String country = DeviceInfoHelper.getCountry(context);
        // An empty country, found from neither SIM nor locale, counts as inside the EEA, so
        // consent is required.
        return country.isEmpty() || EEA.contains(country);
    }

    @Override
    public void showGDPRInLauncher(Context context, NewGDPRDelegate callback) {
        showDialog(context, callback);
    }

    @Override
    public boolean canCollectDataInEEA(Context context) {
        return isSatisfiedGDPREngagement();
    }
}
