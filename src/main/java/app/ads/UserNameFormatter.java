/*
 * One static helper that derives a display name from a User's settings.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

/**
 * The name a user is shown by.
 */
final class UserNameFormatter {

    /** "First Last", or whichever of them is set; the e-mail address when neither is. */
    static String getDisplayName(Context context, User user) {
        // A missing part leaves a space that trim removes: first "Ann" and last "" give "Ann " and
        // then "Ann".
        String name = (user.firstName.get() + " " + user.lastName.get()).trim();
        return TextUtils.isEmpty(name) ? user.email.get() : name;
    }

    private UserNameFormatter() {
    }
}
