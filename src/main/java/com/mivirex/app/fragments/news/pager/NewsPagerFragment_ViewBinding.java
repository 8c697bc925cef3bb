/*
 * Connects the list, loader, refresh layout and empty label of NewsPagerFragment to their views in
 * a layout, and clears them on unbind.
 */
package com.mivirex.app.fragments.news.pager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivirex.app.R;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.TextViewEx;

public class NewsPagerFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so it also records whether the binding is
     * still active.
     */
    private NewsPagerFragment target;

    @UiThread
    public NewsPagerFragment_ViewBinding(NewsPagerFragment target, View source) {
        this.target = target;

        // Every view is required: a missing id or a view of another type throws, naming the field
        // in the message.
        target.mNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_news_news_recycler_view, "field 'mNewsRecyclerView'", RecyclerView.class);
        target.mApiLoader = Utils.findRequiredViewAsType(source, R.id.fragment_news_api_loader, "field 'mApiLoader'", ApiLoader.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_news_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.emptyListLabel = Utils.findRequiredViewAsType(source, R.id.fragment_news_empty_list_label, "field 'emptyListLabel'", TextViewEx.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsPagerFragment target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view hierarchy.
        target.mNewsRecyclerView = null;
        target.mApiLoader = null;
        target.mSwipeRefresh = null;
        target.emptyListLabel = null;
    }
}
