/*
 * Builds the notice list once, when LicenseNotices is first loaded, and exposes it as a static
 * Notices for a licenses dialog to show.
 */
package app.ads;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

/**
 * The notices of the app and of the libraries it ships.
 */
public final class LicenseData {

    public static final class LicenseNotices {

        /**
         * Shared by every caller and filled in the order of the adds below: the app's notices
         * first, the licenses dialog library's own notice last.
         */
        public static final Notices notices = new Notices();

        static {
            // The first two entries use the app's own license classes, PrimaryLicense and
            // SecondaryLicense; the libraries use the Apache 2.0 license class.
            notices.addNotice(new Notice("Push Ups", "https://www.app.example", "Copyright Example Apps Ltd.", new PrimaryLicense()));
            notices.addNotice(new Notice("Voice feedback recordings", "https://www.app.example", "Copyright Example Apps Ltd.", new SecondaryLicense()));
            notices.addNotice(new Notice("Android Support Library", "https://developer.android.com/topic/libraries/support-library",
                    "Copyright The Android Open Source Project", new ApacheSoftwareLicense20()));
            notices.addNotice(new Notice("EventBus", "https://github.com/greenrobot/EventBus", "Copyright greenrobot (Markus Junginger)",
                    new ApacheSoftwareLicense20()));
            notices.addNotice(new Notice("RxJava", "https://github.com/ReactiveX/RxJava", "Copyright RxJava Contributors",
                    new ApacheSoftwareLicense20()));
            notices.addNotice(new Notice("RxAndroid", "https://github.com/ReactiveX/RxAndroid", "Copyright The RxAndroid authors",
                    new ApacheSoftwareLicense20()));
            // The licenses dialog library supplies its own notice as a ready-made constant.
            notices.addNotice(LicensesDialog.LICENSES_DIALOG_NOTICE);
        }

        private LicenseNotices() {
        }
    }

    private LicenseData() {
    }
}
