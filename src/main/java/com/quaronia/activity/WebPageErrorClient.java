/*
 * Adds error handling to WebPageClient. An error swaps the WebView for the retry layout with its
 * icon and hides the progress bar. A flag stops the finish callback that follows from undoing
 * that.
 */
package com.quaronia.activity;

import android.view.View;
import android.webkit.WebView;

/**
 * A WebView keeps only its last client, so this one extends WebPageClient and both take effect.
 */
class WebPageErrorClient extends WebPageClient {
	/**
	 * Never cleared in this class, so after one error every later onPageFinished on this client
	 * skips the parent's handling.
	 */
	private boolean failed = false;

	WebPageErrorClient(MainActivity activity) {
		super(activity);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		failed = true;
		activity.webView.setVisibility(View.GONE);
		activity.retryLayout.setVisibility(View.VISIBLE);
		activity.retryIcon.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
	}

	/**
	 * The finish reported after an error leaves the error showing.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		if (!failed) {
			super.onPageFinished(view, url);
		}
	}
}
