/*
 * Shows a web page in a WebView with a progress overlay. newInstance stores the URL in the
 * fragment's arguments. onCreateView binds the views, shows progress, configures the WebView and
 * loads that URL, and its WebViewClient hides progress when a page finishes. On destroy the
 * fragment turns MainActivity's bottom navigation back on.
 */
package com.mivirex.app.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivirex.app.MainActivity;
import com.mivirex.app.R;
import com.mivirex.app.controls.ApiLoader;

public class WebViewFragment extends Fragment
{
    @BindView(R.id.fragment_web_view_web_view)
    public WebView webView;

    @BindView(R.id.fragment_web_view_api_loader)
    ApiLoader mApiLoader;

    /**
     * The URL travels in the arguments, so each instance, also one the system restores, loads its
     * own.
     */
    private static final String URL_KEY = "URL";

    /**
     * onCreateView reads the URL back from getArguments(), so instances must be made here; one
     * built with the bare constructor has no arguments to read.
     */
    public static WebViewFragment newInstance(String URL)
    {
        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString(URL_KEY, URL);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        ButterKnife.bind(this, view);

        // Progress stays visible until onPageFinished hides it.
        mApiLoader.showProgress(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Overview mode with a wide viewport lays the page out at its viewport width, then zooms
        // out so it fits the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE fetches every load from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
            {
                // Progress is shown again while the auth request is being handled.
                mApiLoader.showProgress(true);
                // No credentials are given: the load goes on without them and finishes.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                mApiLoader.showProgress(false);
            }
        });

        // Hardware layers are used from KITKAT (API 19) up, and software layers below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else
        {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.loadUrl(getArguments().getString(URL_KEY));

        return view;
    }

    @Override
    public void onDestroy()
    {
        // getActivity() is null once the fragment is detached, and then the bottom-nav call is
        // skipped.
        if (getActivity() != null)
            ((MainActivity) getActivity()).toggleBottomNav(true);

        super.onDestroy();
    }
}
