/*
 * Loads weekly tip sheets page by page through VSINAPI and hands them to the view, keeping every
 * row loaded so far in mTipSheets. getWeeklyTipSheetResult shows the first successful page as a
 * fresh list and appends each later page, telling the view where the new rows begin and whether
 * the last page has arrived. swipeRefresh fetches again and replaces the held rows with its
 * result, so paging continues from the refreshed list. The two requests drive separate view
 * indicators and show the same message on failure.
 */
package com.mivirex.app.fragments.weeklyTipSheet;

import com.mivirex.app.api.APISubscriber;
import com.mivirex.app.api.VSINAPI;
import com.mivirex.app.api.models.TipSheet;
import com.mivirex.app.api.models.WeeklyTipSheetResult;

import java.util.List;

public class WeeklyTipSheetPresenter implements WeeklyTipSheetContract.Presenter {

    /**
     * Set only by the constructor; every callback below calls it, so the presenter needs a
     * non-null view before any request is made.
     */
    private WeeklyTipSheetContract.View mWeeklyTipSheetView = null;
    /**
     * Null until the first successful load; afterwards it holds all rows received so far, in page
     * order.
     */
    private List<TipSheet> mTipSheets;

    public WeeklyTipSheetPresenter(WeeklyTipSheetContract.View weeklyTipSheetView) {

        if(weeklyTipSheetView != null) {
            mWeeklyTipSheetView = weeklyTipSheetView;
            // Registering with the view lets the view call back into this presenter.
            mWeeklyTipSheetView.setPresenter(this);
        }

    }

    @Override
    public void getWeeklyTipSheetResult(final int page, final int pageSize) {

        APISubscriber<WeeklyTipSheetResult> weeklyTipSheetSubscriber = new APISubscriber<WeeklyTipSheetResult>() {
            @Override
            public void onStart() {
                super.onStart();
                mWeeklyTipSheetView.setProgressIndicator(true);
            }

            @Override
            public void onFailure(Throwable e) {
                mWeeklyTipSheetView.setProgressIndicator(false);
                mWeeklyTipSheetView.showErrorMessage("An error occurred retrieving your tip sheets, check your internet connect and try again later");
            }

            @Override
            public void onSuccess(WeeklyTipSheetResult weeklyTipSheetResult) {
                List<TipSheet> tipSheetResults = weeklyTipSheetResult.getListOfTips();
                // Null means nothing has been shown yet, so this page is shown as a whole new
                // list, whatever page number was asked for.
                if (mTipSheets == null) {
                    mTipSheets = weeklyTipSheetResult.getListOfTips();
                    mWeeklyTipSheetView.showWeeklyTipSheetList(tipSheetResults, weeklyTipSheetResult.isExpired());
                } else {
                    // This is the index of the first appended row. For example, 20 rows held
                    // before this page gives a startPosition of 20.
                    int startPosition = mTipSheets.size();
                    mTipSheets.addAll(tipSheetResults);
                    // A page shorter than pageSize is taken as the last one: with pageSize 20, a
                    // page of 7 rows passes true. A full page of 20 passes false, even when no
                    // rows remain.
                    if (tipSheetResults.size() < pageSize) {
                        mWeeklyTipSheetView.updateWeeklyTipSheetList(mTipSheets, true, startPosition);
                    } else {
                        mWeeklyTipSheetView.updateWeeklyTipSheetList(mTipSheets, false, startPosition);
                    }
                }

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mWeeklyTipSheetView.setProgressIndicator(false);
            }
        };

        VSINAPI.getInstance().getWeeklyTipSheets(weeklyTipSheetSubscriber, page, pageSize);

    }

    @Override
    public void swipeRefresh(int page, int pageSize) {
        APISubscriber<WeeklyTipSheetResult> mWeeklyTipSheetSubscriber = new APISubscriber<WeeklyTipSheetResult>() {
            @Override
            public void onStart() {
                super.onStart();
                mWeeklyTipSheetView.setSwipeRefreshIndicator(true);
            }

            @Override
            public void onFailure(Throwable e) {
                mWeeklyTipSheetView.setSwipeRefreshIndicator(false);
                mWeeklyTipSheetView.showErrorMessage("An error occurred retrieving your tip sheets, check your internet connect and try again later");
            }

            @Override
            public void onSuccess(WeeklyTipSheetResult weeklyTipSheetResult) {
                // Replacing the held rows means the next paged load appends after this page rather
                // than after the old list.
                mTipSheets = weeklyTipSheetResult.getListOfTips();
                mWeeklyTipSheetView.showWeeklyTipSheetList(weeklyTipSheetResult.getListOfTips(), weeklyTipSheetResult.isExpired());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mWeeklyTipSheetView.setSwipeRefreshIndicator(false);
            }
        };

        VSINAPI.getInstance().getWeeklyTipSheets(mWeeklyTipSheetSubscriber, page, pageSize);

    }

    @Override
    public void start() {
    }
}
