/*
 * Stand-in for the update service's agent, which no registry serves. There is no update server
 * here, so a check finds no update and says so in the log.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class c {
	/** Checks for an update. */
	public static void a(Context context) {
		Log.i("update", "no update server here: " + context.getPackageName() + " has no update");
	}

	/** A setting; with no update server, nothing reads it. */
	public static void b(boolean value) {
	}

	/** A setting; with no update server, nothing reads it. */
	public static void c(boolean value) {
	}

	/** Takes the listener; with no update there is nothing to tell it. */
	public static void a(l value) {
	}
}
