/*
 * Receives JPush broadcasts and branches on the intent action. Most actions are only logged;
 * custom messages are rebroadcast to MainActivity while it is in the foreground, and an opened
 * notification starts PushDetailActivity with the news_url read from the JSON extras.
 * bundleToString renders every extra for the log line written on each broadcast.
 */
package com.quaronia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quaronia.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	/**
	 * Reads the notification id as an int and the connection flag as a boolean, since those keys
	 * hold non-string values; every other key is read with getString.
	 */
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Does nothing unless MainActivity.isForeground is set. The message is always copied, but
	 * extras are attached only when they parse as a JSON object with at least one key, so "{}" or
	 * unparseable text sends the message without them.
	 */
	private void forwardMessage(Context context, Bundle bundle) {
		if (MainActivity.isForeground) {
			String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", msg);
			if (StringUtil.isEmpty(extra) == false) {
				try {
					JSONObject extraJson = new JSONObject(extra);
					if (null != extraJson && extraJson.length() > 0) {
						msgIntent.putExtra("extras", extra);
					}
				} catch (JSONException e) {
					
				}
			}
			// The action matches the filter MainActivity registers, which is where this broadcast
			// is consumed.
			context.sendBroadcast(msgIntent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + bundleToString(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			forwardMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
			String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String newsUrl = "";
			JSONObject json;
			// If extra is missing, not valid JSON or has no news_url, newsUrl stays empty.
			if (StringUtil.isEmpty(extra) == false) {
				try {
					json = new JSONObject(extra);
					newsUrl = json.get("news_url").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// news_url is added whenever extra is non-empty, so PushDetailActivity can receive an
			// empty string when the key was missing.
			Intent i = new Intent(context, PushDetailActivity.class);
			if (StringUtil.isEmpty(extra) == false) {
				i.putExtra("news_url", newsUrl);
			}
			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's context,
			// which is not an Activity. CLEAR_TOP removes any activities stacked above an existing
			// PushDetailActivity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// The connection state is read from the intent here rather than from bundle, and
			// defaults to false when absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
}
