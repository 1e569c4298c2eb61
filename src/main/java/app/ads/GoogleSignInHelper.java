/*
 * Each activity gets one helper, which builds a GoogleApiClient with the Credentials and Google
 * sign-in APIs and ties connect and disconnect to the activity's start and stop. Smart Lock
 * answers come back through CredentialRequestCallback and SaveCredentialCallback, which clear the
 * request flags and publish on credentialEvents. Answers that need a screen return to the activity
 * as results under request codes 1851, 1852 or 1853. The helper, the callbacks and the activity
 * share requestingCredential, resolving and the static credentialRequested.
 */
package app.ads;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.IntentSender;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.util.log.Logger;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import io.reactivex.subjects.PublishSubject;

/**
 * Google sign-in and Smart Lock for Passwords over one GoogleApiClient, connected while the
 * activity is started. Outcomes are published as CredentialEvents and SignInEvents. A failed
 * connection (no Google Play services) is only logged: the screen works without them.
 */
final class GoogleSignInHelper implements GoogleApiClient.OnConnectionFailedListener, LifecycleObserver {

    /** Set once a credential request has been answered in this process; no second one is made. */
    static boolean credentialRequested;

    /**
     * PublishSubject delivers only to current subscribers, so subscribe before starting a request
     * or an early result is lost.
     */
    final PublishSubject<CredentialEvent> credentialEvents = PublishSubject.create();
    final PublishSubject<SignInEvent> signInEvents = PublishSubject.create();
    final FragmentActivity activity;
    final GoogleApiClient googleApiClient;
    /** True while a Smart Lock resolution screen is open. */
    boolean resolving;
    /**
     * Cleared by CredentialRequestCallback when the answer arrives and by onConnectionFailed,
     * which reports a failure only while this flag is set.
     */
    boolean requestingCredential;

    GoogleSignInHelper(FragmentActivity activity) {
        this.activity = activity;
        // requestEmail makes the signed-in account carry the user's e-mail address.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.CREDENTIALS_API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();
        // Lifecycle brings a new observer up to the current state, so if the activity is already
        // started, connect runs right away.
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void connect() {
        googleApiClient.connect();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void disconnect() {
        googleApiClient.disconnect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Logger.tag("GoogleSignInHelper").w("connection failed: " + result);
        // Without this check every failed connect would publish a failure; clearing the flag first
        // means one pending request gets exactly one failure event.
        if (requestingCredential) {
            requestingCredential = false;
            credentialEvents.onNext(new CredentialEvent(CredentialEvent.Type.RETRIEVE_CREDENTIAL_FAILED));
        }
    }

    /**
     * A saved password is handed on to be filled in; a saved Google account starts the Google
     * sign-in; other accounts cannot be used here.
     */
    void onCredentialRetrieved(Credential credential) {
        String accountType = credential.getAccountType();
        // Smart Lock gives password credentials no account type, which is how this branch tells
        // them apart from account-based ones.
        if (accountType == null) {
            credentialEvents.onNext(new CredentialEvent(CredentialEvent.Type.RETRIEVE_CREDENTIAL_SUCCESS, credential.getId(), credential.getPassword()));
        } else if (IdentityProviders.GOOGLE.equals(accountType)) {
            // The sign-in result arrives in the activity's onActivityResult under request code
            // 1851; nothing is published here.
            activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), 1851);
        } else {
            credentialEvents.onNext(new CredentialEvent(CredentialEvent.Type.RETRIEVE_CREDENTIAL_FAILED));
        }
    }

    /** Starts a Smart Lock resolution screen; false if it cannot be started. */
    boolean startResolution(Activity activity, Status status, int requestCode) {
        try {
            // Set before starting, so the flag is already true once the resolution screen covers
            // the activity; it is reset if the screen cannot start.
            resolving = true;
            status.startResolutionForResult(activity, requestCode);
            return true;
        } catch (IntentSender.SendIntentException e) {
            resolving = false;
            Logger.tag("GoogleSignInHelper").w(e, "resolution");
            return false;
        }
    }

    /** The answer to a credential save: saved, or the user is asked (result 1853), or failed. */
    final class SaveCredentialCallback implements ResultCallback<Status> {

        private final Activity activity;

        SaveCredentialCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(@NonNull Status status) {
            Logger.tag("GoogleSignInHelper").d("save credential: " + status);
            if (status.isSuccess()) {
                credentialEvents.onNext(new CredentialEvent(CredentialEvent.Type.SAVE_CREDENTIAL_SUCCESS));
            } else if (!status.hasResolution() || !startResolution(activity, status, 1853)) {
                credentialEvents.onNext(new CredentialEvent(CredentialEvent.Type.SAVE_CREDENTIAL_FAILED));
            }
        }
    }
}
