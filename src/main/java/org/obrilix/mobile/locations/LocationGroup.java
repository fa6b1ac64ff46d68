/*
 * Lists the locations of one group, taken from the launching Intent's "locationsForGroup" extra,
 * under a header showing the "groupName" extra. Views are looked up in onCreate, and onResume
 * rebuilds the list adapter from the extras each time. When the list extra is missing, the screen
 * keeps whatever it showed before.
 */
package org.obrilix.mobile.locations;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.obrilix.mobile.R;
import org.obrilix.mobile.adapter.LocationGroupAdapter;
import org.obrilix.mobile.model.LocationDisplay;
import org.obrilix.mobile.util.ConnectionUtil;

public class LocationGroup extends Activity {

	ArrayList<LocationDisplay.Location> locations;

	ListView locationListView;

	LocationGroupAdapter locationGroupAdapter;

	TextView locationGroupHeader;

	String groupName = null;

	ConnectionUtil connectionUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.locationgroup);

		connectionUtil = new ConnectionUtil(this);

		locationListView = (ListView) findViewById(R.id.locationGroupListView);

		locationGroupHeader = (TextView) findViewById(R.id.locationGroupHeader);

	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshDisplay();

	}

	@SuppressWarnings("unchecked")
	public void refreshDisplay() {

		// The extra comes back as Serializable, hence the unchecked cast; an extra of any other
		// type throws ClassCastException here.
		locations = (ArrayList<LocationDisplay.Location>) getIntent()
				.getSerializableExtra("locationsForGroup");

		if (locations != null) {
			groupName = getIntent().getStringExtra("groupName");
			locationGroupHeader.setText(groupName);
			
			// The adapter also receives the group name along with the list.
			locationGroupAdapter = new LocationGroupAdapter(locations,
					groupName, this);
			locationListView.setAdapter(locationGroupAdapter);
		}

	}

}
