/*
 * Shows an about page fetched from the API as HTML in a WebView. onCreateView binds the views and
 * requests the module named AppAboutPage. The subscriber shows the loader on start and hides it on
 * completion. On success it hands the module to initWebView, which wraps the module's HTML in a
 * string-resource template and loads it. On failure the WebView is hidden and a fixed message
 * appears in its place.
 */
package com.mivirex.app.fragments.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivirex.app.App;
import com.mivirex.app.R;
import com.mivirex.app.api.APISubscriber;
import com.mivirex.app.api.VSINAPI;
import com.mivirex.app.api.models.Module;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.TextViewEx;

public class AboutFragment extends Fragment {

    @BindView(R.id.fragment_about_web_view)
    WebView webView;
    @BindView(R.id.fragment_about_api_loader)
    ApiLoader mApiLoader;
    @BindView(R.id.fragment_about_error_list)
    TextViewEx errorList;

    private Module webModule;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, view);
        // The request starts after bind so that the subscriber callbacks find the loader, WebView
        // and error label already set.
        getModule();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports this screen to Firebase Analytics on every resume, not only when the view is
        // first created.
        App.getFirebaseAnalytics().setCurrentScreen(getActivity(), "AboutFragment", "AboutFragment");
    }

    private void initWebView(Module module) {
        // getString needs the fragment to be attached, so a response that arrives after the
        // fragment is detached is dropped here.
        if (getActivity() != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                }

                @Override
                public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                }
            });

            // The template resource must hold one format placeholder for the body. The module HTML
            // is passed as an argument, so any % signs in it are not read as format codes.
            String html_template = String.format(getString(R.string.module_html_template), module.getHtml());
            // A base URL is given so that relative links and resources in the HTML resolve against
            // the site rather than a blank origin.
            webView.loadDataWithBaseURL("https://www.mivirex.com/", html_template, "text/html", "utf-8", null);
        }
    }

    private void getModule() {
        APISubscriber subscriber = new APISubscriber<Module>() {
            @Override
            public void onStart() {
                super.onStart();
                mApiLoader.showProgress(true);
            }

            @Override
            public void onFailure(Throwable e) {
                // Failure hides the loader itself instead of relying on onCompleted.
                mApiLoader.showProgress(false);
                webView.setVisibility(View.GONE);
                errorList.setVisibility(View.VISIBLE);
                errorList.setText("An error occurred retrieving the about section, please try again later");
            }

            @Override
            public void onSuccess(Module module) {
                initWebView(module);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mApiLoader.showProgress(false);
            }
        };

        VSINAPI.getInstance().getModule(subscriber, "AppAboutPage");
    }
}
