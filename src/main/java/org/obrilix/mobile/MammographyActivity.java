/*
 * Shows mammography facilities and their available times from stored data, fetching the data again
 * when it is missing or at least two minutes old. A coloured header with call-in instructions is
 * added to the list at creation. refreshDisplay, run on each onResume, either binds the stored
 * facilities through MammoAdapter or calls firstTimeSetup. firstTimeSetup starts the JSON fetch
 * and, when no location data is available, also starts LocationAsyncTask. location opens
 * LocationDetail for the location whose search key matches.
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
import org.obrilix.mobile.adapter.MammoAdapter;
import org.obrilix.mobile.asynctask.LocationAsyncTask;
import org.obrilix.mobile.asynctask.SimpleObrilixAsyncTask;
import org.obrilix.mobile.data.ObjectStorage;
import org.obrilix.mobile.locations.LocationDetail;
import org.obrilix.mobile.model.LocationDisplay;
import org.obrilix.mobile.model.Mammography;
import org.obrilix.mobile.util.AndroidLogging;
import org.obrilix.mobile.util.ConnectionUtil;

public class MammographyActivity extends Activity {
	ListView mammoListView;
	LocationAsyncTask locationAsyncTask;
	LocationDisplay locationDisplay;
	Mammography mammography;
	MammoAdapter mammoAdapter;
	SimpleObrilixAsyncTask simpleObrilixAsyncTask;
	ConnectionUtil connectionUtil;
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mammo);
		connectionUtil = new ConnectionUtil(this);
		mammoListView = (ListView) findViewById(R.id.mammoListView);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.list_header, null, false);
		view.setBackgroundColor(getResources().getColor(R.color.mammopink));
		TextView listHeaderTV = (TextView) view.findViewById(R.id.listHeaderTV);
		listHeaderTV.setText("Check available times below, then call 1.555.555.0100");
		listHeaderTV.setTextColor(getResources().getColor(R.color.white));
		// The header is attached before any adapter is set in refreshDisplay.
		mammoListView.addHeaderView(view);
		
	}// end onCreate

	public void refreshDisplay() {
		try {
			// If the read throws, the field keeps its earlier value and still goes through the age
			// check.
			mammography = ObjectStorage.readMammo(this);
		} catch (Exception e) {
			AndroidLogging.verbose(e.getLocalizedMessage());
		}

		if (mammography != null) {
			long diff = System.currentTimeMillis()
					- mammography.getLastUpdated().getTime();

			// With a two-minute limit, 119,999 ms truncates to 1 and the stored data is shown,
			// while 120,000 ms gives 2 and triggers a fetch.
			long diffMinutes = diff / (1000 * 60);

			if (diffMinutes < 2) {
				mammoAdapter = new MammoAdapter(mammography.getFacilites(), this);
				mammoListView.setAdapter(mammoAdapter);

			} else {
				firstTimeSetup();
			}
		} else {
			firstTimeSetup();
		}

	}

	private void firstTimeSetup() {
		simpleObrilixAsyncTask = new SimpleObrilixAsyncTask(this,
				"https://secureforms.hospital.example/apps-obrilix/mammography/?display=json");
		simpleObrilixAsyncTask.execute();

		try {
			// A failed read is logged and leaves the field unchanged, so a value loaded earlier in
			// this activity still skips the location fetch.
			locationDisplay = ObjectStorage.readLocationDisplay(this);
			} catch (Exception e) {
				AndroidLogging.verbose(e.getLocalizedMessage());
			}


		if (locationDisplay == null) {
			locationAsyncTask = new LocationAsyncTask(this);
			locationAsyncTask.execute();
		}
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

	public void location(String searchKey) {
		try {
			Intent intent;
			LocationDisplay.Location myLocation = null;

			locationDisplay = ObjectStorage.readLocationDisplay(this);

			// Matching ignores case and stops at the first hit; with no match, the extra is null.
			// Exceptions, such as a null stored location list, are logged and no screen opens.
			for (LocationDisplay.Location checkLoc : locationDisplay.getLocations()) {
				if (StringUtils.equalsIgnoreCase(checkLoc.getSearchKey(),searchKey)) {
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
