/*
 * Main screen: a WebView showing the news list, with share, exit, back and retry controls.
 * onCreate binds the views, checks the network and either loads the page or shows the retry
 * layout. It also registers a receiver for messages forwarded by MyReceiver and initialises
 * ShareSDK. The static isForeground flag, set in onResume and cleared in onPause, tells MyReceiver
 * whether to forward pushed messages here.
 */
package com.quaronia.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.quaronia.R;
import com.quaronia.util.DisplayUtil;

public class MainActivity extends Activity {

	/**
	 * Package-visible fields are shared with the listener classes constructed below, which receive
	 * this activity.
	 */
	WebView webView;
	private Button shareButton;
	private Button exitButton;
	ImageView backButton;

	ShareDialog shareDialog;
	ImageView retryIcon;
	View retryLayout;
	ProgressBar progressBar;
	private long lastBackPressTime = 0;
	public static boolean isForeground = false;
	private MessageReceiver messageReceiver;

	static String NEWS_LIST_URL = "http://news.example/doc_list.php?id=a%3A11%3A%7Bi%3A0%3Bi%3A366%3Bi%3A1%3Bi%3A3%3Bi%3A2%3Bi%3A1%3Bi%3A3%3Bi%3A395%3Bi%3A4%3Bi%3A4%3Bi%3A5%3Bi%3A367%3Bi%3A6%3Bi%3A8%3Bi%3A7%3Bi%3A6%3Bi%3A8%3Bi%3A42%3Bi%3A9%3Bi%3A468%3Bi%3A10%3Bi%3A7%3B%7D&name=news";
	static String LAUNCHER_ICON_URL = "http://app.example/api/ic_launcher.png";
	static String HOME_URL = "http://app.example/api/index.php";

	private View.OnClickListener clickListener = new MainClickListener(this);
	PlatformActionListener platformListener = new SharePlatformListener(this);
	Handler handler = new UiHandler(this);

	/**
	 * One clickListener serves all five controls and dispatches on view id; the back button starts
	 * hidden.
	 */
	private void bindViews() {
		webView = (WebView) findViewById(R.id.webView1);
		shareButton = (Button) findViewById(R.id.share_btn);
		exitButton = (Button) findViewById(R.id.exit_btn);
		backButton = (ImageView) findViewById(R.id.back_btn);

		shareButton.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		backButton.setVisibility(View.GONE);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		retryIcon = (ImageView) findViewById(R.id.retry_btn);
		retryLayout = findViewById(R.id.retry_layout);
		retryLayout.setOnClickListener(clickListener);
		retryIcon.setOnClickListener(clickListener);
	}
	
	/**
	 * Shows the progress bar inside the retry layout and then starts loading. When DisplayUtil
	 * reports network type 0, it instead hides the WebView and shows the retry icon and a toast.
	 * Called from onCreate and again from the retry controls.
	 */
	final void startUpdateAndLoad() {
		retryLayout.setVisibility(View.VISIBLE);
		retryIcon.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		int netType = DisplayUtil.getNetworkType(this);
		if (netType != 0) {
			// 当前处于联网状态
			// 检查版本
			com.umeng.update.c.a(this);
			com.umeng.update.c.b(false);
			com.umeng.update.c.c(true);
			com.umeng.update.c.a((com.umeng.update.l) null);
			loadWebPage();
		} else {
			webView.setVisibility(View.GONE);
			retryLayout.setVisibility(View.VISIBLE);
			retryIcon.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			Toast.makeText(this, this.getString(R.string.network_connect_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void loadWebPage() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(NEWS_LIST_URL);
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebViewClient(new WebPageErrorClient(this));
	}

	/**
	 * Exits only on a second Back press within two seconds. A press at 10000 ms shows the toast
	 * and stores the time; a press at 11500 ms sees a 1500 ms gap and exits, while one at 12500 ms
	 * would show the toast again. Because lastBackPressTime starts at 0, the first press always
	 * shows the toast.
	 */
	private void handleBackPress() {
		if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		bindViews();
		startUpdateAndLoad();
		// Register JPush message receiver
		registerMessageReceiver();
		// Initialize ShareSDK
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerMessageReceiver, which onCreate calls.
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first event of a held key. Back steps through the
		// WebView's history while it has any, and only then falls through to the exit check.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				handleBackPress();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
		JPushInterface.onResume(this);
	}

	/**
	 * The action string is the one MyReceiver.forwardMessage broadcasts, so only those forwarded
	 * messages reach messageReceiver. Priority 1000 orders it among the receivers of ordered
	 * broadcasts.
	 */
	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
		registerReceiver(messageReceiver, filter);
	}

}
