/*
 * Tests the privacy channel calls through AppHarness. These cover the policy and terms pages, the
 * consent dialog and its stored answer, the settings fallback chain, the recall activity, the
 * age-rating notice, feedback mail and permission tips. lastStarted drains the activity-start
 * queue, so calling it once before an action discards launch starts. answerDialog clicks a button
 * of the newest alert and idles the looper, so its handlers have run. Some tests change the shared
 * constants and online sections in place and restore them in finally, because ConfigStore returns
 * the same live objects to the code under test.
 */
package com.weltaria.common.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.app.aihuihua.AppHarness;
import com.weltaria.app.base.R;
import com.weltaria.app.privacy.RecallPrivacyActivity;
import com.weltaria.common.config.ConfigStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import app.ads.pay.PermissionTips;

/** The privacy calls of the channel, through the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyJobsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The newest activity start since the last look, or null. */
    private static Intent lastStarted() {
        Intent last = null;
        Intent next;
        // Keeps only the last start popped, so older ones are discarded along the way.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }

    private static void setCountry(String iso) {
        // SIM country is what the country-dependent calls below read.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    /** The settings' constants; a test changes AppLocation in place and puts it back. */
    private static JSONObject constants() {
        return ConfigStore.getSection("constants");
    }

    private static AlertDialog answerDialog(int button) {
        // The newest dialog must already be showing, or the click would test nothing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted before the caller checks stored state.
        AppHarness.idle();
        return dialog;
    }

    @Test
    public void jumpPrivacyAndTermsOpenTheirPages() {
        AppHarness h = AppHarness.start();
        lastStarted();
        assertEquals(1, h.call("jumpPrivacy"));
        Intent page = lastStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page URL comes from the constants section, not from a hard-coded value.
        assertEquals(constants().optString("PrivacyPolicyUrl"), page.getDataString());
        assertEquals(1, h.call("jumpTermsService"));
        assertEquals(constants().optString("TermsServiceUrl"), lastStarted().getDataString());
    }

    @Test
    public void isShowPrivacyUntilConsentIsGiven() {
        AppHarness h = AppHarness.start();
        assertEquals(1, h.call("isShowPrivacy"));
        assertEquals(1, h.call("showGDPRPrivacy"));
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        // Only a positive answer stops the prompt: 1 before consent, 0 after.
        assertEquals(0, h.call("isShowPrivacy"));
    }

    @Test
    public void gdprDialogStoresTheAnswerAndEntryFollowsTheCountry() {
        AppHarness h = AppHarness.start();
        assertEquals(1, h.call("showGDPRPrivacy"));
        AlertDialog dialog = answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // A negative answer is stored as REFUSED, and the prompt still shows afterwards.
        assertEquals(DefaultPrivacyProvider.REFUSED, GdprHelper.getGdprStateCode(app()));
        assertEquals(1, h.call("isShowPrivacy"));
        setCountry("de");
        // The consent entry follows SIM country: "de" gives 1, "us" gives 0.
        assertEquals(1, h.call("getShowGDPRPrivacyEnable"));
        setCountry("us");
        assertEquals(0, h.call("getShowGDPRPrivacyEnable"));
    }

    @Test
    public void showCanclePrivacyRepliesOnce() {
        AppHarness h = AppHarness.start();
        AppHarness.Reply reply = h.send("showCanclePrivacy", null);
        // The reply value is false; after idling, the count confirms no second reply was sent.
        assertEquals(false, reply.await(10_000));
        AppHarness.idle();
        assertEquals(1, reply.count());
    }

    @Test
    public void jumpPrivacySettingAsksTheXiaomiEditorThenFallsBack() {
        AppHarness h = AppHarness.start();
        lastStarted();
        assertEquals(true, h.call("jumpPrivacySetting"));
        // On the default manufacturer the call returns true and starts nothing.
        assertNull(lastStarted());

        ShadowBuild.setManufacturer("Xiaomi");
        h.send("jumpPrivacySetting", null);
        AppHarness.idle();
        Intent editor = lastStarted();
        assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.getAction());
        assertEquals("com.app.aihuihua", editor.getStringExtra("extra_pkgname"));

        // Neither editor exists here: the app-details settings page is opened instead.
        shadowOf(app()).checkActivities(true);
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.AppDetails");
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addDataScheme("package");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(settings, filter);
        h.send("jumpPrivacySetting", null);
        AppHarness.idle();
        // The fallback aims at the app's own package through a package: URI.
        assertEquals("package:com.app.aihuihua", lastStarted().getDataString());
    }

    @Test
    public void jumpRecallPrivacyOpensTheFilledActivity() {
        AppHarness h = AppHarness.start();
        lastStarted();
        assertEquals(true, h.call("jumpRecallPrivacy"));
        Intent intent = lastStarted();
        assertEquals(RecallPrivacyActivity.class.getName(), intent.getComponent().getClassName());
        // The intent the call built is used to build and set up the activity for real.
        RecallPrivacyActivity recall = Robolectric.buildActivity(RecallPrivacyActivity.class, intent).setup().get();
        String title = ((TextView) recall.findViewById(R.id.recall_sub_title_tv)).getText().toString();
        String content = ((TextView) recall.findViewById(R.id.recall_content_tv)).getText().toString();
        assertTrue(title, title.contains("AI Drawing"));
        // split with limit -1 keeps trailing empty parts, so parts − 1 counts every occurrence: "x
        // AI Drawing y" gives 2 parts, that is 1.
        assertEquals(3, content.split("AI Drawing", -1).length - 1);
        // recall_tv runs "pm clear" on the host; only its wiring is checked here.
        assertTrue(recall.findViewById(R.id.recall_tv).hasOnClickListeners());
        recall.findViewById(R.id.back_iv).performClick();
        assertTrue(recall.isFinishing());
    }

    @Test
    public void ageRatingLevelNoticeAndText() throws Exception {
        AppHarness h = AppHarness.start();
        // By default the notice level is 0.
        assertEquals(0, h.call("isShowJumpSlts"));
        String text = (String) h.call("sltsText");
        assertTrue(text, text.startsWith("抵制不良游戏") && text.endsWith("适合12周岁以上的用户使用。"));
        assertEquals(1, h.call("jumpSlts"));
        // jumpSlts shows its notice as an alert dialog whose message holds the age text.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertTrue(shadowOf(notice).getMessage().toString().contains("12周岁"));

        setCountry("cn");
        Object location = constants().opt("AppLocation");
        try {
            constants().put("AppLocation", 0);
            // With a domestic SIM and AppLocation set to 0, the call returns the level 12 instead
            // of 0.
            assertEquals(12, h.call("isShowJumpSlts"));
        } finally {
            // Restored in finally so later tests see the original constants.
            constants().put("AppLocation", location);
        }
    }

    @Test
    public void showFeedbackOpensAMail() {
        AppHarness h = AppHarness.start();
        lastStarted();
        assertEquals(1, h.call("showFeedback"));
        Intent mail = lastStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The feedback address comes from the constants section.
        assertEquals("mailto:" + constants().optString("FeedbackEmail"), mail.getDataString());
    }

    /** The tip shows when MainAct pauses right after the call. */
    private static String tipAfterPause(AppHarness h) {
        new PermissionTips().showPermissionTip("camera", "");
        // The tip view is looked up while the activity is paused, then the activity is resumed so
        // the next call starts from the same state.
        h.mainController.pause();
        TextView tip = h.mainAct.findViewById(R.id.top_tips_tv);
        h.mainController.resume();
        // Null means no tip view was added.
        return tip == null ? null : tip.getText().toString();
    }

    @Test
    public void permissionTipTakesOnlineThenAssetTextAndNoneWhenDomestic() throws Exception {
        AppHarness h = AppHarness.start();
        // With the default location no tip appears.
        assertNull(tipAfterPause(h));
        Object location = constants().opt("AppLocation");
        JSONObject online = ConfigStore.getSection("online");
        try {
            constants().put("AppLocation", 0);
            // A matching name in the online JSON list supplies the tip text.
            online.put("app_permission", "[{\"name\":\"camera\",\"desc\":\"online camera tip\"}]");
            assertEquals("online camera tip", tipAfterPause(h));
            online.remove("app_permission");
            // Without the online entry the text falls back to the bundled asset text.
            assertTrue(tipAfterPause(h).startsWith("Camera: used to take a photo"));
        } finally {
            // Removed again in finally so a failed assertion cannot leave the online entry behind.
            online.remove("app_permission");
            constants().put("AppLocation", location);
        }
    }
}
