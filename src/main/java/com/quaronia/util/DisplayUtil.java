/*
 * Static helpers that read screen size and density from the context's resources, and that ask
 * ConnectivityManager about the active network. isEmpty only forwards to StringUtil.
 */
package com.quaronia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DisplayUtil {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * dp to px, rounded.
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds to nearest for positive input: 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 0 when no network is connected, else the ConnectivityManager type plus one.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// The plus one keeps a connected type 0 apart from the 0 that means no network. For
		// example, a connected TYPE_WIFI (1) returns 2.
		return info != null && info.isConnected() ? info.getType() + 1 : 0;
	}

	public static boolean isEmpty(String str) {
		return StringUtil.isEmpty(str);
	}
}
