/*
 * addTab builds a custom indicator for each activity class and registers it with the shared
 * TabHost. The indicator is an icon plus a white title on the tab background colour, and the order
 * of the calls fixes each tab's index. A tab-change listener then repaints every indicator so that
 * only the current one has a light-gray background and black title. The spec and intent fields are
 * scratch values, overwritten on each addTab call.
 */
package org.obrilix.mobile;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;

/**
 * Root screen: six tabs, each hosting its own activity through an intent.
 */
public class MainActivity extends TabActivity  {
	Integer count;
	
	TabHost.TabSpec spec;
	Intent intent;
	TabHost tabHost;
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Resources res = getResources();
		tabHost = getTabHost();
		count = 0;
        
		// Home is added first, so it is the current tab when the screen opens.
		addTab("Home", res.getDrawable(R.drawable.ico_home), Home.class);
	    addTab("ER Wait", res.getDrawable(R.drawable.ico_erwait), ERWaitTimes.class);
	    addTab("MM Wait", res.getDrawable(R.drawable.ico_mmwait), MMWaitTimes.class);
	    addTab("Locations", res.getDrawable(R.drawable.ico_locations), Locations.class);
	    addTab("My MLH", res.getDrawable(R.drawable.ico_mymlh), MyMLHActivity.class);
	    // A null drawable makes addTab clear the icon, so this tab shows only its title.
	    addTab("More", null, More.class);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
			public void onTabChanged(String tabId){
				// Every indicator is reset to the unselected colours first, so the previously
				// selected tab loses its highlight before the current one gets it.
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
		            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.tabbackground)); //unselected
		        }
		        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()) .setBackgroundColor(Color.LTGRAY); // selected tab
		        
		        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
		            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabtitle);  
		            tv.setTextColor(Color.parseColor("#ffffff"));                     
		        }
		        TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(R.id.tabtitle);
		        tv.setTextColor(Color.parseColor("#000000"));
			}//end onTabChanged
		});//end onTabChangeListener
   }
    
    
    
//Method to add tabs
	private void addTab(String label, Drawable drawable, Class<?> c) {

		tabHost = getTabHost();
		intent = new Intent(this, c);
		// The tag is "tab" plus the label, for example "tabER Wait".
		spec = tabHost.newTabSpec("tab" + label);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflating against the tab widget with attachToRoot false gives the view matching layout
		// parameters without adding it; setIndicator places it later.
		View tabIndicator = inflater.inflate(R.layout.tab_indicator,
				getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.tabtitle);
		title.setTextColor(Color.WHITE);
		title.setText(label);
		tabIndicator.setBackgroundColor(getResources().getColor(R.color.tabbackground));
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		if(null != drawable){
			icon.setImageDrawable(drawable);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}else{
			icon.setImageDrawable(null);
		}
		

		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
		
		
		// The change listener is registered only after all tabs exist, so the starting tab's
		// highlight has to be applied here.
		if(StringUtils.equals(label,"Home")){ //Home tab starts out selected: black text on light gray
			tabIndicator.setBackgroundColor(Color.LTGRAY);
			title.setTextColor(Color.BLACK);
		}
		
	}
}
