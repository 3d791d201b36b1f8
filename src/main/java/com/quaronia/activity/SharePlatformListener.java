/*
 * Maps the three share outcomes to codes on MainActivity's handler, which turns them into toasts
 * on the main thread. The platform and the shared data passed in are ignored.
 */
package com.quaronia.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * The SDK calls this off the main thread, so each result goes on to activity.handler.
 */
class SharePlatformListener implements PlatformActionListener {
	final MainActivity activity;

	SharePlatformListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Platform platform, HashMap<String, Object> shared) {
		// Only the code crosses threads, so no view is touched from the caller's thread here.
		activity.handler.sendEmptyMessage(UiHandler.SHARE_COMPLETED);
	}

	@Override
	public void onError(Platform platform, Throwable error) {
		activity.handler.sendEmptyMessage(UiHandler.SHARE_FAILED);
	}

	@Override
	public void onCancel(Platform platform) {
		activity.handler.sendEmptyMessage(UiHandler.SHARE_CANCELLED);
	}
}
