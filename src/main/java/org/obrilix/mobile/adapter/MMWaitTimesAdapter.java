/*
 * Binds a list of wait-time records to list rows, each showing a location label and the wait in
 * one of two layouts. Zero hours gives a "00:mm" clock with a minute label; otherwise separate
 * hour and minute counts are shown, each labelled singular or plural. Because rows are recycled,
 * each bind sets both layouts' visibility and all the text it uses. A tap sends the record's MLH
 * location id, not its name, to the host, but only when the host is an MMWaitTimes activity.
 */
package org.obrilix.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.obrilix.mobile.MMWaitTimes;
import org.obrilix.mobile.R;
import org.obrilix.mobile.model.MMWaitTime;

public class MMWaitTimesAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so changes the caller makes to this list are what getCount and getItem
	 * see.
	 */
	ArrayList<MMWaitTime> mmWaitTimes;
	Activity activity;
	/**
	 * Each adapter keeps the inflater of its own host.
	 */
	private LayoutInflater inflater=null;
	
	public MMWaitTimesAdapter(ArrayList<MMWaitTime> waitTimes, Activity host) {
		mmWaitTimes = waitTimes;
		activity = host;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mmWaitTimes.size();
	}

	@Override
	public MMWaitTime getItem(int index) {
		return mmWaitTimes.get(index);
	}

	@Override
	public long getItemId(int index) {
		// All rows share id 0, so only position distinguishes them.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row still carries the last record's layout state, so both branches below
		// reset both layouts.
		if(convertView == null)
			vi = inflater.inflate(R.layout.mm_wait_times_item, null);
		
		final LinearLayout mmJustMinutes = (LinearLayout)vi.findViewById(R.id.mmJustMinutes);
		final LinearLayout mmMinutesHours = (LinearLayout)vi.findViewById(R.id.mmMinutesHours);
		
		final MMWaitTime mmwt = getItem(position);
		
		TextView mmLocationTV = (TextView)vi.findViewById(R.id.mmLocationTV);
		mmLocationTV.setText("Obrilix " + mmwt.getName());
		
		// Both values are strings parsed here; a non-numeric value throws NumberFormatException
		// out of getView.
		Integer hours = Integer.parseInt(mmwt.getHours());
		Integer minutes = Integer.parseInt(mmwt.getMinutes());
		
		// For example, hours "0" with minutes "3" gives "00:03" and "minutes", while hours "1"
		// with minutes "20" gives "1" hour and "20" minutes.
		if (hours == 0){
			mmJustMinutes.setVisibility(View.VISIBLE);
    		mmMinutesHours.setVisibility(View.GONE);
    		
    		TextView mmJustMinutesTimeTV = (TextView)vi.findViewById(R.id.mmJustMinutesTimeTV);
    		TextView mmJustMinutesTV = (TextView)vi.findViewById(R.id.mmJustMinutesTV);
    		
    		// The plural is reset first so a recycled row that showed "minute" does not keep it.
    		mmJustMinutesTV.setText(R.string.minutes);
    		// Single digits get a leading zero: "8" shows "00:08", and "30" shows "00:30".
    		if (minutes <= 9){
    			if (minutes == 1){
    				// Only exactly one switches the label to singular.
    				mmJustMinutesTV.setText(R.string.minute);
    			}
    			mmJustMinutesTimeTV.setText("00:0" + mmwt.getMinutes());
    		}
    		else {
    			mmJustMinutesTimeTV.setText("00:" + mmwt.getMinutes());
    		}
    		
		} else {
    		mmMinutesHours.setVisibility(View.VISIBLE);
    		mmJustMinutes.setVisibility(View.GONE);
    		
    		TextView mmHoursTimeTV= (TextView)vi.findViewById(R.id.mmHoursTimeTV);
    		TextView mmHoursTV = (TextView)vi.findViewById(R.id.mmHoursTV);
    		TextView mmMinutesTimeTV= (TextView)vi.findViewById(R.id.mmMinutesTimeTV);
    		TextView mmMinutesTV = (TextView)vi.findViewById(R.id.mmMinutesTV);
    		
    		mmHoursTimeTV.setText(mmwt.getHours());
    		mmMinutesTimeTV.setText(mmwt.getMinutes());
    		
    		
    		// Only a count of exactly one takes the singular label; zero and larger counts take
    		// the plural.
    		if (hours == 1){
    			mmHoursTV.setText(R.string.hour);
    		} else {
    			mmHoursTV.setText(R.string.hours);
    		}    		
    		
    		if (minutes == 1){
    			mmMinutesTV.setText(R.string.minute);
    		} else {
    			mmMinutesTV.setText(R.string.minutes);
    		}
		}
		
		
		// Rebinding replaces the listener, so a recycled row reports the id of the record it now
		// shows.
		vi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Other host activities ignore the tap.
				if(activity instanceof MMWaitTimes)
					((MMWaitTimes)activity).location(mmwt.getMLHLocationId());
			}
		});
		
		return vi;
	}
}
