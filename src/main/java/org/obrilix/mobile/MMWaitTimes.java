/*
 * Shows MM wait times from a locally stored snapshot, and fetches them from the network when the
 * snapshot is missing or more than five minutes old. onResume calls refreshDisplay, which reads
 * the snapshot through ObjectStorage. If the snapshot is fresh, it is bound to the list through
 * MMWaitTimesAdapter. Otherwise firstTimeSetup starts a SimpleObrilixAsyncTask for the JSON
 * endpoint, and onPause cancels it if it is still running. location opens LocationDetail for the
 * location whose search key matches. Each branch also writes an error-level log line tracing the
 * path taken.
 */
package org.obrilix.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;
import org.obrilix.mobile.adapter.MMWaitTimesAdapter;
import org.obrilix.mobile.asynctask.LocationAsyncTask;
import org.obrilix.mobile.asynctask.SimpleObrilixAsyncTask;
import org.obrilix.mobile.data.ObjectStorage;
import org.obrilix.mobile.locations.LocationDetail;
import org.obrilix.mobile.model.LocationDisplay;
import org.obrilix.mobile.model.MMWaitTimesDisplay;
import org.obrilix.mobile.util.AndroidLogging;
import org.obrilix.mobile.util.ConnectionUtil;

public class MMWaitTimes extends Activity {
	ListView mmListView;
	LocationAsyncTask locationAsyncTask;
	LocationDisplay locationDisplay;
	MMWaitTimesAdapter mmWaitTimesAdapter;
	SimpleObrilixAsyncTask simpleObrilixAsyncTask;
	MMWaitTimesDisplay mmWaitTimesDisplay;
	ConnectionUtil connectionUtil;

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mm_wait_times);
		connectionUtil = new ConnectionUtil(this);
		mmListView = (ListView) findViewById(R.id.mmListView);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.list_footer, null, false);
		TextView footerText = (TextView) v.findViewById(R.id.listFooterTV);
		footerText.setText("Wait times are approximate and provided for informational purposes only");
		// The disclaimer footer is attached once, before any adapter is set by refreshDisplay.
		mmListView.addFooterView(v);
	}

	public void refreshDisplay() {
		try {
			// This logs the field before the read, so it shows the snapshot from the previous
			// refresh, or null the first time.
			Log.e("info","attempting to load wait times from storage: " + mmWaitTimesDisplay );
			// If the read throws, the field keeps its earlier value and still goes through the age
			// check below.
			mmWaitTimesDisplay = ObjectStorage.readMM(this);
		} catch (Exception e) {
			AndroidLogging.verbose(e.getLocalizedMessage());
			Log.e("info","failed to load from storage: " + e);	
		}

		if (mmWaitTimesDisplay != null) {
			
			long diff = System.currentTimeMillis()
					- mmWaitTimesDisplay.getLastUpdated().getTime();

			// Truncating division to whole minutes: 299,000 ms gives 4 and the cache is shown,
			// while 300,000 ms gives 5 and the data is fetched again.
			long diffMinutes = diff / (1000 * 60);

			if (diffMinutes < 5) {
				try {
					locationDisplay = ObjectStorage.readLocationDisplay(this);
				} catch (Exception e) {
					AndroidLogging.verbose(e.getLocalizedMessage());
					Log.e("info","error loading locationdisplays from storage");
				}
				mmWaitTimesAdapter = new MMWaitTimesAdapter(
						mmWaitTimesDisplay.getMmWaitTimes(), this);
				mmListView.setAdapter(mmWaitTimesAdapter);

			} else {
				Log.e("info","diffminutes !< 5: running firstTimeSetup");
				firstTimeSetup();
			}
		} else {
			Log.e("info","mmWaittimesDisplay == null: running firstTimeSetup");
			firstTimeSetup();
		}
	}

	/**
	 * A new task is created each time, so onPause always cancels the most recently started fetch.
	 */
	private void firstTimeSetup() {
		simpleObrilixAsyncTask = new SimpleObrilixAsyncTask(this,
				"https://secureforms.hospital.example/apps/rest/mmwaittimes.json");
		Log.e("info","inside firstTimeSetup: running simpleObrilixAsynctask.execute");
		simpleObrilixAsyncTask.execute();
	}

	protected void onResume() {
		super.onResume();
		Log.e("info","inside onResume: running refreshDisplay");
		refreshDisplay();
	}

	protected void onPause() {
		if (simpleObrilixAsyncTask != null
				&& !simpleObrilixAsyncTask.isCancelled()) {
			simpleObrilixAsyncTask.cancel(true);
		}
		super.onPause();
	}

	public void location(String searchKey) {
		Log.e("mlhlocationid", searchKey);
		try {
			Log.e("entering try block","blah");
			Intent intent;
			LocationDisplay.Location myLocation = null;

			locationDisplay = ObjectStorage.readLocationDisplay(this);

			// Matching ignores case and takes the first hit; with no match, the "location" extra
			// is null. A null stored location list throws inside the try, is logged, and no screen
			// starts.
			for (LocationDisplay.Location checkLoc : locationDisplay.getLocations()) {
				if (StringUtils.equalsIgnoreCase(
								checkLoc.getSearchKey(), searchKey)) {
					myLocation = checkLoc;
					break;
				}
			}
			
			Log.e("starting detail intent","blah");
			intent = new Intent(this, LocationDetail.class);
			intent.putExtra("location", myLocation);
			intent.putExtra("groupName", this.getResources().getString(R.string.app_name));
			this.startActivityForResult(intent, 0);

		} catch (Exception e) {
			AndroidLogging.verbose(e.getLocalizedMessage());
		}

	}

}
