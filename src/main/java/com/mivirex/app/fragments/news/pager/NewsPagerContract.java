/*
 * Pairs a news page view, which shows, appends to and refreshes a paged article list, with a
 * presenter that fetches a page by sport, page number and size.
 */
package com.mivirex.app.fragments.news.pager;

import com.mivirex.app.BasePresenter;
import com.mivirex.app.BaseView;
import com.mivirex.app.api.models.NewsArticle;

import java.util.List;

interface NewsPagerContract {
    interface View extends BaseView<NewsPagerContract.Presenter> {
        void setProgressIndicator(boolean active);
        void setSwipeRefreshIndicator(boolean active);
        void showNewsList(List<NewsArticle> newsArticleList);
        /**
         * startPosition is the index of the first appended article.
         */
        void updateNewsList(List<NewsArticle> newsArticleList, boolean loadedAll, int startPosition);
    }

    interface Presenter extends BasePresenter {
        void getNews(Integer sportId, int page, int pageSize);
        void swipeRefresh(Integer sportId, int page, int pageSize);
    }
}
