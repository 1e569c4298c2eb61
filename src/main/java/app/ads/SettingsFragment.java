/*
 * Builds the main settings screen from R.xml.preferences and gives each entry its behaviour: click
 * listeners, intents, pro-only variants and removals. initPreferences wires the entries after the
 * XML is loaded and passes this fragment to each listener. The listeners use it to reach the
 * activity, the preferenceScreen field, updateLoginPreference and getLanguageDisplayName. The
 * voice feedback language list is filled from VoiceFeedbackSettings, and LanguageChangeListener
 * either applies a language that is already downloaded or offers a download, which completes
 * through LanguageDownloadCallback. Accepted changes pass through SettingsChangeListener into
 * SettingsStore.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.pullup.pro.R;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.voicefeedback.VoiceFeedbackDownloadManager;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import java.util.List;

/**
 * Main settings screen.
 */
public final class SettingsFragment extends BasePreferenceFragment
{

    /**
     * Logger name used by this fragment and by LanguageDownloadCallback.
     */
    static String TAG;

    /**
     * Created at the start of initPreferences, and loadLanguagePreference attaches it to the
     * language list, so that call has to come later.
     */
    private LanguageChangeListener languageChangeListener;

    /**
     * The last units choice seen by SettingsChangeListener; true means metric.
     */
    private boolean metricUnits;

    @Override
    protected final void addPreferencesFromXml()
    {
        addPreferencesFromResource(R.xml.preferences);
    }

