/*
 * Lists weekly tip sheets in a RecyclerView as the view side of WeeklyTipSheetContract. On first
 * resume it asks the presenter for page 1; scrolling to the end asks for the next page, and
 * pull-to-refresh restarts at page 1. The presenter answers with showWeeklyTipSheetList, which
 * builds the adapter and sets the expired-account message, and with updateWeeklyTipSheetList,
 * which announces appended items. A download tap from the adapter checks write-storage permission
 * and then opens PointSpreadWeeklyFragment with the chosen PDF URL.
 */
package com.mivirex.app.fragments.weeklyTipSheet;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivirex.app.App;
import com.mivirex.app.MainActivity;
import com.mivirex.app.R;
import com.mivirex.app.adapters.TipSheetAdapter;
import com.mivirex.app.api.models.TipSheet;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.TextViewEx;
import com.mivirex.app.interfaces.PointSpreadDownloadClick;

import java.util.List;

/**
 * Implements PointSpreadDownloadClick so the adapter can report download taps back to this
 * fragment.
 */
public class WeeklyTipSheetFragment extends Fragment implements WeeklyTipSheetContract.View, PointSpreadDownloadClick {

    @BindView(R.id.fragment_weekly_tip_sheet_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.fragment_weekly_tip_sheet_api_loader)
    ApiLoader mApiLoader;

    @BindView(R.id.fragment_weekly_tip_sheet_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.fragment_weekly_tip_sheet_expired_message)
    TextViewEx expiredMessage;

    @BindView(R.id.weekTipSheetRly)
    RelativeLayout weekTipSheetRly;

    /**
     * Set from outside through setPresenter; onResume leaves the screen if it is still null.
     */
    private WeeklyTipSheetContract.Presenter mPresenter;

    private TipSheetAdapter tipSheetAdapter;

    /**
     * True while a next-page request is in flight, so further scrolling does not ask for the same
     * page again; cleared only in updateWeeklyTipSheetList.
     */
    private boolean isLoading;
    private boolean isExpired;
    private int itemsPerPage = 10;
    /**
     * 1-based page number, raised before each next-page request and reset to 1 on refresh.
     */
    private int currentPage = 1;
    /**
     * Set from the presenter's answer; once true, scrolling stops asking for pages until a refresh
     * resets it.
     */
    private boolean loadedAllItems = false;
    private List<TipSheet> mTipSheets;
    /**
     * Request code that onRequestPermissionsResult matches to pick out this permission's answer.
     */
    private static int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101;


    /**
     * Holds the tapped URL while the permission prompt is open, because the result arrives in a
     * separate callback.
     */
    String pdfUrl;

    /**
     * Makes onResume load or show the list once per fragment instance, not on every resume.
     */
    boolean firstRun = true;

    public WeeklyTipSheetFragment() {
    }

    public static WeeklyTipSheetFragment newInstance() {
        return new WeeklyTipSheetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_weekly_tip_sheet_layout, container, false);

        ButterKnife.bind(this, view);

        initOnScrollListenerRecyclerView();

        initSwipeRefresh();

