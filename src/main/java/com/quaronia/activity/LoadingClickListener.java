package com.quaronia.activity;

import android.content.Intent;
import android.view.View;

import com.quaronia.R;

class LoadingClickListener implements View.OnClickListener {
	final LoadingActivity activity;
	
	LoadingClickListener(LoadingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_view:
			// jump to the MainActivity
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
			
			// write the 'flag' into the preferences, indicate the guide has opened
			activity.prefsEditor.putBoolean("isOpen", true);
			activity.prefsEditor.commit();
			break;
		}
	}
}