    /**
     * Every entry looked up here must exist in the loaded XML, because each result is used
     * directly with no null check.
     */
    @Override
    protected final void initPreferences()
    {
        // preference change listeners
        languageChangeListener = new LanguageChangeListener();

        // login
        updateLoginPreference();

        // reminder
        String notificationKey = getString(R.string.pref_key_notification);
        Preference notificationPreference = preferenceScreen == null ? null
                : preferenceScreen.findPreference(notificationKey);
        // In the free build the reminder entry gets a [PRO] suffix and links to the pro app's
        // market page; in the pro build it opens NotificationSettingsFragment inside
        // SettingsActivity through EXTRA_SHOW_FRAGMENT.
        if (!ProjectConfiguration.getInstance().isPro())
        {
            notificationPreference.setTitle(notificationPreference.getTitle()
                    + " [PRO]");
            notificationPreference.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    ProjectConfiguration.getInstance()
                            .getProAppMarketUrl())));
        } else
        {
            Intent notificationIntent = new Intent(getActivity(),
                    SettingsActivity.class);
            notificationIntent.putExtra(
                    SettingsActivity.EXTRA_SHOW_FRAGMENT,
                    NotificationSettingsFragment.class.getName());
            notificationPreference.setIntent(notificationIntent);
        }
        notificationPreference
                .setOnPreferenceClickListener(new ReminderClickListener(this));

        // day training entry
        Preference trainingEntryPreference = preferenceScreen == null ? null
                : preferenceScreen.findPreference("trainingEntryPoint");
        // The click listener returns false, so this intent to TrainingEntryActivity still runs
        // after the tracking call.
        trainingEntryPreference
                .setIntent(new Intent(getActivity(), TrainingEntryActivity.class));
        trainingEntryPreference
                .setOnPreferenceClickListener(new DayChooserClickListener(this));

        Preference goProPreference = preferenceScreen == null ? null
                : preferenceScreen.findPreference("goPro");
        // The free build links goPro to the pro market page, while the pro build removes the entry
        // from the screen.
        if (!ProjectConfiguration.getInstance().isPro())
        {
            goProPreference
                    .setIntent(
                            new Intent(Intent.ACTION_VIEW, Uri
                                    .parse(ProjectConfiguration.getInstance()
                                            .getProAppMarketUrl())));
        } else
        {
            PreferenceScreenUtils.requireScreen(preferenceScreen).removePreference(
                    goProPreference);
        }

        // login
        String loginKey = getString(R.string.pref_key_login);
        (preferenceScreen == null ? null : preferenceScreen.findPreference(loginKey))
                .setOnPreferenceClickListener(new LoginClickListener(this));

        // reset training plan
        (preferenceScreen == null ? null : preferenceScreen.findPreference("resetTrainingPlan"))
                .setOnPreferenceClickListener(new ResetPlanClickListener(this));

        // social sharing
        String socialKey = getString(R.string.pref_key_social_network_accounts);
        (preferenceScreen == null ? null : preferenceScreen.findPreference(socialKey))
                .setOnPreferenceClickListener(
                        new SocialNetworkClickListener(this));

        // rate us
        String rateUsKey = getString(R.string.pref_key_rate_us);
        Preference rateUsPreference = preferenceScreen == null ? null
                : preferenceScreen.findPreference(rateUsKey);
        rateUsPreference
                .setOnPreferenceClickListener(new RateUsClickListener(this));
        // The title comes from a string resource id supplied by FacConfiguration, so the rating
        // label follows the active configuration.
        rateUsPreference
                .setTitle(
                        ((FacConfiguration) FacConfiguration.getInstance())
                                .getAppMarketRatingTextId());

        // feedback
        (preferenceScreen == null ? null : preferenceScreen.findPreference("feedback"))
                .setOnPreferenceClickListener(new FeedbackClickListener(this));

        // terms
        String termsKey = getString(R.string.pref_key_terms_and_privacy);
        (preferenceScreen == null ? null : preferenceScreen.findPreference(termsKey))
                .setOnPreferenceClickListener(new TermsClickListener(this));

        // about
        (preferenceScreen == null ? null : preferenceScreen.findPreference("about"))
                .setOnPreferenceClickListener(new AboutClickListener(this));

        // exit
        (preferenceScreen == null ? null : preferenceScreen.findPreference("exit"))
                .setOnPreferenceClickListener(new ExitClickListener(this));

        // Facebook like
        String likeKey = getString(R.string.pref_key_like_button);
        (preferenceScreen == null ? null : preferenceScreen.findPreference(likeKey))
                .setOnPreferenceClickListener(new FacebookClickListener(this));

        // licenses
        String licenseKey = getString(R.string.pref_key_license);
        (preferenceScreen == null ? null : preferenceScreen.findPreference(licenseKey))
                .setOnPreferenceClickListener(new LicensesClickListener(this));

        // privacy
        String privacyKey = getString(R.string.pref_key_privacy);
        (preferenceScreen == null ? null : preferenceScreen.findPreference(privacyKey))
                .setOnPreferenceClickListener(new PrivacyClickListener(this));

        // partner
        String partnersKey = getString(R.string.pref_key_partners);
        Preference partnersPreference = preferenceScreen == null ? null
                : preferenceScreen.findPreference(partnersKey);
        // The partners entry opens PartnersSettingsFragment hosted in SettingsActivity; its click
        // listener returns false, so this intent still starts.
        Intent partnersIntent = new Intent(getActivity(), SettingsActivity.class);
        partnersIntent.putExtra(
                SettingsActivity.EXTRA_SHOW_FRAGMENT,
                PartnersSettingsFragment.class
                        .getName());
        partnersPreference.setIntent(partnersIntent);

        // MyFitnessPal
        partnersPreference
                .setOnPreferenceClickListener(new MyFitnessPalClickListener(this));

        // promo code
        String promoKey = getString(R.string.pref_key_promocode);
        final Preference promo = preferenceScreen == null ? null
                : preferenceScreen.findPreference(promoKey);

        // This same helper instance goes to PromoCodeClickListener, which hands it to
        // PromoDismissListener for the redemption check after the dialog closes.
        PromoCodeHelper promoHelper = PromoCodeHelper.getInstance(getActivity());

        // When a code is already redeemed the promo entry is removed; otherwise it gets its click
        // listener.
        if (promoHelper.isPromoCodeRedeemed())
        {
            PreferenceScreenUtils.requireScreen(preferenceScreen).removePreference(promo);
        } else
        {
            promo.setOnPreferenceClickListener(new PromoCodeClickListener(this, promoHelper, promo));
        }

        // units
        (preferenceScreen == null ? null : preferenceScreen.findPreference(getString(R.string.pref_key_units)))
                .setOnPreferenceChangeListener(new SettingsChangeListener());

        // Runs last because it attaches languageChangeListener, which is created at the top of
        // this method.
        loadLanguagePreference();
    }

    @Override
    public final void onStart()
    {
        // The host must be an AppCompatActivity whose support action bar is present, because the
        // title is set on it directly.
        super.onStart();
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setTitle(R.string.settings);

        ((FacConfiguration) ProjectConfiguration.getInstance())
                .getTrackingReporter().trackScreen(getActivity(), "settings");
    }

    /**
     * Casts the host to SettingsActivity, sets the title again and shows the action bar when it is
     * hidden, so returning to this screen always shows the bar with the settings title.
     */
    @Override
    public final void onResume()
    {
        super.onResume();

        ((SettingsActivity) getActivity()).getSupportActionBar().setTitle(
                R.string.settings);
        if (!((SettingsActivity) getActivity()).getSupportActionBar()
                .isShowing())
        {
            ((SettingsActivity) getActivity()).getSupportActionBar().show();
        }
    }

    /**
     * Fills the voice feedback language list. Each language info becomes one entry, labelled with
     * its long name and voice gender, whose value is its id as a string, so entries and values
     * match by index. A male voice with id 4, for example, gives the entry "long name (male text)"
     * and the value "4". The current selection, if there is one, sets the value and summary.
     */
    private void loadLanguagePreference()
    {
        String languageKey = getString(R.string.pref_key_vfb_selected_language);
        ListPreference vfbPreference = (ListPreference) (preferenceScreen == null ? null
                : preferenceScreen.findPreference(languageKey));
        VoiceFeedbackSettings settings = VoiceFeedbackSettings.get();
        List<VoiceFeedbackLanguageInfo> voiceFeedbackLanguageInfos = settings.getLanguageInfos();

        // Both arrays have one slot per language info; with an empty list they stay empty and no
        // default is set.
        CharSequence[] entries = new CharSequence[voiceFeedbackLanguageInfos.size()];
        CharSequence[] entryValues = new CharSequence[voiceFeedbackLanguageInfos.size()];
        String male = getString(R.string.settings_male);
        String female = getString(R.string.settings_female);

        for (int i = 0; i < voiceFeedbackLanguageInfos.size(); i++)
        {
            VoiceFeedbackLanguageInfo voiceFeedbackLanguageInfo = voiceFeedbackLanguageInfos.get(i);

            // gender 2 denotes a male voice
            String gender = female;
            // Any gender other than GENDER_MALE is labelled with the female text.
            if (voiceFeedbackLanguageInfo.getGender() == VoiceFeedbackLanguageInfo.GENDER_MALE)
            {
                gender = male;
            }

            entries[i] = voiceFeedbackLanguageInfo
                    .getLanguageLongFormat(getActivity()) + " (" + gender + ")";
            entryValues[i] = String.valueOf(voiceFeedbackLanguageInfo.getId());
        }
        vfbPreference.setEntryValues(entryValues);
        vfbPreference.setEntries(entries);

        if (voiceFeedbackLanguageInfos.size() > 0)
        {
            // With at least one language, the id of the first one in the list becomes the default.
            vfbPreference.setDefaultValue(voiceFeedbackLanguageInfos.get(0).getId());
        }
        vfbPreference.setOnPreferenceChangeListener(languageChangeListener);
        vfbPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public final boolean onPreferenceClick(Preference preference)
            {
                ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(getActivity(), "settings_voicefeedback");
                return false;
            }
        });

        // Returns null when no language has been chosen yet, in which case the list keeps no value
        // and no summary.
        VoiceFeedbackLanguageInfo currentLang = settings.selectedLanguageInfo.get();
        if (currentLang != null)
        {
            vfbPreference.setValue(String.valueOf(currentLang.getId()));
            vfbPreference.setSummary(getLanguageDisplayName(currentLang));
        }
    }

    /**
     * Decides whether a picked language can be used at once. A language that is available and
     * current is stored and accepted. Otherwise it checks that the SD card is writable, asks
     * whether to download or update the package, and refuses the change. The value is applied
     * later: by LanguageDownloadCallback on success, or by the cancel handler when an older copy
     * is already available.
     */
    final class LanguageChangeListener extends SettingsChangeListener
    {
        /**
         * The raw new value, passed to the base listener when the change is accepted at once.
         */
        private Object pendingValue;
        /**
         * The id parsed from the picked entry's value; "4", for example, gives 4.
         */
        private int languageId;
        /**
         * The list the change came from; the cancel handler sets its value and summary.
         */
        ListPreference languagePreference;
        /**
         * The language being applied or downloaded. LanguageDownloadCallback reads it when a
         * download ends, so a later pick changes which language a pending download result is
         * applied to.
         */
        VoiceFeedbackLanguageInfo selectedLanguageInfo;

        public LanguageChangeListener()
        {
        }

        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue)
        {
            // Values that are not strings are refused, because the id is parsed from a string.
            if (!(newValue instanceof String))
            {
                return false;
            }

            Logger.getLogger(TAG).debug("vfb preference change: " + String.valueOf(newValue));
            languagePreference = (ListPreference) preference;
            this.pendingValue = newValue;

            final VoiceFeedbackSettings settings = VoiceFeedbackSettings.get();
            languageId = Integer.parseInt((String) newValue);
            selectedLanguageInfo = settings.getLanguageInfo(languageId);

            // The base call records the change in SettingsStore first; returning true then lets
            // the list save the new value itself.
            if (selectedLanguageInfo.isLanguageAvailableAndActual())
            {
                super.onPreferenceChange(languagePreference, pendingValue);
                settings.selectedLanguageId.set(selectedLanguageInfo.getId());
                languagePreference.setSummary(getLanguageDisplayName(selectedLanguageInfo));
                return true;
            }
            // Downloads need a writable SD card; without one a short toast appears and the change
            // is refused.
            if (!SdCardUtils.isSdCardWritable())
            {
                Toast.makeText(getActivity(), R.string.sd_not_writable, Toast.LENGTH_SHORT).show();
                return false;
            }

            int msg = R.string.settings_download_language_package;
            // When an update is available the prompt uses the update wording instead of the
            // download wording.
            if (selectedLanguageInfo.isUpdateAvailable())
            {
                msg = R.string.settings_update_language_package;
            }

            ConfirmDialog.OnConfirmListener confirmListener = new ConfirmDialog.OnConfirmListener()
            {
                @Override
                public final void onConfirm(ConfirmDialog confirmDialog)
                {
                    // These values are read when the user confirms, not when the dialog is built.
                    final String langName = selectedLanguageInfo.language.get();
                    final String version = selectedLanguageInfo.getCurrentVersionOfLanguage();
                    final int gender = selectedLanguageInfo.getGender();
                    final String systemName = selectedLanguageInfo.getSystemName();

                    // The callback receives the version being fetched so it can record that
                    // version on success.
                    new VoiceFeedbackDownloadManager(getSettingsFragment().getActivity(), new LanguageDownloadCallback(LanguageChangeListener.this, version)).downloadLanguage(langName, version, gender, "android-pushup", null, systemName);
                    confirmDialog.dialog.dismiss();
                }
            };
            ConfirmDialog.OnCancelListener cancelListener = new ConfirmDialog.OnCancelListener()
            {
                @Override
                public final void onCancel(ConfirmDialog confirmDialog)
                {
                    // apply the chosen language only if it is already available
                    if (selectedLanguageInfo.isAvailable.get())
                    {
                        settings.selectedLanguageId.set(selectedLanguageInfo.getId());
                        languagePreference.setValue(String.valueOf(selectedLanguageInfo.getId()));
                        languagePreference.setSummary(getLanguageDisplayName(selectedLanguageInfo));
                    }
                    confirmDialog.dialog.dismiss();
                }
            };
            Dialog dialog = DialogFactory.createConfirmDialog(
                    getActivity(),
                    getString(R.string.initial_voice_download_title),
                    getString(msg),
                    getString(R.string.yes),
                    confirmListener,
                    getString(R.string.no),
                    cancelListener);

            Activity activity = getActivity();

            if (dialog != null && !activity.isFinishing())
            {
                dialog.show();
            }
            // This path always refuses the change; the value is applied later by the dialog
            // handlers or the download callback.
            return false;
        }

        /**
         * Lets LanguageDownloadCallback, which holds only this listener, reach the outer fragment.
         */
        final SettingsFragment getSettingsFragment()
        {
            return SettingsFragment.this;
        }
    }

    /**
     * Base change listener: stores every change in SettingsStore and accepts it. For the units key
     * the value is the list's entry value, where 1 means metric.
     */
    class SettingsChangeListener implements Preference.OnPreferenceChangeListener
    {
        /**
         * A non-numeric units value makes parseInt throw NumberFormatException before anything is
         * stored; metricUnits changes only when the parsed choice differs from it.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            if (preference.getKey().equals(getString(R.string.pref_key_units)))
            {
                boolean metric = Integer.parseInt(newValue.toString()) == 1;
                if (metric != metricUnits)
                {
                    metricUnits = metric;
                }
            }
            SettingsStore.update(preference.getKey(), newValue);
            return true;
        }
    }

    /**
     * Builds the summary label: the long language name, the gender text in parentheses and, when
     * an update is available, a trailing update notice, for example "name (female text) (update
     * text)". The list entries built in loadLanguagePreference carry no such notice.
     */
    final String getLanguageDisplayName(VoiceFeedbackLanguageInfo languageInfo)
    {
        String male = getString(R.string.settings_male);
        String female = getString(R.string.settings_female);
        String gender = male;
        if (languageInfo.getGender() != VoiceFeedbackLanguageInfo.GENDER_MALE)
        {
            gender = female;
        }
        String displayName = languageInfo.getLanguageLongFormat(getActivity()) + " (" + gender + ")";
        if (languageInfo.isUpdateAvailable())
        {
            displayName += String.format(" (%s)", getString(R.string.update_available));
        }
        return displayName;
    }

    /**
     * Refreshes the login entry from GoogleSignInManager. When signed in, the title becomes
     * logout, the summary shows the name and a login label, and the entry is ordered just after
     * the about entry. When signed out, the title becomes login, the summary is cleared and order
     * -1 sorts the entry before any entry with a non-negative order.
     */
    final void updateLoginPreference()
    {
        GoogleSignInManager gsiManager = GoogleSignInManager.getInstance();

        if (gsiManager.isLoggedIn())
        {
            // set title
            String titleKey = getString(R.string.pref_key_login);
            (preferenceScreen == null ? null : preferenceScreen.findPreference(titleKey))
                    .setTitle(R.string.logout);

            StringBuilder builder = new StringBuilder();
            // First name F and last name L give "F L (", which is then completed with the Facebook
            // label or the email address and a closing parenthesis.
            builder.append(gsiManager.firstName.getValue()).append(" ")
                    .append(gsiManager.lastName.getValue());
            builder.append(" (");
            // login type 2 is a Facebook login
            if (gsiManager.loginType.getValue().equals(GoogleSignInManager.LOGIN_TYPE_FACEBOOK))
            {
                builder.append(getString(R.string.facebook));
            } else
            {
                builder.append(gsiManager.email.getValue());
            }
            builder.append(")");
            String summaryKey = getString(R.string.pref_key_login);
            (preferenceScreen == null ? null : preferenceScreen.findPreference(summaryKey))
                    .setSummary(builder);

            String aboutKey = getString(R.string.pref_key_about);
            Preference aboutPreference = preferenceScreen == null ? null
                    : preferenceScreen.findPreference(aboutKey);
            // Without an about entry the order stays at Integer.MAX_VALUE, which places login
            // last; with about at order 7, login gets order 8.
            int order = Integer.MAX_VALUE;
            if (aboutPreference != null)
            {
                order = aboutPreference.getOrder() + 1;
            }
            String orderKey = getString(R.string.pref_key_login);
            (preferenceScreen == null ? null : preferenceScreen.findPreference(orderKey))
                    .setOrder(order);
        } else
        {
            // set title
            String titleKey = getString(R.string.pref_key_login);
            (preferenceScreen == null ? null : preferenceScreen.findPreference(titleKey))
                    .setTitle(R.string.login);

            // set summary
            String summaryKey = getString(R.string.pref_key_login);
            (preferenceScreen == null ? null : preferenceScreen.findPreference(summaryKey))
                    .setSummary("");

            // set position
            String orderKey = getString(R.string.pref_key_login);
            (preferenceScreen == null ? null : preferenceScreen.findPreference(orderKey))
                    .setOrder(-1);
        }
    }
}
