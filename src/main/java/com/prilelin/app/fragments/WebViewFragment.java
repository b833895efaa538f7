/*
 * Loads the URL from the page data into a WebView with JavaScript and DOM storage turned on, using
 * cached copies before the network. Page start, finish and errors switch the container activity's
 * loading indicator on and off through ReactNativeRouter. Each received title becomes the
 * activity's title. A "close" action that finishes the activity is shown only while the WebView
 * can go back.
 */
package com.prilelin.app.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilelin.app.R;
import com.prilelin.app.databinding.FragmentWebviewBinding;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.view.CustomToast;

public class WebViewFragment extends BaseRootFragment<FragmentWebviewBinding> {

    /**
     * The URL stays empty when no page data is given. mParent is read from the data but is not
     * used anywhere in this file.
     */
    private String mUrl = "";
    private int mParent= 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void setBindings() {
        // Without page data, the WebView loads the empty default URL.
        if (jsonData!=null) {
            mUrl = jsonData.optString("url");
            mParent = jsonData.optInt("parent",0);
        }

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they are out of date, and goes
        // to the network only when nothing is cached.
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded inside this WebView instead of being handed to another app.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ReactNativeRouter.staticStartLoading(mContainerActivity);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ReactNativeRouter.staticStopLoading(mContainerActivity);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // An error ends the loading indicator as a finished page would, and also shows a
                // connection-failure toast.
                ReactNativeRouter.staticStopLoading(mContainerActivity);
                CustomToast.showToast(mContainerActivity, R.string.error_connect_fail, 5);
            }
        });

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mContainerActivity.setTitleName(title);
                // With history to go back to, the right title becomes "close", which finishes the
                // whole activity. On the first page the right title is cleared.
                if (view.canGoBack()) {
                    mContainerActivity.setRightTitle(getString(R.string.close), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContainerActivity.finish();
                        }
                    });
                }
                else {
                    mContainerActivity.setRightTitle("", null);
                }
            }
        });

        binding.webView.loadUrl(mUrl);
    }

    @Override
    protected int title() {
        return 0;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Uses whatever title the WebView holds when the title bar is set up. onReceivedTitle
        // replaces it later.
        mContainerActivity.setTitleName(binding.webView.getTitle());
    }

    @Override
    protected boolean canSeeThisPage() {
        return true;
    }
}
