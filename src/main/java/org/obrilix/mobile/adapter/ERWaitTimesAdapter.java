/*
 * Binds a list of wait-time records to list rows, each showing a location label and the wait in
 * one of two layouts. When hours are zero it shows a single "00:mm" clock with a minute label;
 * otherwise it shows separate hour and minute counts, each with a singular or plural label. Rows
 * are recycled through convertView, so every bind resets the visibility and text of whichever
 * layout it uses. Tapping a row passes the record's name back to the host, but only when the host
 * is an ERWaitTimes activity.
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

import org.obrilix.mobile.ERWaitTimes;
import org.obrilix.mobile.R;
import org.obrilix.mobile.model.ERWaitTime;

public class ERWaitTimesAdapter extends BaseAdapter{
	/**
	 * Held by reference, not copied, so getCount and getItem always read the caller's current
	 * list.
	 */
	ArrayList<ERWaitTime> erWaitTimes;
	Activity activity;
	/**
	 * Each adapter keeps the inflater of its own host.
	 */
	private LayoutInflater inflater=null;
	
	public ERWaitTimesAdapter(ArrayList<ERWaitTime> waitTimes, Activity host) {
		erWaitTimes = waitTimes;
		activity = host;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return erWaitTimes.size();
	}

	@Override
	public ERWaitTime getItem(int index) {
		return erWaitTimes.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Every row reports id 0, so rows can only be told apart by position.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// A recycled row keeps the previous record's visibility and text, which is why each branch
		// below sets both layouts.
		if(convertView==null)
			vi = inflater.inflate(R.layout.er_wait_times_item, null);
		
		final LinearLayout erJustMinutes = (LinearLayout)vi.findViewById(R.id.erJustMinutes);
		final LinearLayout erMinutesHours = (LinearLayout)vi.findViewById(R.id.erMinutesHours);
		
		final ERWaitTime erwt = getItem(position);
		
		TextView erLocationTV = (TextView)vi.findViewById(R.id.erLocationTV);
		erLocationTV.setText("Obrilix " + erwt.getName());
		
		// Hours and minutes arrive as strings; a non-numeric or empty value makes parseInt throw
		// NumberFormatException out of getView.
		Integer hours = Integer.parseInt(erwt.getHours());
		Integer minutes = Integer.parseInt(erwt.getMinutes());
		
		// For example, hours "0" and minutes "7" show "00:07" with the plural label, while hours
		// "2" and minutes "1" take the else branch.
		if (hours == 0){
			erJustMinutes.setVisibility(View.VISIBLE);
    		erMinutesHours.setVisibility(View.GONE);
    		
    		TextView erJustMinutesTimeTV = (TextView)vi.findViewById(R.id.erJustMinutesTimeTV);
    		TextView erJustMinutesTV = (TextView)vi.findViewById(R.id.erJustMinutesTV);
    		
    		// The plural is set first on every bind because a recycled row may still hold the
    		// singular.
    		erJustMinutesTV.setText(R.string.minutes);
    		// Values 0 to 9 get a leading zero, so "5" shows "00:05", while "45" shows "00:45".
    		if (minutes <= 9){
    			if (minutes == 1){
    				// Only exactly one switches the label to the singular string.
    				erJustMinutesTV.setText(R.string.minute);
    			}
    			erJustMinutesTimeTV.setText("00:0" + erwt.getMinutes());
    		}
    		else {
    			erJustMinutesTimeTV.setText("00:" + erwt.getMinutes());
    		}
    		
		} else {
    		erMinutesHours.setVisibility(View.VISIBLE);
    		erJustMinutes.setVisibility(View.GONE);
    		
    		TextView erHoursTimeTV= (TextView)vi.findViewById(R.id.erHoursTimeTV);
    		TextView erHoursTV = (TextView)vi.findViewById(R.id.erHoursTV);
    		TextView erMinutesTimeTV= (TextView)vi.findViewById(R.id.erMinutesTimeTV);
    		TextView erMinutesTV = (TextView)vi.findViewById(R.id.erMinutesTV);
    		
    		// The raw strings are shown as given, so hours "2" and minutes "1" display "2" hours
    		// and "1" minute.
    		erHoursTimeTV.setText(erwt.getHours());
    		erMinutesTimeTV.setText(erwt.getMinutes());
    		
    		
    		if (hours == 1){
    			erHoursTV.setText(R.string.hour);
    		} else {
    			erHoursTV.setText(R.string.hours);
    		}    		
    		
    		if (minutes == 1){
    			erMinutesTV.setText(R.string.minute);
    		} else {
    			erMinutesTV.setText(R.string.minutes);
    		}
		}

		// A fresh listener on each bind replaces the one from the row's earlier record, so a tap
		// always reports the record now shown.
		vi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With any other host activity, a tap does nothing.
				if(activity instanceof ERWaitTimes)
					((ERWaitTimes)activity).location(erwt.getName());
			}
		});
		
		return vi;
	}
}
