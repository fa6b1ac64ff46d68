/*
 * Shows one location passed in through the launching Intent: its title, group name, phone, a
 * postal address that opens a directions view when tapped, and an optional image downloaded in the
 * background. onCreate only looks up the views. onResume calls refreshDisplay, which reads the
 * "location" and "groupName" extras each time and fills the views, and does nothing if the
 * location extra is missing. An inner AsyncTask builds the image URL from the location's image id
 * and sets the decoded bitmap as the image container's background. On destroy the view tree is
 * walked to detach drawable callbacks and remove child views.
 */
package org.obrilix.mobile.locations;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;
import org.obrilix.mobile.R;
import org.obrilix.mobile.model.LocationDisplay;
import org.obrilix.mobile.util.AndroidLogging;

public class LocationDetail extends Activity {
	
	DownloadImageTask downloadImageTask;

	LinearLayout linearLayoutForImage;

	LinearLayout llForDetailImageName;

	LocationDisplay.Location location;

	TextView locationGroupHeader;

	Button locPhone;

	Button locMap;

	TextView locationDetailImageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_detail);

		locationGroupHeader = (TextView) findViewById(R.id.locationDetailHeader);

		linearLayoutForImage = (LinearLayout) findViewById(R.id.linearLayoutForImage);

		locationDetailImageName = (TextView) findViewById(R.id.locationDetailImageName);

		llForDetailImageName = (LinearLayout) findViewById(R.id.llForDetailImageName);

		locPhone = (Button) findViewById(R.id.locPhone);

		locMap = (Button) findViewById(R.id.locMap);

	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshDisplay();

	}

	public void refreshDisplay() {
		// Re-read on every resume, so each return to this screen also starts a fresh image
		// download.
		location = (LocationDisplay.Location) getIntent().getSerializableExtra("location");

		if (location != null) {

			locationGroupHeader.setText(getIntent().getStringExtra("groupName"));

			locationDetailImageName.setText(location.getTitle());
			// Alpha 190 of 255 makes the name band's background partly transparent.
			llForDetailImageName.getBackground().setAlpha(190);

			locPhone.setText(location.getPhone());

			// The button text reads like "1 Main St\nSpringfield,IL 62701": newline after the
			// street, comma with no space after the city, space after the state.
			String address = location.getAddress() + "\n";
			String city = location.getCity() + ",";
			String state = location.getState() + " ";
			String zip = location.getZip();

			// Final because the click listener captures it. Fields are joined with '+', and the
			// whole string is URL-encoded on click, so these '+' become "%2B" while spaces become
			// '+'; a title "Clinic A" encodes as "Clinic+A%2B".
			final StringBuilder sbAddressForMaps = new StringBuilder();
			sbAddressForMaps.append(location.getTitle() + "+");
			sbAddressForMaps.append(location.getAddress() + "+");
			sbAddressForMaps.append(location.getCity() + "+");
			sbAddressForMaps.append(location.getState() + "+");
			sbAddressForMaps.append(location.getZip());

			locMap.setText(address
									+ city
									+ state
									+ zip);
			
			locMap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						String map = "http://maps.google.com/maps?daddr="
								+ URLEncoder.encode(sbAddressForMaps.toString(), "UTF-8");
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(map));
						startActivity(intent);

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				}

			});

			// set the image
			if (StringUtils.isNotEmpty(location.getImageId())) {
				// A new task is created on each call because an AsyncTask instance can run only
				// once.
				downloadImageTask = new DownloadImageTask();
				downloadImageTask.execute(location.getImageId());
			}

		}

	}

	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		protected Bitmap doInBackground(String... imageIds) {

			StringBuilder imgUrl = new StringBuilder();
			imgUrl.append("https://www.health.example/contentAsset/image/");
			// Only the first id passed to execute is used.
			imgUrl.append(imageIds[0]);
			imgUrl.append("/fileAsset/filter/Scale/scale_w/500/");
			Log.e("info", "image url: " + imgUrl);

			// Stays null if opening the URL fails, and decodeStream also returns null for data it
			// cannot decode.
			Bitmap icon = null;
			try {
				InputStream input = new URL(imgUrl.toString())
						.openStream();
				// Decode Bitmap
				icon = BitmapFactory.decodeStream(input);
				input.close();

			} catch (Exception e) {
				AndroidLogging.verbose(e.getLocalizedMessage());
			}

			return icon;
		}

		protected void onPostExecute(Bitmap result) {

			Drawable background = new BitmapDrawable(result);
			// Runs on the main thread, so the view can be changed here.
			linearLayoutForImage.setBackgroundDrawable(background);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.locationDetailRoot));
		System.gc();
	}

	/**
	 * Children are visited before removeAllViews runs, because after removal getChildCount is
	 * zero. A null view, for example a missing root id, throws a NullPointerException that the
	 * catch ignores.
	 */
	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
			// do nothing
		}
	}

}
