/*
 * Closes the dialog on any button, since which is ignored.
 */
package app.ads;

import android.content.DialogInterface;

/**
 * The OK button of an info dialog: closes it.
 */
public final class OkDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
