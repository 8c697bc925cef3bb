/*
 * Pairs a paged tip-sheet list view with a presenter that loads pages by page number and page
 * size, for normal paging and for pull-to-refresh, and answers through the view's show, update and
 * indicator methods.
 */
package com.mivirex.app.fragments.weeklyTipSheet;

import com.mivirex.app.BasePresenter;
import com.mivirex.app.BaseView;
import com.mivirex.app.api.models.TipSheet;

import java.util.List;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface WeeklyTipSheetContract {

    interface View extends BaseView<Presenter> {

        void showWeeklyTipSheetList(List<TipSheet> mTipSheets, boolean isExpired);

        /**
         * startPosition is the index of the first newly appended item in the list.
         */
        void updateWeeklyTipSheetList(List<TipSheet> mTipSheets, boolean loadedAllItems, int startPosition);

        void setProgressIndicator(boolean active);

        void setSwipeRefreshIndicator(boolean active);

    }

    interface Presenter extends BasePresenter {

        void getWeeklyTipSheetResult(int currentPage, int itemsPerPage);

        void swipeRefresh(int currentPage, int itemsPerPage);
    }

}
