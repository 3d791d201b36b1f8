/*
 * Stand-in for the social share SDK's entry point, which no registry serves and whose service
 * can't be reached here: it hands out a Platform by name.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
	public static void initSDK(Context context) {
		Log.d("ShareSDK", "initSDK " + context.getPackageName());
	}

	public static Platform getPlatform(Context context, String name) {
		// The name is ignored here; ShareSDK returns the platform registered under that name.
		return new Platform();
	}
}
