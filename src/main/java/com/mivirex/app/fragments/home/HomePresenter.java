/*
 * Chooses which sports the home screen shows: the user's selected sports when there are any,
 * otherwise every sport from App. The constructor registers itself with the view, so the view
 * passed in must be non-null for start to work.
 */
package com.mivirex.app.fragments.home;

import com.mivirex.app.App;
import com.mivirex.app.api.models.Sport;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to user actions from the UI, retrieves the data and updates the
 * UI as required.
 */
public class HomePresenter implements HomeContract.Presenter {

    private HomeContract.View mHomeView = null;

    public HomePresenter(HomeContract.View mHomeView) {
        if (mHomeView != null) {
            this.mHomeView = mHomeView;
            this.mHomeView.setPresenter(this);
        }
    }

    @Override
    public void start() {
        List<Sport> tempList = App.getUserSelectedSports();
        // A null selection and an empty selection both fall back to App.getAllSports().
        if (tempList != null && !tempList.isEmpty())
            mHomeView.showSportsList(tempList);
        else
            mHomeView.showSportsList(App.getAllSports());
    }

    private List<Sport> getSportsByValue() {
        List<Sport> resultList = new ArrayList<>();

        List<Sport> tempList = App.getUserSelectedSports();
        for (Sport sport : tempList) {
            resultList.add(sport);
        }

        return resultList;

    }
}
