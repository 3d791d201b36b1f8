/*
 * Stand-in for a social share SDK platform, which no registry serves and whose service can't be
 * reached here: share reports back through the listener on another thread, with what was shared.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(final ShareParams params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					// This stub always reports onComplete; the real SDK can also report onError or
					// onCancel.
					listener.onComplete(Platform.this, new HashMap<String, Object>(params.values));
				}
			}
		}).start();
	}

	public static class ShareParams {
		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String url) {
			values.put("titleUrl", url);
		}

		public void setImageUrl(String url) {
			values.put("imageUrl", url);
		}
	}
}
