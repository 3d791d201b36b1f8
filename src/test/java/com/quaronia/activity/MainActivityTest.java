/*
 * Checks MainActivity under Robolectric: the news list load and its spinner, link handling and
 * page-finish layout through the installed WebViewClient, and the error and no-network retry
 * paths. It also covers back navigation through the WebView history and the share dialog round
 * trip, whose result toast arrives via the main looper. Network state is set through the shadow
 * ConnectivityManager, and WebView history is pushed by hand on the shadow WebView.
 */
package com.quaronia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.quaronia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * null makes getActiveNetworkInfo return null, which DisplayUtil.getNetworkType reads as 0, no
	 * network.
	 */
	private static void setNetwork(NetworkInfo info) {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	@Test
	public void newsListLoadsWithSpinnerAndKeepsLinksInside() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Right after setup the list URL has been requested. The retry layout stays visible with
		// its spinner, and no retry icon, until a page finishes.
		assertEquals(MainActivity.NEWS_LIST_URL, shadowOf(activity.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.retryLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		assertEquals(View.GONE, activity.retryIcon.getVisibility());

		// The client the activity installed, called directly to simulate navigation and load
		// events.
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		// With the list entry and then the link entry in history, canGoBack is true when
		// onPageFinished runs, so the back button shows.
		shadowOf(activity.webView).pushEntryToHistory(MainActivity.NEWS_LIST_URL);
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://news.example/1"));
		assertEquals("http://news.example/1", shadowOf(activity.webView).getLastLoadedUrl());
		shadowOf(activity.webView).pushEntryToHistory("http://news.example/1");
		client.onPageFinished(activity.webView, "http://news.example/1");
		assertEquals(View.GONE, activity.retryLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.webView.getVisibility());
		assertEquals(View.VISIBLE, activity.backButton.getVisibility());
	}

	@Test
	public void loadErrorShowsRetryIconEvenAfterFinish() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		// An error followed by the finish that comes after it must still leave the retry icon up
		// and the page hidden.
		client.onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "no host",
				MainActivity.NEWS_LIST_URL);
		client.onPageFinished(activity.webView, MainActivity.NEWS_LIST_URL);
		assertEquals(View.VISIBLE, activity.retryLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.retryIcon.getVisibility());
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		assertEquals(View.GONE, activity.webView.getVisibility());
	}

	@Test
	public void noNetworkShowsRetryAndToastThenRetryLoads() {
		// With no active network the activity never calls loadUrl; it shows the retry icon and a
		// network_connect_failed toast instead.
		setNetwork(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(activity.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.retryIcon.getVisibility());
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		assertEquals(activity.getString(R.string.network_connect_failed),
				ShadowToast.getTextOfLatestToast());

		// A connected Wi-Fi network, so the retry click goes on to load the list and hide the
		// icon.
		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity.retryIcon.performClick();
		assertEquals(MainActivity.NEWS_LIST_URL, shadowOf(activity.webView).getLastLoadedUrl());
		assertEquals(View.GONE, activity.retryIcon.getVisibility());
	}

	@Test
	public void backStepsThroughHistoryThenWarnsOnce() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Three entries leave the WebView two steps from the start of its history.
		for (String url : new String[] { MainActivity.NEWS_LIST_URL, "http://news.example/1",
				"http://news.example/2" }) {
			shadowOf(activity.webView).pushEntryToHistory(url);
		}
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The first step back comes from the key, which is consumed, and the second from
		// backButton. That makes two goBack calls and reaches the start of history.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		activity.backButton.performClick();
		assertEquals(2, shadowOf(activity.webView).getGoBackInvocations());
		assertFalse(activity.webView.canGoBack());

		// At the start of history the key is not consumed. A toast with this text is shown, and
		// the activity keeps running.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void shareDialogSharesOnChosenPlatformAndCloses() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.share_btn).performClick();
		// The share button builds a new ShareDialog, which shows itself, so it is the latest
		// dialog.
		ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = dialog.findViewById(R.id.share_list);
		assertEquals(activity.getResources().getStringArray(R.array.share_platforms).length,
				list.getAdapter().getCount());

		// Row 0 shares on the first platform. The dialog closes at once, while the result is
		// posted later from the share thread.
		list.performItemClick(null, 0, 0);
		assertFalse(dialog.isShowing());
		String completed = activity.getString(R.string.share_completed);
		// Polls up to 50 times, each a real 20 ms sleep then running the main looper, until the
		// completed toast appears.
		for (int i = 0; i < 50 && !completed.equals(ShadowToast.getTextOfLatestToast()); ++i) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(completed, ShadowToast.getTextOfLatestToast());

		// A second press builds a fresh dialog, whose close button must dismiss it.
		activity.findViewById(R.id.share_btn).performClick();
		dialog = (ShareDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.share_close_btn).performClick();
		assertFalse(dialog.isShowing());
	}
}
