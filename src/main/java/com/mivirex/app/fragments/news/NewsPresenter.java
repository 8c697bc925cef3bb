/*
 * Feeds the news screen the sports to show as tabs, registering itself with the view on
 * construction.
 */
package com.mivirex.app.fragments.news;

import com.mivirex.app.App;

public class NewsPresenter implements NewsContract.Presenter {
    private NewsContract.View mNewsView = null;

    public NewsPresenter(NewsContract.View newsView) {
        if (newsView != null) {
            mNewsView = newsView;
            mNewsView.setPresenter(this);
        }
    }

    @Override
    public void start() {
        // The user's chosen sports take priority; all sports are used only when no selection
        // exists (null).
        if (App.getUserSelectedSports() != null) {
            mNewsView.showSportsList(App.getUserSelectedSports());
        } else {
            mNewsView.showSportsList(App.getAllSports());
        }
    }
}
