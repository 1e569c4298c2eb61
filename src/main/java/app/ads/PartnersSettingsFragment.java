/*
 * Adds the partners preference XML and binds nothing in code, so the screen shows what the XML
 * defines.
 */
package app.ads;

import com.dradatro.android.pullup.pro.R;

/**
 * The partner apps the user can open.
 */
public final class PartnersSettingsFragment extends BasePreferenceFragment {

    @Override
    protected void addPreferencesFromXml() {
        addPreferencesFromResource(R.xml.partners);
    }

    @Override
    protected void initPreferences() {
    }
}
