/*
 * Lists the locations of one group, one titled row each, and remembers the group header it was
 * built with. Tapping a row starts a LocationDetail activity for a result with request code 0. The
 * intent carries that row's location and the header as groupName, so the detail screen sees the
 * same group name the list was opened with.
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

import org.obrilix.mobile.R;
import org.obrilix.mobile.locations.LocationDetail;
import org.obrilix.mobile.model.LocationDisplay;

public class LocationGroupAdapter extends BaseAdapter {
	ArrayList<LocationDisplay.Location> locations;
	Activity activity;
	String header;
	
	/**
	 * Each adapter keeps the inflater of its own host.
	 */
	private LayoutInflater inflater=null;
	
	public LocationGroupAdapter(ArrayList<LocationDisplay.Location> list, String groupHeader, Activity host) {
		locations = list;
		activity = host;
		header = groupHeader;
		
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return locations.size();
	}

	@Override
	public LocationDisplay.Location getItem(int index) {
		return locations.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Every row reports id 0, so position is the only way to identify a row.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.locationgroupitem, null);
		// The location is captured as final so the listener set below refers to this row's entry
		// even after the view is later recycled for another position.
		final LocationDisplay.Location location = getItem(position);
		TextView tv = (TextView)vi.findViewById(R.id.locGroupItemName);
		tv.setText(location.getTitle());

		// Each bind replaces the earlier listener on a recycled view.
		vi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
            	Intent intent = new Intent(v.getContext(), LocationDetail.class);
            	intent.putExtra("location", location);
            	intent.putExtra("groupName", header);
                activity.startActivityForResult(intent, 0);
			}
		});
		
		return vi;
	}
}
