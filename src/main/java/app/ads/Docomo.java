/*
 * STAND-IN for NTT Docomo's d ACCOUNT login SDK. The SDK's login runs in the d ACCOUNT app
 * (result 1 with "docomoProfile", "accessToken", "refreshToken"; 2 with "errorCode"; 3 when
 * cancelled). That app is not on this machine, so only the way to its store page is taken.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.Serializable;

/**
 * Helpers to check for the login app named by PACKAGE, start its login activity for a result, and
 * build the intent that opens its install page.
 */
final class Docomo {

    static final String PACKAGE = "com.nttdocomo.android.idmanager";
    static final String ACTION_LOGIN = PACKAGE + ".action.LOGIN";

    /** The d ACCOUNT profile a login returns. */
    static final class Profile implements Serializable {

        /**
         * A fixed value, so a serialized Profile stays readable as long as its fields do not
         * change.
         */
        private static final long serialVersionUID = 1L;

        final String firstName;
        final String lastName;
        final String email;

        Profile(String firstName, String lastName, String email) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
        }
    }

    static boolean isInstalled(Context context) {
        try {
            // Only whether the package is known matters; the PackageInfo is discarded, and
            // NameNotFoundException means the app is not installed.
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void startLogin(Activity activity, int requestCode) {
        // The intent is bound to PACKAGE, so only that app can answer. Call isInstalled first,
        // because startActivityForResult throws ActivityNotFoundException when no activity
        // matches. The outcome comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(ACTION_LOGIN).setPackage(PACKAGE), requestCode);
    }

    /** The d ACCOUNT app's store page. */
    static Intent installIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE));
    }

    private Docomo() {
    }
}
