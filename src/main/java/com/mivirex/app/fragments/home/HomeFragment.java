/*
 * Hosts a tabbed pager with one page per active sport. On its first resume it makes sure a
 * HomePresenter exists and starts it. The presenter calls back showSportsList, which filters out
 * inactive sports and hands the rest to a HomePagerAdapter tied to a SmartTabLayout. The presenter
 * attaches itself through setPresenter, which is why the constructor's result is not kept.
 */
package com.mivirex.app.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.mivirex.app.App;
import com.mivirex.app.R;
import com.mivirex.app.api.models.Sport;
import com.mivirex.app.fragments.home.pager.HomePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements HomeContract.View {

    private HomeContract.Presenter mPresenter;

    private ViewPager pager;
    private SmartTabLayout smartTabLayout;
    private boolean firstRun = true;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_pager, container, false);
        pager = view.findViewById(R.id.fragment_home_view_pager);
        smartTabLayout = view.findViewById(R.id.fragment_home_tab);

        return view;
    }

    @Override
    public void onResume() {

        // The presenter starts only on the first resume, so coming back to the fragment does not
        // rebuild the pager. A screen restored from saved state has no presenter yet and gets one.
        if(firstRun) {
            if (mPresenter == null) {
                // The constructor calls setPresenter, which fills mPresenter before start runs on
                // the next line.
                new HomePresenter(this);
            }
            mPresenter.start();
            firstRun = false;
        }

        App.getFirebaseAnalytics().setCurrentScreen(getActivity(), "HomeFragment", "HomeFragment");
        super.onResume();
    }

    @Override
    public void showErrorMessage(String errorMessage) {

    }

    @Override
    public void showSportsList(List<Sport> sports) {
        // Only sports whose isActive flag is set get a tab. With three sports of which one is
        // inactive, the pager shows two pages.
        List<Sport> activeSports = new ArrayList<>();
        for (Sport sport : sports) {
            if (sport.getIsActive())
                activeSports.add(sport);
        }

        // The child fragment manager owns the page fragments, since they are nested inside this
        // fragment.
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager(), activeSports);
        pager.setAdapter(adapter);
        // The tab strip is set after the adapter so it can read the page titles from it.
        smartTabLayout.setViewPager(pager);
    }

    @Override
    public void setProgressIndicator(boolean active) {

    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        // A null presenter is ignored and the current one is kept.
        if (presenter != null)
            mPresenter = presenter;
    }
}
