/*
 * Builds a vertical text menu in code and starts another activity depending on which item's text
 * is tapped. All items share one click listener, which compares the displayed text. Renaming an
 * entry in the list therefore needs the same change in onClick. About opens WebPageViewer with the
 * page address passed in the "pageToLoad" extra.
 */
package org.obrilix.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class More extends Activity {
	Intent intent;
	TabHost tabHost;

	View.OnClickListener menuItemClick;
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
				
		menuItemClick = new View.OnClickListener() {

			
			public void onClick(View v) {
				TextView tv = (TextView) v;

				String tvName = tv.getText().toString();
				Intent intent;
				
				if(StringUtils.equals(tvName,"Mammography")){//if mammography menu item clicked
					intent = new Intent(More.this, MammographyActivity.class);	
					
					More.this.startActivity(intent);
				}else if(StringUtils.equals(tvName,"About")){// if About app clicked
					intent = new Intent(More.this, WebPageViewer.class);
					intent.putExtra("pageToLoad", "https://www.hospital.example/about-us/");				
					More.this.startActivity(intent);
				}
				

				
			}
			
		};
		
		
		LinearLayout linlay = new LinearLayout(this);
		linlay.setOrientation(android.widget.LinearLayout.VERTICAL);
		ArrayList<String> items = new ArrayList<String>();
		TextView view;
		
		items.add("About");
		items.add("Mammography");
		items.add("Message Center");
		
		for (int i = 0; i < items.size(); i++) {
			// The vert_menu_item layout must have a TextView as its root, since the inflated view
			// is cast directly and the listener casts it again.
			view = (TextView) getLayoutInflater().inflate(
					R.layout.vert_menu_item, null);
			view.setText(items.get(i));
			view.setOnClickListener(menuItemClick);
			linlay.addView(view);
		}
		
		setContentView(linlay);
	}
}
