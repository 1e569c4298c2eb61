/*
 * Sends logins to the server on a new thread per call and hands each answer back on the main
 * thread through Callback. The static login and loginWithProvider build a form body for send,
 * which posts it and relays status and body to answer; answer stores the user and the logged-in
 * flag on HTTP 200 and reports a refusal otherwise. The instance side serves LoginPresenter: it
 * keeps the waiting app login (docomoPending) across recreation through saveInstanceState and
 * restoreInstanceState, and checks network, Play services and the stored login state.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.ServerConfig;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.login.registration.RegistrationData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The login's work: logins at the login server (POST {baseUrl}/login), which store the user,
 * the d ACCOUNT login, and what a registration starts from.
 */
final class LoginInteractor {

    /** Answers of the login server, on the main thread. */
    interface Callback {
        void onLoggedIn();

        /** status is the HTTP status, 0 when the server could not be reached. */
        void onRefused(int status, String message);
    }

    /**
     * Bundle key under which docomoPending is saved and restored.
     */
    private static final String KEY_DOCOMO_PENDING = "login_docomo_pending";

    final LoginConfig config;
    private final UserData userData;
    /** A d ACCOUNT login waits for the d ACCOUNT app to be installed (store page opened, 23423). */
    private boolean docomoPending;
    /**
     * Held weakly so a waiting login does not keep a finished activity alive; it starts empty, so
     * canLaunchLogin is false until startDocomoLogin runs.
     */
    private WeakReference<Activity> docomoActivity = new WeakReference<>(null);

    LoginInteractor(LoginConfig config, UserData userData) {
        this.config = config;
        this.userData = userData;
    }

