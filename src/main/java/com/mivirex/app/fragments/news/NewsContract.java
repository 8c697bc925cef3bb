/*
 * Pairs the news screen view, which receives a sports list and progress state, with a presenter
 * that adds nothing beyond its base.
 */
package com.mivirex.app.fragments.news;

import com.mivirex.app.BasePresenter;
import com.mivirex.app.BaseView;
import com.mivirex.app.api.models.Sport;

import java.util.List;

public interface NewsContract {
    interface View extends BaseView<Presenter> {
        void setProgressIndicator(boolean active);

        void showSportsList(List<Sport> sportsList);
    }

    interface Presenter extends BasePresenter {

    }
}
