/*
 * Builds the AlertDialog once, in the constructor, and exposes it unshown as dialog. Each button
 * passes the ConfirmDialog itself to its listener, so one listener can tell which dialog answered
 * and reach that dialog.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A question with a confirm and a cancel button; each button calls its listener with this object.
 */
public final class ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm(ConfirmDialog confirmDialog);
    }

    public interface OnCancelListener {
        void onCancel(ConfirmDialog confirmDialog);
    }

    public final AlertDialog dialog;

    /**
     * Both listeners are required, because each button calls its listener directly.
     */
    ConfirmDialog(Activity activity, String title, String message, String confirmText, final OnConfirmListener confirmListener,
                  String cancelText, final OnCancelListener cancelListener) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // AlertDialog closes itself after a button click, so the listener does not
                        // need to dismiss it.
                        confirmListener.onConfirm(ConfirmDialog.this);
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cancelListener.onCancel(ConfirmDialog.this);
                    }
                })
                .create();
    }
}
