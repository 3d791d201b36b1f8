/*
 * Handles a tap in the share dialog's list. The row's text picks the platform, which gets the
 * activity's shared result listener. Its params are filled from the app name and MainActivity's
 * two URLs, then share starts and the dialog closes.
 */
package com.quaronia.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.quaronia.R;

/**
 * Shares the app, with its home page and launcher icon, on the chosen platform.
 */
class ShareItemListener implements AdapterView.OnItemClickListener {
	final MainClickListener parent;

	ShareItemListener(MainClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		MainActivity activity = parent.activity;
		// The adapter rows are the share_platforms strings, so the cast yields the platform name.
		// It would fail if the adapter held anything other than strings.
		Platform platform = ShareSDK.getPlatform(activity, (String) list.getItemAtPosition(position));
		platform.setPlatformActionListener(activity.platformListener);
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(activity.getString(R.string.app_name));
		params.setTitleUrl(MainActivity.HOME_URL);
		params.setImageUrl(MainActivity.LAUNCHER_ICON_URL);
		platform.share(params);
		// The dialog closes as soon as share is started; the outcome arrives later through
		// platformListener.
		activity.shareDialog.close();
	}
}
