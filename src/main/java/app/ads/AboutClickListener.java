/*
 * Handles a click on the about entry by building a text block of app name and version, an idea
 * string from resources and fixed contact lines. The text goes into an info dialog from
 * DialogFactory, and a settings_about screen view is reported to the tracking reporter. The dialog
 * is created only while the fragment still has an activity, and is shown only while that activity
 * is not finishing.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.preference.Preference;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pullup.pro.R;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class AboutClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    AboutClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        StringBuilder about = new StringBuilder();
        String packageVersion = AppInfo.getInstance(preference.getContext()).versionName;
        about.append(ProjectConfiguration.getInstance().getAppname(fragment.getActivity()));
        // Blocks are separated by CRLF pairs, which leaves a blank line between them; for app name
        // X and version 1.2 the text opens with "X 1.2" followed by an empty line.
        about.append(" ").append(packageVersion).append("\r\n\r\n");
        about.append(fragment.getString(R.string.about_idea));
        about.append("\r\n\r\n");
        about.append("Example Apps Ltd");
        about.append("\n");
        about.append("1000 Sampletown / Exampleland");
        about.append("\r\n\r\n");

        FragmentActivity fragmentActivity = fragment.getActivity();
        String title = fragment.getString(R.string.about);
        String message = about.toString();
        String okText = fragment.getString(R.string.ok);
        Dialog infoDialog = fragmentActivity == null ? null : DialogFactory.createInfoDialog(fragmentActivity, title, message, okText, new OkDialogListener());
        
        Activity activity = fragment.getActivity();
        if (infoDialog != null && !activity.isFinishing()) {
            infoDialog.show();
        }
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(fragment.getActivity(), "settings_about");
        // Returning true marks the click as handled, so Android launches no intent attached to the
        // preference.
        return true;
    }
}
