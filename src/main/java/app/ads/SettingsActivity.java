/*
 * Hosts one settings screen in android.R.id.content, chosen when the activity first starts.
 */
package app.ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts SettingsFragment, or the fragment class named by the "showFragment" extra.
 */
public class SettingsActivity extends AppCompatActivity {

    public static final String EXTRA_SHOW_FRAGMENT = "showFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After re-creation the fragment manager restores the fragment
        // itself, and replacing it would discard the restored one.
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra(EXTRA_SHOW_FRAGMENT);
            // The name must be a full Fragment class name; Fragment.instantiate builds it with its
            // empty constructor.
            Fragment fragment = name == null ? new SettingsFragment() : Fragment.instantiate(this, name);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
