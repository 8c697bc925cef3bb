/*
 * Pairs one sport's score page with its presenter. The presenter takes the sport name for both the
 * first load and a pull-to-refresh. The view keeps two indicators apart: the full loader for the
 * first load and the swipe spinner for a refresh. showScoresList is told which of the two paths
 * produced the list.
 */
package com.mivirex.app.fragments.home.pager;

import com.mivirex.app.BasePresenter;
import com.mivirex.app.BaseView;
import com.mivirex.app.api.models.Score;

import java.util.List;

public interface HomePagerContract {

    interface Presenter extends BasePresenter {
        void start(String sportName);

        void swipeRefresh(String sportName);
    }

    interface View extends BaseView<HomePagerContract.Presenter> {
        void showScoresList(List<Score> list, boolean fromRefresh);

        void setProgressIndicator(boolean active);

        void setSwipeRefreshIndicator(boolean active);
    }

}
