/*
 * Hosts a tabbed pager of news pages, one tab per sport plus a leading ALL tab. On first resume it
 * makes sure a presenter exists and starts it, and the presenter calls back with the sports list,
 * which builds the pager adapter and tab strip. If the arguments carry a push notification path,
 * its last segment names a sport whose tab is selected once the list arrives.
 */
package com.mivirex.app.fragments.news;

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
import com.mivirex.app.fragments.news.pager.NewsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewsFragment extends Fragment implements NewsContract.View {
    private ViewPager pager;
    private SmartTabLayout smartTabLayout;
    private NewsContract.Presenter mPresenter;
    private boolean firstRun = true;
    private String pushNotificationSportName;
    /**
     * Index into the sports list of the tab to open for a push notification; Integer.MIN_VALUE
     * means none was found.
     */
    private int position = Integer.MIN_VALUE;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_pager, container, false);
        pager = view.findViewById(R.id.fragment_home_view_pager);
        smartTabLayout = view.findViewById(R.id.fragment_home_tab);

        Bundle args = getArguments();
        if (args != null) {
            String path = args.getString("pushNotificationPath");
            if (!StringUtils.isEmpty(path)) {
                // Keeps only the last segment, so a path such as news/soccer yields soccer.
                String[] pathSplit = path.split("/");
                pushNotificationSportName = pathSplit[pathSplit.length - 1];
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        if (firstRun) {
            // NewsPresenter's constructor sets mPresenter through setPresenter. A screen restored
            // from saved state was not made with one, so it gets it here.
            if (mPresenter == null) {
                new NewsPresenter(this);
            }
            mPresenter.start();
            firstRun = false;
        }

        App.getFirebaseAnalytics().setCurrentScreen(getActivity(), "NewsFragment", "NewsFragment");
        super.onResume();
    }

    @Override
    public void showSportsList(List<Sport> sportsList) {
        List<Sport> newSportsList = new ArrayList<>();
        boolean findPos = false;
        for (Sport sport : sportsList) {
            newSportsList.add(sport);
            // A sport matches when its name ends with the notification segment, ignoring case;
            // when several match, the last one wins because the loop keeps going.
            if (sport != null && !StringUtils.isAnyEmpty(pushNotificationSportName, sport.getSportName()) && StringUtils.endsWithIgnoreCase(sport.getSportName(), pushNotificationSportName)) {
                position = newSportsList.size() - 1;
                findPos = true;
            }
        }

        pager.setAdapter(new NewsPagerAdapter(getChildFragmentManager(), newSportsList));
        smartTabLayout.setViewPager(pager);
        if (position != Integer.MIN_VALUE && position < newSportsList.size() && position > -1 && findPos) {
            // The pager's page 0 is the ALL tab, so the sport at list index 2 is shown on page 3.
            int offset = newSportsList.size() > 0 ? 1 : 0;
            pager.setCurrentItem(position + offset);
        }
    }

    @Override
    public void setProgressIndicator(boolean active) {

    }

    @Override
    public void showErrorMessage(String errorMessage) {

    }

    @Override
    public void setPresenter(NewsContract.Presenter presenter) {
        // A null presenter is ignored, leaving any existing one in place.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }
}
