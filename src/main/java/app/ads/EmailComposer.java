/*
 * Builder gathers the intent and the chooser title. build then passes the activity, the builder's
 * own Intent object (not a copy) and the title to an EmailComposer, so later changes to
 * builder.intent also reach the composer already built.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

/**
 * An e-mail to send through the app the user chooses.
 */
public final class EmailComposer {

    public final Activity activity;
    public final Intent intent;
    public final String chooserTitle;

    EmailComposer(Activity activity, Intent intent, String chooserTitle) {
        this.activity = activity;
        this.intent = intent;
        this.chooserTitle = chooserTitle;
    }

    public static final class Builder {
        final Activity activity;
        /** A send intent for mail apps; the caller puts the address, subject and text on it. */
        public final Intent intent = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
        /**
         * Stays null unless the caller sets it before build.
         */
        public String chooserTitle;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public EmailComposer build() {
            return new EmailComposer(activity, intent, chooserTitle);
        }
    }
}
