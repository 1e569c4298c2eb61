/*
 * Holds the RegistrationData that the form edits, checks each field with the isValid methods, and
 * pushes the results to the view after every change. submit sends the data from a background
 * thread and posts the outcome back to the main thread, where onSubmitResult updates the view. The
 * terms flag exists only in this presenter and must be true for the form to be valid.
 */
package com.dradatro.android.login.registration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import com.dradatro.android.common.ServerConfig;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.pullup.pro.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Pattern;

import common.DataItem;
import common.DataSource;

/**
 * Drives the registration form: keeps the data the form edits, checks it, and sends it to the
 * registration server (POST {base url}/registration, form-encoded; the answer is the new user id).
 */
public class RegistrationPresenter extends RegistrationContract.PresenterBase implements RegistrationContract.Presenter {

    private static final String TAG = "RegistrationPresenter";
    /**
     * The whole string must be 3 to 20 letters, digits, dots, underscores or hyphens, so "ab"
     * fails and "john.doe_1" passes.
     */
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9._-]{3,20}");
    private static final int MIN_PASSWORD_LENGTH = 6;
    /**
     * Applied to both connecting and reading, in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 15000;
    /**
     * This is the inclusive lower bound of isValidBirthday, in epoch milliseconds.
     */
    private static final long EARLIEST_BIRTHDAY = -2208988800000L; // 1900-01-01 UTC

    /**
     * getPendingData returns this as given. data starts as this same object, so field edits,
     * including the default locale, show through it until setRegistrationData replaces data.
     */
    private final RegistrationData pendingData;
    private final DataSource<DataItem> genders;
    /**
     * Brings the outcome of the request back to the main thread, where the view is updated.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RegistrationData data;
    /**
     * Starts false, so the form is invalid until setTermsAccepted(true) is called.
     */
    private boolean termsAccepted;

    /**
     * pendingData is what the login screen already knows (null when it knows nothing); the form
     * starts from it.
     */
    public RegistrationPresenter(Context context, RegistrationData pendingData) {
        this.pendingData = pendingData;
        data = pendingData != null ? pendingData : new RegistrationData();
        if (data.locale == null) {
            data.locale = Locale.getDefault().toString();
        }
        // The gender choices are the codes "m" and "f" with localized labels, served by position
        // through the data source.
        final DataItem[] items = {
                new DataItem("m", context.getString(R.string.registration_gender_male)),
                new DataItem("f", context.getString(R.string.registration_gender_female))};
        genders = new DataSource<DataItem>() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public DataItem getItem(int position) {
                return items[position];
            }
        };
    }

    @Override
    public RegistrationData getPendingData() {
        return pendingData;
    }

    @Override
    public RegistrationData getRegistrationData() {
        return data;
    }

    @Override
    public void setRegistrationData(RegistrationData data) {
        // This replaces the whole object, so getPendingData no longer returns it. validate then
        // refreshes the view.
        this.data = data;
        validate();
    }

    public void setTermsAccepted(boolean accepted) {
        termsAccepted = accepted;
        validate();
    }

    @Override
    public boolean isValidBirthday(Long birthday) {
        // A birthday is valid from the bound up to, but not including, now. Null and future values
        // fail.
        return birthday != null && birthday >= EARLIEST_BIRTHDAY && birthday < System.currentTimeMillis();
    }

    @Override
    public boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public boolean isValidName(String name) {
        return name != null && name.trim().length() > 0;
    }

    /**
     * The nickname may be left out; given, it follows the username rule.
     */
    @Override
    public boolean isValidNickname(String nickname) {
        // TextUtils.isEmpty is true for both null and "", so both pass.
        return TextUtils.isEmpty(nickname) || isValidUsername(nickname);
    }

    @Override
    public boolean isValidPassword(CharSequence password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    @Override
    public boolean isValidUsername(String username) {
        return username != null && USERNAME.matcher(username).matches();
    }

    @Override
    public boolean isFormValid() {
        // Every field rule and the terms must hold. One failure disables submit through validate.
        return isValidEmail(data.email) && isValidName(data.firstName) && isValidName(data.lastName)
                && isValidNickname(data.nickname) && isValidPassword(data.password)
                && isValidBirthday(data.birthday) && hasAcceptedTerms();
    }

    @Override
    public boolean hasAcceptedTerms() {
        return termsAccepted;
    }

    @Override
    public DataSource<DataItem> getDataSource() {
        return genders;
    }

    @Override
    public void onStart() {
        view.fillForm(data);
        view.setTermsAccepted(termsAccepted);
        // Runs after filling, so the email mark and the submit button match the restored data.
        validate();
    }

    @Override
    public void onStop() {
        // nothing to release: an answer arriving while stopped is kept by the view proxy
    }

    @Override
    public void submit() {
        // An invalid form is never sent. Only the email mark is refreshed and a dialog is shown.
        if (!isFormValid()) {
            view.setEmailValid(isValidEmail(data.email));
            view.showDialog(R.string.registration_failed_title, R.string.registration_invalid_form);
            return;
        }
        view.clearErrors();
        view.hideKeyboard();
        view.showSummary(data);
        view.setLoading(true);
        view.setSubmitEnabled(false);
        // The body and URL are built now, on the calling thread, so edits made while the request
        // runs do not change what is sent.
        final String body = formBody(data);
        final String url = ServerConfig.baseUrl.get() + "/registration";
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                Long userId = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        // Only a 200 answer is read. Its trimmed text must be a number, otherwise
                        // a NumberFormatException turns the result into status -1.
                        userId = Long.valueOf(read(connection.getInputStream()).trim());
                    }
                    connection.disconnect();
                } catch (IOException | NumberFormatException e) {
                    Logger.tag(TAG).e("registration failed: " + e);
                    // -1 matches no HTTP code, so onSubmitResult shows the generic error.
                    status = -1;
                }
                final int finalStatus = status;
                final Long finalUserId = userId;
                // Android view calls belong on the main thread, so the outcome is posted there.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSubmitResult(finalStatus, finalUserId);
                    }
                });
            }
        }).start();
    }

    private void onSubmitResult(int status, Long userId) {
        view.setLoading(false);
        // On 200 the id is stored in data before the screen finishes.
        if (status == HttpURLConnection.HTTP_OK) {
            data.userId = userId;
            view.showSuccess();
            view.finish();
            return;
        }
        // 409 means the email is taken, so the email is marked invalid. Any other status,
        // including -1, shows the generic error.
        if (status == HttpURLConnection.HTTP_CONFLICT) {
            view.setEmailValid(false);
            view.showDialog(R.string.registration_failed_title, R.string.registration_email_taken);
        } else {
            view.showGenericError();
        }
        // Submit is enabled again only if the form is still valid.
        view.setSubmitEnabled(isFormValid());
    }

    private void validate() {
        // An empty email shows no error mark, so a fresh form starts without marks. Submit still
        // waits for a valid email.
        view.setEmailValid(TextUtils.isEmpty(data.email) || isValidEmail(data.email));
        view.setSubmitEnabled(isFormValid());
    }

    private static String formBody(RegistrationData data) {
        StringBuilder body = new StringBuilder();
        // The array holds pairs of name and value. A null value drops its pair, and values go
        // through String.valueOf, so birthday is sent as its millisecond number.
        Object[] fields = {"email", data.email, "password", data.password, "firstName", data.firstName,
                "lastName", data.lastName, "nickname", data.nickname, "gender", data.gender,
                "birthday", data.birthday, "countryId", data.countryId, "locale", data.locale,
                "referrer", data.referrer};
        try {
            for (int i = 0; i < fields.length; i += 2) {
                if (fields[i + 1] != null) {
                    body.append(body.length() > 0 ? "&" : "").append(fields[i]).append('=')
                            .append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // The loop stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
