/*
 * Entry screen that shows either a paged first-run guide or a timed splash screen, chosen by the
 * "isOpen" flag in shared preferences. On first run, onCreate builds indicator dots and guide
 * pages and wires them to the ViewPager. A tap on the last page's image, through
 * LoadingClickListener, starts MainActivity and sets the flag. On later runs the activity itself
 * runs on a worker thread: it downloads the logo to external storage, posts a runnable to the main
 * looper to show it, waits two seconds and then opens MainActivity. The dots array, currentPage
 * and the page listeners share the indicator state.
 */
package com.quaronia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.quaronia.R;
import com.quaronia.adapter.GuidePagerAdapter;
import com.quaronia.util.DisplayUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, Runnable {

	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	private List pageViews;
	private LinearLayout indicatorContainer;
	private View splashLayout;
	private View guideLayout;

	/**
	 * Holds the bitmap last returned by scaleBitmap so that onDestroy can recycle it.
	 */
	private Bitmap scaledBitmap = null;
	/**
	 * Fixed at ten slots, so the guide supports at most ten indicator dots.
	 */
	private ImageView dots[] = new ImageView[10];
	private int pageCount = GUIDE_IMAGE_RES.length;
	private int currentPage;
	private boolean hasOpened = false;

	/**
	 * Package-private so the logo runnables can set the decoded bitmap on it.
	 */
	ImageView logoView;
	private SharedPreferences prefs;
	/**
	 * Package-private so LoadingClickListener can write the flag once the guide is finished.
	 */
	SharedPreferences.Editor prefsEditor;

	public static final String APP_DIR = Environment
			.getExternalStorageDirectory().toString() + "/YiBo";
	/**
	 * The logo is stored as a file named "test" inside APP_DIR on external storage.
	 */
	public static final String LOGO_FILE_PATH = APP_DIR + "/test";
	private static final int[] GUIDE_IMAGE_RES = { R.drawable.guide_page1,
			R.drawable.guide_page2, R.drawable.guide_page3 };

	private View.OnClickListener enterClickListener = new LoadingClickListener(this);

	/**
	 * Scales bitmap to the full screen when guide is 0, and otherwise to a 300 x 420 dp box.
	 * Dividing both source sides by the smaller of the two source/target ratios gives a size that
	 * covers the target in both directions. For example, 400 x 1000 into 720 x 1280 gives ratios
	 * 0.556 and 0.781, so the result is 720 x 1800. The created bitmap has exactly the target size
	 * and is also kept in scaledBitmap; null is returned if creation throws.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int guide) {
		int desHeight, desWidth;
		if (guide == 0) {
			desWidth = DisplayUtil.getScreenWidth(this);
			desHeight = DisplayUtil.getScreenHeight(this);
		} else {
			desWidth = DisplayUtil.dip2px(this, 300.0f);
			desHeight = DisplayUtil.dip2px(this, 420.0f);
		}
		int src_width = bitmap.getWidth();
		int src_height = bitmap.getHeight();

		float widthRatio = src_width * 1.0f / desWidth;
		float heightRatio = src_height * 1.0f / desHeight;

		float result_width;
		float result_height;
		if (widthRatio < heightRatio) {
			result_width = bitmap.getWidth() / widthRatio;
			result_height = bitmap.getHeight() / widthRatio;
		} else {
			result_width = bitmap.getWidth() / heightRatio;
			result_height = bitmap.getHeight() / heightRatio;
		}
		// In exact arithmetic neither side falls short of the target, so these checks only act
		// when float rounding lands just below it, e.g. 719.9997 becomes (int) 720.9997 = 720.
		if (result_width < desWidth) {
			desWidth = (int) (result_width + 1);
		}
		if (result_height < desHeight) {
			desHeight = (int) (result_height + 1);
		}
		try {
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, desWidth, 
					desHeight, false);
		} catch (Exception ex) {
			Log.e("Exception", ex.toString());
			return null;
		}
		return scaledBitmap;
	}

	/**
	 * Builds one dot per guide image and the pages the ViewPager shows. The dots must be added to
	 * viewIndicatorGroup before initIndicators runs, because it reads them back from that
	 * container by child index.
	 */
	private void initGuidePages() {
		// add indicators
		for (int i = 0; i < pageCount; ++i) {
			ImageView point = new ImageView(this);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = DisplayUtil.dip2px(this, 10f);
			point.setLayoutParams(layoutParams);
			LinearLayout ll = new LinearLayout(this);
			ll.setPadding(5, 0, 5, 0);
			ll.addView(point);
			((LinearLayout) (findViewById(R.id.viewIndicatorGroup)))
					.addView(ll);
			dots[i] = point;
		}
		// add pages
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pageViews = new ArrayList();
		// Only the first length - 1 resources become image pages; the last page is the inflated
		// view_guide layout, so the page count still equals the number of dots.
		for (int i = 0; i < GUIDE_IMAGE_RES.length - 1; ++i) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			InputStream is = getResources().openRawResource(GUIDE_IMAGE_RES[i]);
			// The bitmap is decoded when the drawable is built, which is why the stream can be
			// closed before getBitmap is used.
			BitmapDrawable bd = new BitmapDrawable(is);
			try {
				is.close();
			} catch (IOException e) {
			}
			imageView.setImageBitmap(scaleBitmap(bd.getBitmap(), 0));
			imageView.setBackgroundColor(this.getResources().getColor(
					R.color.background_color));
			pageViews.add(imageView);
		}
		// final layout
		LayoutInflater inflater = this.getLayoutInflater();
		View enterView = inflater.inflate(R.layout.view_guide, null);
		// The image inside the final page is the button that leaves the guide; enterClickListener
		// reacts only to the R.id.image_view id.
		ImageView imgView = (ImageView) enterView.findViewById(R.id.image_view);
		pageViews.add(enterView);

		pagerAdapter = new GuidePagerAdapter(pageViews);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// Must run after the dots are added and the adapter is set, since it reads the dots back
		// and marks page 0 as selected.
		initIndicators();
		// register start button listener
		imgView.setOnClickListener(enterClickListener);
	}
	
	/**
	 * Downloads address to a temporary file and then renames it over LOGO_FILE_PATH. It returns
	 * false only when an IOException is thrown; every other path returns true, including a non-200
	 * response that writes nothing. With toReplace false and a logo already on disk, the existing
	 * logo is kept and the download stays in the temporary file.
	 */
	public static boolean downloadLogo(String address, boolean toReplace) {
		InputStream instream = null;
		HttpURLConnection conn = null;

		//First download to a temp file
		final File tmpFile = new File(LOGO_FILE_PATH + "test.tmp");
		try {
			URL url = new URL(address);
			conn = (HttpURLConnection) url.openConnection();
			// 设置连接和读取超时为20秒
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// 判断请求Url是否成功
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				instream = conn.getInputStream();
				// The directory must exist before FileOutputStream opens the temporary file inside
				// it.
				new File(APP_DIR).mkdirs();

				final OutputStream output = new FileOutputStream(tmpFile);
				byte[] buffer = new byte[1024];
				int count;
				while ((count = instream.read(buffer)) != -1) {
					output.write(buffer, 0, count);
				}

				output.close();
				instream.close();

				final File dstFile = new File(LOGO_FILE_PATH);
				if (dstFile.exists() && !toReplace) {
					conn.disconnect();
					return true;
				}
				//Move the tmp file to dst
				tmpFile.renameTo(dstFile);
			}

		} catch (IOException e) {
			Log.i("Finals", "Url connection error");
			if (conn != null) {
				conn.disconnect();
			}
			return false;
		}
		if (conn != null) {
			conn.disconnect();
		}
		return true;
	}
	
	/**
	 * Reads the first-run flag; the editor is kept for LoadingClickListener, which sets "isOpen"
	 * to true when the guide is left.
	 */
	private void initPreferences() {
		prefs = getSharedPreferences("com.quaronia", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		hasOpened = prefs.getBoolean("isOpen", false);
		pageViews = new ArrayList();
	}

	/**
	 * Must be called after setContentView, since every lookup searches the inflated
	 * activity_loading_page layout.
	 */
	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		indicatorContainer = (LinearLayout) findViewById(R.id.viewIndicatorGroup);
		logoView = (ImageView) findViewById(R.id.loadinPage_logo);
		splashLayout = findViewById(R.id.loadingPages);
		guideLayout = findViewById(R.id.viewPager_layout);

	}

	/**
	 * Out-of-range pages are ignored rather than passed to the ViewPager.
	 */
	private void goToPage(int page) {
		if (page >= 0 && page < GUIDE_IMAGE_RES.length) {
			viewPager.setCurrentItem(page);
		}
	}

	/**
	 * Re-reads each dot from its wrapper LinearLayout and gives it the unselected drawable plus a
	 * tag holding its index, so onClick can map a tap to a page. Dot 0 is then selected.
	 */
	private void initIndicators() {
		for (int i = 0; i < GUIDE_IMAGE_RES.length; ++i) {
			LinearLayout ll = ((LinearLayout) indicatorContainer.getChildAt(i));
			dots[i] = (ImageView) (ll.getChildAt(0));
			dots[i].setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.page_unselect));
			dots[i].setOnClickListener(this);
			dots[i].setTag(Integer.valueOf(i));
		}
		currentPage = 0;
		dots[currentPage].setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.page_select));
	}

	/**
	 * Moves the selected drawable from currentPage to page; it does nothing when page is out of
	 * range or already current, so repeated calls for the same page are harmless.
	 */
	private void highlightIndicator(int page) {
		if (page >= 0 && page <= GUIDE_IMAGE_RES.length - 1
				&& currentPage != page) {
			dots[page].setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.page_select));
			dots[currentPage].setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.page_unselect));
			currentPage = page;
		}
	}

	@Override
	public void onPageSelected(int page) {
		highlightIndicator(page);
	}

	@Override
	public void onPageScrolled(int page, float offset, int offsetPixel) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * The tag is the Integer index set in initIndicators, so tapping dot 2 moves the pager to page
	 * 2 and highlights it. onPageSelected may then call highlightIndicator again, which does
	 * nothing for the current page.
	 */
	@Override
	public void onClick(View v) {
		int pos = (Integer) (v.getTag());
		goToPage(pos);
		highlightIndicator(pos);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("LoadingActivity", "========onCreate=======");
		setContentView(R.layout.activity_loading_page);

		findViews();
		initPreferences();
		// First run shows the guide fullscreen and hides the splash layout. Later runs show the
		// splash and start run on a background thread, which moves on to MainActivity by itself.
		if (hasOpened == false) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			initGuidePages();
			//remove the splash layout
			splashLayout.setVisibility(View.GONE);
			guideLayout.setVisibility(View.VISIBLE);
		} else {
			guideLayout.setVisibility(View.GONE);
			splashLayout.setVisibility(View.VISIBLE);
			Thread thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("LoadingActivity", "========onDestroy=======");
		// Only the bitmap from the latest scaleBitmap call is held here; the isRecycled check
		// avoids recycling it twice.
		if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	/**
	 * Runs on the worker thread started in onCreate, so the network download happens off the main
	 * thread. Views may only be changed on the main thread, so the logo is shown by posting a
	 * runnable to a Handler on the main looper. It shows the fresh download if downloadLogo
	 * returned true, otherwise the cached file if one exists, and otherwise nothing.
	 */
	@Override
	public void run() {
		Handler handler;
		boolean res = downloadLogo("http://app.example/api/logo.png", true);
		if (res == true) {
			handler = new Handler(Looper.getMainLooper());
			handler.post(new LogoLoaderRunnable(this));
		} else {
			final File logoFile = new File(LOGO_FILE_PATH);
			if (logoFile.exists()) {
				handler = new Handler(Looper.getMainLooper());
				handler.post(new CachedLogoRunnable(this));
				
			}
		}
		try {
			// Keeps the splash visible for about two seconds after the download attempt, so the
			// total wait is the download time plus two seconds.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(this, MainActivity.class);
		this.startActivity(intent);
		// Finishing removes the splash from the back stack, so Back in MainActivity does not
		// return here.
		finish();
	}
}
