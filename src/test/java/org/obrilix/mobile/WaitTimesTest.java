package org.obrilix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.obrilix.mobile.data.ObjectStorage;
import org.obrilix.mobile.locations.LocationDetail;
import org.obrilix.mobile.model.ERWaitTime;
import org.obrilix.mobile.model.ERWaitTimesDisplay;
import org.obrilix.mobile.model.LocationDisplay;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WaitTimesTest extends AppTest {

	@Test
	public void erTabFetchesCachesListsAndOpensTheRowsLocation() throws Exception {
		ERWaitTimes er = tab("ER Wait");
		ListView list = (ListView) er.findViewById(R.id.erListView);
		assertEquals(1, list.getFooterViewsCount());
		assertEquals(5 + 1, list.getAdapter().getCount());
		assertEquals(5, ObjectStorage.readER(er).getErWaitTimes().size());

		View north = row(list, 0);
		assertEquals("Obrilix North", text(north, R.id.erLocationTV));
		north.performClick();
		LocationDetail detail = next(er, LocationDetail.class);
		assertEquals("North", location(detail).getSearchKey());
		assertEquals("Obrilix North", text(detail.getWindow().getDecorView(), R.id.locationDetailImageName));
	}

	@Test
	public void mmTabFetchesCachesListsAndOpensTheLocationById() throws Exception {
		MMWaitTimes mm = tab("MM Wait");
		ListView list = (ListView) mm.findViewById(R.id.mmListView);
		assertEquals(1, list.getFooterViewsCount());
		assertEquals(4, ObjectStorage.readMM(mm).getMmWaitTimes().size());

		View bartlett = row(list, 2);
		assertEquals("Obrilix Bartlett", text(bartlett, R.id.mmLocationTV));
		assertEquals(View.VISIBLE, bartlett.findViewById(R.id.mmMinutesHours).getVisibility());
		assertEquals("hour", text(bartlett, R.id.mmHoursTV));
		bartlett.performClick();
		assertEquals("MinorMedicalBartlett", location(next(mm, LocationDetail.class)).getSearchKey());
	}

	@Test
	public void rowsShowMinutesOnlyOrHoursAndMinutesWithSingularLabels() {
		ListView list = (ListView) this.<ERWaitTimes>tab("ER Wait").findViewById(R.id.erListView);
		// North 0:05, University 0:01, South 1:00, Germantown 2:15, Fayette 0:12
		View north = row(list, 0), university = row(list, 1), south = row(list, 2);
		View germantown = row(list, 3), fayette = row(list, 4);

		assertEquals(View.VISIBLE, north.findViewById(R.id.erJustMinutes).getVisibility());
		assertEquals(View.GONE, north.findViewById(R.id.erMinutesHours).getVisibility());
		assertEquals("00:05", text(north, R.id.erJustMinutesTimeTV));
		assertEquals("minutes", text(north, R.id.erJustMinutesTV));
		assertEquals("00:01", text(university, R.id.erJustMinutesTimeTV));
		assertEquals("minute", text(university, R.id.erJustMinutesTV));
		assertEquals("00:12", text(fayette, R.id.erJustMinutesTimeTV));

		assertEquals(View.GONE, south.findViewById(R.id.erJustMinutes).getVisibility());
		assertEquals(View.VISIBLE, south.findViewById(R.id.erMinutesHours).getVisibility());
		assertEquals("1", text(south, R.id.erHoursTimeTV));
		assertEquals("hour", text(south, R.id.erHoursTV));
		assertEquals("0", text(south, R.id.erMinutesTimeTV));
		assertEquals("minutes", text(south, R.id.erMinutesTV));
		assertEquals("2", text(germantown, R.id.erHoursTimeTV));
		assertEquals("hours", text(germantown, R.id.erHoursTV));
		assertEquals("15", text(germantown, R.id.erMinutesTimeTV));
	}

	@Test
	public void aFreshCacheIsShownAndAStaleOneFetchedAgain() throws Exception {
		cacheER("Cached", 4 * 60 * 1000 + 59 * 1000);
		ERWaitTimes er = Robolectric.buildActivity(ERWaitTimes.class).setup().get();
		idle();
		ListView list = (ListView) er.findViewById(R.id.erListView);
		assertEquals("Obrilix Cached", text(row(list, 0), R.id.erLocationTV));

		cacheER("Cached", 5 * 60 * 1000);
		er = Robolectric.buildActivity(ERWaitTimes.class).setup().get();
		idle();
		list = (ListView) er.findViewById(R.id.erListView);
		assertEquals("Obrilix North", text(row(list, 0), R.id.erLocationTV));
		assertTrue(System.currentTimeMillis() - ObjectStorage.readER(er).getLastUpdated().getTime() < 60000);
	}

	@Test
	public void aTapThatMatchesNoLocationOpensAnEmptyDetail() throws Exception {
		tab("Locations");
		cacheER("Nowhere", 0);
		ERWaitTimes er = Robolectric.buildActivity(ERWaitTimes.class).setup().get();
		row((ListView) er.findViewById(R.id.erListView), 0).performClick();
		LocationDetail detail = next(er, LocationDetail.class);
		assertNull(location(detail));
		assertEquals("", text(detail.getWindow().getDecorView(), R.id.locationDetailImageName));
	}

	private void cacheER(String name, long age) throws Exception {
		ERWaitTime waitTime = new ERWaitTime();
		waitTime.setName(name);
		waitTime.setHours("0");
		waitTime.setMinutes("3");
		ERWaitTimesDisplay display = new ERWaitTimesDisplay();
		display.setErWaitTimes(new ArrayList<ERWaitTime>(Collections.singletonList(waitTime)));
		display.setLastUpdated(new Date(System.currentTimeMillis() - age));
		ObjectStorage.writeER(display, RuntimeEnvironment.getApplication());
	}

	static LocationDisplay.Location location(LocationDetail detail) {
		return (LocationDisplay.Location) detail.getIntent().getSerializableExtra("location");
	}
}
