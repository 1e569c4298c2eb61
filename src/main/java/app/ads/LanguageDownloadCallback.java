/*
 * Receives the result of a voice feedback language download that
 * SettingsFragment.LanguageChangeListener started. On success it marks the chosen language info as
 * available at the downloaded version and writes it to the content provider. Then, on the UI
 * thread, it makes that language the selected one and refreshes the language entry's summary and
 * value. On error it shows an info dialog on the UI thread whose message depends on the error
 * code. Both paths read the listener's selectedLanguageInfo when they run, so that field decides
 * which language the result applies to.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.preference.ListPreference;
import android.preference.Preference;

import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.pullup.pro.R;
import com.dradatro.android.voicefeedback.VoiceFeedbackDownloadManager;
import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackContentProviderManager;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

final class LanguageDownloadCallback implements DownloadListener
{

    /**
     * Gives access to the fragment and to the language being fetched; its selectedLanguageInfo is
     * read when a callback fires, not when this object is built.
     */
    final SettingsFragment.LanguageChangeListener languageListener;
    /**
     * Version requested from the download manager; on success it is written into the language
     * info.
     */
    final String version;

    LanguageDownloadCallback(SettingsFragment.LanguageChangeListener languageChangeListener, String version)
    {
        languageListener = languageChangeListener;
        this.version = version;
    }

    @Override
    public final void onSuccess(int failedPackages, Object failedPackageNames)
    {
        Logger.getLogger(SettingsFragment.TAG).info(
                "temp: "
                        + languageListener.selectedLanguageInfo
                                .toString(languageListener.getSettingsFragment().getActivity()));
        // Availability and version are set on the info before it is handed to the content
        // provider, so the stored record carries both.
        languageListener.selectedLanguageInfo.isAvailable.set(true);
        languageListener.selectedLanguageInfo.version.set(version);
        VoiceFeedbackContentProviderManager.getInstance(
                languageListener.getSettingsFragment().getActivity())
                .updateVoiceFeedbackLanguage(
                        languageListener.selectedLanguageInfo);
        // Settings are fetched on the calling thread and captured by the Runnable, while every
        // preference change runs through runOnUiThread, because preference views must be changed
        // on the UI thread.
        final VoiceFeedbackSettings settings = VoiceFeedbackSettings.get();
        languageListener
                .getSettingsFragment()
                .getActivity()
                .runOnUiThread(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        // Recording the id in VoiceFeedbackSettings makes the download the active
                        // language, even though LanguageChangeListener refused the list change
                        // when the download started.
                        settings.selectedLanguageId
                                .set(languageListener.selectedLanguageInfo
                                        .getId());

                        SettingsFragment settingsFragment = languageListener
                                .getSettingsFragment();
                        // Looked up by a literal key, which must equal the value of
                        // R.string.pref_key_vfb_selected_language, or no entry is updated.
                        Preference languagePreference = settingsFragment.preferenceScreen == null ? null
                                : settingsFragment.preferenceScreen
                                        .findPreference("vfb_selected_language");
                        // The summary is set on any preference found under the key, but the value
                        // is set only on a ListPreference, whose values are ids as strings; id 3,
                        // for example, becomes "3".
                        if (languagePreference != null)
                        {
                            languagePreference
                                    .setSummary(languageListener
                                            .getSettingsFragment()
                                            .getLanguageDisplayName(
                                                    languageListener.selectedLanguageInfo));
                        }
                        if (languagePreference instanceof ListPreference)
                        {
                            ListPreference listPreference = (ListPreference) languagePreference;
                            listPreference.setValue(String
                                    .valueOf(languageListener.selectedLanguageInfo
                                            .getId()));
                        }
                        // The debug line logs the long language name after the UI has been
                        // updated.
                        Logger.getLogger(SettingsFragment.TAG).debug(
                                "settings selectedLang: "
                                        + languageListener.selectedLanguageInfo
                                                .getLanguageLongFormat(languageListener
                                                        .getSettingsFragment()
                                                        .getActivity()));
                    }
                });
    }

    @Override
    public final void onError(final int errorCode, Exception exception, String message)
    {
        languageListener.getSettingsFragment().getActivity()
                .runOnUiThread(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        Activity activity;
                        Dialog downloadErrorDialog;
                        // Every case builds the same info dialog, with the voice download title
                        // and an OK button; only the message differs. ERROR_DOWNLOAD shows the
                        // download error text, ERROR_NETWORK the network error, and ERROR_STORAGE
                        // the storage-not-writable text.
                        switch (errorCode)
                        {
                            case VoiceFeedbackDownloadManager.ERROR_DOWNLOAD:
                                activity = languageListener.getSettingsFragment()
                                        .getActivity();
                                downloadErrorDialog = DialogFactory
                                        .createInfoDialogFromResources(
                                                languageListener.getSettingsFragment()
                                                        .getActivity(),
                                                R.string.error_voice_download_title,
                                                R.string.error_voice_download,
                                                R.string.ok);
                                // The dialog is shown only when the factory returned one and the
                                // activity is not finishing, because showing a dialog on a
                                // finishing activity can fail with a window token error.
                                if (downloadErrorDialog != null
                                        && !activity.isFinishing())
                                {
                                    downloadErrorDialog.show();
                                    return;
                                }
                                return;
                            case VoiceFeedbackDownloadManager.ERROR_NETWORK:
                                activity = languageListener.getSettingsFragment()
                                        .getActivity();
                                downloadErrorDialog = DialogFactory
                                        .createInfoDialogFromResources(
                                                languageListener.getSettingsFragment()
                                                        .getActivity(),
                                                R.string.error_voice_download_title,
                                                R.string.network_error,
                                                R.string.ok);
                                if (downloadErrorDialog != null
                                        && !activity.isFinishing())
                                {
                                    downloadErrorDialog.show();
                                    return;
                                }
                                return;
                            case VoiceFeedbackDownloadManager.ERROR_STORAGE:
                                activity = languageListener.getSettingsFragment()
                                        .getActivity();
                                downloadErrorDialog = DialogFactory
                                        .createInfoDialogFromResources(
                                                languageListener.getSettingsFragment()
                                                        .getActivity(),
                                                R.string.error_voice_download_title,
                                                R.string.sd_not_writable,
                                                R.string.ok);
                                if (downloadErrorDialog != null
                                        && !activity.isFinishing())
                                {
                                    downloadErrorDialog.show();
                                    return;
                                }
                                return;
                            // Any other error code returns without showing anything to the user.
                            default:
                                return;
                        }
                    }
                });
    }
}
