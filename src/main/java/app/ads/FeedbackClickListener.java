/*
 * Starts an email to the fixed support recipient through an app chooser. The subject holds the app
 * name and version, and the body is filled with the OS version, device model and manufacturer. The
 * intent is prepared through EmailComposer.Builder, and the chooser starts only when the built
 * composer carries an intent.
 */
package app.ads;

import android.content.Intent;
import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pullup.pro.R;

final class FeedbackClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;


    FeedbackClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        String appName = ProjectConfiguration.getInstance().getAppname(fragment.getActivity());
        // The subject resource is a format string that takes the app name first and the version
        // name second.
        String subject = String.format(fragment.getString(R.string.feedback_email_subject), appName, AppInfo.getInstance(preference.getContext()).versionName);
        String feedbackBody = fragment.getString(R.string.feedback_email_body);
        // The body format receives its values in this order: OS version, device model,
        // manufacturer; the placeholders in the resource must follow the same order.
        feedbackBody = String.format(feedbackBody, SystemInfo.getOsVersion(), SystemInfo.getDeviceModel(), SystemInfo.getManufacturer());
        String chooserText = fragment.getString(R.string.settings_send_feedback);
        EmailComposer.Builder builder = new EmailComposer.Builder(fragment.getActivity());
        builder.intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        builder.intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        builder.intent.putExtra(Intent.EXTRA_TEXT, feedbackBody);
        builder.chooserTitle = chooserText;
        EmailComposer composer = builder.build();
        if (composer.intent != null) {
            composer.activity.startActivity(Intent.createChooser(composer.intent, composer.chooserTitle));
        }
        // Returning true marks the click handled, so no preference intent is launched after the
        // chooser.
        return true;
    }
}
