/*
 * Dispatches clicks from MainActivity's controls by view id. Share opens a new ShareDialog with
 * close and item listeners, back steps the WebView history, exit ends the process, and both retry
 * views restart the network check and load.
 */
package com.quaronia.activity;

import android.view.View;

import com.quaronia.R;

class MainClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_btn:
			activity.shareDialog = new ShareDialog(activity);
			activity.shareDialog.setCloseListener(new ShareClickListener(this));
			activity.shareDialog.setItemListener(new ShareItemListener(this));
			break;
		case R.id.back_btn:
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
			}
			break;
		case R.id.exit_btn:
			activity.finish();
			System.exit(0);
			break;
		case R.id.retry_btn:
		case R.id.retry_layout:
			activity.startUpdateAndLoad();
			break;
		}
	}
}
