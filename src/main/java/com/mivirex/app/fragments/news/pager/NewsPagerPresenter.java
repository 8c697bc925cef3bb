/*
 * Fetches news pages from the API for one page fragment and turns the results into view calls.
 * Normal loads show the first page, then append later pages to a list the presenter keeps; a
 * refresh replaces that list with the first page again. Each request gets its own subscriber whose
 * callbacks drive the progress or refresh indicator and report failures as a message.
 */
package com.mivirex.app.fragments.news.pager;

import com.mivirex.app.api.APISubscriber;
import com.mivirex.app.api.VSINAPI;
import com.mivirex.app.api.models.NewsArticle;

import java.util.List;

public class NewsPagerPresenter implements NewsPagerContract.Presenter {
    private NewsPagerContract.View mNewsView = null;
    /**
     * Articles loaded so far; null until the first successful load, and that null check decides
     * between showing and appending.
     */
    private List<NewsArticle> mNewsArticleList;

    public NewsPagerPresenter(NewsPagerContract.View newsView) {
        if (newsView != null) {
            mNewsView = newsView;
            mNewsView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void getNews(Integer sportId, int page, int pageSize) {
        getNewsFromApi(page, pageSize, sportId);
    }

    @Override
    public void swipeRefresh(Integer sportId, int page, int pageSize) {
        // The refresh path drives only the swipe indicator, not the progress loader.
        APISubscriber swipeRefreshSubscriber = new APISubscriber<List<NewsArticle>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable e) {
                mNewsView.setSwipeRefreshIndicator(false);
                String errorMessage = "An error occurred trying to refresh news articles, check your internet connect and try again later";
                mNewsView.showErrorMessage(errorMessage);
            }

            @Override
            public void onSuccess(List<NewsArticle> response) {
                // Replacing the list means the next scroll load appends to the refreshed first
                // page.
                mNewsArticleList = response;
                mNewsView.showNewsList(response);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mNewsView.setSwipeRefreshIndicator(false);
            }
        };

        VSINAPI.getInstance().getNews(swipeRefreshSubscriber, page, pageSize, sportId);
    }

    private void getNewsFromApi(int page, int pageSize, Integer sportId) {
        APISubscriber newsSubscriber = new APISubscriber<List<NewsArticle>>() {

            @Override
            public void onStart() {
                super.onStart();
                mNewsView.setProgressIndicator(true);
            }

            @Override
            public void onFailure(Throwable e) {
                mNewsView.setProgressIndicator(false);
                String errorMessage = "An error occurred while retrieving news articles, check your internet connect and try again later";
                mNewsView.showErrorMessage(errorMessage);
            }

            @Override
            public void onSuccess(List<NewsArticle> response) {
                // The first response is shown as is, and that same list object is kept here and
                // appended to later.
                if (mNewsArticleList == null) {
                    mNewsArticleList = response;
                    mNewsView.showNewsList(response);
                }  else {
                    // The old size is where the new rows begin, for example 10 before appending 4
                    // articles.
                    int startPosition = mNewsArticleList.size();
                    mNewsArticleList.addAll(response);
                    // A short page ends paging: with pageSize 10, a response of 4 sends loadedAll
                    // true, so the fragment stops requesting more.
                    if (response.size() < pageSize) {
                        mNewsView.updateNewsList(mNewsArticleList, true, startPosition);
                    } else {
                        mNewsView.updateNewsList(mNewsArticleList, false, startPosition);
                    }
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mNewsView.setProgressIndicator(false);
            }
        };

        VSINAPI.getInstance().getNews(newsSubscriber, page, pageSize, sportId);
    }
}
