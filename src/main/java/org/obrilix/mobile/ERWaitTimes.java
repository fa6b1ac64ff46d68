/*
 * Shows emergency-room wait times from a locally stored snapshot, and fetches them from the
 * network when the snapshot is missing or stale. Each onResume calls refreshDisplay. That method
 * reads the stored data through ObjectStorage and either binds it to the list or starts the fetch
 * task. onPause cancels that task if it is still running. location opens LocationDetail for a
 * location matched by its search key. A fixed disclaimer footer is attached to the list once, at
 * creation.
 */
package org.obrilix.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;
import org.obrilix.mobile.adapter.ERWaitTimesAdapter;
import org.obrilix.mobile.asynctask.LocationAsyncTask;
import org.obrilix.mobile.asynctask.SimpleObrilixAsyncTask;
import org.obrilix.mobile.data.ObjectStorage;
import org.obrilix.mobile.locations.LocationDetail;
import org.obrilix.mobile.model.ERWaitTimesDisplay;
import org.obrilix.mobile.model.LocationDisplay;
import org.obrilix.mobile.util.AndroidLogging;
import org.obrilix.mobile.util.ConnectionUtil;

public class ERWaitTimes extends Activity {
	ListView erListView;
	LocationAsyncTask locationAsyncTask;
	LocationDisplay locationDisplay;
	ERWaitTimesAdapter erWaitTimesAdapter;
	SimpleObrilixAsyncTask simpleObrilixAsyncTask;
	ERWaitTimesDisplay erWaitTimesDisplay;
	ConnectionUtil connectionUtil; 
	

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.er_wait_times);
		connectionUtil = new ConnectionUtil(this);
		erListView = (ListView) findViewById(R.id.erListView);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.list_footer, null, false);
		TextView tv = (TextView) v.findViewById(R.id.listFooterTV);
		tv.setText("Wait times are approximate and provided for informational purposes only");
		// The footer is added here, before refreshDisplay sets an adapter, which older ListView
		// versions require.
		erListView.addFooterView(v);
	}

	public void refreshDisplay() {

		try {
			// A read failure is only logged, so the field keeps its previous value, which is null
			// on the first refresh.
			erWaitTimesDisplay = ObjectStorage.readER(this);
		} catch (Exception e) {
			AndroidLogging.verbose(e.getLocalizedMessage());
		}

		if (erWaitTimesDisplay != null) {
			long diff = System.currentTimeMillis()
					- erWaitTimesDisplay.getLastUpdated().getTime();

			// Integer division truncates to whole minutes. 299,000 ms gives 4, so the cache is
			// used, while 300,000 ms gives 5 and triggers a refetch. A negative difference from a
			// clock set backwards also counts as fresh.
			long diffMinutes = diff / (1000 * 60);

			if (diffMinutes < 5) {
				try {
					locationDisplay = ObjectStorage.readLocationDisplay(this);
				} catch (Exception e) {
					AndroidLogging.verbose(e.getLocalizedMessage());
				}
				erWaitTimesAdapter = new ERWaitTimesAdapter(
						erWaitTimesDisplay.getErWaitTimes(), this);
				erListView.setAdapter(erWaitTimesAdapter);

			} else {
				firstTimeSetup();
			}
		} else {
			firstTimeSetup();
		}

	}

	private void firstTimeSetup() {
		// The task gets this activity and the JSON endpoint; a new task is created on each call.
		simpleObrilixAsyncTask = new SimpleObrilixAsyncTask(this,
				"https://secureforms.hospital.example/apps/rest/erwaittimes.json");
		simpleObrilixAsyncTask.execute();
	}

	protected void onResume() {
		super.onResume();
		refreshDisplay();
	}

	protected void onPause() {
		if (simpleObrilixAsyncTask != null
				&& !simpleObrilixAsyncTask.isCancelled())
			simpleObrilixAsyncTask.cancel(true);
		
		super.onPause();
	}

	/**
	 * Matching ignores case and stops at the first hit; if nothing matches, the "location" extra
	 * is null. Any exception, including one from a null stored location list, is logged and no
	 * detail screen opens.
	 */
	public void location(String searchKey) {
		try {
			Intent intent;
			LocationDisplay.Location myLocation = null;
			locationDisplay = ObjectStorage.readLocationDisplay(this);

			for (LocationDisplay.Location checkLoc : locationDisplay.getLocations()) {
				if (StringUtils.equalsIgnoreCase(checkLoc.getSearchKey(), searchKey)) {
					myLocation = checkLoc;
					break;
				}
			}

			intent = new Intent(this, LocationDetail.class);
			intent.putExtra("location", myLocation);
			intent.putExtra("groupName", this.getResources().getString(R.string.app_name));
			this.startActivityForResult(intent, 0);

		} catch (Exception e) {
			AndroidLogging.verbose(e.getLocalizedMessage());
		}

	}

}
