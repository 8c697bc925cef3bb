/*
 * Shows the user's sports choices as a vertical list. onCreateView inflates the layout, binds
 * mRecyclerView and hands App.getUserSelectedSports() to a SportOptionsAdapter. onResume reports
 * the screen to Firebase Analytics. The settings screen's favorite sports button opens it.
 */
package com.mivirex.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivirex.app.App;
import com.mivirex.app.R;
import com.mivirex.app.adapters.SportOptionsAdapter;

public class SportsSettingFragment extends Fragment
{

    @BindView(R.id.fragment_sports_setting_recycler_view)
    RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragments_sports_settings, container, false);
        ButterKnife.bind(this, view);

        initRecyclerView();

        return view;
    }

    /**
     * The adapter gets whatever App.getUserSelectedSports() returns when the view is created.
     */
    private void initRecyclerView()
    {
        SportOptionsAdapter sportOptionsAdapter = new SportOptionsAdapter(App.getUserSelectedSports());
        // The layout manager uses the application context from App, with a vertical, non-reversed
        // layout.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(App.getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(sportOptionsAdapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        App.getFirebaseAnalytics().setCurrentScreen(getActivity(), "SportsSettingsFragment", "SportsSettingsFragment");
    }
}
