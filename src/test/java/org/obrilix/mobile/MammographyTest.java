package org.obrilix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.obrilix.mobile.data.ObjectStorage;
import org.obrilix.mobile.locations.LocationDetail;
import org.obrilix.mobile.model.Mammography;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MammographyTest extends AppTest {

	@Test
	public void fromMoreItFetchesAvailabilityAndOpensTheFacilitysLocation() throws Exception {
		More more = tab("More");
		HomeAndMoreTest.menu(more).getChildAt(1).performClick();
		MammographyActivity mammo = next(more, MammographyActivity.class);
		assertEquals(4, ObjectStorage.readMammo(mammo).getFacilites().size());
		assertNotNull(ObjectStorage.readLocationDisplay(mammo));

		ListView list = (ListView) mammo.findViewById(R.id.mammoListView);
		View header = row(list, 0);
		assertEquals(mammo.getResources().getColor(R.color.mammopink),
				((ColorDrawable) header.getBackground()).getColor());
		View south = row(list, 1);
		assertEquals("JAN", text(south, R.id.mammoMonth));
		assertEquals("05", text(south, R.id.mammoDay));
		assertEquals("Diagnostic Center - South", text(south, R.id.mammoLoc));
		assertEquals("01/05/2027", text(south, R.id.mammoDate));
		assertEquals("9:00 AM", text(south, R.id.mammoTime));
		assertEquals("Breast Center - Germantown", text(row(list, 3), R.id.mammoLoc));

		row(list, 3).performClick();
		LocationDetail detail = next(mammo, LocationDetail.class);
		assertEquals("BreastCenterGermantown", WaitTimesTest.location(detail).getSearchKey());
	}

	@Test
	public void aMonthOrFacilityWithNoLabelLeavesItBlankAndOpensNoLocation() throws Exception {
		Mammography.Type type = new Mammography.Type();
		type.setDate("1/7/2027");
		type.setTime("8:00 AM");
		Mammography.Facility facility = new Mammography.Facility();
		facility.setName("east");
		facility.setTypes(Collections.singletonList(type));
		Mammography cached = new Mammography();
		cached.setFacilites(new ArrayList<Mammography.Facility>(Collections.singletonList(facility)));
		cached.setLastUpdated(new Date());
		ObjectStorage.writeMammo(cached, RuntimeEnvironment.getApplication());
		tab("Locations");

		MammographyActivity mammo = Robolectric.buildActivity(MammographyActivity.class).setup().get();
		View row = row((ListView) mammo.findViewById(R.id.mammoListView), 1);
		assertEquals("", text(row, R.id.mammoMonth));
		assertEquals("7", text(row, R.id.mammoDay));
		assertEquals("", text(row, R.id.mammoLoc));
		row.performClick();
		assertNull(WaitTimesTest.location(next(mammo, LocationDetail.class)));
	}

	@Test
	public void aLocationsFetchThatEndsAfterTheScreenIsDestroyedStillStoresTheList() throws Exception {
		List<Runnable> later = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		ActivityController<MammographyActivity> screen = Robolectric.buildActivity(MammographyActivity.class)
				.setup().pause().stop().destroy();
		// As the framework does at destroy, the activity's windows close, the fetch's dialog among them.
		WindowManagerGlobal.getInstance().closeAll(screen.get().getActivityToken(), null, "Activity");
		for (Runnable task : later) {
			task.run();
		}
		idle();
		assertNotNull(ObjectStorage.readLocationDisplay(screen.get()));
	}
}
