/*
 * Shows a paged grid of videos with a live-stream button, swipe-to-refresh and a details dialog on
 * tap. The fragment is the view side of VideosContract: it asks the presenter for pages, and the
 * presenter answers with showVideoList for a first page or refresh, or with updateVideoList for
 * later pages. Paging state lives here in currentPage, isLoading and loadedAllItems, while the
 * list object is shared with the presenter. setPresenter must have run before onResume, since
 * onResume calls the presenter.
 */
package com.mivirex.app.fragments.videos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivirex.app.App;
import com.mivirex.app.MainActivity;
import com.mivirex.app.R;
import com.mivirex.app.adapters.VideosAdapter;
import com.mivirex.app.api.models.Video;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.ButtonEx;
import com.mivirex.app.controls.TextViewEx;
import com.mivirex.app.interfaces.RecyclerViewItemClicked;

import java.util.List;

public class VideosFragment extends Fragment implements VideosContract.View, RecyclerViewItemClicked {

    @BindView(R.id.fragment_videos_empty_list_label) TextViewEx mEmptyListLabel;
    @BindView(R.id.fragment_videos_play_live_stream) ButtonEx mPlayLiveStream;
    @BindView(R.id.fragment_videos_videos_recycler_view) RecyclerView mVideosRecyclerView;
    @BindView(R.id.fragment_videos_videos_api_loader) ApiLoader mApiLoader;
    @BindView(R.id.fragment_videos_swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    private VideosContract.Presenter mPresenter;
    private VideosAdapter videosAdapter;
    /**
     * Page size sent with each request. The presenter marks the end of the list when a page
     * returns fewer items than this.
     */
    private int itemsPerPage = 16;
    /**
     * Page number starting at 1. The scroll listener advances it and a swipe refresh resets it to
     * 1.
     */
    private int currentPage = 1;
    /**
     * True while a next-page request is out, so the scroll listener sends only one at a time.
     * updateVideoList clears it.
     */
    private boolean isLoading;
    /**
     * Set from updateVideoList, and once true the scroll listener stops asking for pages.
     */
    private boolean loadedAllItems = false;
    /**
     * The same list object the presenter appends to. It is null until the first page arrives,
     * which is how onResume tells a first visit from a return.
     */
    private List<Video> mVideoList;

    public static VideosFragment newInstance(){
        return new VideosFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_videos, container, false);
        ButterKnife.bind(this, root);
        initOnScrollListenerRecyclerView();
        initLiveStreamButton();
        initSwipeRefresh();
        return root;
    }

    private void initSwipeRefresh() {
        mSwipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(App.getContext(), R.color.colorPrimary),
                ContextCompat.getColor(App.getContext(), R.color.colorBlack),
                ContextCompat.getColor(App.getContext(), R.color.colorTextHeaderRed)
        );
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                mPresenter.swipeRefresh(currentPage, itemsPerPage);
            }
        });
    }

    private void initLiveStreamButton() {
        mPlayLiveStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The analytics item id is the button's view id, not a video.
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, mPlayLiveStream.getId());
                App.getFirebaseAnalytics().logEvent("goToLiveStreamSelected", bundle);
                ((MainActivity)getActivity()).playVideo(MainActivity.liveURL, "");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a list is already held, the adapter is rebuilt from it instead of fetching again.
        if(mVideoList == null)
            mPresenter.getVideos(currentPage, itemsPerPage);
        else
            showVideoList(mVideoList);
        App.getFirebaseAnalytics().setCurrentScreen(getActivity(), "VideosFragment", "VideosFragment" );
    }

    @Override
    public void setProgressIndicator(boolean active) {
        mApiLoader.showProgress(active);
    }

    private void initOnScrollListenerRecyclerView() {
        mVideosRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loadedAllItems) {

                    // Only downward scrolls can trigger a load.
                    if (dy > 0) {
                        int visibleItemCount = recyclerView.getLayoutManager().getChildCount(); //cantidad de items en pantalla
                        int totalItemCount = recyclerView.getLayoutManager().getItemCount(); //cantidad total de items cargados
                        // The cast holds because showVideoList installs a GridLayoutManager, which
                        // extends LinearLayoutManager.
                        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition(); // posicion del primer Item en panatalla

                        if (!isLoading) {
                            // Fires when the last loaded item is on screen. For example, with 16
                            // loaded, the first visible at 10 and 6 visible, 16 >= 16, so page 2
                            // is requested.
                            if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                                isLoading = true;
                                currentPage ++;
                                mPresenter.getVideos(currentPage, itemsPerPage);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showVideoList(List<Video> videos) {
        mEmptyListLabel.setVisibility(View.GONE);
        mVideosRecyclerView.setVisibility(View.VISIBLE);
        mVideoList = videos;
        // A new adapter is built on every call, so a refresh or a return to the screen redraws the
        // whole list. The inserts announced in updateVideoList go to whichever adapter this call
        // installed last.
        videosAdapter = new VideosAdapter(videos);
        // One column, or two when App.isLargeScreen reports a large screen.
        int gridItems = 1;
        if(App.isLargeScreen())
        {
            gridItems = 2;
        }
        mVideosRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), gridItems));
        videosAdapter.setRecyclerViewItemClicked(this);
        mVideosRecyclerView.setAdapter(videosAdapter);
    }

    @Override
    public void setSwipeRefreshIndicator(boolean active) {
        mSwipeRefresh.setRefreshing(active);
    }

    @Override
    public void updateVideoList(List<Video> videos, boolean allItemsLoaded, int startPosition) {
        mVideoList = videos;
        loadedAllItems = allItemsLoaded;
        isLoading = false;
        // The count is the number of new items. For example, 16 old items plus a page of 16 gives
        // startPosition 16 and 32 - 16 = 16 inserted.
        videosAdapter.notifyItemRangeInserted(startPosition, videos.size() - startPosition);
    }

    @Override
    public void showLoginScreen() {
        ((MainActivity)getActivity()).showLoginFragment();
    }

    @Override
    public void setPresenter(VideosContract.Presenter presenter) {
        // A null presenter is ignored and any earlier one is kept.
        if(presenter != null)
            mPresenter = presenter;
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // An error hides the list and shows the label, which carries the message text.
        mVideosRecyclerView.setVisibility(View.GONE);
        mEmptyListLabel.setVisibility(View.VISIBLE);
        mEmptyListLabel.setText(errorMessage);
    }

    @Override
    public void itemClicked(int position) {
        DialogFragment newFragment =  new VideoDetailsFragment();
        Bundle bundle = new Bundle();
        // position indexes mVideoList, so the adapter must list the videos in that same order.
        bundle.putSerializable("video", mVideoList.get(position));
        newFragment.setArguments(bundle);
        newFragment.show(getFragmentManager(),  "Video Details");
    }

}
