/*
 * Turns texts, or string resource ids looked up through the activity, into dialogs that are not
 * yet shown: info dialogs with one OK button, and confirm dialogs built by ConfirmDialog. The
 * FromResources variants only resolve the ids and delegate, so both paths produce the same dialog.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;

/**
 * Builds the app's info and confirm dialogs; the caller shows them.
 */
public final class DialogFactory {

    public static Dialog createInfoDialog(Activity activity, String title, String message, String okText, OkDialogListener okListener) {
        // okListener becomes the OK button's listener; with null, AlertDialog still gives a button
        // that just closes the dialog.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(okText, okListener).create();
    }

    public static Dialog createInfoDialogFromResources(Activity activity, int titleId, int messageId, int okTextId) {
        // Always passes a new OkDialogListener, so callers of this variant have no way to react to
        // OK.
        return createInfoDialog(activity, activity.getString(titleId), activity.getString(messageId), activity.getString(okTextId), new OkDialogListener());
    }

    public static Dialog createConfirmDialog(Activity activity, String title, String message, String confirmText,
                                             ConfirmDialog.OnConfirmListener confirmListener, String cancelText,
                                             ConfirmDialog.OnCancelListener cancelListener) {
        // Only the AlertDialog is returned; the ConfirmDialog lives on through the button
        // listeners, which pass it to the callbacks.
        return new ConfirmDialog(activity, title, message, confirmText, confirmListener, cancelText, cancelListener).dialog;
    }

    public static Dialog createConfirmDialogFromResources(Activity activity, int titleId, int messageId, int confirmTextId,
                                                          ConfirmDialog.OnConfirmListener confirmListener, int cancelTextId,
                                                          ConfirmDialog.OnCancelListener cancelListener) {
        return createConfirmDialog(activity, activity.getString(titleId), activity.getString(messageId), activity.getString(confirmTextId),
                confirmListener, activity.getString(cancelTextId), cancelListener);
    }

    private DialogFactory() {
    }
}
