/*
 * Shows the news page named by a pushed notification in a WebView. onCreate sets up the WebView
 * and its buttons, then reads news_url from the launching intent's extras and calls loadNews,
 * which shows either the page or the reload button.
 */
package com.quaronia.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.quaronia.R;
import com.quaronia.util.DisplayUtil;

public class PushDetailActivity extends Activity {

	private WebView webView;
	private ImageView backButton;
	private ImageView reloadButton;
	public static Handler handler = new Handler();
	String newsUrl = "";

	/**
	 * Loads only when DisplayUtil reports a network type other than 0, newsUrl is non-empty and it
	 * has an http or https scheme. If any check fails, the WebView is hidden and the reload button
	 * is shown along with the network-failure toast.
	 */
	final void loadNews() {
		int netType = DisplayUtil.getNetworkType(this);
		if (netType != 0 && DisplayUtil.isEmpty(newsUrl) == false && isWebUrl(newsUrl)) {
			Log.e("load", "load");
			reloadButton.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(newsUrl);
		} else {
			Log.e("aaa", "aaa");
			reloadButton.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			Toast.makeText(this, this.getString(R.string.network_connect_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back_btn);
		reloadButton = (ImageView) findViewById(R.id.page_reload_btn);
		webView = (WebView) findViewById(R.id.webView1);

		webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// With the app cache on, LOAD_DEFAULT uses cached content while it is valid and otherwise
		// the network.
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		backButton.setOnClickListener(new BackClickListener(this));
		reloadButton.setOnClickListener(new ReloadClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		initViews();
		if (getIntent() != null) {
			// 没有附加参数时不加载
			if (null != getIntent().getExtras()) {
				Bundle bundle = getIntent().getExtras();
				newsUrl = bundle.getString("news_url");
				loadNews();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
}
