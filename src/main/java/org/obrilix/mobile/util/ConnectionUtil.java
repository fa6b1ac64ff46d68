/*
 * Wraps a Context so callers can ask ConnectivityManager whether there is a connected network, and
 * can show an alert with only an OK button and the connection message when there is none.
 */
package org.obrilix.mobile.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks the network before a screen loads, and tells the user when there is none.
 */
public class ConnectionUtil {

	Context context;

	public ConnectionUtil(Context context) {
		this.context = context;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// When there is no active network the call returns null, and that counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	public void networkDialog() {
		new AlertDialog.Builder(context)
				.setMessage(AndroidConstants.ConnExceptionMsg)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
