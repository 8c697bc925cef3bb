/*
 * Loads one sport's latest scores from VSINAPI and pushes them to the page view. start(sportName)
 * and swipeRefresh build nearly the same subscriber. They differ in the indicator they drive, the
 * flag passed to showScoresList and the last argument to getLatestScores. The view registers
 * through the constructor and must be non-null before either call.
 */
package com.mivirex.app.fragments.home.pager;

import com.mivirex.app.api.APISubscriber;
import com.mivirex.app.api.VSINAPI;
import com.mivirex.app.api.models.Score;
import com.mivirex.app.api.models.Sport;

import java.util.List;

public class HomePagerPresenter implements HomePagerContract.Presenter {

    private HomePagerContract.View mHomeView = null;

    private List<Sport> sportsList;

    HomePagerPresenter(HomePagerContract.View mHomeView) {
        if (mHomeView != null) {
            this.mHomeView = mHomeView;
            this.mHomeView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void start(String sportName) {
        getScores(sportName);
    }

    @Override
    public void swipeRefresh(String sportName) {
        APISubscriber subscriber = new APISubscriber<List<Score>>() {
            @Override
            public void onStart() {
                super.onStart();
                mHomeView.setSwipeRefreshIndicator(true);
            }

            @Override
            public void onFailure(Throwable e) {
                // Failure clears the spinner itself, so the spinner is hidden whether or not
                // onCompleted follows.
                mHomeView.setSwipeRefreshIndicator(false);
                mHomeView.showErrorMessage("An error occur trying to refresh games for this sport, check your internet connection and try again later");
            }

            @Override
            public void onSuccess(List<Score> list) {
                // true marks the list as the result of a refresh.
                mHomeView.showScoresList(list, true);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mHomeView.setSwipeRefreshIndicator(false);
            }
        };

        // Passes true on this refresh path and false in getScores.
        VSINAPI.getInstance().getLatestScores(subscriber, sportName, true);
    }

    private void getScores(String sportName) {
        APISubscriber subscriber = new APISubscriber<List<Score>>() {
            @Override
            public void onStart() {
                super.onStart();
                mHomeView.setProgressIndicator(true);
            }

            @Override
            public void onFailure(Throwable e) {
                // The loader is hidden here as well as in onCompleted, so a failure never leaves
                // it showing.
                mHomeView.setProgressIndicator(false);
                mHomeView.showErrorMessage("An error occur trying to load games for this sport, check your internet connection and try again later");
            }

            @Override
            public void onSuccess(List<Score> list) {
                mHomeView.showScoresList(list, false);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mHomeView.setProgressIndicator(false);
            }
        };

        VSINAPI.getInstance().getLatestScores(subscriber, sportName, false);
    }
}
