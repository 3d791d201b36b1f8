/*
 * Turns one broadcast's message and extras string extras into a single short toast. The toast is
 * shown over the MainActivity the receiver was built with, not over the broadcast's own context.
 */
package com.quaronia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quaronia.util.StringUtil;

/**
 * Shows the custom messages that MyReceiver forwards, with their extras when there are any.
 */
class MessageReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MessageReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String text = "message : " + intent.getStringExtra("message");
		String extras = intent.getStringExtra("extras");
		// Null and "" extras both leave only the message line. A missing message still shows, as
		// "message : null".
		if (StringUtil.isEmpty(extras) == false) {
			text += "\nextras : " + extras;
		}
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