        return view;
    }

    /**
     * Requests the next page when the user scrolls down and the last loaded item comes into view.
     */
    private void initOnScrollListenerRecyclerView() {

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if(!loadedAllItems) {

                    // Only downward scrolls can trigger a load.
                    if (dy > 0) {
                        int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                        // The cast holds because showWeeklyTipSheetList sets a GridLayoutManager,
                        // which is a subclass of LinearLayoutManager.
                        int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                        if (!isLoading) {
                            // Example: 4 children visible, first visible at position 6, 10 items
                            // in total: 4 + 6 = 10 >= 10, so the next page is requested.
                            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                                isLoading = true;
                                currentPage++;

                                // Passes the already raised page number, so the presenter loads
                                // the page after the last one loaded.
                                mPresenter.getWeeklyTipSheetResult(currentPage, itemsPerPage);

                            }
                        }
                    }

                }
            }
        });
    }

    private void initSwipeRefresh() {

        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(App.getContext(), R.color.colorPrimary),
                ContextCompat.getColor(App.getContext(), R.color.colorBlack),
                ContextCompat.getColor(App.getContext(), R.color.colorTextHeaderRed));

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Paging state is reset before asking, so the refreshed list starts again at page
                // 1 and scrolling can load more.
                currentPage = 1;
                loadedAllItems = false;

                mPresenter.swipeRefresh(currentPage, itemsPerPage);
            }
        });
    }

    private void toggleExpiredMessage(boolean isExpired) {

        // Expired accounts see only the message with the list container hidden; otherwise the
        // reverse.
        if(isExpired) {
            expiredMessage.setVisibility(View.VISIBLE);
            weekTipSheetRly.setVisibility(View.GONE);
            expiredMessage.setText(App.getExpiredAccountMessage());
        } else {
            weekTipSheetRly.setVisibility(View.VISIBLE);
            expiredMessage.setVisibility(View.GONE);
        }

    }

    @Override
    public void setPresenter(WeeklyTipSheetContract.Presenter presenter) {

        // A null presenter is ignored, so an existing presenter is never cleared here.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a presenter nothing can be loaded, so the fragment is popped off the back stack
        // and the rest of onResume is skipped.
        if (mPresenter == null) {
            // If the Presenter has not been initialized properly, navigate back.
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }

        if(firstRun) {
            firstRun = false;

            // A list received earlier is shown again instead of being fetched.
            if(mTipSheets == null) {
                mPresenter.getWeeklyTipSheetResult(currentPage, itemsPerPage);
            } else {
                showWeeklyTipSheetList(mTipSheets, isExpired);
            }
        }



        // Reported on every resume, unlike the one-time load above.
        App.getFirebaseAnalytics().setCurrentScreen(getActivity(), "WeeklyTipSheetFragment", "WeeklyTipSheetFragment");

    }

    /**
     * Builds a new adapter over the given list each time, replacing any earlier one, and then
     * switches between the list and the expired message.
     */
    @Override
    public void showWeeklyTipSheetList(List<TipSheet> mTipSheets, boolean isExpired) {

        mRecyclerView.setVisibility(View.VISIBLE);

        this.mTipSheets = mTipSheets;

        tipSheetAdapter = new TipSheetAdapter(mTipSheets);
        // A one-column grid, which lays the items out as a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));


        tipSheetAdapter.setPointSpreadDownloadClick(this);

        mRecyclerView.setAdapter(tipSheetAdapter);

        this.isExpired = isExpired;
        toggleExpiredMessage(isExpired);
    }

    @Override
    public void updateWeeklyTipSheetList(List<TipSheet> mTipSheets, boolean loadedAllItems, int start) {

        this.mTipSheets = mTipSheets;
        this.loadedAllItems = loadedAllItems;
        isLoading = false;

        // Only items from start onward are announced: start 10 with 20 items inserts 10 rows at
        // positions 10 to 19. tipSheetAdapter must already exist, so showWeeklyTipSheetList has to
        // have run first.
        tipSheetAdapter.notifyItemRangeInserted(start, mTipSheets.size() - start);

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
    public void showErrorMessage(String message) {

    }

    @Override
    public void downloadClicked(String pdfUrl) {
        this.pdfUrl = pdfUrl;
        checkStoragePermission();

    }

    public void checkStoragePermission() {

        // Runtime permissions exist from API 23 (M); on older versions the install-time grant
        // applies and the PDF opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(App.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                requestPermissions( new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, },
                        PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                viewPdf();
            }
        } else {
            viewPdf();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An interrupted request delivers no results, and nothing is done.
        if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewPdf();
            } else {
                // After a denial, a false rationale flag means the system will no longer show the
                // prompt, so the user is offered the app settings instead; when it is true nothing
                // is shown and the next tap asks again.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    ((MainActivity)getActivity()).showDialogMessage("Storage Permission Required", "Storage permission is required to view this document. Tap on settings to allow access.", "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in the system settings, where the
                            // permission can be turned on.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.mivirex.app"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                }
            }
        }
    }

    /**
     * Opens PointSpreadWeeklyFragment with pdfUrl under the "pdfUrl" key that fragment reads, and
     * adds it to the back stack so Back returns to this list.
     */
    private void viewPdf() {

        PointSpreadWeeklyFragment pointSpreadWeeklyFragment = new PointSpreadWeeklyFragment();

        Bundle bundle = new Bundle();
        bundle.putString("pdfUrl", pdfUrl);
        pointSpreadWeeklyFragment.setArguments(bundle);

        ((MainActivity)getActivity()).addFragmentWithBackStack(pointSpreadWeeklyFragment, "PointSpreadWeekly", R.id.main_activity_settings_container);

    }

}
