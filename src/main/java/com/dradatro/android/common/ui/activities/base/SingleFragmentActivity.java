/*
 * Inflates a layout with one container and adds the fragment that the subclass creates.
 */
package com.dradatro.android.common.ui.activities.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.pullup.pro.R;

/**
 * An activity that shows the one fragment createFragment() returns.
 */
public abstract class SingleFragmentActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // After a configuration change the fragment manager restores the earlier fragment itself,
        // so adding only when the container is empty avoids a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, createFragment()).commit();
        }
    }

    protected abstract Fragment createFragment();
}
