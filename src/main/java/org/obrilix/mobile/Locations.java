/*
 * Lists stored locations grouped by their type, and fetches them again once the stored copy is a
 * week old. onResume calls refreshDisplay, which reads the LocationDisplay from ObjectStorage. If
 * the data is present and fresh, it is grouped and bound to the list through LocationAdapter.
 * Otherwise setup starts LocationAsyncTask, which onPause cancels if it is still running.
 */
package org.obrilix.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.obrilix.mobile.adapter.LocationAdapter;
import org.obrilix.mobile.asynctask.LocationAsyncTask;
import org.obrilix.mobile.data.ObjectStorage;
import org.obrilix.mobile.model.LocationDisplay;
import org.obrilix.mobile.util.AndroidLogging;
import org.obrilix.mobile.util.ConnectionUtil;

public class Locations extends Activity {
	ListView locationListView;
	LocationAsyncTask locationAsyncTask;
	LocationDisplay locationDisplay;
	LocationAdapter locationAdapter;
	TreeMap<String, ArrayList<LocationDisplay.Location>> treeMapGroupLocation;
	ConnectionUtil connectionUtil;
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		connectionUtil = new ConnectionUtil(this);
		locationListView = (ListView) findViewById(R.id.locationListView);
	}

	public void refreshDisplay() {

		try {
			// A read failure is only logged; the field then keeps whatever value it held before.
			locationDisplay = ObjectStorage.readLocationDisplay(this);
		} catch (Exception e) {
			AndroidLogging.verbose(e.getLocalizedMessage());
		}
		if (locationDisplay != null) {
			Date today = new Date(System.currentTimeMillis());
			DateTime serverDateTime = new DateTime(today);
			DateTime lastUpdated = new DateTime(locationDisplay.getLastUpdated());
			// daysBetween counts whole days, so an update 6 days 23 hours old gives 6 and is still
			// shown, while a full 7 days triggers a fetch.
			int days = Days.daysBetween(lastUpdated, serverDateTime).getDays();

			if (days < 7) {
				// A fresh map is built on every refresh, so groups from earlier data never linger.
				// The TreeMap orders groups by their type string, and locations within a group
				// keep their stored order.
				treeMapGroupLocation = new TreeMap<String, ArrayList<LocationDisplay.Location>>();

				for (LocationDisplay.Location currentLocation : locationDisplay.getLocations()) {
					String key = currentLocation.getType();
					if (treeMapGroupLocation.get(key) == null) {
						treeMapGroupLocation.put(key,
								new ArrayList<LocationDisplay.Location>());
					}
					treeMapGroupLocation.get(key).add(currentLocation);
				}

				locationAdapter = new LocationAdapter(this,
						treeMapGroupLocation);
				locationListView.setAdapter(locationAdapter);

			} else {
				setup();
			}
		} else {
			setup();
		}
	}

	private void setup() {
			locationAsyncTask = new LocationAsyncTask(this);
			locationAsyncTask.execute();
	}

	protected void onResume() {
		super.onResume();
		refreshDisplay();
	}
	protected void onPause(){
		if (locationAsyncTask != null && !locationAsyncTask.isCancelled()) {
			locationAsyncTask.cancel(true);
		}
		super.onPause();
	}

}
