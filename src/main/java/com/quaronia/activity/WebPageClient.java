/*
 * Keeps navigation in MainActivity's WebView. When a page finishes, it swaps the retry layout for
 * the page and lets the WebView's history decide whether the back button shows.
 */
package com.quaronia.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
	final MainActivity activity;

	WebPageClient(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Links open inside the WebView.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView this url was already handled here, so it does not load
		// it a second time.
		return true;
	}

	/**
	 * Shows the page; back_btn shows only while the WebView can go back.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		activity.retryLayout.setVisibility(View.GONE);
		activity.webView.setVisibility(View.VISIBLE);
		activity.backButton.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
	}
}
