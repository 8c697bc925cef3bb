/*
 * Shows one web page, whose address comes from the store_url string resource, in a WebView with
 * JavaScript and DOM storage on and caching off. The ApiLoader spinner is turned on when the view
 * is built and again on any HTTP auth request. The WebViewClient's onPageFinished turns it off.
 * ButterKnife binds the two view fields in onCreateView, and onDestroyView destroys the WebView
 * before releasing those bindings.
 */
package com.mivirex.app.fragments.store;

import android.annotation.SuppressLint;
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
import butterknife.Unbinder;

import com.mivirex.app.R;
import com.mivirex.app.controls.ApiLoader;

public class StoreFragment extends Fragment {
    /**
     * Public, so it can be read from outside the package. It is set by the binding in onCreateView
     * and nulled by unbind in onDestroyView.
     */
    @BindView(R.id.fragment_web_view_web_view) public WebView storeWebView;
    @BindView(R.id.fragment_web_view_api_loader) ApiLoader mApiLoader;
    /**
     * Kept from the bind call so onDestroyView can clear the bound fields, which means
     * onCreateView must have run first.
     */
    private Unbinder unbinder;


    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web_view, container, false);

        unbinder = ButterKnife.bind(this, root);
        // The spinner shows from the start, and onPageFinished below hides it once the page has
        // loaded.
        mApiLoader.showProgress(true);

        WebSettings settings = storeWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode zooms the page out so that content laid out
        // for a wider screen fits the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE fetches resources from the network on every load instead of reusing cached
        // copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        storeWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        storeWebView.setScrollbarFadingEnabled(true);
        // The client is installed before loadUrl below, so the finish of the first page already
        // reaches onPageFinished.
        storeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                mApiLoader.showProgress(true);
                // No credentials are given: the load goes on without them and finishes.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mApiLoader.showProgress(false);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            storeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            storeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        storeWebView.loadUrl(getString(R.string.store_url));

        return root;
    }

    /**
     * The WebView and the bound views go with the view; the fragment may live on without it.
     */
    @Override
    public void onDestroyView() {
        // Destroy runs before unbind because unbind sets storeWebView to null, after which this
        // call could not reach the WebView.
        storeWebView.destroy();
        unbinder.unbind();
        super.onDestroyView();
    }
}
