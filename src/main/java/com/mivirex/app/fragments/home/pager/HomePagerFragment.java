/*
 * Shows the scores for one sport in a grid, with pull-to-refresh and a label for empty results or
 * errors. The sport name comes from the fragment arguments. onResume asks the presenter to load
 * scores until a non-empty list has been shown, and the presenter calls back the indicator, list
 * and error methods. Tapping a score opens its matchup page in a WebViewFragment stacked over the
 * main container and hides the bottom navigation.
 */
package com.mivirex.app.fragments.home.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivirex.app.App;
import com.mivirex.app.MainActivity;
import com.mivirex.app.R;
import com.mivirex.app.adapters.ScoreAdapter;
import com.mivirex.app.api.models.Score;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.TextViewEx;
import com.mivirex.app.fragments.WebViewFragment;
import com.mivirex.app.interfaces.RecyclerViewItemClicked;

import java.util.List;

public class HomePagerFragment extends Fragment implements HomePagerContract.View, RecyclerViewItemClicked {

    /**
     * Key under which newInstance stores the page position in the arguments.
     */
    private static final String KEY_POSITION = "position";
    private HomePagerContract.Presenter mPresenter;

    @Nullable
    private String sportName;
    /**
     * Set only when showScoresList receives a non-empty list. itemClicked reads it to map a tapped
     * position to a score.
     */
    private List<Score> scoreList;

    @BindView(R.id.fragment_home_scores_recycler_view)
    RecyclerView mScoresRecyclerView;
    @BindView(R.id.fragment_home_api_loader)
    ApiLoader mApiLoader;
    @BindView(R.id.fragment_home_empty_list_label)
    TextViewEx mEmptyListLabel;
    @BindView(R.id.fragment_home_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    static HomePagerFragment newInstance(int position) {
        HomePagerFragment f = new HomePagerFragment();
        Bundle b = new Bundle();
        b.putInt(KEY_POSITION, position);
        f.setArguments(b);

        return f;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, root, false);

        if (getArguments() != null) {
            // Stays null when the arguments have no sportName, and then onResume neither loads nor
            // logs.
            sportName = getArguments().getString("sportName", null);
        }

        ButterKnife.bind(this, view);

        initSwipeRefresh();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs on each resume until scoreList is set. An empty result leaves it null, so
        // the next resume asks again, while a shown list stops further automatic loads.
        if(scoreList == null && sportName != null) {
            // A fragment rebuilt by the FragmentManager rather than through the adapter's getItem
            // has no presenter yet, so one is made here.
            if(mPresenter == null) {
                Toast.makeText(getContext(), "OKAY", Toast.LENGTH_SHORT).show();
                // The presenter's constructor also calls setPresenter, so mPresenter ends up
                // holding the same object either way.
                mPresenter = new HomePagerPresenter(this);
            }
            mPresenter.start(sportName);
        }
        if (sportName != null) {
            Bundle bundle = new Bundle();
            bundle.putString("content_type", sportName);
            bundle.putString("sport", sportName);
            // Logs a scoresViewed event on every resume with a sport name, including resumes that
            // do not reload.
            App.getFirebaseAnalytics().logEvent("scoresViewed", bundle);
        }
    }

    private void initSwipeRefresh() {
        // The refresh spinner cycles through these three colours.
        mSwipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(App.getContext(), R.color.colorPrimary),
                ContextCompat.getColor(App.getContext(), R.color.colorBlack),
                ContextCompat.getColor(App.getContext(), R.color.colorTextHeaderRed)
        );

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes through the presenter's swipe path, which drives the swipe
                // spinner rather than the loader.
                mPresenter.swipeRefresh(sportName);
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
    public void showScoresList(List<Score> list, boolean fromRefresh) {
        if (list != null && list.size() != 0) {
            // Large screens get two columns and all others get one.
            int columns = App.isLargeScreen() ? 2 : 1;

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columns);

            // Kept so itemClicked can look up the tapped score and so onResume stops reloading.
            scoreList = list;

            mScoresRecyclerView.setVisibility(View.VISIBLE);
            mEmptyListLabel.setVisibility(View.GONE);

            ScoreAdapter adapter = new ScoreAdapter(scoreList);
            mScoresRecyclerView.setLayoutManager(gridLayoutManager);
            // The adapter reports taps back to this fragment's itemClicked.
            adapter.setRecyclerViewItemClicked(this);
            mScoresRecyclerView.setAdapter(adapter);
        } else {
            // A null or empty list shows the label, with its own text again after an error, and
            // keeps the previous scoreList.
            mEmptyListLabel.setText(R.string.no_scores);
            mEmptyListLabel.setVisibility(View.VISIBLE);
            mScoresRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(HomePagerContract.Presenter presenter) {
        if (presenter != null)
            mPresenter = presenter;
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // Errors reuse the empty-list label for the message. The grid is hidden, but the previous
        // scoreList stays.
        mScoresRecyclerView.setVisibility(View.GONE);
        mEmptyListLabel.setVisibility(View.VISIBLE);
        mEmptyListLabel.setText(errorMessage);
    }

    @Override
    public void itemClicked(int position) {

        // The tapped score's news URL path is appended to the fixed matchup base address.
        String url = "https://www.mivirex.com/app/matchup/" + scoreList.get(position).getNewsUrl();
        WebViewFragment fragment = WebViewFragment.newInstance(url);
        // Only an attached fragment reaches the activity, and the host must be MainActivity for
        // the casts to succeed.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).addFragmentWithBackStack(fragment, "Matchup Page", R.id.main_activity_settings_container);
            ((MainActivity)getActivity()).toggleBottomNav(false);
        }
    }
}
