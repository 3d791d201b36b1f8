/*
 * Passes every click on its view to loadNews of the PushDetailActivity it was built with.
 */
package com.quaronia.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final PushDetailActivity activity;

	ReloadClickListener(PushDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadNews();
	}
}
