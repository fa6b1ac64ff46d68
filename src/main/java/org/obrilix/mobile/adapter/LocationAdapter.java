/*
 * Shows one row per group from a sorted map of group names to location lists. The keys are copied
 * to an array once at construction, so row i always maps to the i-th key in ascending order at
 * that moment. Each row shows a display name, which may be pluralised or renamed, and a location
 * count. Tapping a row starts a LocationGroup activity for a result, passing that display name and
 * the group's list.
 */
package org.obrilix.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.obrilix.mobile.R;
import org.obrilix.mobile.locations.LocationGroup;
import org.obrilix.mobile.model.LocationDisplay;

public class LocationAdapter extends BaseAdapter {
	private final Activity activity;
	private LayoutInflater inflater=null;
	private final String[] mKeys;
	private final TreeMap<String, ArrayList<LocationDisplay.Location>> treeMapGroupLocation;
	
	public LocationAdapter(Activity host, TreeMap<String, ArrayList<LocationDisplay.Location>> treemap){
		activity = host;
		treeMapGroupLocation = treemap;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// TreeMap keys iterate in ascending order, so keys "Hospital" and "Clinic" become
		// ["Clinic", "Hospital"].
		mKeys = treeMapGroupLocation.keySet().toArray(new String[ treeMapGroupLocation.size() ]);
	}

	@Override
	public int getCount() {
		return treeMapGroupLocation.size();
	}

	@Override
	public ArrayList<LocationDisplay.Location> getItem(int position) {
		// Looks up the map through the key snapshot, so position and key stay in step with
		// getView.
		return treeMapGroupLocation.get(mKeys[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.location_item, null);

		String key = mKeys[position];
		final ArrayList<LocationDisplay.Location> locations = getItem(position);
	
		
		
		TextView locGroupName = (TextView)vi.findViewById(R.id.locGroupName);
		// A group with more than one location whose name does not end in "s" or "S" gets an "s":
		// "Hospital" with 3 entries becomes "Hospitals", while "Labs" and single-entry groups are
		// unchanged.
		if(locations.size() > 1 && !StringUtils.equalsIgnoreCase(key.substring(key.length()-1), "s"))
			key += "s";
		// The rename runs after pluralising, so "myMD Clinic" with two entries becomes "myMD
		// Clinics" and then "Physician Practices", while a single-entry "myMD Clinic" keeps its
		// name.
		if(StringUtils.equalsIgnoreCase(key, "myMD Clinics"))
			key = "Physician Practices";
		
		locGroupName.setText(key);

		// The display name, not the map key, is sent as the group name.
		final String keyFinal = key;
		
		TextView locGroupCount = (TextView)vi.findViewById(R.id.locGroupCount);
		// The label always reads "Locations", even for a count of 1.
		locGroupCount.setText(String.valueOf(locations.size()) + " Locations"); //Number of locations
		
        vi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(v.getContext(), LocationGroup.class);
            	intent.putExtra("groupName", keyFinal);
            	// The list travels as a Serializable extra, so each element must also serialize
            	// for the intent to be delivered.
            	intent.putExtra("locationsForGroup", locations);
                activity.startActivityForResult(intent, 0);
            }
        });
		return vi;
	}

	
	
	
	
	
}
