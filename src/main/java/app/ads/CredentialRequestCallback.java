/*
 * Handles Smart Lock's answer to a credential request for a GoogleSignInHelper, updating its flags
 * and publishing failures on its credentialEvents.
 */
package app.ads;

import android.support.annotation.NonNull;

import com.dradatro.android.common.util.log.Logger;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * The answer to a Smart Lock credential request: one credential, or a chooser for several
 * (result 1852), or none.
 */
final class CredentialRequestCallback implements ResultCallback<CredentialRequestResult> {

    private final GoogleSignInHelper helper;

    CredentialRequestCallback(GoogleSignInHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(@NonNull CredentialRequestResult result) {
        // Both flags change before the result is examined, so even a failure ends the pending
        // request and prevents another request in this process.
        helper.requestingCredential = false;
        GoogleSignInHelper.credentialRequested = true;
        Status status = result.getStatus();
        if (status.isSuccess()) {
            helper.onCredentialRetrieved(result.getCredential());
        } else if (status.getStatusCode() != CommonStatusCodes.RESOLUTION_REQUIRED || !helper.startResolution(helper.activity, status, 1852)) {
            Logger.tag("GoogleSignInHelper").d("no credential: " + status);
            helper.credentialEvents.onNext(new CredentialEvent(CredentialEvent.Type.RETRIEVE_CREDENTIAL_FAILED));
        }
    }
}
