package com.quaronia.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/*Runnable to load the downloaded logo to an ImageView*/
class LogoLoaderRunnable implements Runnable {
	final LoadingActivity activity;
	
	LogoLoaderRunnable(LoadingActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Posted to the main looper. decodeFile gives null for an unreadable file, which clears the
	 * image.
	 */
	@Override
	public void run() {
		Bitmap bitmap = BitmapFactory.decodeFile(LoadingActivity.LOGO_FILE_PATH);
		activity.logoView.setImageBitmap(bitmap);
	}
}
