/*
 * Downloads JSON from a caller-supplied URL in the background, then on the main thread picks a
 * parser by the type of the hosting activity: ER wait times, mammography or MM wait times. Each
 * parser turns the JSON into a display model stamped with the current time and writes it through
 * ObjectStorage, logging any failure. For the two wait-time screens it also starts a
 * LocationAsyncTask and then calls refreshDisplay at once. That redraw sees the newly stored wait
 * times but not yet the new locations. Any other activity type gets nothing written.
 */
package org.obrilix.mobile.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Date;

import org.obrilix.mobile.ERWaitTimes;
import org.obrilix.mobile.MMWaitTimes;
import org.obrilix.mobile.MammographyActivity;
import org.obrilix.mobile.data.ObjectStorage;
import org.obrilix.mobile.model.ERWaitTime;
import org.obrilix.mobile.model.ERWaitTimesDisplay;
import org.obrilix.mobile.model.MMWaitTime;
import org.obrilix.mobile.model.MMWaitTimesDisplay;
import org.obrilix.mobile.model.Mammography;
import org.obrilix.mobile.util.AndroidLogging;
import org.obrilix.mobile.util.CustomAndroidHttpClient;

public class SimpleObrilixAsyncTask extends AsyncTask<Void, Void, String> {

	Activity activity;

	String url;

	public SimpleObrilixAsyncTask(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Returned unchanged when the GET throws, so every parser below receives an empty string
		// and fails inside its own try block.
		String strResponse = "";

		try {

			strResponse = CustomAndroidHttpClient.executeHttpGet(url);

			Log.e("info", "strResponse: " + strResponse);

		} catch (Exception e) {
			AndroidLogging.verbose(e.getLocalizedMessage());
			Log.e("info", "executeHttpGet failed: " + e);
		}

		return strResponse;
	}

	@Override
	protected void onPostExecute(String strResponse) {

		if (activity instanceof ERWaitTimes) {
			Log.e("info", "calling writeERWaitTimes");
			// Written before refreshDisplay so the redraw reads the file that was just stored.
			writeERWaitTimes(strResponse);
			LocationAsyncTask locationAsyncTask = new LocationAsyncTask(activity);
			Log.e("info", "running location async task from within erwait asynctask");
			// execute() returns right away; the location data is stored later on the main thread,
			// after the refreshDisplay call below.
			locationAsyncTask.execute();

			((ERWaitTimes) activity).refreshDisplay();
		} else if (activity instanceof MammographyActivity) {
			writeMammo(strResponse);
			((MammographyActivity) activity).refreshDisplay();
		} else if (activity instanceof MMWaitTimes) {
			Log.e("info", "calling writeMMWaitTimes");
			writeMMWaitTimes(strResponse);
			Log.e("info", "running location async task from within MMwait asynctask");
			LocationAsyncTask locationAsyncTask = new LocationAsyncTask(activity);
			locationAsyncTask.execute();
			
			Log.e("info", "calling refreshDisplay from onPostExecute");
			((MMWaitTimes) activity).refreshDisplay();
		}

	}

	private void writeERWaitTimes(final String jsonString) {

		try {
			JsonFactory jsonFactory = new JsonFactory();

			ObjectMapper mapper = new ObjectMapper(jsonFactory);

			// The ER payload is a JSON array, so it is read as a list and wrapped in a display
			// object; the mammography payload is a single object mapped directly.
			ERWaitTimesDisplay erWaitTimesDisplay = new ERWaitTimesDisplay();
			
			// Set before parsing, but if parsing throws the object is discarded and the stored
			// file keeps its previous content.
			erWaitTimesDisplay.setLastUpdated(new Date(System.currentTimeMillis()));
			erWaitTimesDisplay
					.setErWaitTimes(mapper
							.readValue(jsonString,
									new TypeReference<ArrayList<ERWaitTime>>() {
									}));

			ObjectStorage.writeER(erWaitTimesDisplay, activity
					.getApplicationContext());
		} catch (Exception e) {
			AndroidLogging.verbose(e.getLocalizedMessage());

		}

	}

	private void writeMMWaitTimes(final String jsonString) {

		try {
			JsonFactory jsonFactory = new JsonFactory();
			ObjectMapper mapper = new ObjectMapper(jsonFactory);

			MMWaitTimesDisplay mmWaitTimesDisplay = new MMWaitTimesDisplay();

			mmWaitTimesDisplay.setLastUpdated(new Date(System.currentTimeMillis()));

			mmWaitTimesDisplay
					.setMmWaitTimes(mapper
							.readValue(jsonString,
									new TypeReference<ArrayList<MMWaitTime>>() {
									}));

			// Replaces the whole MM file; no merge with earlier data is done.
			ObjectStorage.writeMM(mmWaitTimesDisplay, activity
					.getApplicationContext());

		} catch (Exception e) {
			AndroidLogging.verbose(e.getLocalizedMessage());
			Log.e("info", "error in writeMMWaitTimes: " + e);
		}

	}

	private void writeMammo(final String jsonString) {
		try {
			JsonFactory jsonFactory = new JsonFactory();

			ObjectMapper mapper = new ObjectMapper(jsonFactory);

			// Unknown or missing fields follow the mapper's default settings, so an unrecognised
			// property makes readValue throw and nothing is stored.
			Mammography mammography = mapper.readValue(jsonString,
					Mammography.class);
			
			mammography.setLastUpdated(new Date(System.currentTimeMillis()));
			
			ObjectStorage.writeMammo(mammography, activity
					.getApplicationContext());

		} catch (Exception e) {
			AndroidLogging.verbose(e.getLocalizedMessage());

		}

	}

}
