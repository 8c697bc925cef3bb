/*
 * Pairs the videos screen with its presenter. The View shows loading, pages, errors or login. The
 * Presenter fetches or refreshes a page by number and size.
 */
package com.mivirex.app.fragments.videos;

import com.mivirex.app.BasePresenter;
import com.mivirex.app.BaseView;
import com.mivirex.app.api.models.Video;

import java.util.List;

public interface VideosContract {
    interface View extends BaseView<Presenter> {
        void setProgressIndicator(boolean active);

        void showVideoList(List<Video> videos);

        void setSwipeRefreshIndicator(boolean active);

        /**
         * startPosition is the index of the first new item in videos, and allItemsLoaded stops
         * further paging.
         */
        void updateVideoList(List<Video> videos, boolean allItemsLoaded, int startPosition);

        void showLoginScreen();
    }

    interface Presenter extends BasePresenter {
        void swipeRefresh(int page, int pageSize);

        void getVideos(int page, int pageSize);

    }
}
