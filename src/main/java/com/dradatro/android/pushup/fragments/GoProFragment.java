/*
 * Fragment that inflates the upgrade layout and wires its one button to open the paid app's market
 * page. newInstance takes no arguments, so the fragment carries no state of its own. The market
 * URL is read from ProjectConfiguration when the button is clicked, not when the fragment is
 * created.
 */
package com.dradatro.android.pushup.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pullup.pro.R;

/**
 * The upgrade offer: its button opens the paid app's page in the market.
 */
public class GoProFragment extends Fragment {

    public static GoProFragment newInstance() {
        return new GoProFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_go_pro, container, false);
        view.findViewById(R.id.go_pro_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain ACTION_VIEW intent, so whichever installed app handles the URL opens it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ProjectConfiguration.getInstance().getProAppMarketUrl())));
            }
        });
        return view;
    }
}
