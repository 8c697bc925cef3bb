/*
 * Shows a single news article passed in through the fragment arguments under the key newsArticle,
 * filling the bound header, date and body views. The body is rendered as HTML, a view event is
 * logged to analytics, and a stored preference can pause and hide the main activity's video when
 * an article opens. Without an article in the arguments the views stay unfilled and nothing is
 * logged.
 */
package com.mivirex.app.fragments.news;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivirex.app.App;
import com.mivirex.app.MainActivity;
import com.mivirex.app.R;
import com.mivirex.app.api.models.NewsArticle;
import com.mivirex.app.controls.TextViewEx;
import com.mivirex.app.util.SharedPreferencesAdapter;

public class NewsDetailsFragment extends Fragment {
    @BindView(R.id.fragment_news_details_article_header)
    TextViewEx header;

    @BindView(R.id.fragment_news_details_article_date)
    TextViewEx date;

    @BindView(R.id.fragment_news_details_article_body)
    TextViewEx body;

    public static NewsDetailsFragment newInstance() {
        return new NewsDetailsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_details, container, false);
        // Binds the annotated fields to views in the inflated layout; it must run before any of
        // those fields are used below.
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        if (args != null) {
            NewsArticle newsArticle = (NewsArticle) args.getSerializable("newsArticle");
            if (newsArticle != null) {
                header.setText(newsArticle.getHeadline());
                date.setText(newsArticle.getPostDate());
                if (newsArticle.getBody() != null) {
                    // The fromHtml overload that takes a flag exists only from API 24, so older
                    // devices use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        body.setText(Html.fromHtml(newsArticle.getBody(), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        body.setText(Html.fromHtml(newsArticle.getBody()));
                    }
                }

                // Logs an articleViewed event carrying this fragment's id and the headline as the
                // content type.
                Bundle bundle = new Bundle();
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, this.getId());
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, newsArticle.getHeadline());
                App.getFirebaseAnalytics().logEvent("articleViewed", bundle);
            }
        }

        // Reads a Boolean preference where a missing value (null) counts as false, so the video
        // keeps playing unless the setting is stored as true.
        SharedPreferencesAdapter<Boolean> pauseVideoAdapter = new SharedPreferencesAdapter<>(App.getApiPreferences());
        Boolean pauseVideo = pauseVideoAdapter.load(App.PAUSE_VIDEO_ON_ARTICLE_SHARED_PREFERENCES_KEY, Boolean.class);
        if (pauseVideo != null && pauseVideo) {
            ((MainActivity) getActivity()).pauseHideVideo();
        }

        return view;
    }
}
