/*
 * Sends push-style broadcasts through the application and checks what follows. An opened
 * notification with a news_url starts a PushDetailActivity that loads it, while a missing or
 * unusable url shows the reload button instead. A custom message becomes a toast over MainActivity
 * only while it is resumed.
 */
package com.quaronia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.quaronia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Every push carries the message hello, and extra, when given, is the raw extras string. The
	 * looper is idled so the receivers run before the next started activity, or null, is read.
	 */
	private Intent push(String action, String extra) {
		Intent intent = new Intent(action).putExtra(JPushInterface.EXTRA_MESSAGE, "hello");
		if (extra != null) {
			intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		}
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void openedNotificationShowsNewsUntilBack() {
		// The news_url in the extras JSON is carried into the detail intent.
		Intent detail = push(JPushInterface.ACTION_NOTIFICATION_OPENED,
				"{\"news_url\":\"https://news.example/7\"}");
		assertEquals(PushDetailActivity.class.getName(), detail.getComponent().getClassName());
		PushDetailActivity activity = Robolectric.buildActivity(PushDetailActivity.class, detail)
				.setup().get();
		assertEquals("https://news.example/7", shadowOf((WebView) activity.findViewById(R.id.webView1))
				.getLastLoadedUrl());
		// With a usable url the reload button stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.page_reload_btn).getVisibility());

		activity.findViewById(R.id.back_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void detailWithoutUsableUrlShowsReloadThatTriesAgain() {
		// Without extras an activity still starts, but its intent has no news_url.
		assertFalse(push(JPushInterface.ACTION_NOTIFICATION_OPENED, null).hasExtra("news_url"));
		// An ftp url reaches the detail screen but is not loaded. Reload shows, nothing loads, and
		// exactly one toast appears.
		Intent detail = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"news_url\":\"ftp://x\"}");
		PushDetailActivity activity = Robolectric.buildActivity(PushDetailActivity.class, detail)
				.setup().get();
		View reload = activity.findViewById(R.id.page_reload_btn);
		assertEquals(View.VISIBLE, reload.getVisibility());
		assertNull(shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals(1, ShadowToast.shownToastCount());

		reload.performClick();
		// Reload tries again and fails the same way, adding a second network_connect_failed toast.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.network_connect_failed),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customMessageReachesMainActivityOnlyInFront() {
		// MainActivity is resumed, and its message toasts are counted from this point.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		int toasts = ShadowToast.shownToastCount();
		// A custom message starts no activity; the toast joins the message and the extras.
		assertNull(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"k\":\"v\"}"));
		assertEquals("message : hello\nextras : {\"k\":\"v\"}", ShadowToast.getTextOfLatestToast());
		// Extras that are not JSON are left out of the toast.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "not json");
		assertEquals("message : hello", ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 2, ShadowToast.shownToastCount());

		// Once paused, a message produces no toast, so the count stays at two more than before.
		main.pause();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, null);
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		main.stop().destroy();
	}
}
