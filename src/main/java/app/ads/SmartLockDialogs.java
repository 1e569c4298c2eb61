/*
 * Builds and shows an alert with a title, a message and two buttons; only the positive one calls
 * back into the given LoginActivity, and the negative one just closes the dialog.
 */
package app.ads;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether Smart Lock, turned off because it seemed to stop the app, should be used again.
 */
final class SmartLockDialogs {

    static void show(final LoginActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.login_smart_lock_title)
                .setMessage(R.string.login_smart_lock_message)
                .setPositiveButton(R.string.login_smart_lock_enable, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs when the user chooses to enable Smart Lock again, after the dialog
                        // has been dismissed.
                        activity.onRetryPending();
                    }
                })
                .setNegativeButton(R.string.login_smart_lock_later, null)
                .show();
    }

    private SmartLockDialogs() {
    }
}
