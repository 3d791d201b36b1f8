/*
 * Receives the SHARE_* codes that SharePlatformListener posts and shows the matching string
 * resource as a short toast over the activity.
 */
package com.quaronia.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.quaronia.R;

/**
 * Shows the share results that SharePlatformListener passes on from the SDK's thread.
 */
class UiHandler extends Handler {
	static final int SHARE_COMPLETED = 1;
	static final int SHARE_FAILED = 2;
	static final int SHARE_CANCELLED = 3;

	final MainActivity activity;

	UiHandler(MainActivity activity) {
		// Bound to the main looper, so handleMessage always runs on the UI thread, whichever
		// thread creates or messages it.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int text;
		switch (msg.what) {
		case SHARE_COMPLETED:
			text = R.string.share_completed;
			break;
		case SHARE_FAILED:
			text = R.string.share_failed;
			break;
		case SHARE_CANCELLED:
			text = R.string.share_cancelled;
			break;
		// Any other code is dropped without a toast.
		default:
			return;
		}
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
