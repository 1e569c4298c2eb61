/*
 * Robolectric tests for the registration screen and its presenter, run against a stub server that
 * is started fresh for each test. open starts the screen with prefilled data as the login screen
 * sends it, fill completes the remaining fields, and awaitAnswer waits for the server's reply. The
 * tests check the result returned to the caller, the refusal of a taken e-mail, field validation,
 * the presenter's replay of view calls made while detached, and a parcel round trip of
 * RegistrationData.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import at.dradatro.server.stub.StubServer;

import com.dradatro.android.common.ServerConfig;
import com.dradatro.android.login.registration.RegistrationContract;
import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.login.registration.RegistrationPresenter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    private static final long BIRTHDAY = 631152000000L; // 1990-01-01

    private StubServer stub;

    @Before
    public void startServer() throws Exception {
        stub = StubServer.startAll(0);
        ServerConfig.baseUrl.set(stub.url());
    }

    @After
    public void stopServer() {
        stub.stop();
    }

    /** Opens the form as the login screen does (request 99), with what it already knows. */
    private ActivityController<RegistrationActivity> open() {
        // The prefilled data has no e-mail, so fill must supply one; the referrer is set
        // separately and must come back in the result.
        RegistrationData known = new RegistrationData("Jane", "Doe", null, BIRTHDAY, "f", 40, "jane_d");
        known.referrer = "friend";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class)
                .putExtra("registration_data_extra", known);
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup();
    }

    /**
     * The e-mail, a six-character password and the accepted terms are all the prefilled form still
     * needs before submit turns on.
     */
    private static void fill(Activity activity, String email) {
        ((EditText) activity.findViewById(R.id.registration_email)).setText(email);
        ((EditText) activity.findViewById(R.id.registration_password)).setText("secret1");
        ((CheckBox) activity.findViewById(R.id.registration_terms)).setChecked(true);
    }

    private static void awaitAnswer(Activity activity, Button submit) throws InterruptedException {
        // Stops when the screen finishes or submit is enabled again. It ends at once if submit is
        // still enabled after the click, so it relies on submit being off while the request runs.
        for (int i = 0; i < 500 && !activity.isFinishing() && !submit.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void validFormRegistersAndReturnsTheDataWithEveryField() throws Exception {
        Activity activity = open().get();
        Button submit = activity.findViewById(R.id.registration_submit);
        // Submit stays off until every required field is valid.
        assertFalse(submit.isEnabled());
        fill(activity, "jane@example.com");
        assertTrue(submit.isEnabled());

        submit.performClick();
        awaitAnswer(activity, submit);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        RegistrationData result = shadowOf(activity).getResultIntent().getParcelableExtra("registration_data_extra");
        // Every field comes back: the typed e-mail and password, the prefilled names, nickname,
        // gender, birthday and country, the default locale and the referrer.
        assertEquals(Arrays.asList("jane@example.com", "secret1", "Jane", "Doe", "jane_d", "f", BIRTHDAY, 40,
                        Locale.getDefault().toString(), "friend"),
                Arrays.asList(result.email, result.password, result.firstName, result.lastName, result.nickname,
                        result.gender, result.birthday, result.countryId, result.locale, result.referrer));
        assertTrue(result.userId > 0);
    }

    @Test
    public void alreadyRegisteredEmailIsRefusedAndTheFormStays() throws Exception {
        // The first registration of the address succeeds and finishes the screen, so the second
        // attempt finds the address taken.
        Activity first = open().get();
        fill(first, "taken@example.com");
        Button submit = first.findViewById(R.id.registration_submit);
        submit.performClick();
        awaitAnswer(first, submit);
        assertTrue(first.isFinishing());

        Activity second = open().get();
        // A different letter case still counts as the same address. The form stays open, submit
        // works again, the e-mail field is marked and a dialog explains why.
        fill(second, "TAKEN@example.com");
        submit = second.findViewById(R.id.registration_submit);
        submit.performClick();
        awaitAnswer(second, submit);

        assertFalse(second.isFinishing());
        assertTrue(submit.isEnabled());
        assertNotNull(((EditText) second.findViewById(R.id.registration_email)).getError());
        assertEquals(second.getString(R.string.registration_email_taken),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void invalidEmailKeepsSubmitOffAndMarksTheField() {
        Activity activity = open().get();
        // An address with nothing after the @ both disables submit and marks the field; correcting
        // it clears the mark, and unchecking the terms turns submit off again.
        fill(activity, "jane@");
        EditText email = activity.findViewById(R.id.registration_email);
        assertFalse(activity.findViewById(R.id.registration_submit).isEnabled());
        assertNotNull(email.getError());

        email.setText("jane@example.com");
        assertTrue(activity.findViewById(R.id.registration_submit).isEnabled());
        assertNull(email.getError());
        ((CheckBox) activity.findViewById(R.id.registration_terms)).setChecked(false);
        assertFalse(activity.findViewById(R.id.registration_submit).isEnabled());
    }

    @Test
    public void eachFieldRuleMarksTheFormInvalid() {
        // The presenter has a null second argument and no view attached. Later changes to data are
        // seen by isFormValid, so the presenter works on this same object.
        RegistrationPresenter presenter = new RegistrationPresenter(RuntimeEnvironment.getApplication(), null);
        RegistrationData data = new RegistrationData("Jane", "Doe", "jane@example.com", BIRTHDAY, "f", 0, null);
        data.password = "secret1";
        presenter.setRegistrationData(data);
        presenter.setTermsAccepted(true);
        assertTrue(presenter.isFormValid());

        // Each change below breaks one rule while the rest stay valid: a blank first name, a
        // nickname with a disallowed character, a five-character password, then a missing
        // birthday.
        data.firstName = " ";
        assertFalse(presenter.isFormValid());
        data.firstName = "Jane";
        data.nickname = "j!";
        assertFalse(presenter.isFormValid());
        data.nickname = "";
        data.password = "12345";
        assertFalse(presenter.isFormValid());
        data.password = "secret1";
        data.birthday = null;
        assertFalse(presenter.isFormValid());
        // A birthday one day ahead is refused, and a two-character username is too short. Letters,
        // a dot, an underscore and a digit are accepted.
        assertFalse(presenter.isValidBirthday(System.currentTimeMillis() + 86400000L));
        assertFalse(presenter.isValidUsername("ab"));
        assertTrue(presenter.isValidUsername("jane.doe_1"));
    }

    @Test
    public void actionsWhileNoViewIsAttachedAreReplayedOnAttachOneTimeOnesOnce() {
        RegistrationPresenter presenter = new RegistrationPresenter(RuntimeEnvironment.getApplication(), null);
        final List<String> calls = new ArrayList<>();
        // A dynamic proxy records the name of every view method called and returns null for each.
        RegistrationContract.View screen = (RegistrationContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RegistrationContract.View.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });

        presenter.submit(); // invalid form: marks the e-mail (one-time) and shows a dialog
        assertTrue(calls.isEmpty());
        // Attaching replays the queued calls in the order they were made.
        presenter.attachView(screen);
        assertEquals(Arrays.asList("setEmailValid", "showDialog"), calls);

        presenter.detachView();
        calls.clear();
        // After a detach and re-attach only the dialog is replayed; the one-time e-mail marking is
        // not repeated.
        presenter.attachView(screen);
        assertEquals(Arrays.asList("showDialog"), calls);

        calls.clear();
        presenter.setTermsAccepted(true); // attached: runs at once
        assertEquals(Arrays.asList("setEmailValid", "setSubmitEnabled"), calls);
    }

    @Test
    public void registrationDataSurvivesAParcelRoundTripWithItsNullBirthday() {
        RegistrationData data = new RegistrationData("Jane", "Doe", "jane@example.com", null, "f", 40, "jane_d");
        data.password = "secret1";
        data.userId = 7L;
        data.referrer = "friend";
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // Reading must start at position 0, where writing began.
        parcel.setDataPosition(0);
        RegistrationData back = RegistrationData.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The null birthday and the null locale both come back as null, and every other field
        // comes back unchanged.
        assertEquals(Arrays.asList("Jane", "Doe", "jane@example.com", "secret1", null, "f", 40, "jane_d", 7L, null, "friend"),
                Arrays.asList(back.firstName, back.lastName, back.email, back.password, back.birthday, back.gender,
                        back.countryId, back.nickname, back.userId, back.locale, back.referrer));
    }
}
