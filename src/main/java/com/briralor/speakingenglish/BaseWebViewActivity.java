/*
 * Base for screens that show web content. Subclasses pass each WebView through setWebView before
 * loading a URL.
 */
package com.briralor.speakingenglish;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 包含web view的基类
 */
public abstract class BaseWebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * initiate web view
	 *
	 * @param webview
	 *            将要加载的web view
	 */
	protected WebView setWebView(WebView webview) {
		// With a plain WebViewClient set, followed links load inside this WebView instead of being
		// handed off to an external browser.
		webview.setWebViewClient(new WebViewClient());

		webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webview.getSettings().setJavaScriptEnabled(true);
		return webview;
	}
}
