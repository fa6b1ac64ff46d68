package org.obrilix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obrilix.mobile.data.ObjectStorage;
import org.obrilix.mobile.model.ERWaitTimesDisplay;
import org.obrilix.mobile.model.LocationDisplay;
import org.obrilix.mobile.model.MMWaitTimesDisplay;
import org.obrilix.mobile.model.Mammography;
import org.obrilix.mobile.util.AndroidUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void objectStorageKeepsOneObjectPerCacheFile() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		try {
			ObjectStorage.readER(context);
			fail("nothing stored yet");
		} catch (FileNotFoundException expected) {
		}
		Date first = new Date(1000), second = new Date(2000);
		ERWaitTimesDisplay er = new ERWaitTimesDisplay();
		er.setLastUpdated(first);
		ObjectStorage.writeER(er, context);
		er.setLastUpdated(second);
		ObjectStorage.writeER(er, context);
		assertEquals(second, ObjectStorage.readER(context).getLastUpdated());

		MMWaitTimesDisplay mm = new MMWaitTimesDisplay();
		mm.setLastUpdated(first);
		ObjectStorage.writeMM(mm, context);
		Mammography mammo = new Mammography();
		mammo.setLastUpdated(second);
		ObjectStorage.writeMammo(mammo, context);
		LocationDisplay.Location location = new LocationDisplay.Location();
		location.setSearchKey("North");
		LocationDisplay locations = new LocationDisplay();
		locations.setLocations(new ArrayList<LocationDisplay.Location>(Collections.singletonList(location)));
		ObjectStorage.writeLocationDisplay(locations, context);

		assertEquals(first, ObjectStorage.readMM(context).getLastUpdated());
		assertEquals(second, ObjectStorage.readMammo(context).getLastUpdated());
		assertEquals("North", ObjectStorage.readLocationDisplay(context).getLocations().get(0).getSearchKey());
		assertEquals(second, ObjectStorage.readER(context).getLastUpdated());
		assertTrue(context.getFileStreamPath("er.bin").exists() && context.getFileStreamPath("mm.bin").exists()
				&& context.getFileStreamPath("mammo.bin").exists() && context.getFileStreamPath("location.bin").exists());
	}

	@Test
	public void emailAndPassword() {
		assertTrue(AndroidUtil.isValidEmailAddress("pat.rivers@example.com"));
		assertFalse(AndroidUtil.isValidEmailAddress("pat.rivers@"));
		assertTrue(AndroidUtil.isValidPassword("12345678"));
		assertFalse(AndroidUtil.isValidPassword("1234567"));
		assertFalse(AndroidUtil.isValidPassword(null));
	}

	@Test
	public void dollarsAndCentsNeedDollarsAboveZeroAndTwoCentDigits() {
		assertTrue(AndroidUtil.isValidDollarsAndCents("12.05"));
		assertFalse(AndroidUtil.isValidDollarsAndCents("12"));
		assertFalse(AndroidUtil.isValidDollarsAndCents("0.50"));
		assertFalse(AndroidUtil.isValidDollarsAndCents("1.5"));
		assertFalse(AndroidUtil.isValidDollarsAndCents("ab.cd"));
	}

	@Test
	public void expirationDatesFromThisMonthOnAreValid() {
		SimpleDateFormat monthYear = new SimpleDateFormat("MM/yy");
		Calendar month = Calendar.getInstance();
		assertTrue(AndroidUtil.isValidExpDate(monthYear.format(month.getTime())));
		month.add(Calendar.MONTH, -1);
		assertFalse(AndroidUtil.isValidExpDate(monthYear.format(month.getTime())));
		assertFalse(AndroidUtil.isValidExpDate("next year"));
	}

	@Test
	public void cardNumbersMustPassTheLuhnCheck() {
		assertTrue(AndroidUtil.isValidCard("4111 1111 1111 1111"));
		assertFalse(AndroidUtil.isValidCard("4111 1111 1111 1112"));
		assertFalse(AndroidUtil.isValidCard(null));
	}

	@Test
	public void datesOfBirthAreStrictDayMonthYear() {
		assertTrue(AndroidUtil.isValidDOB("15/04/1980"));
		assertFalse(AndroidUtil.isValidDOB("31/02/2000"));
		assertFalse(AndroidUtil.isValidDOB("04/15/1980"));
	}

	@Test
	public void securityCodesHaveThreeOrFourDigits() {
		assertTrue(AndroidUtil.isValidCCSC("123"));
		assertTrue(AndroidUtil.isValidCCSC("1234"));
		assertFalse(AndroidUtil.isValidCCSC("12"));
		assertFalse(AndroidUtil.isValidCCSC("12345"));
		assertFalse(AndroidUtil.isValidCCSC("12a"));
	}
}
