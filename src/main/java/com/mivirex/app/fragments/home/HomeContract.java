/*
 * Pairs the home screen's view with its presenter. setPresenter, showErrorMessage and start come
 * from the base interfaces, and the view adds the sports list and progress calls.
 */
package com.mivirex.app.fragments.home;

import com.mivirex.app.BasePresenter;
import com.mivirex.app.BaseView;
import com.mivirex.app.api.models.Sport;

import java.util.List;

public interface HomeContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<Presenter> {
        void showSportsList(List<Sport> sports);

        void setProgressIndicator(boolean active);
    }
}
