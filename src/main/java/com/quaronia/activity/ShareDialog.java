/*
 * Inflates share_dialog and fills its list with the share_platforms string array, one plain text
 * row per name. Callers attach the close and row listeners after construction and dismiss the
 * dialog through close.
 */
package com.quaronia.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaronia.R;

/**
 * Lists the share platforms over MainActivity; shown when it is made.
 */
class ShareDialog extends Dialog {
	private final ListView platformList;

	ShareDialog(MainActivity activity) {
		super(activity);
		setContentView(R.layout.share_dialog);
		platformList = (ListView) findViewById(R.id.share_list);
		platformList.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1,
				activity.getResources().getStringArray(R.array.share_platforms)));
		// show comes last, so the list already has its adapter when the dialog appears.
		show();
	}

	/**
	 * Works only after setContentView, because findViewById searches the dialog's inflated layout.
	 */
	void setCloseListener(View.OnClickListener listener) {
		findViewById(R.id.share_close_btn).setOnClickListener(listener);
	}

	void setItemListener(AdapterView.OnItemClickListener listener) {
		platformList.setOnItemClickListener(listener);
	}

	void close() {
		dismiss();
	}
}
