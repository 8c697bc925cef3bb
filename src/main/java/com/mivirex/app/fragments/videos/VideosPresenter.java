/*
 * Fetches pages of videos through the VSINAPI singleton and drives the VideosContract.View with
 * the results. Both fetch paths build an APISubscriber: onStart and onCompleted toggle a loading
 * indicator, onFailure shows an error text, and onSuccess either shows the list or, for a null or
 * expired result, opens the login screen. The presenter keeps its own mVideoList, which later
 * pages from getVideos are appended to and which swipeRefresh replaces.
 */
package com.mivirex.app.fragments.videos;

import com.mivirex.app.api.APISubscriber;
import com.mivirex.app.api.VSINAPI;
import com.mivirex.app.api.models.Video;
import com.mivirex.app.api.models.VideosModel;

import java.util.List;

public class VideosPresenter implements VideosContract.Presenter {

    /**
     * Set once in the constructor, which also registers this presenter with the view through
     * setPresenter.
     */
    private VideosContract.View mVideosView = null;

    /**
     * The same list object handed to the view, so appending here also grows the view's list. It
     * stays null until the first successful load.
     */
    private List<Video> mVideoList;

    public VideosPresenter(VideosContract.View videosView) {
        if (videosView != null) {
            mVideosView = videosView;
            mVideosView.setPresenter(this);
        }
    }


    @Override
    public void swipeRefresh(int page, int pageSize) {
        APISubscriber<VideosModel> subscriber = new APISubscriber<VideosModel>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Refresh uses the swipe spinner rather than the progress loader.
                        mVideosView.setSwipeRefreshIndicator(true);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // The spinner is hidden here as well as in onCompleted, so it also clears
                        // on the error path.
                        mVideosView.setSwipeRefreshIndicator(false);
                        mVideosView.showErrorMessage("An error occur trying to refresh videos, check your internet connection and try again later");
                    }

                    @Override
                    public void onSuccess(VideosModel videos) {
                        // A null body or an expired flag sends the user to login instead of
                        // showing data.
                        if (videos != null && !videos.isExpired()) {
                            // Replacing the list makes later pages append to the refreshed first
                            // page.
                            mVideoList = videos.getVideos();
                            mVideosView.showVideoList(videos.getVideos());
                        } else {
                            mVideosView.showLoginScreen();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mVideosView.setSwipeRefreshIndicator(false);
                    }
                };
        VSINAPI.getInstance().getVideos(subscriber, page, pageSize);
    }

    private void getVideosFromAPI(final int page, final int pageSize) {
        APISubscriber<VideosModel> subscriber = new APISubscriber<VideosModel>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mVideosView.setProgressIndicator(true);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        mVideosView.setProgressIndicator(false);
                        mVideosView.showErrorMessage("An error occurred retrieving videos, check your internet connect and try again later");
                    }

                    @Override
                    public void onSuccess(VideosModel videos) {
                        if (videos != null && !videos.isExpired()) {
                            // The first successful page replaces the whole view. Later pages are
                            // appended and announced with the index where they start.
                            if (mVideoList == null) {
                                mVideoList = videos.getVideos();
                                mVideosView.showVideoList(videos.getVideos());
                            } else {
                                int startPosition = mVideoList.size();
                                mVideoList.addAll(videos.getVideos());
                                // A short page marks the end. With pageSize 16, a page of 9 sets
                                // allItemsLoaded true, and an empty page does too, while a full
                                // page of 16 leaves paging open.
                                if (videos.getVideos().size() < pageSize) {
                                    mVideosView.updateVideoList(mVideoList, true, startPosition);
                                } else {
                                    mVideosView.updateVideoList(mVideoList, false, startPosition);
                                }
                            }
                        } else {
                            mVideosView.showLoginScreen();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mVideosView.setProgressIndicator(false);
                    }
                };
        VSINAPI.getInstance().getVideos(subscriber, page, pageSize);
    }

    @Override
    public void getVideos(int page, int pageSize) {
        getVideosFromAPI(page, pageSize);

    }

    /**
     * Nothing happens on start, and loading begins only when the view calls getVideos.
     */
    @Override
    public void start() {

    }
}