    void saveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_DOCOMO_PENDING, docomoPending);
    }

    void restoreInstanceState(Bundle savedState) {
        // An absent key reads as false; the activity reference is not saved, so canLaunchLogin
        // stays false after recreation until startDocomoLogin sets it again.
        docomoPending = savedState.getBoolean(KEY_DOCOMO_PENDING);
    }

    /** The d ACCOUNT login starts in its app, or, without the app, at the app's store page. */
    void startDocomoLogin(Activity activity) {
        docomoActivity = new WeakReference<>(activity);
        // Set before either branch so that, when the activity returns from the store page,
        // canLaunchLogin still sees the login waiting.
        docomoPending = true;
        if (canLaunchLogin()) {
            launchLogin();
        } else {
            activity.startActivityForResult(Docomo.installIntent(), 23423);
        }
    }

    /** A d ACCOUNT login is waiting and its app is now there. */
    boolean canLaunchLogin() {
        Activity activity = docomoActivity.get();
        // All four must hold: a login waiting, the activity still referenced and not destroyed,
        // and the app installed.
        return docomoPending && activity != null && !activity.isDestroyed() && Docomo.isInstalled(activity);
    }

    void launchLogin() {
        // Cleared before launching, so a later canLaunchLogin check does not start the same login
        // a second time.
        docomoPending = false;
        Docomo.startLogin(docomoActivity.get(), 101);
    }

    boolean isLoggedIn() {
        return LoginStatePrefs.isLoggedIn(RtApplication.getInstance());
    }

    boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) RtApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as available; no active network gives null and
        // so false.
        return info != null && info.isConnectedOrConnecting();
    }

    /** The screen that installs or updates Google Play services, or null when they are ready. */
    Intent googleServicesResolution() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int code = availability.isGooglePlayServicesAvailable(RtApplication.getInstance());
        // SUCCESS means ready and gives null; any other code asks the library for its resolution
        // screen.
        return code == ConnectionResult.SUCCESS ? null : availability.getErrorResolutionIntent(RtApplication.getInstance(), code, null);
    }

    /**
     * The registration form's starting data: gender and birthday from the app's user data, the
     * names and e-mail address of the social account; null when there is nothing to fill in.
     */
    RegistrationData registrationData(PendingRegistration pending) {
        // Returns null only when there is neither a social e-mail nor app user data; e.g. a plain
        // sign-up (all null) on a device without userData.
        if (pending.email == null && userData == null) {
            return null;
        }
        RegistrationData data = userData != null ? RegistrationData.fromUserData(userData) : new RegistrationData();
        // The pending names and e-mail always overwrite, even when null, so for a plain sign-up
        // they end up null while the rest still comes from userData.
        data.firstName = pending.firstName;
        data.lastName = pending.lastName;
        data.email = pending.email;
        return data;
    }

    /** E-mail and password login. */
    static void login(String email, String password, Callback callback) {
        send("email=" + encode(email) + "&password=" + encode(password), User.LOGIN_TYPE_EMAIL, "", callback);
    }

    /**
     * Login with a social account: the server finds the account by its e-mail address (404 when
     * there is none yet).
     */
    static void loginWithProvider(int loginType, String email, String token, String avatarUrl, Callback callback) {
        // The loginType number goes in unencoded as provider; the same type is stored on the user
        // when the answer is 200.
        send("email=" + encode(email) + "&provider=" + loginType + "&token=" + encode(token), loginType, avatarUrl, callback);
    }

    private static void send(final String form, final int loginType, final String avatarUrl, final Callback callback) {
        // The Handler is bound to the main looper, so the answer runs on the main thread whichever
        // thread calls send.
        final Handler main = new Handler(Looper.getMainLooper());
        // The base URL is read when send is called, not when the thread runs.
        final String url = ServerConfig.baseUrl.get() + "/login";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // status stays 0 if the connection fails before getResponseCode returns; if
                // reading the body fails afterwards, the real status is kept but body becomes the
                // connection error text.
                int status = 0;
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                    status = connection.getResponseCode();
                    // Below 400 the body comes from the input stream, otherwise from the error
                    // stream, which read turns into an empty string when it is null.
                    body = read(status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                } catch (IOException e) {
                    Logger.tag("LoginInteractor").w(e, "login");
                    body = RtApplication.getInstance().getString(R.string.login_error_connection);
                }
                // Copied into finals because the posted Runnable can capture only effectively
                // final locals, and body is assigned in two branches.
                final int answerStatus = status;
                final String answer = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(answerStatus, answer, loginType, avatarUrl, callback);
                    }
                });
            }
        }, "login").start();
    }

    private static void answer(int status, String body, int loginType, String avatarUrl, Callback callback) {
        // Only exactly 200 counts as success; e.g. 201 or 404 go to onRefused with the raw body as
        // message.
        if (status != HttpURLConnection.HTTP_OK) {
            callback.onRefused(status, body);
            return;
        }
        try {
            // A body that is not JSON or lacks one of the four keys throws JSONException and is
            // reported as a refusal with status 200.
            JSONObject json = new JSONObject(body);
            User user = User.get();
            user.userId.set(json.getLong("userId"));
            user.firstName.set(json.getString("firstName"));
            user.lastName.set(json.getString("lastName"));
            user.email.set(json.getString("email"));
            user.loginType.set(loginType);
            user.avatarUrl.set(avatarUrl);
            // The flag is set after the user fields and before the callback, so isLoggedIn already
            // reads true when onLoggedIn runs.
            LoginStatePrefs.setLoggedIn(RtApplication.getInstance(), true);
            callback.onLoggedIn();
        } catch (JSONException e) {
            Logger.tag("LoginInteractor").w(e, "login answer");
            callback.onRefused(status, body);
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream gives null when there is no error body, so a refusal can carry an empty
        // message.
        if (in == null) {
            return "";
        }
        // try-with-resources closes the stream passed in, even when reading fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB chunks until read returns -1 at end of stream; decoding once at the end
            // keeps multi-byte UTF-8 characters split across chunks intact.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static String encode(String value) {
        try {
            // null is sent as an empty value; UTF-8 support is guaranteed on every Java platform,
            // so the catch is never reached.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
