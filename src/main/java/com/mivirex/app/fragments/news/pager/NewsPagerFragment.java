/*
 * Shows one sport's news articles in a scrolling list with endless paging and pull-to-refresh. On
 * resume it ensures a presenter exists and, if no list has been loaded yet, asks for page 1;
 * scrolling to the end requests the next page, and a refresh restarts at page 1. The presenter
 * answers through showNewsList for a fresh list or updateNewsList for appended pages, and
 * currentPage, isLoading and loadedAllItems tie those calls together. Tapping an article opens its
 * details screen.
 */
package com.mivirex.app.fragments.news.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivirex.app.App;
import com.mivirex.app.MainActivity;
import com.mivirex.app.R;
import com.mivirex.app.adapters.NewsAdapter;
import com.mivirex.app.api.models.NewsArticle;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.TextViewEx;
import com.mivirex.app.fragments.news.NewsDetailsFragment;
import com.mivirex.app.interfaces.RecyclerViewItemClicked;

import java.util.List;

public class NewsPagerFragment extends Fragment implements NewsPagerContract.View, RecyclerViewItemClicked {
    @BindView(R.id.fragment_news_news_recycler_view)
    RecyclerView mNewsRecyclerView;

    @BindView(R.id.fragment_news_empty_list_label)
    TextViewEx emptyListLabel;

    @BindView(R.id.fragment_news_api_loader)
    ApiLoader mApiLoader;

    @BindView(R.id.fragment_news_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Holds the same list object the presenter passed in and is used to look up tapped articles;
     * null until the first page arrives.
     */
    private List<NewsArticle> mNewsArticleList;
    private NewsPagerContract.Presenter mPresenter;
    NewsAdapter newsAdapter;

    private int itemsPerPage = 10;
    /**
     * Page numbers start at 1; each scroll-triggered load increments this before requesting.
     */
    private int currentPage = 1;
    private boolean loadedAllItems = false;
    /**
     * Set when a next-page request is sent and cleared when updateNewsList delivers the page, so
     * one scroll gesture cannot queue repeated requests.
     */
    private boolean isLoading;

    private Integer sportId;
    private String sportName;

    private static final String KEY_POSITION = "position";

    public static NewsPagerFragment newInstance(int position) {
        NewsPagerFragment newsPagerFragment = new NewsPagerFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        newsPagerFragment.setArguments(args);
        return newsPagerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        sportId = getArguments().getInt("sportId", -1);
        sportName = getArguments().getString("sportName", "");
        // A missing sportId or the ALL page's -1 becomes null, which is what goes to the presenter
        // for all sports.
        if (sportId == -1) {
            sportId = null;
        }
        ButterKnife.bind(this, view);

        initSwipeRefresh();
        initOnScrollListenerRecyclerView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment restored from saved state was not given a presenter by the adapter, so it
        // makes its own; the constructor registers it through setPresenter.
        if (mPresenter == null) {
            new NewsPagerPresenter(this);
        }
        // Once a list has been shown, later resumes do not reload it.
        if (mNewsArticleList == null) {
            mPresenter.getNews(sportId, currentPage, itemsPerPage);
        }

        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, this.getId());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, this.sportName);
        bundle.putString("sport", this.sportName);
        App.getFirebaseAnalytics().logEvent("newsViewed", bundle);

    }

    private void initOnScrollListenerRecyclerView() {
        mNewsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                if (!loadedAllItems) {
                    // Only downward scrolls can trigger loading.
                    if (dy > 0) {
                        int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                        int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        // Loads when the last visible row reaches the end: with 10 items, 6
                        // visible and the first visible at 4, 6 + 4 = 10 meets the total, so page
                        // 2 is requested.
                        if (!isLoading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            isLoading = true;
                            currentPage++;
                            mPresenter.getNews(sportId, currentPage, itemsPerPage);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the spinner colors from app resources and wires the refresh gesture to the presenter.
     */
    private void initSwipeRefresh() {
        mSwipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(App.getContext(), R.color.colorPrimary),
                ContextCompat.getColor(App.getContext(), R.color.colorBlack),
                ContextCompat.getColor(App.getContext(), R.color.colorTextHeaderRed)
        );

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging from the first page, and more pages are allowed again; the
                // presenter replaces the list on success.
                currentPage = 1;
                loadedAllItems = false;
                mPresenter.swipeRefresh(sportId, currentPage, itemsPerPage);
            }
        });
    }

    @Override
    public void setProgressIndicator(boolean active) {
        mApiLoader.showProgress(active);
    }

    @Override
    public void setSwipeRefreshIndicator(boolean active) {
        mSwipeRefresh.setRefreshing(active);
    }

    @Override
    public void showNewsList(List<NewsArticle> newsArticleList) {
        mNewsArticleList = newsArticleList;
        // An empty list hides the recycler and shows the no-articles label instead.
        if (mNewsArticleList.size() == 0) {
            mNewsRecyclerView.setVisibility(View.GONE);
            emptyListLabel.setVisibility(View.VISIBLE);
            emptyListLabel.setText(R.string.no_articles);
        } else {
            mNewsRecyclerView.setVisibility(View.VISIBLE);
            emptyListLabel.setVisibility(View.GONE);
            // A new adapter and layout manager replace any earlier ones, which is how a refresh
            // swaps in its first page.
            newsAdapter = new NewsAdapter(newsArticleList);
            mNewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            newsAdapter.setRecyclerViewItemClicked(this);
            mNewsRecyclerView.setAdapter(newsAdapter);
        }
    }

    @Override
    public void updateNewsList(List<NewsArticle> newsArticleList, boolean loadedAll, int startPosition) {
        mNewsArticleList = newsArticleList;
        loadedAllItems = loadedAll;
        isLoading = false;

        // Only the appended rows are announced: with 14 articles and startPosition 10, rows 10 to
        // 13 are inserted.
        newsAdapter.notifyItemRangeInserted(startPosition, newsArticleList.size() - startPosition);
    }

    @Override
    public void setPresenter(NewsPagerContract.Presenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // Errors replace the list with the message shown in the empty label.
        mNewsRecyclerView.setVisibility(View.GONE);
        emptyListLabel.setVisibility(View.VISIBLE);
        emptyListLabel.setText(errorMessage);
    }

    @Override
    public void itemClicked(int position) {
        NewsDetailsFragment newsDetailsFragment = NewsDetailsFragment.newInstance();
        Bundle bundle = new Bundle();
        // The position is the adapter row, which indexes the same list the adapter was built from.
        bundle.putSerializable("newsArticle", mNewsArticleList.get(position));
        newsDetailsFragment.setArguments(bundle);
        ((MainActivity) getActivity()).addFragmentWithBackStack(newsDetailsFragment, "NewsDetailsFragment", R.id.main_activity_container);
    }
}
