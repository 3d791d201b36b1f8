/*
 * Closes the ShareDialog that MainClickListener stored on its activity before attaching this
 * listener.
 */
package com.quaronia.activity;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final MainClickListener parent;
	
	ShareClickListener(MainClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(View view) {
		parent.activity.shareDialog.close();	
	}
}
