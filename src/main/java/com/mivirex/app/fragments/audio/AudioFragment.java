/*
 * Shows a web page named by a string resource in a WebView, with a loader over it while the page
 * loads. onCreateView binds the views, shows the loader, configures the settings and client, then
 * starts the load. The client's onPageFinished hides the loader. When the fragment is destroyed,
 * the host activity's bottom navigation is shown again.
 */
package com.mivirex.app.fragments.audio;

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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AudioFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AudioFragment extends Fragment {

    @BindView(R.id.fragment_web_view_web_view)
    public WebView audioWebView;
    @BindView(R.id.fragment_web_view_api_loader)
    ApiLoader mApiLoader;

    /**
     * Takes no arguments, so it is the same as calling the constructor.
     */
    public static AudioFragment newInstance() {
        return new AudioFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        ButterKnife.bind(this, view);

        // Shown before loadUrl and hidden only by onPageFinished in the client below.
        mApiLoader.showProgress(true);

        final WebSettings webSettings = audioWebView.getSettings();
        // JavaScript and DOM storage are on for the page's scripts. Wide viewport with overview
        // mode fits the page to the screen width, and zoom is allowed without on-screen controls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE sends every load to the network instead of reusing cached responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        audioWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        audioWebView.setScrollbarFadingEnabled(true);

        audioWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // An auth request shows progress again. No credentials are supplied here: the load
                // goes on without them and finishes.
                mApiLoader.showProgress(true);
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mApiLoader.showProgress(false);
            }
        });

        // Hardware layers are used from KitKat on, and older releases draw the WebView in
        // software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            audioWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            audioWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        audioWebView.loadUrl(getString(R.string.audio_url));

        return view;
    }

    @Override
    public void onDestroy() {
        // The host must be MainActivity, since any other activity makes this cast throw
        // ClassCastException.
        if(getActivity() != null) {
            ((MainActivity) getActivity()).toggleBottomNav(true);
        }

        super.onDestroy();
    }
}
