/*
 * Stand-in for the update service's agent, which no registry serves. There is no update server
 * here, so a check finds no update and says so in the log.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class c {
	private static boolean b;
	private static boolean c;
	private static l listener;

	/** Checks for an update. */
	public static void a(Context context) {
		Log.i("update", "no update server here: " + context.getPackageName() + " has no update");
	}

	public static void b(boolean value) {
		b = value;
	}

	public static void c(boolean value) {
		c = value;
	}

	public static void a(l value) {
		listener = value;
	}
}
