/*
 * Binds mammography facilities to rows that show the first appointment type's date and time. The
 * date is split on "/"; its first part picks a three-letter month label and its second part fills
 * the day label. The facility name, compared case-insensitively, picks both a display label and,
 * on tap, a location key passed to the host. The tap reaches the host only when it is a
 * MammographyActivity. A facility whose type list is empty makes get(0) throw, and a date with
 * fewer than two parts makes spDate[1] throw.
 */
package org.obrilix.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.obrilix.mobile.MammographyActivity;
import org.obrilix.mobile.R;
import org.obrilix.mobile.model.Mammography;

public class MammoAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied; getCount and getItem read it directly.
	 */
	ArrayList<Mammography.Facility> facilites;
	Activity activity;
	private LayoutInflater inflater=null;
	
	/**
	 * Shared by every row and overwritten on each tap; it is reset to null before matching so one
	 * tap's key never carries into the next.
	 */
	String keyForLocation;
	
	public MammoAdapter(ArrayList<Mammography.Facility> list, Activity host) {
		facilites = list;
		activity = host;
		
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	
	@Override
	public int getCount() {
		return facilites.size();
	}

	@Override
	public Mammography.Facility getItem(int index) {
		return facilites.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Every row reports id 0, so rows are identified only by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled view keeps the prior row's labels, which is why the month and location labels
		// are cleared before matching.
		if(convertView == null)
			vi = inflater.inflate(R.layout.mammo_item, null);

		final Mammography.Facility facility = getItem(position);
		
		List<Mammography.Type> types = facility.getTypes();
		// Only the first appointment type is shown; any others are ignored here.
		Mammography.Type appt = types.get(0);		
		// StringUtils.split drops empty tokens, so a date written month/day/year yields three
		// parts, with the month at index 0 and the day at index 1.
		final String[] spDate = StringUtils.split(appt.getDate(), "/");
		
		TextView mammoMonth = (TextView)vi.findViewById(R.id.mammoMonth);
		// Only the exact two-digit strings "01" to "12" set a label. "1" or "Jan" match nothing
		// and leave the label blank.
		mammoMonth.setText("");
		if (spDate[0].equals("01")){
			mammoMonth.setText("JAN");
		} else if (spDate[0].equals("02")){
			mammoMonth.setText("FEB");
		} else if (spDate[0].equals("03")){
			mammoMonth.setText("MAR");
		} else if (spDate[0].equals("04")){
			mammoMonth.setText("APR");
		} else if (spDate[0].equals("05")){
			mammoMonth.setText("MAY");
		} else if (spDate[0].equals("06")){
			mammoMonth.setText("JUN");
		} else if (spDate[0].equals("07")){
			mammoMonth.setText("JUL");
		} else if (spDate[0].equals("08")){
			mammoMonth.setText("AUG");
		} else if (spDate[0].equals("09")){
			mammoMonth.setText("SEP");
		} else if (spDate[0].equals("10")){
			mammoMonth.setText("OCT");
		} else if (spDate[0].equals("11")){
			mammoMonth.setText("NOV");
		} else if (spDate[0].equals("12")){
			mammoMonth.setText("DEC");
		}
		
		TextView mammoDay = (TextView)vi.findViewById(R.id.mammoDay);
		// The day part is shown exactly as split, with no padding or parsing.
		mammoDay.setText(spDate[1]);
		
		TextView mammoLoc = (TextView)vi.findViewById(R.id.mammoLoc);
		// The name is compared case-insensitively against four codes. Any other name leaves the
		// label blank.
		mammoLoc.setText("");
		// These are separate ifs rather than else-ifs, but the four codes differ, so at most one
		// can match.
		if (StringUtils.equalsIgnoreCase(facility.getName(), "south")){
			mammoLoc.setText("Diagnostic Center - South");
		}
		if (StringUtils.equalsIgnoreCase(facility.getName(), "dcn")){
			mammoLoc.setText("Diagnostic Center - North");
		}
		if (StringUtils.equalsIgnoreCase(facility.getName(), "bcg")){
			mammoLoc.setText("Breast Center - Germantown");
		}
		if (StringUtils.equalsIgnoreCase(facility.getName(), "dcm")){
			mammoLoc.setText("Diagnostic Center - Midtown");
		}
		
		TextView mammoDate = (TextView)vi.findViewById(R.id.mammoDate);
		// The full unsplit date string is shown here alongside the month and day labels.
		mammoDate.setText(appt.getDate());

		TextView mammoTime = (TextView)vi.findViewById(R.id.mammoTime);
		mammoTime.setText(appt.getTime());
		
		// The facility is captured as final, so the key is worked out at tap time from this row's
		// facility.
		vi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(activity instanceof MammographyActivity){
					// These are the same four codes as the label above. Any other name passes null.
					keyForLocation = null;
					if (StringUtils.equalsIgnoreCase(facility.getName(), "south")){
						keyForLocation = "DiagnosticCenterSouth";
					}
					if (StringUtils.equalsIgnoreCase(facility.getName(), "dcn")){
						keyForLocation = "DiagnosticCenterNorth";
					}
					if (StringUtils.equalsIgnoreCase(facility.getName(), "bcg")){
						keyForLocation = "BreastCenterGermantown";
					}
					if (StringUtils.equalsIgnoreCase(facility.getName(), "dcm")){
						keyForLocation = "DiagnosticCenterMidtown";
					}
					((MammographyActivity)activity).location(keyForLocation);
				}
			}
		});
		return vi;
	}
	
}
