/*
 * Fetches the locations JSON from a fixed URL on a background thread while a progress dialog is
 * shown. Back on the main thread it parses the response into a LocationDisplay, stamps it with the
 * current time, stores it through ObjectStorage and, if the hosting activity is a Locations
 * screen, asks that screen to redraw. A failed request leaves an empty string, so parsing throws,
 * nothing is stored and only a verbose log is written.
 */
package org.obrilix.mobile.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;

import org.obrilix.mobile.Locations;
import org.obrilix.mobile.data.ObjectStorage;
import org.obrilix.mobile.model.LocationDisplay;
import org.obrilix.mobile.util.AndroidLogging;
import org.obrilix.mobile.util.CustomAndroidHttpClient;

public class LocationAsyncTask extends AsyncTask<Void, Void, String> {

	Activity activity;

	ProgressDialog dialog;

	public LocationAsyncTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Created on the UI thread before the background work starts; onPostExecute relies on this
		// field being set.
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		dialog.show();
		Log.e("info", "starting Locations Async Task");
	}

	@Override
	protected String doInBackground(Void... params) {
		// Stays empty if the request throws, and Jackson's readValue then throws on the empty
		// input in onPostExecute.
		String strResponse = "";

		Log.e("info", "server: https://www.health.example/application/custom-apps/json.dot?locations=yes");

		try {

			strResponse = CustomAndroidHttpClient
					.executeHttpGet("https://www.health.example/application/custom-apps/json.dot?locations=yes");

		} catch (Exception e) {
			AndroidLogging.verbose(e.getLocalizedMessage());

		}

		Log.e("info", "doInBackground:strResponse: " + strResponse);

		return strResponse;
	}

	@Override
	protected void onPostExecute(String strResponse) {

		Log.e("info", "onPostExecute:strResponse: " + strResponse);
		// A destroyed activity's window took the dialog with it, and dismissing it then throws.
		if (!activity.isDestroyed()) {
			dialog.dismiss();
		}

		try {
			JsonFactory jsonFactory = new JsonFactory();

			ObjectMapper mapper = new ObjectMapper(jsonFactory);

			LocationDisplay locationDisplay = mapper.readValue(strResponse,
					LocationDisplay.class);
			// The timestamp is the device clock at parse time, not a value from the server.
			locationDisplay.setLastUpdated(new Date(System.currentTimeMillis()));
			ObjectStorage.writeLocationDisplay(locationDisplay,
					activity.getApplicationContext());
			// Only after a store, so a failed fetch does not start another one.
			if (activity instanceof Locations) {
				((Locations) activity).refreshDisplay();
			}

		} catch (Exception e) {
			AndroidLogging.verbose(e.getLocalizedMessage());
		}

	}

}
