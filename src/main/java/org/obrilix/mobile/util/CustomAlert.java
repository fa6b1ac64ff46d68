package org.obrilix.mobile.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * An alert with a title, a message and an OK button that closes it.
 */
public class CustomAlert {

	Activity activity;

	public CustomAlert(Activity activity) {
		this.activity = activity;
	}

	public void showDialog(String title, String message) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
