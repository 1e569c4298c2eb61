/*
 * onCreateView runs its steps in a fixed order: a fresh list, a new PreferenceManager, inflation
 * by the subclass, binding, then initPreferences. Each time the view is created it starts from a
 * null screen, so entries are not added twice when the view is rebuilt.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A support-library Fragment that shows android.preference entries: it inflates the subclass's XML
 * into preferenceScreen, binds it to a list and then lets the subclass wire the entries.
 * PreferenceManager's constructor and inflater are hidden, so they are reached by reflection.
 */
public abstract class BasePreferenceFragment extends Fragment {

    private static final int FIRST_REQUEST_CODE = 100;

    protected PreferenceScreen preferenceScreen;
    private PreferenceManager preferenceManager;

    /** Calls addPreferencesFromResource with the screen's XML. */
    protected abstract void addPreferencesFromXml();

    /** Looks the inflated entries up and wires them. */
    protected abstract void initPreferences();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        try {
            Constructor<PreferenceManager> constructor = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            // A ReflectiveOperationException becomes IllegalStateException, so a platform without
            // this constructor fails at once instead of showing an empty screen.
            preferenceManager = constructor.newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("PreferenceManager not available", e);
        }
        // Cleared before inflating so that addPreferencesFromResource starts a new screen rather
        // than adding to one left over from an earlier view.
        preferenceScreen = null;
        addPreferencesFromXml();
        // addPreferencesFromXml must have called addPreferencesFromResource at least once by now;
        // otherwise preferenceScreen is still null here.
        preferenceScreen.bind(listView);
        initPreferences();
        return listView;
    }

    /** Inflates the XML into preferenceScreen, adding to the entries already there. */
    protected void addPreferencesFromResource(int xmlId) {
        try {
            Method inflate = PreferenceManager.class.getDeclaredMethod("inflateFromResource", Context.class, int.class, PreferenceScreen.class);
            inflate.setAccessible(true);
            // Passing in the current screen makes a later call add its entries to it; the first
            // call passes null and so gets a new screen.
            preferenceScreen = (PreferenceScreen) inflate.invoke(preferenceManager, getActivity(), xmlId, preferenceScreen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("preferences not inflated", e);
        }
    }
}
