/*
 * Robolectric tests drive LoginActivity against a stub login server that is started once for the
 * class, and each test points ServerConfig at it first. Helpers launch the activity through its
 * whole start-up, drain the main looper, poll until background work reports back, read the latest
 * dialog's message and pick up activities started for a result. The tests cover the start-up
 * layout, the e-mail form and its back handling, and e-mail and Google login. They also cover
 * results that arrive before the presenter attaches or after a state restore, a missing network,
 * and the credential-request flag set when the activity is destroyed mid-resolution.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.ServerConfig;
import com.dradatro.android.login.registration.RegistrationData;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import at.dradatro.server.stub.StubServer;

import io.reactivex.observers.TestObserver;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Static, so one server serves every test in the class; startServer and stopServer bracket the
     * whole run.
     */
    private static StubServer stub;

    @BeforeClass
    public static void startServer() throws Exception {
        stub = StubServer.startAll(0);
    }

    @AfterClass
    public static void stopServer() {
        stub.stop();
    }

    @Before
    public void pointAtServer() {
        // Runs before each test so the activity's requests go to the stub.
        ServerConfig.baseUrl.set(stub.url());
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The idle afterwards
     * runs tasks those callbacks posted, such as the switch from the loading view to the content.
     */
    private static ActivityController<LoginActivity> launch() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, draining the main looper each round so
     * results posted back from background threads are handled. If the condition is still false,
     * the final assert fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null once the latest dialog has been dismissed, so a test sees only a message
        // that is still shown.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    private static GoogleSignInHelper helper(LoginActivity activity) throws Exception {
        // The helper is private in LoginActivity, so it is read by reflection; renaming that field
        // breaks these tests at run time.
        Field field = LoginActivity.class.getDeclaredField("smartLockHelper");
        field.setAccessible(true);
        return (GoogleSignInHelper) field.get(activity);
    }

    private static ShadowActivity.IntentForResult started(Activity activity) {
        // Takes the next started activity off the queue, so consecutive calls see consecutive
        // starts; returns null when nothing was started.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void assertFinished(Activity activity, int result) {
        assertTrue(activity.isFinishing());
        assertEquals(result, shadowOf(activity).getResultCode());
    }

    @Test
    public void opensLoadingThenShowsButtonsOverStaticBackground() {
        // Only create() runs here, so the state before start can be checked: loading shown,
        // content hidden.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        LoginActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.binding.loadingView.getVisibility());
        assertEquals(View.GONE, activity.binding.contentView.getVisibility());

        // After the rest of the lifecycle and an idle, the loading view is gone and the buttons
        // and headers show.
        controller.start().resume().visible();
        idle();
        assertEquals(View.GONE, activity.binding.loadingView.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.contentView.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.loginButtons.buttonContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.loginButtons.googleButton.getVisibility());
        assertTrue(activity.binding.getHeadersVisible());
        // No video ships with the app: the static background stands in for it.
        assertEquals(View.GONE, activity.binding.videoView.getVisibility());
        assertNotNull(activity.binding.backgroundImage.getDrawable());
        // The login fragment is added under the tag LoginFragment.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("LoginFragment"));
    }

    @Test
    public void loginFormOpensAndBackClosesItThenCancels() {
        LoginActivity activity = launch().get();
        activity.findViewById(R.id.login_button).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.binding.loginFormContainer.getVisibility());
        assertTrue(activity.binding.revealLayout.isClickable());

        // The first back press closes the open form instead of leaving. idleFor lets main-looper
        // tasks due within one second run before the hidden state is checked.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.binding.loginFormContainer.getVisibility());
        assertFalse(activity.binding.revealLayout.isClickable());

        // With the form closed, back leaves the screen and reports RESULT_CANCELED to the caller.
        activity.onBackPressed();
        assertFinished(activity, Activity.RESULT_CANCELED);
    }

    @Test
    public void emailLoginChecksInputThenShowsRefusalThenLogsIn() throws Exception {
        final LoginActivity activity = launch().get();
        activity.findViewById(R.id.login_button).performClick();
        idle();
        FragmentLoginBinding form = activity.loginFragment.binding;

        // An invalid address with an empty password marks both fields, and the progress overlay
        // stays hidden.
        form.emailInput.setText("not an address");
        form.loginButton.performClick();
        assertNotNull(form.emailInput.getError());
        assertNotNull(form.passwordInput.getError());
        assertEquals(View.GONE, activity.binding.progressOverlay.getVisibility());

        form.emailInput.setText("anna@example.com");
        form.passwordInput.setText("wrong");
        // A well-formed address with a wrong password goes to the server. The overlay shows while
        // the request runs, and the refusal arrives as a dialog once it hides.
        form.loginButton.performClick();
        assertEquals(View.VISIBLE, activity.binding.progressOverlay.getVisibility());
        await(() -> activity.binding.progressOverlay.getVisibility() == View.GONE);
        assertEquals("The e-mail address or the password is wrong.", dialogMessage());
        assertFalse(activity.isFinishing());
        assertFalse(GoogleSignInManager.getInstance().isLoggedIn());

        ShadowDialog.getLatestDialog().dismiss();
        // With the password the stub accepts, the screen finishes with RESULT_OK, and the
        // account's id, first name and e-mail login type are stored in GoogleSignInManager.
        form.passwordInput.setText("pushup123");
        form.loginButton.performClick();
        await(activity::isFinishing);
        assertFinished(activity, Activity.RESULT_OK);
        GoogleSignInManager account = GoogleSignInManager.getInstance();
        assertTrue(account.isLoggedIn());
        assertEquals(1001L, (long) account.userId.get());
        assertEquals("Anna", account.firstName.get());
        assertEquals(User.LOGIN_TYPE_EMAIL, (int) account.loginType.get());
    }

    @Test
    public void remindMeLaterFinishesWithoutLogin() {
        LoginActivity activity = launch().get();
        // Skipping login also finishes with RESULT_OK but leaves no user logged in, so the result
        // code alone does not tell the two apart.
        activity.findViewById(R.id.remind_me_later_button).performClick();
        assertFinished(activity, Activity.RESULT_OK);
        assertFalse(GoogleSignInManager.getInstance().isLoggedIn());
    }

    /**
     * Builds the extra a Google sign-in result carries: an account parsed from JSON in which only
     * the e-mail varies, so the stub server's answer for that address decides the path taken.
     */
    private static Intent googleAccount(String email) throws Exception {
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa("{\"id\":\"g-1\",\"email\":\"" + email
                + "\",\"givenName\":\"Gina\",\"familyName\":\"Gold\",\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"g-1\",\"grantedScopes\":[]}"));
    }

    @Test
    public void googleSignInResultsReachThePresenter() throws Exception {
        final LoginActivity activity = launch().get();
        // Results for request 1851 are handled as Google sign-in results. A status extra in an OK
        // result turns into an error dialog that shows the status message.
        activity.onActivityResult(1851, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInStatus", new Status(7, "network down")));
        assertEquals("Google sign-in failed: network down", dialogMessage());

        // A cancelled sign-in is recorded in the presenter's tracker.
        activity.onActivityResult(1851, Activity.RESULT_CANCELED, null);
        assertTrue(activity.presenter.tracker.events.contains("login.google.cancelled"));

        // An account the login server does not know: terms, then registration with its data.
        activity.onActivityResult(1851, Activity.RESULT_OK, googleAccount("gina@example.com"));
        // The account lookup runs in the background, so the test polls until an activity has been
        // started for a result.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult terms = started(activity);
        // Terms come first, with request 98 and acceptance required. Accepting them at once starts
        // registration with request 99, carrying the account's e-mail and family name.
        assertEquals(98, terms.requestCode);
        assertTrue(terms.intent.getBooleanExtra("extra_accept_required", false));
        activity.onActivityResult(98, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult registration = started(activity);
        assertEquals(99, registration.requestCode);
        RegistrationData data = registration.intent.getParcelableExtra("registration_data_extra");
        assertEquals("gina@example.com", data.email);
        assertEquals("Gold", data.lastName);

        // A known account logs in as a Google user.
        activity.onActivityResult(1851, Activity.RESULT_OK, googleAccount("anna@example.com"));
        // A known address ends the screen with RESULT_OK and stores the user with the Google login
        // type.
        await(activity::isFinishing);
        assertFinished(activity, Activity.RESULT_OK);
        assertEquals(User.LOGIN_TYPE_GOOGLE, (int) User.get().loginType.get());
    }

    @Test
    public void resultBeforePresenterAttachesIsReplayed() {
        // Built without the creating intent and with only create() run, so the presenter is still
        // null when the result arrives.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create();
        assertNull(controller.get().presenter);
        // The result is held, and it shows as a dialog only after the lifecycle reaches resume and
        // the looper is drained.
        controller.get().onActivityResult(101, 2, new Intent().putExtra("errorCode", 7));
        controller.start().resume().visible();
        idle();
        assertEquals("d ACCOUNT login failed (error 7).", dialogMessage());
    }

    @Test
    public void termsResultDeclinedOrAcceptedAfterRestore() {
        ActivityController<LoginActivity> controller = launch();
        LoginActivity activity = controller.get();
        activity.findViewById(R.id.signup_button).performClick();
        // Sign-up starts the terms screen first; declining it (request 98, cancelled) shows the
        // terms-required message.
        assertEquals(TermsActivity.class.getName(), started(activity).intent.getComponent().getClassName());
        activity.onActivityResult(98, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.login_terms_required), dialogMessage());

        // Sign up again, the app is killed on the terms screen, and the result comes to the new one.
        activity.findViewById(R.id.signup_button).performClick();
        // Saving state while the terms screen is open, then creating a new activity from that
        // state, mimics the app being killed there.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        ActivityController<LoginActivity> restored = Robolectric.buildActivity(LoginActivity.class).create(state);
        // The result reaches the new instance before start. After resume it goes on to
        // registration, here under request code 11.
        restored.get().onActivityResult(98, Activity.RESULT_OK, null);
        restored.start().resume().visible();
        idle();
        ShadowActivity.IntentForResult registration = started(restored.get());
        assertEquals(11, registration.requestCode);
        assertEquals(RegistrationActivity.class.getName(), registration.intent.getComponent().getClassName());
    }

    @Test
    public void noNetworkGivesNoInternet() throws Exception {
        LoginActivity activity = launch().get();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, sign-in is refused before any activity is started.
        shadowOf(manager).setActiveNetworkInfo(null);
        // Subscribed before the sign-in so the first emitted event is captured.
        TestObserver<SignInEvent> events = helper(activity).signInEvents.test();

        activity.startGoogleSignIn();
        assertEquals(SignInEvent.Type.NO_INTERNET, events.values().get(0).type);
        assertNull(started(activity));

        // Through the button, the refusal shows as the no-internet dialog and still starts
        // nothing.
        activity.findViewById(R.id.google_button).performClick();
        assertEquals(activity.getString(R.string.login_no_internet), dialogMessage());
        assertNull(started(activity));
    }

    @Test
    public void smartLockFlagSetInOnDestroyStopsNextCredentialRequest() throws Exception {
        ActivityController<LoginActivity> first = launch();
        // Marks a resolution as in progress, so destroying the activity now stores the
        // incompatibility flag and sends an error report.
        helper(first.get()).resolving = true;
        first.pause().stop().destroy();
        assertTrue(LoginSettings.get().smartLockIncompatibleAndDisabled.get());
        assertTrue(ErrorReporter.reports.contains("SmartLock.Disabled.As.It.Killed.App"));

        // A fresh launch reads the stored flag and does not request credentials; an explicit
        // request is aborted at once.
        LoginActivity next = launch().get();
        GoogleSignInHelper helper = helper(next);
        assertFalse(helper.requestingCredential);
        TestObserver<CredentialEvent> events = helper.credentialEvents.test();
        next.requestCredential();
        assertEquals(CredentialEvent.Type.RETRIEVE_CREDETIAL_ABORTED, events.values().get(0).type);
        assertFalse(helper.requestingCredential);

        // The screen offers to turn Smart Lock on again; doing so asks for credentials.
        assertEquals(next.getString(R.string.login_smart_lock_message), dialogMessage());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming the offer clears the stored flag and starts a credential request.
        idle();
        assertFalse(LoginSettings.get().smartLockIncompatibleAndDisabled.get());
        assertTrue(helper.requestingCredential);
    }
}
