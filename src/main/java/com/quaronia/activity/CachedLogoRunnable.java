/*
 * Decodes the logo file on disk and sets it on LoadingActivity's logo view, run from a Handler
 * posted to the main looper.
 */
package com.quaronia.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class CachedLogoRunnable implements Runnable {
	final LoadingActivity activity;
	
	CachedLogoRunnable(LoadingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Bitmap bitmap = BitmapFactory.decodeFile(LoadingActivity.LOGO_FILE_PATH);
		activity.logoView.setImageBitmap(bitmap);
	}
}
