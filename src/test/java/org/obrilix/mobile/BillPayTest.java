/*
 * Tests bill pay from start to end: log in on the My MLH tab, choose who the payment is for, enter
 * account details, enter card details, then see the receipt. Each step clicks a button and idles
 * the main looper so the background request's result arrives. Then next() starts the activity that
 * the previous screen asked for. Validation cases check that EditText errors are set and that no
 * activity was started. Errors from the service are read from the latest toast or alert dialog.
 * The answer() helper passes a chosen response body straight into an activity's task callbacks, so
 * a response can be tested without a request.
 */
package org.obrilix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.Test;
import org.obrilix.mobile.mymlh.AccountInformation;
import org.obrilix.mobile.mymlh.PayBill;
import org.obrilix.mobile.mymlh.PayingFor;
import org.obrilix.mobile.mymlh.Receipt;
import org.obrilix.mobile.util.AndroidConstants;
import org.ralmeria.model.BillPay;
import org.ralmeria.model.MyMLH;
import org.ralmeria.model.Person;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BillPayTest extends AppTest {

	@Test
	public void aPaymentFromTheMyMLHTabReachesTheReceiptAndCloses() {
		// These credentials are accepted. login() idles, so the login result has already asked for
		// PayingFor before next() reads it.
		PayingFor payingFor = next(login("pat.rivers@example.com", "riverside88"), PayingFor.class);
		// Choosing the account holder goes straight on to AccountInformation.
		myself(payingFor).performClick();
		AccountInformation info = next(payingFor, AccountInformation.class);
		// The date of birth is day/month/year. The month-first 04/15/1980 is rejected in
		// accountInformationShowsItsOwnAndTheServicesErrors.
		fillAccount(info, "25.00", "4400123", "15/04/1980", "1234");
		PayBill payBill = next(info, PayBill.class);

		// PayBill fills in the address and name from the profile returned at login.
		assertEquals("12 Oak Street", field(payBill, R.id.streetAddress));
		assertEquals("Memphis", field(payBill, R.id.city));
		assertEquals("TN", field(payBill, R.id.usstate));
		assertEquals("38103", field(payBill, R.id.zip));
		assertEquals("Pat Rivers", field(payBill, R.id.nameOnCard));
		// The number is typed one character at a time, so the field's spacing logic sees each
		// character the way it would see real input.
		type(payBill, R.id.ccNum, "4111111111111111");
		set(payBill, R.id.expDate, "12/30");
		set(payBill, R.id.ccCode, "123");
		payBill.findViewById(R.id.payBillButton).performClick();
		// The payment result reaches the screen only after the main looper runs.
		idle();

		Receipt receipt = next(payBill, Receipt.class);
		String message = ((TextView) receipt.findViewById(R.id.receiptMsg)).getText().toString();
		// The receipt must contain both the amount and the account number entered two screens
		// earlier.
		assertTrue(message, message.contains("25.00") && message.contains("4400123"));
		receipt.findViewById(R.id.closeBillPay).performClick();
		Intent home = shadowOf(receipt).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Only CLEAR_TOP is checked here; other flags may also be set.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(receipt.isFinishing());
	}

	@Test
	public void loginChecksItsFieldsBeforeAnyRequest() {
		// Both values are malformed, so the fields are marked and PayingFor is never started.
		MyMLHActivity login = login("not-an-email", "short");
		assertTrue(((EditText) login.findViewById(R.id.userName)).getError() != null);
		assertTrue(((EditText) login.findViewById(R.id.myPassword)).getError() != null);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginFailuresShowTheOneMessageOrTheStandardOnes() throws Exception {
		MyMLHActivity login = login("pat.rivers@example.com", "wrongpassword");
		assertNull(shadowOf(login).getNextStartedActivity());
		// When the service returns a single error message, the toast shows that message itself.
		assertEquals("The email address or password is not correct.", ShadowToast.getTextOfLatestToast());

		// Two messages, or an error of type exception, both fall back to the standard validation
		// text.
		answer(login, "LoginTask", "{\"success\":false,\"errorType\":\"validation\",\"mlhErrors\":"
				+ "[{\"errorMsg\":\"one\"},{\"errorMsg\":\"two\"}]}");
		assertEquals(AndroidConstants.StandardValidationMsg, ShadowToast.getTextOfLatestToast());
		answer(login, "LoginTask", "{\"success\":false,\"errorType\":\"exception\"}");
		assertEquals(AndroidConstants.StandardValidationMsg, ShadowToast.getTextOfLatestToast());
		// A body that is not JSON is reported as a connection failure.
		answer(login, "LoginTask", "<html>not json</html>");
		assertEquals(AndroidConstants.ConnExceptionMsg, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payingForRoutesToSomeoneElseOrANewName() {
		PayingFor payingFor = next(login("pat.rivers@example.com", "riverside88"), PayingFor.class);
		LinearLayout people = (LinearLayout) payingFor.findViewById(R.id.listOfPeople);
		View addName = payingFor.findViewById(R.id.addName);
		// This button shows the list of people on the profile.
		payingFor.findViewById(R.id.payForSomeElseButton).performClick();
		assertEquals(View.VISIBLE, people.getVisibility());
		// Row 0 is Add new and the other two rows are people, so index 2 is the second person.
		assertEquals(3, people.getChildCount());
		assertEquals("Alex Stone", ((TextView) person(people, 2)).getText().toString());

		person(people, 2).performClick();
		Person alex = payingFor(next(payingFor, AccountInformation.class));
		// The chosen person reaches AccountInformation inside the bill pay of the MyMLH extra.
		assertEquals(Long.valueOf(503), alex.getPersonId());

		// Row 0 hides the list and shows the name form, with the account holder's last name
		// already filled in.
		person(people, 0).performClick();
		assertEquals(View.GONE, people.getVisibility());
		assertEquals(View.VISIBLE, addName.getVisibility());
		assertEquals("Rivers", field(payingFor, R.id.payingForLN));
		set(payingFor, R.id.payingForFN, "J");
		payingFor.findViewById(R.id.addNameButton).performClick();
		// A one-letter first name is rejected, and nothing is started.
		assertTrue(((EditText) payingFor.findViewById(R.id.payingForFN)).getError() != null);
		assertNull(shadowOf(payingFor).getNextStartedActivity());

		set(payingFor, R.id.payingForFN, "Jo");
		payingFor.findViewById(R.id.addNameButton).performClick();
		Person jo = payingFor(next(payingFor, AccountInformation.class));
		// A person added in the app has id 0, not an id from the server.
		assertEquals(Long.valueOf(0), jo.getPersonId());
		assertEquals("Jo Rivers", jo.getFirstName() + " " + jo.getLastName());
	}

	@Test
	public void accountInformationShowsItsOwnAndTheServicesErrors() {
		PayingFor payingFor = next(login("pat.rivers@example.com", "riverside88"), PayingFor.class);
		myself(payingFor).performClick();
		AccountInformation info = next(payingFor, AccountInformation.class);

		// Each value differs from the accepted form used above (25.00, 4400123, 15/04/1980, 1234),
		// so all four fields get errors.
		fillAccount(info, "25", "12", "04/15/1980", "123");
		for (int id : new int[] { R.id.paymentAmount, R.id.accountNumber, R.id.patientDOB, R.id.lastFourSSN }) {
			assertTrue(((EditText) info.findViewById(id)).getError() != null);
		}
		assertNull(shadowOf(info).getNextStartedActivity());

		// Every format is valid but the last four do not match, so only the service's alert
		// appears.
		fillAccount(info, "25.00", "4400123", "15/04/1980", "9999");
		assertNull(shadowOf(info).getNextStartedActivity());
		assertEquals("No account matches the information you entered.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void payBillChecksEveryFieldAndShowsTheServicesError() {
		PayingFor payingFor = next(login("pat.rivers@example.com", "riverside88"), PayingFor.class);
		// Builds by hand the MyMLH that PayBill expects, skipping the earlier screens. Account
		// 4400999 is one the service does not match.
		MyMLH myMLH = (MyMLH) payingFor.getIntent().getSerializableExtra(AndroidConstants.myMLHExtra);
		BillPay billPay = new BillPay();
		billPay.setPayingForThisPerson(myMLH.getPersonProfile());
		billPay.setAccountNumber("4400999");
		billPay.setPatientDOB("15/04/1980");
		billPay.setPatientLastFourSSN("1234");
		billPay.setAmount("10.00");
		myMLH.setBillPay(billPay);
		PayBill payBill = Robolectric.buildActivity(PayBill.class,
				new Intent().putExtra(AndroidConstants.myMLHExtra, myMLH)).setup().get();

		set(payBill, R.id.nameOnCard, "Pa");
		// One digit differs from the number that is accepted later.
		type(payBill, R.id.ccNum, "4111111111111112");
		set(payBill, R.id.expDate, "01/20");
		set(payBill, R.id.ccCode, "12");
		set(payBill, R.id.streetAddress, "12");
		set(payBill, R.id.city, "M");
		set(payBill, R.id.usstate, "Tenn");
		set(payBill, R.id.zip, "381");
		// One click must set an error on each of the eight invalid fields.
		payBill.findViewById(R.id.payBillButton).performClick();
		for (int id : new int[] { R.id.nameOnCard, R.id.ccNum, R.id.expDate, R.id.ccCode, R.id.streetAddress,
				R.id.city, R.id.usstate, R.id.zip }) {
			assertTrue(((EditText) payBill.findViewById(id)).getError() != null);
		}

		set(payBill, R.id.nameOnCard, "Pat Rivers");
		set(payBill, R.id.ccNum, "");
		// The number is typed after the field is cleared, so the spacing starts fresh.
		type(payBill, R.id.ccNum, "4111111111111111");
		set(payBill, R.id.expDate, "12/30");
		set(payBill, R.id.ccCode, "123");
		set(payBill, R.id.streetAddress, "12 Oak Street");
		set(payBill, R.id.city, "Memphis");
		set(payBill, R.id.usstate, "TN");
		set(payBill, R.id.zip, "38103");
		payBill.findViewById(R.id.payBillButton).performClick();
		idle();
		// The local checks pass, but the service rejects the account, so only an alert is shown.
		assertNull(shadowOf(payBill).getNextStartedActivity());
		assertEquals("No account matches the information you entered.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void theCardNumberIsSpacedAsTyped() {
		PayBill payBill = Robolectric.buildActivity(PayBill.class).create().get();
		type(payBill, R.id.ccNum, "4111111111111111");
		// Sixteen digits are grouped 4-4-4-4.
		assertEquals("4111 1111 1111 1111", field(payBill, R.id.ccNum));
		type(payBill, R.id.ccNum, "1");
		// A seventeenth digit is dropped because the field is already full.
		assertEquals("4111 1111 1111 1111", field(payBill, R.id.ccNum));

		set(payBill, R.id.ccNum, "");
		type(payBill, R.id.ccNum, "378282246310005");
		// This fifteen-digit number is grouped 4-6-5.
		assertEquals("3782 822463 10005", field(payBill, R.id.ccNum));
	}

	/**
	 * Opens the My MLH tab, fills in the credentials and submits. The returned activity may
	 * already have asked for PayingFor.
	 */
	private MyMLHActivity login(String email, String password) {
		MyMLHActivity login = tab("My MLH");
		set(login, R.id.userName, email);
		set(login, R.id.myPassword, password);
		login.findViewById(R.id.myMLHLoginButton).performClick();
		idle();
		return login;
	}

	private static void fillAccount(AccountInformation info, String amount, String account, String dob,
			String lastFour) {
		set(info, R.id.paymentAmount, amount);
		set(info, R.id.accountNumber, account);
		set(info, R.id.patientDOB, dob);
		set(info, R.id.lastFourSSN, lastFour);
		// Idles so that any request result, alert or started activity is in place before the
		// caller checks.
		info.findViewById(R.id.nextAcctInfor).performClick();
		idle();
	}

	/** The Myself button, which takes the account holder's person id as its view id. */
	private static View myself(PayingFor payingFor) {
		// Relies on the Myself button being the first child of the root. If the layout order
		// changes, this reads a different view.
		return ((ViewGroup) payingFor.findViewById(R.id.payingForRoot)).getChildAt(0);
	}

	/** A row's name, which takes its person's id (0 for "Add new") as its view id. */
	private static View person(LinearLayout people, int index) {
		// Each row is a group whose first child is the clickable name.
		return ((ViewGroup) people.getChildAt(index)).getChildAt(0);
	}

	/**
	 * Reads the chosen person back out of the intent that AccountInformation was started with.
	 */
	private static Person payingFor(AccountInformation info) {
		return ((MyMLH) info.getIntent().getSerializableExtra(AndroidConstants.myMLHExtra)).getBillPay()
				.getPayingForThisPerson();
	}

	/** Types one character at a time, as a soft keyboard does, with no key events. */
	private static void type(Activity activity, int id, String chars) {
		EditText field = (EditText) activity.findViewById(id);
		for (char c : chars.toCharArray()) {
			// Appending to the Editable runs the text watchers once per character.
			field.getText().append(c);
		}
	}

	private static void set(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	private static String field(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/** Hands a service answer to the activity's own result handler. */
	private static void answer(Activity activity, String task, String body) throws Exception {
		// The task is an inner class of the activity named Activity$Task, so its constructor takes
		// the activity.
		Class<?> c = Class.forName(activity.getClass().getName() + "$" + task);
		Constructor<?> constructor = c.getDeclaredConstructor(activity.getClass());
		constructor.setAccessible(true);
		Object instance = constructor.newInstance(activity);
		// Calls onPreExecute and then onPostExecute, in the order AsyncTask would, but skips
		// doInBackground. The given body stands in for the service's reply.
		Method pre = c.getDeclaredMethod("onPreExecute");
		pre.setAccessible(true);
		pre.invoke(instance);
		Method post = c.getDeclaredMethod("onPostExecute", String.class);
		post.setAccessible(true);
		post.invoke(instance, body);
	}
}
