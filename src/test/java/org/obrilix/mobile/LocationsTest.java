package org.obrilix.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import java.net.URLEncoder;

import org.junit.Test;
import org.obrilix.mobile.locations.LocationDetail;
import org.obrilix.mobile.locations.LocationGroup;

public class LocationsTest extends AppTest {

	@Test
	public void firstVisitListsTheTypesThenAGroupThenADetail() throws Exception {
		Locations locations = tab("Locations");
		ListView types = (ListView) locations.findViewById(R.id.locationListView);
		String[][] expected = { { "Breast Center", "1" }, { "Diagnostic Centers", "3" },
				{ "Hospitals", "5" }, { "Minor Medical Centers", "4" }, { "Physician Practices", "2" } };
		assertEquals(expected.length, types.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			View row = row(types, i);
			assertEquals(expected[i][0], text(row, R.id.locGroupName));
			assertEquals(expected[i][1] + " Locations", text(row, R.id.locGroupCount));
		}

		row(types, 4).performClick();
		LocationGroup group = next(locations, LocationGroup.class);
		ListView titles = (ListView) group.findViewById(R.id.locationGroupListView);
		assertEquals("Physician Practices", text(group.getWindow().getDecorView(), R.id.locationGroupHeader));
		assertEquals(2, titles.getAdapter().getCount());
		View midtown = row(titles, 0);
		assertEquals("myMD Clinic - Midtown", text(midtown, R.id.locGroupItemName));

		midtown.performClick();
		LocationDetail detail = next(group, LocationDetail.class);
		View screen = detail.getWindow().getDecorView();
		assertEquals("Physician Practices", text(screen, R.id.locationDetailHeader));
		assertEquals("myMD Clinic - Midtown", text(screen, R.id.locationDetailImageName));
		assertEquals("555-555-0114", text(screen, R.id.locPhone));
		assertEquals("700 Union Avenue\nMemphis,TN 38104", text(screen, R.id.locMap));
		BitmapDrawable image = (BitmapDrawable) screen.findViewById(R.id.linearLayoutForImage).getBackground();
		assertEquals(120, image.getBitmap().getWidth());

		screen.findViewById(R.id.locMap).performClick();
		Intent maps = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		assertEquals("http://maps.google.com/maps?daddr="
				+ URLEncoder.encode("myMD Clinic - Midtown+700 Union Avenue+Memphis+TN+38104", "UTF-8"),
				maps.getDataString());
	}
}
