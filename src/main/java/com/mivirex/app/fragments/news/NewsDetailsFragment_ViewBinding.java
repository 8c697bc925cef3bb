/*
 * Connects the three text fields of NewsDetailsFragment to their views in a layout and clears them
 * again on unbind.
 */
package com.mivirex.app.fragments.news;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivirex.app.R;
import com.mivirex.app.controls.TextViewEx;

public class NewsDetailsFragment_ViewBinding implements Unbinder {
    private NewsDetailsFragment target;

    @UiThread
    public NewsDetailsFragment_ViewBinding(NewsDetailsFragment target, View source) {
        this.target = target;

        // Each lookup requires the id to exist with the given type; the quoted field name
        // identifies the field in the error raised otherwise.
        target.header = Utils.findRequiredViewAsType(source, R.id.fragment_news_details_article_header, "field 'header'", TextViewEx.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.fragment_news_details_article_date, "field 'date'", TextViewEx.class);
        target.body = Utils.findRequiredViewAsType(source, R.id.fragment_news_details_article_body, "field 'body'", TextViewEx.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsDetailsFragment target = this.target;
        // A second unbind throws because the target reference was cleared by the first; nulling
        // the fields leaves the fragment holding no views afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
        target.date = null;
        target.body = null;
    }
}
