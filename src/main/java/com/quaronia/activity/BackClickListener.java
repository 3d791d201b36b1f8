/*
 * Ends the PushDetailActivity it was built with whenever the view it is attached to is clicked.
 */
package com.quaronia.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final PushDetailActivity activity;

	BackClickListener(PushDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
