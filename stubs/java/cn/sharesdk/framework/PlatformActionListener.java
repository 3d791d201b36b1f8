/*
 * Stand-in for the social share SDK's result listener, which no registry serves. Platform calls
 * it off the main thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, HashMap<String, Object> shared);

	void onError(Platform platform, Throwable error);

	void onCancel(Platform platform);
}
