/*
 * Drives LoadingActivity under Robolectric. A first launch shows a three-page guide whose dots and
 * pager stay in step through taps and swipes and end by opening MainActivity; a later launch shows
 * the loading screen with a logo. A loopback HttpServer serves generated PNG bytes so downloadLogo
 * can be checked byte for byte against the saved file. The server is stopped after each test.
 */
package com.quaronia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaronia.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
	private HttpServer server;
	/**
	 * The server's handler reads this on every request, so a test changes what the next download
	 * gets without restarting anything.
	 */
	private byte[] served;

	@After
	public void stopServer() {
		// A test that stops the server itself sets the field to null, so the server is not stopped
		// twice.
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * dot is a wrapper's index in viewIndicatorGroup. It counts as selected when its first child's
	 * background was inflated from page_select.
	 */
	private static boolean selected(LoadingActivity activity, int dot) {
		View wrapper = ((ViewGroup) activity.findViewById(R.id.viewIndicatorGroup)).getChildAt(dot);
		View point = ((ViewGroup) wrapper).getChildAt(0);
		return shadowOf(point.getBackground()).getCreatedFromResId() == R.drawable.page_select;
	}

	/** Runs the pager's scroll to its end, as the next frames would, before the next swipe. */
	private static void swipe(ViewPager pager, float fromX, float toX) {
		// Robolectric's SystemClock is simulated, so this moves its time on by a second rather
		// than blocking, and the earlier settle finishes in computeScroll.
		SystemClock.sleep(1000);
		pager.computeScroll();
		long t = SystemClock.uptimeMillis();
		// One gesture at y 100: down at fromX, a move straight to toX 50 ms later, and up at 100
		// ms. All three share down time t, so the pager reads them as one stream.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void firstLaunchGuideMovesWithDotsAndSwipesThenEnters() {
		// No isOpen preference exists yet in this test, so the activity takes the first-launch
		// branch with the guide.
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.guidePages);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.viewPager_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.loadingPages).getVisibility());
		// One wrapper per guide page.
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.viewIndicatorGroup)).getChildCount());
		assertEquals(0, pager.getCurrentItem());
		assertTrue(selected(activity, 0));

		((ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewIndicatorGroup)).getChildAt(2))
				.getChildAt(0).performClick();
		// Tapping the point inside the third wrapper jumped straight to page 2 and moved the
		// selection with it.
		assertEquals(2, pager.getCurrentItem());
		assertTrue(selected(activity, 2));
		assertFalse(selected(activity, 0));

		// Dragging 300 px rightward goes back one page, from 2 to 1.
		swipe(pager, 100, 400);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(selected(activity, 1));
		assertFalse(selected(activity, 2));
		// Dragging leftward goes forward to the last page again.
		swipe(pager, 400, 100);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(selected(activity, 2));

		// image_view leaves the guide: MainActivity starts, the activity finishes, and isOpen true
		// is stored in the com.quaronia preferences.
		activity.findViewById(R.id.image_view).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(activity.getSharedPreferences("com.quaronia", Context.MODE_PRIVATE)
				.getBoolean("isOpen", false));
	}

	/**
	 * Port 0 on loopback lets the system pick a free port, which the returned URL carries. Every
	 * request to /logo.png gets status 200 and the current served bytes.
	 */
	private String serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/logo.png", exchange -> {
			// The length is sent before the body, so served must be set before any request
			// arrives.
			exchange.sendResponseHeaders(200, served.length);
			exchange.getResponseBody().write(served);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
	}

	/**
	 * A blank square RGB PNG. Different sizes give different bytes, so a replaced file can be told
	 * apart from the old one.
	 */
	private static byte[] png(int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void downloadLogoReplacesOnlyWhenAskedAndFailsWithoutServer() throws Exception {
		// Starting without a logo file means the first download has to write it.
		File logo = new File(LoadingActivity.LOGO_FILE_PATH);
		logo.delete();
		String address = serve();
		// Setting served after start is enough, since it is only read when a request comes in.
		served = png(4);
		assertTrue(LoadingActivity.downloadLogo(address, true));
		byte[] first = served;
		assertTrue(Arrays.equals(first, Files.readAllBytes(logo.toPath())));

		served = png(8);
		// With false and a file already present, the call still returns true but the 4-pixel image
		// stays in place.
		assertTrue(LoadingActivity.downloadLogo(address, false));
		assertTrue(Arrays.equals(first, Files.readAllBytes(logo.toPath())));
		assertTrue(LoadingActivity.downloadLogo(address, true));
		assertTrue(Arrays.equals(served, Files.readAllBytes(logo.toPath())));

		// With the server gone the download returns false, and the file from the last good
		// download is kept.
		server.stop(0);
		server = null;
		assertFalse(LoadingActivity.downloadLogo(address, true));
		assertTrue(Arrays.equals(served, Files.readAllBytes(logo.toPath())));
	}

	@Test
	public void laterLaunchShowsSavedLogoWhenDownloadFailsThenOpensMain() throws Exception {
		// isOpen true marks the guide as already seen, so this launch goes to the loading screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.quaronia", Context.MODE_PRIVATE)
				.edit().putBoolean("isOpen", true).commit();
		served = png(16);
		// A logo is saved first, so the loading screen has a stored image whatever the activity's
		// own download does.
		assertTrue(LoadingActivity.downloadLogo(serve(), true));

		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingPages).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.viewPager_layout).getVisibility());
		Intent next = null;
		// MainActivity is started from background work, so the test polls. Each of up to 100
		// rounds is a real 100 ms sleep, about ten seconds in all, followed by running what is
		// queued on the main looper.
		for (int i = 0; i < 100 && next == null; ++i) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The logo view holds a drawable once the loading screen has run.
		assertNotNull(((ImageView) activity.findViewById(R.id.loadinPage_logo)).getDrawable());
	}
}
