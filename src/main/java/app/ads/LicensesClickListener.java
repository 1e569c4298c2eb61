/*
 * Shows the open-source licenses dialog. It first registers three custom license types with the
 * licensesdialog LicenseResolver, then builds and shows a LicensesDialog listing the notices held
 * in LicenseData.LicenseNotices.
 */
package app.ads;

import android.preference.Preference;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.facebook.FacebookLicense;

import de.psdev.licensesdialog.LicenseResolver;
import de.psdev.licensesdialog.LicensesDialog;

final class LicensesClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    LicensesClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FragmentActivity fragmentActivity = fragment.getActivity();
        // Registration must come before the dialog is built, so that notices naming these licenses
        // can be resolved; it is repeated on every click.
        LicenseResolver.registerLicense(new FacebookLicense());
        LicenseResolver.registerLicense(new PrimaryLicense());
        LicenseResolver.registerLicense(new SecondaryLicense());
        new LicensesDialog.Builder(fragmentActivity).setNotices(LicenseData.LicenseNotices.notices).build().show();
        // Returning false leaves the click unhandled after the dialog is shown.
        return false;
    }
}
