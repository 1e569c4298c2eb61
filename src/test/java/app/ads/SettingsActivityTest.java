/*
 * Robolectric tests that drive the settings screen the way a user does, through its shown list.
 * Each test builds the activity with launch() and taps entries by preference key with click(),
 * which finds the key's row in the list adapter. It then checks the dialogs, toasts and started
 * intents that result, and the screen names gathered in tracked. The static helpers are also
 * pulled in by VoiceFeedbackLanguageTest through a static import. Every action is followed by
 * idle(), so work the app posts to the main looper runs before the next assertion.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import at.dradatro.server.stub.StubServer;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ServerConfig;
import com.dradatro.android.pullup.pro.R;
import com.dradatro.android.pushup.activities.SocialNetworkSettingsActivity;
import com.dradatro.android.pushup.events.ui.ExitApplicationEvent;
import com.dradatro.android.pushup.util.ScreenTracker;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Same list object that the ScreenTracker singleton appends to, so tests read the recorded
     * screen names straight from it.
     */
    static final List<String> tracked = ScreenTracker.getInstance().trackedScreens;
    private SettingsActivity activity;
    private int exits;

    @Before
    public void clearTracking() {
        // Runs before every test, so each expected list in an assertion holds only the screens
        // opened by that test.
        tracked.clear();
    }

    static SettingsActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume with the given intent; the
        // idle after it delivers anything posted during startup, such as list contents.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static SettingsActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work finish, running what it posts to the main thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about 5 s in all, idling the main looper each
        // round so results that background threads post back get delivered; the assert below fails
        // the test if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static Preference find(SettingsActivity activity, String key) {
        // The preference fragment sits in the activity's content container; findPreference returns
        // null for a key that is not on the screen, which tests use to check that an entry is
        // absent.
        return ((BasePreferenceFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).preferenceScreen.findPreference(key);
    }

    /** The entry's row in the shown list, -1 if it is not shown. */
    static int row(SettingsActivity activity, String key) {
        // Rows are counted in adapter order, so comparing two rows checks where an entry is
        // placed, e.g. login directly after about.
        ListAdapter adapter = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the row of the entry, as a tap on the list does. */
    static void click(SettingsActivity activity, String key) {
        // Asserting first gives a readable failure naming the key; the click then passes a null
        // view and uses the row index as both position and id.
        int i = row(activity, key);
        assertTrue("no entry " + key, i >= 0);
        ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, i, i);
        // Idling lets the click's dialogs, toasts and preference changes take effect before the
        // caller checks them.
        idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(Dialog dialog, int button) {
        ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        // The dialog must be the support-library AlertDialog for the cast above; tests whose
        // dialog is the framework AlertDialog cast it themselves instead.
        idle();
    }

    private void click(String key) {
        click(activity, key);
    }

    private String next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents become "class showFragment-extra"; a missing extra appears as "null"
        // through string concatenation; other intents become their data URI.
        // getNextStartedActivity consumes the intent, so repeated calls walk through the starts in
        // order.
        return intent.getComponent() != null ? intent.getComponent().getClassName() + " " + intent.getStringExtra("showFragment") : intent.getDataString();
    }

    @Test
    public void aboutDialogAndFeedbackChooser() {
        activity = launch();
        click("about");
        // The about text joins its parts with CRLF pairs and ends with one.
        assertEquals("Push Ups 1.0\r\n\r\n" + activity.getString(R.string.about_idea) + "\r\n\r\nExample Apps Ltd\n1000 Sampletown / Exampleland\r\n\r\n",
                message(latestDialog()));

        click("feedback");
        // The mail intent arrives wrapped in a chooser and is unwrapped from EXTRA_INTENT below.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback on Push Ups 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body ends with the device's OS release, model and manufacturer, taken from Build.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(Build.VERSION.RELEASE + ", " + Build.MODEL + " (" + Build.MANUFACTURER + ")"));
        // Sending feedback records no screen of its own; only settings and the about dialog
        // appear.
        assertEquals(Arrays.asList("settings", "settings_about"), tracked);
    }

    @Test
    public void dayChooserPicksThePlanDayAndResetAsksFirst() {
        activity = launch();
        click("trainingEntryPoint");
        // Robolectric records a started activity without creating it, so the day chooser is built
        // by hand from the captured intent.
        TrainingEntryActivity chooser = Robolectric.buildActivity(TrainingEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The day list is the first child of the chooser's content view.
        ListView days = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Day 3: 4-5-4-4-5", days.getItemAtPosition(2));
        days.performItemClick(null, 2, 2);
        TrainingPlanManager plan = TrainingPlanManager.getInstance(activity);
        // Position 2 is the third row, which holds plan day id 3; picking it sets the day and
        // finishes the chooser.
        assertEquals(3, plan.getCurrentDay().id);
        assertTrue(chooser.isFinishing());

        click("resetTrainingPlan");
        // Negative answer: the day stays at 3 and no toast appears.
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, plan.getCurrentDay().id);
        assertNull(ShadowToast.getLatestToast());
        click("resetTrainingPlan");
        assertEquals(activity.getString(R.string.dialog_reset_training_plan_message), message(latestDialog()));
        // Only a positive answer resets the plan to day 1 and shows the reset toast.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, plan.getCurrentDay().id);
        assertEquals(activity.getString(R.string.toast_reset_training_plan), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("settings", "settings_day_chooser"), tracked);
    }

    @Test
    public void loginEntryLogsOutAndThenOffersLogin() {
        GoogleSignInManager user = GoogleSignInManager.getInstance();
        // The login state and profile are set before launch, so the entry is built in its
        // logged-in form.
        LoginStatePrefs.setLoggedIn(RuntimeEnvironment.getApplication(), true);
        user.firstName.set("Ann");
        user.lastName.set("Lee");
        user.email.set("ann@mail.example");
        user.loginType.set(GoogleSignInManager.LOGIN_TYPE_FACEBOOK);
        activity = launch();
        Preference login = find(activity, "login");
        assertEquals("Log out", login.getTitle());
        assertEquals("Ann Lee (Facebook)", login.getSummary().toString());
        // While logged in, the login entry sits directly below about.
        assertEquals(row(activity, "about") + 1, row(activity, "login"));

        // Clicking while logged in logs out and clears the stored profile fields.
        click("login");
        assertFalse(user.isLoggedIn());
        assertEquals("", user.firstName.get());
        assertEquals("Log in", login.getTitle());
        assertEquals("", login.getSummary());
        // Logged out, the same preference is retitled, has an empty summary and moves to the first
        // row.
        assertEquals(0, row(activity, "login"));
    }

    @Test
    public void freeVersionEntriesOpenTheirPages() {
        activity = launch();
        // In the free build both the reminder entry and goPro lead to the pro version's store
        // page.
        String proMarket = "market://details?id=com.dradatro.android.pushup.pro";
        assertEquals("Reminder [PRO]", find(activity, "notification").getTitle().toString());
        click("notification");
        assertEquals(proMarket, next());
        click("goPro");
        assertEquals(proMarket, next());
        click("rate_us");
        // Rating uses the store page of this app's own package, not the pro one.
        assertEquals("market://details?id=com.dradatro.android.pullup.pro", next());
        click("like_button");
        assertEquals("https://www.facebook.com/exampleapp", next());
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        // Once that package is known to the package manager, like_button opens the profile URI
        // instead of the web page.
        shadowOf(activity.getPackageManager()).installPackage(facebookApp);
        click("like_button");
        assertEquals("fb://profile/000000000000", next());
        click("terms_and_privacy");
        assertEquals("https://www.app.example/terms", next());
        click("privacy");
        assertEquals("https://www.app.example/privacy", next());
        click("social_network_accounts");
        // Social network accounts are opened without a showFragment extra, hence "null".
        assertEquals(SocialNetworkSettingsActivity.class.getName() + " null", next());
        click("partners");
        // Partners reopens SettingsActivity and names the fragment to show in the extra.
        assertEquals(SettingsActivity.class.getName() + " " + PartnersSettingsFragment.class.getName(), next());
        assertEquals(Arrays.asList("settings", "settings_reminder", "settings_terms", "settings_privacy", "settings_social_sharing",
                "settings_myfitnesspal"), tracked);
    }

    @Test
    public void paidVersionOpensTheReminderSettings() {
        // The pro flag is set before launch, since the screen decides at build time whether goPro
        // exists and how the reminder entry is titled.
        ProjectConfiguration.getInstance().setPro(true);
        activity = launch();
        assertNull(find(activity, "goPro"));
        assertEquals("Reminder", find(activity, "notification").getTitle().toString());
        click("notification");
        Intent reminder = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationSettingsFragment.class.getName(), reminder.getStringExtra("showFragment"));

        // Launching with the captured intent shows the reminder fragment named in its extra.
        SettingsActivity reminderScreen = launch(reminder);
        click(reminderScreen, NotificationSettings.KEY_NOTIFICATION_ENABLED);
        click(reminderScreen, NotificationSettings.KEY_NOTIFICATION_VIBRATION);
        // A new NotificationSettings is used to read the stored values, so these checks show the
        // two clicks were saved and the calendar option was left unchanged.
        NotificationSettings saved = new NotificationSettings();
        assertTrue(saved.notificationEnabled.get());
        assertFalse(saved.notificationVibration.get());
        assertFalse(saved.notificationCalendarEntry.get());
    }

    @Test
    public void promoCodeAsksForLoginOrRefusedCodeKeepsTheEntry() throws Exception {
        StubServer stub = StubServer.startAll(0);
        try {
            // Points the app's server calls at the stub server for this test.
            ServerConfig.baseUrl.set(stub.url());
            activity = launch();
            click("promocode");
            Dialog prompt = latestDialog();
            // While login is required for promo codes, the entry first asks the user to log in;
            // the negative button closes that prompt.
            assertEquals(activity.getString(R.string.login_first), message(prompt));
            press(prompt, DialogInterface.BUTTON_NEGATIVE);
            assertFalse(prompt.isShowing());

            // With the requirement turned off, the same entry opens the code dialog itself.
            FeatureConfigHolder.featureToggles.loginRequiredForPromoCode.set(false);
            click("promocode");
            PromoCodeDialog dialog = (PromoCodeDialog) latestDialog();
            ((EditText) dialog.findViewById(R.id.promo_code_input)).setText("SUMMER");
            dialog.findViewById(R.id.promo_code_redeem).performClick();
            TextView result = dialog.findViewById(R.id.promo_code_message);
            // The redeem answer comes from the server off the main thread and is written into the
            // message view, so the test waits until that view has text.
            waitFor(() -> result.length() > 0);
            assertEquals(activity.getString(R.string.promo_code_refused), result.getText().toString());
            dialog.dismiss();
            idle();
            // A refused code leaves the promo code entry on the screen.
            assertNotNull(find(activity, "promocode"));
            assertEquals(Arrays.asList("settings", "promotion_code", "promotion_code"), tracked);
        } finally {
            stub.stop();
        }
    }

    /**
     * Counts each ExitApplicationEvent while this test instance is registered on the default
     * EventBus.
     */
    @Subscribe
    public void onExit(ExitApplicationEvent event) {
        exits++;
    }

    @Test
    public void licensesUnitsAndExit() {
        activity = launch();
        click("license");
        assertTrue(latestDialog().isShowing());

        // In the units dialog, list position 1 is stored in the default shared preferences as the
        // value "0".
        click("units");
        ((android.app.AlertDialog) latestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(activity).getString("units", null));

        // Registration covers only the exit click, and the finally block unregisters even if the
        // click throws.
        EventBus.getDefault().register(this);
        try {
            click("exit");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(activity.isFinishing());
        // Exit both finishes the activity and posts exactly one exit event.
        assertEquals(1, exits);
    }
}
