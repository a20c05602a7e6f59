/*
 * Handles a click by offering the typed text to the activity's score store, calling onScoreSaved
 * only when insert returns true, then dismissing dialog 2 either way.
 */
package com.tordarel.topgame;

import android.view.View;
import android.widget.EditText;

class NameInputListener implements View.OnClickListener {
	
	
	NameInputListener(GameActivity activity, EditText edit) {
		this.activity = activity;
		this.input = edit;
	}
	
	public void onClick(View v) {
		String name = input.getText().toString();
		if (activity.scoreStore.insert(name)) {
			activity.onScoreSaved();
		}		
		try {
			activity.dismissDialog(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
final GameActivity activity;
	private final EditText input;

}
