/*
 * Static helpers for centered toasts, counting days between calendars, and form validation of
 * passwords, emails, dollar amounts, card numbers, expiry dates, birth dates and security codes.
 * Each validator answers with a boolean. Several check for empty input first or catch parse
 * exceptions, so malformed input yields false.
 */
package org.obrilix.mobile.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.validator.routines.BigDecimalValidator;
import org.apache.commons.validator.routines.CreditCardValidator;
import org.apache.commons.validator.routines.CurrencyValidator;
import org.apache.commons.validator.routines.EmailValidator;

/**
 * The SimpleDateFormat instances below are built without an explicit locale; this silences the
 * lint warning for that.
 */
@SuppressLint("SimpleDateFormat")
public class AndroidUtil {
	
	/**
	 * Day first, then month, then a four-digit year; isValidDOB parses it with leniency off.
	 */
	static final String DATE_FORMAT = "dd/MM/yyyy";
	
	public static void centeredToastMsg(Context con, String msg, int length) {
		Toast toast = Toast.makeText(con, msg, length);
		int offset = 250; //Top center, 0, 250
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offset);
		toast.show();
	}
	
	/**
	 * Counts by stepping a clone one day at a time while it is still before endDate, so the
	 * caller's startDate is untouched. From day 1 at 10:00 to day 3 at 09:00 the steps reach day 2
	 * (still before) and day 3 at 10:00 (not before), giving 2. An end not after the start gives
	 * 0.
	 */
	public static long daysBetween(Calendar startDate, Calendar endDate) {
		Calendar date = (Calendar) startDate.clone();
		long daysBetween = 0;
		while (date.before(endDate)) {
			date.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}
	
	public static boolean isValidPassword(String pw) {
		boolean validPw = false;
		if(StringUtils.isNotEmpty(pw)) {
			if(pw.length() >= 8) {//at this point, if we only need to check if it is >= 8
				validPw = true;
			}
		}
		return validPw;
	}
	
	public static boolean isValidEmailAddress(String email) {
		return EmailValidator.getInstance().isValid(email);
	}
	
	/**
	 * Needs a US-currency parse, a dot, and exactly two parts, each checked separately. "12.50"
	 * passes, "12.5" fails on cents, "12" has no dot, and "0.99" fails on dollars.
	 */
	public static boolean isValidDollarsAndCents(String val) {
		boolean valid = false;
		BigDecimalValidator validator = CurrencyValidator.getInstance();
		BigDecimal amount = validator.validate(val, Locale.US);
		if(amount != null && !TextUtils.isEmpty(val) && (TextUtils.indexOf(val, ".") != -1)) {
			// TextUtils.split takes a regular expression, so the dot is escaped.
			String[] parts = TextUtils.split(val, "\\.");
			if(parts.length == 2) {
				if(!isValidDollars(parts[0]) || !isValidCents(parts[1])) {
					valid = false;
				}
				else {
					valid = true;
				}
			}
		}
		return valid;
	}
	
	public static boolean isValidDollars(String val) {
		boolean valid = true;
		// Non-numeric text falls back to 0, so "abc" is rejected the same way as "0" or a
		// negative.
		int valNum = NumberUtils.toInt(val, 0);
		if(valNum == 0 || valNum < 0) {
			valid = false;
		}
		return valid;
	}
	
	public static boolean isValidCents(String val) {
		return (!StringUtils.isEmpty(val) && val.matches("\\d{2}"));
	}
	
	/**
	 * The card's MM/yy value is compared with the current month formatted the same way. An expiry
	 * equal to the current month still passes, and any parse failure leaves the result false.
	 */
	public static boolean isValidExpDate(String val) {
		boolean valid = false;
		try {
			if(StringUtils.isNotEmpty(val)) {
				SimpleDateFormat sdf = new SimpleDateFormat("MM/yy");
				Calendar cal = Calendar.getInstance();
				int month = cal.get(Calendar.MONTH) + 1; //cal int month starts at 0, not 1
				// One-digit months get a leading zero, e.g. 3 becomes "03", to fit MM.
				String strGoodDate = (month <= 9) ? "0" + Integer.toString(month) : Integer.toString(month);
				// Takes the last two digits of the four-digit year to fit yy.
				strGoodDate += ("/" + Integer.toString(cal.get(Calendar.YEAR)).substring(2, 4));
				Date cardExpDate = sdf.parse(val);
				Date goodDate = sdf.parse(strGoodDate);
				if(cardExpDate.after(goodDate) || cardExpDate.equals(goodDate)) {
					valid = true;
				}
			} 	
		} catch (Exception e) {
		}
		return valid;
	}
	
	public static boolean isValidCard(String val) {
		CreditCardValidator creditCardValidator = new CreditCardValidator();
		// Whitespace is removed first, so a number typed in spaced groups is checked as one digit
		// string.
		return creditCardValidator.isValid(StringUtils.deleteWhitespace(val));
	}
	
	public static boolean isValidDOB(String date) {
		boolean valid = false;
		try {
			SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
			// With leniency off, an out-of-range day such as 32 throws instead of rolling into the
			// next month. That exception, or one from null input, leaves the result false.
			df.setLenient(false);
			df.parse(date);
			valid = true;
		}catch(Exception e) {
			//do nothing
		}
		return valid;
	}
	
	public static boolean isValidCCSC(String cscc) {
		boolean valid = false;
		try {
			// Accepts only three or four digits: "123" and "1234" pass, "12" and "12a" fail.
			if(!StringUtils.isEmpty(cscc) && cscc.matches("([0-9]{3}|[0-9]{4})")) {
				valid = true;
			}
		}catch(Exception e) {
			//do nothing
		}
		return valid;
	}
}
