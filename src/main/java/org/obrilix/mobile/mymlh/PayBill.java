/*
 * Takes card and billing-address input to pay a bill, formats the card number while it is typed,
 * checks every field when the button is pressed, and sends one POST with all values in the query
 * string. The MyMLH object comes in as an intent extra in onResume and supplies the profile, bill
 * and patient values, while the form supplies the card and address. The click handler stores the
 * field text in instance fields and builds the shared stringBuilderURL from them. PayBillTask
 * reads that builder on a background thread and parses the JSON reply into returnedMyMLH. It then
 * either opens Receipt or shows the server's error.
 */
package org.obrilix.mobile.mymlh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.obrilix.mobile.R;
import org.obrilix.mobile.util.AndroidLogging;
import org.obrilix.mobile.util.AndroidUtil;
import org.obrilix.mobile.util.CustomAlert;
import org.obrilix.mobile.util.CustomAndroidHttpClient;
import org.ralmeria.model.Address;
import org.ralmeria.model.MyMLH;

public class PayBill extends Activity {
	/**
	 * Read again from the intent on every onResume; on success this object, not the reply, is
	 * passed on to Receipt.
	 */
	MyMLH myMLH;

	/**
	 * Parsed server reply; only its success flag, error type and error list are read here.
	 */
	MyMLH returnedMyMLH;

	/**
	 * Kept up to date by the card text watcher, spaces included, not read at click time; the
	 * watcher also writes it back to the field to undo a keystroke that breaks the length or block
	 * limits.
	 */
	String cardNumberStr;
	String nameOnCardStr;
	String expDateStr;
	String ccCodeStr;
	String streetAddressStr;
	String usStateStr;
	String cityStr;
	String zipStr;

	EditText cardNumber;
	EditText nameOnCard;
	EditText expDate;
	EditText ccCode;
	EditText streetAddress;
	EditText city;
	EditText usstate;
	EditText zip;

	Button payBillButton;

	/**
	 * Built by the click handler and read later by PayBillTask.doInBackground, so it must be
	 * complete before the task runs.
	 */
	StringBuilder stringBuilderURL;

	PayBillTask payBillTask;

	/**
	 * Set false by a DEL key event so the next text change only records the text and inserts no
	 * separator; the watcher sets it back to true.
	 */
	Boolean keyDel = true;

	CustomAlert customAlert;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymlh_paybill);

		cardNumber = (EditText) findViewById(R.id.ccNum);
		nameOnCard = (EditText) findViewById(R.id.nameOnCard);
		expDate = (EditText) findViewById(R.id.expDate);
		ccCode = (EditText) findViewById(R.id.ccCode);
		streetAddress = (EditText) findViewById(R.id.streetAddress);
		city = (EditText) findViewById(R.id.city);
		usstate = (EditText) findViewById(R.id.usstate);
		zip = (EditText) findViewById(R.id.zip);

		payBillButton = (Button) findViewById(R.id.payBillButton);

		// Returning false lets the key event go on to edit the text; the listener only notes
		// whether it was a delete.
		cardNumber.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_DEL) {
					keyDel = false;
				} else {
					keyDel = true;
				}

				return false;
			}
		});

		cardNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (cardNumber.getText().length() > 0) {
					// A leading 3 uses a 4-6-5 layout: spaces are added after 4 and 10 digits. For
					// example, the fourth digit gives length 4, and 4 + 1 == 5, so "3712" becomes
					// "3712 ". Later "3712 345678" has length 11, and 11 + 1 == 12, so a second
					// space is added.
					if (cardNumber.getText().toString().charAt(0) == '3'){

						boolean withinAmexLength = true;

						if (cardNumber.getText().length() > 17) { // American Express card limit including spaces
							withinAmexLength = false;
						}

						if (withinAmexLength) {

							if (keyDel) {

								if ((cardNumber.getText().length() + 1) == 5) {
									// setText starts onTextChanged again; in that nested call the
									// length is 5, 5 + 1 matches neither 5 nor 12, so it only
									// records the text. setSelection puts the cursor back at the
									// end after setText moves it.
									cardNumber.setText(cardNumber.getText() + " ");
									cardNumber.setSelection(cardNumber.getText().length());

								} else if ((cardNumber.getText().length() + 1) == 12) {

									cardNumber.setText(cardNumber.getText() + " ");
									cardNumber.setSelection(cardNumber.getText().length());

								}

								cardNumberStr = cardNumber.getText().toString();

							} else {

								// After a delete no space is added, so the user can remove a
								// separator; the flag is re-armed for the next key.
								cardNumberStr = cardNumber.getText().toString();
								keyDel = true;
							}

						} else {
							// Puts back the last accepted text, dropping the character that made
							// it longer than 17.
							cardNumber.setText(cardNumberStr);
						}

					} else {

						// Any other first digit uses four-digit blocks; a block longer than 4,
						// from typing past a block or pasting, is rejected by putting back
						// cardNumberStr.
						boolean blocksWithinFour = true;

						String[] eachBlock = cardNumber.getText().toString().split(" ");
						for (String element : eachBlock) {
							if (element.length() > 4) {
								blocksWithinFour = false;
							}
						}

						if (blocksWithinFour) {

							if (keyDel) {

								// Lengths 4, 9 and 14 give length + 1 divisible by 5, so a space
								// follows each full block. At length 19, "1234 5678 9012 3456"
								// splits into 4 blocks, so no space is added after the last block.
								if ((cardNumber.getText().length() + 1) % 5 == 0) {
									if (cardNumber.getText().toString().split(" ").length <= 3) {
										cardNumber.setText(cardNumber.getText() + " ");
										cardNumber.setSelection(cardNumber.getText().length());
									}
								}
								cardNumberStr = cardNumber.getText().toString();

							} else {

								cardNumberStr = cardNumber.getText().toString();
								keyDel = true;
							}

						} else {
							cardNumber.setText(cardNumberStr);
						}

					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// do nothing.
			}

			@Override
			public void afterTextChanged(Editable s) {
				// do nothing.
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The address fields are overwritten from the first stored address on every resume. The
		// name is filled in only when it is blank, so a typed name survives coming back to the
		// screen.
		myMLH = (MyMLH) getIntent().getSerializableExtra("myMLHExtra");

		if (!myMLH.getPersonProfile().getAddressList().isEmpty()) {
			if (myMLH.getPersonProfile().getAddressList().size() > 0) {
				Address address = myMLH.getPersonProfile().getAddressList().get(0);
				streetAddress.setText(address.getStreet1());
				city.setText(address.getCity());
				usstate.setText(address.getUsstate());
				zip.setText(address.getZip());
			}
		}

		if (StringUtils.isEmpty(nameOnCard.getText().toString())) {
			nameOnCard.setText(myMLH.getPersonProfile().getFirstName() + " " + myMLH.getPersonProfile().getLastName());
		}

		// The listener is set again on each resume and replaces the earlier one.
		payBillButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Every check runs instead of stopping at the first failure, so all bad fields
				// shake and show their errors together.
				Boolean hasErrors = false;

				// SHAKE ANIMATION
				Animation shake = AnimationUtils.loadAnimation(PayBill.this, R.anim.shake);

				nameOnCardStr = nameOnCard.getText().toString();
				expDateStr = expDate.getText().toString();
				ccCodeStr = ccCode.getText().toString();
				streetAddressStr = streetAddress.getText().toString().trim();
				cityStr = city.getText().toString().trim();
				usStateStr = usstate.getText().toString();
				zipStr = zip.getText().toString().trim();

				if (StringUtils.isEmpty(nameOnCardStr) || nameOnCard.length() < 4) {
					nameOnCard.startAnimation(shake);
					nameOnCard.setError("Please enter the name on the card");
					hasErrors = true;
				}

				// Checks the value kept by the watcher, with its spaces, not a fresh read of the
				// field.
				if (!AndroidUtil.isValidCard(cardNumberStr)) {
					cardNumber.startAnimation(shake);
					cardNumber.setError("Please enter a valid credit card number");
					hasErrors = true;
				}

				if (!AndroidUtil.isValidExpDate(expDateStr)) {
					expDate.startAnimation(shake);
					expDate.setError("Please enter a valid expiration date, e.g. 08/18");
					hasErrors = true;
				}

				if (!AndroidUtil.isValidExpDate(expDateStr)) {
					expDate.startAnimation(shake);
					expDate.setError("Please enter a valid expiration date, e.g. 08/18");
					hasErrors = true;
				}

				if (!AndroidUtil.isValidCCSC(ccCodeStr)) {
					ccCode.startAnimation(shake);
					ccCode.setError("Please enter a valid credit card security code");
					hasErrors = true;
				}

				if (StringUtils.isEmpty(streetAddressStr) || streetAddressStr.length() < 4) {
					streetAddress.startAnimation(shake);
					streetAddress.setError("Please enter billing street address.");
					hasErrors = true;
				}

				if (StringUtils.isEmpty(cityStr) || cityStr.length() < 2) {
					city.startAnimation(shake);
					city.setError("Please enter the billing city.");
					hasErrors = true;
				}

				// The state must be exactly two characters, e.g. "TX"; the characters themselves
				// are not checked here.
				if (StringUtils.isEmpty(usStateStr) || usStateStr.length() != 2) {
					usstate.startAnimation(shake);
					usstate.setError("Please enter the billing state.");
					hasErrors = true;
				}

				// The zip code must be five characters that NumberUtils accepts as a number, e.g.
				// "02139".
				if ((zipStr.length() != 5) || !NumberUtils.isNumber(zipStr)) {
					zip.startAnimation(shake);
					zip.setError("Please enter the billing zip code.");
					hasErrors = true;
				}

				// URLEncoder.encode with a charset name throws a checked exception, and it throws
				// on a null value; any exception while building lands in the catch, which shows
				// the review-your-information dialog and does not start the task.
				try {
					if (!hasErrors) {
						stringBuilderURL = new StringBuilder();
						stringBuilderURL.append("https://payments.example/apps/rest/billpay/");
						stringBuilderURL.append(myMLH.getProfile().getProfileUser());
						stringBuilderURL.append(".json?profile.uuid=");
						stringBuilderURL.append(myMLH.getProfile().getUuid());
						stringBuilderURL.append("&billPay.accountNumber=");
						stringBuilderURL.append(myMLH.getBillPay().getAccountNumber());
						stringBuilderURL.append("&billPay.patientDOB=");
						// Free-text values are URL-encoded; the other values are appended as they
						// are.
						stringBuilderURL.append(URLEncoder.encode(myMLH.getBillPay().getPatientDOB(),"UTF-8"));
						stringBuilderURL.append("&personPatient.lastName=");
						stringBuilderURL.append(URLEncoder.encode(myMLH.getBillPay().getPayingForThisPerson().getLastName(),"UTF-8"));
						stringBuilderURL.append("&billPay.patientLastFourSSN=");
						stringBuilderURL.append(myMLH.getBillPay().getPatientLastFourSSN());
						stringBuilderURL.append("&payment.amount=");
						stringBuilderURL.append(myMLH.getBillPay().getAmount());
						// A nonzero personId is sent by itself; when it is zero, the first name is
						// sent in its place.
						if (myMLH.getBillPay().getPayingForThisPerson().getPersonId() != 0) {
							stringBuilderURL.append("&personPatient.personId=");
							stringBuilderURL.append(String.valueOf(myMLH.getBillPay().getPayingForThisPerson().getPersonId()));
						} else {
							stringBuilderURL.append("&personPatient.firstName=");
							stringBuilderURL.append(URLEncoder.encode(myMLH.getBillPay().getPayingForThisPerson().getFirstName(),"UTF-8"));
						}
						stringBuilderURL.append("&paymentProcessorInfo.cardHolderName=");
						stringBuilderURL.append(URLEncoder.encode(nameOnCardStr,"UTF-8"));
						stringBuilderURL.append("&paymentProcessorInfo.cardNumber=");
						// Removes the spaces added by the watcher, so "3712 345678 90123" is sent
						// as "371234567890123".
						stringBuilderURL.append(StringUtils.deleteWhitespace(cardNumberStr));
						stringBuilderURL.append("&paymentProcessorInfo.cardExpiration=");
						stringBuilderURL.append(expDateStr);
						stringBuilderURL.append("&paymentProcessorInfo.cardVerificationNumber=");
						stringBuilderURL.append(ccCodeStr);
						stringBuilderURL.append("&billingAddress.street1=");
						stringBuilderURL.append(URLEncoder.encode(streetAddressStr,"UTF-8"));
						stringBuilderURL.append("&billingAddress.city=");
						stringBuilderURL.append(URLEncoder.encode(cityStr,"UTF-8"));
						stringBuilderURL.append("&billingAddress.usstate=");
						stringBuilderURL.append(usStateStr);
						stringBuilderURL.append("&billingAddress.zip=");
						stringBuilderURL.append(zipStr);

						// A new task is created for each submit because an AsyncTask instance can
						// run only once.
						payBillTask = new PayBillTask();
						payBillTask.execute();
					}
				} catch (Exception e) {
					AndroidLogging.verbose(e.getLocalizedMessage());
					customAlert = new CustomAlert(PayBill.this);
					customAlert.showDialog("Account Information", "Please review your account information to ensure all fields are correct");
				}

			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Starts from the layout root so every child view in the screen is visited.
		unbindDrawables(findViewById(R.id.payBillRoot));
		System.gc();
	}

	/**
	 * Walks the tree depth first, clearing each background's callback and unbinding the children
	 * before removing them; exceptions are ignored so teardown still finishes.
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
			// ignore.
		}

	}

	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground sends the POST, and
	 * onPostExecute parses the reply back on the UI thread.
	 */
	private class PayBillTask extends AsyncTask<Void, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(PayBill.this);
			dialog.setMessage("Submitting Payment...");
			dialog.show();

		}

		@Override
		protected String doInBackground(Void... params) {

			// If the request fails, the empty string is returned; parsing it fails later and shows
			// the connection message.
			String strResponse = "";

			try {
				strResponse = CustomAndroidHttpClient.executeHttpPost(stringBuilderURL.toString());
			} catch (Exception e) {

				AndroidLogging.verbose(e.getLocalizedMessage());
			}

			return strResponse;

		}

		@Override
		protected void onPostExecute(String strResponse) {
			// The dialog is dismissed only while the activity is still alive; the reply is handled
			// either way.
			if (!isDestroyed()) {
				dialog.dismiss();
			}
			try {

				JsonFactory f = new JsonFactory();
				ObjectMapper mapper = new ObjectMapper(f);

				// An empty or non-JSON response throws here and goes to the catch below.
				returnedMyMLH = mapper.readValue(strResponse, MyMLH.class);

				if (returnedMyMLH.getSuccess()) {
					Intent i = new Intent(PayBill.this, Receipt.class);
					i.putExtra("myMLHExtra", myMLH);
					PayBill.this.startActivity(i);

				} else if (StringUtils.equalsIgnoreCase(returnedMyMLH.getErrorType(), "validation")) {

					// For validation errors, a single message is shown word for word in a dialog;
					// zero or several messages fall back to the generic toast.
					if (!returnedMyMLH.getMlhErrors().isEmpty()) {

						if (returnedMyMLH.getMlhErrors().size() == 1) {
							customAlert = new CustomAlert(PayBill.this);
							customAlert.showDialog("Payment Information", returnedMyMLH.getMlhErrors().get(0).getErrorMsg());

						} else {

							AndroidUtil.centeredToastMsg(PayBill.this, "There was an issue with your form submission. Please check your form and try again.", Toast.LENGTH_LONG);

						}
					} else {

						AndroidUtil.centeredToastMsg(PayBill.this, "There was an issue with your form submission. Please check your form and try again.", Toast.LENGTH_LONG);

					}

				} else {

					// Other failures follow the same rule, with a null error list handled like an
					// empty one.
					if ((returnedMyMLH.getMlhErrors() != null) && (!returnedMyMLH.getMlhErrors().isEmpty())) {

						if (returnedMyMLH.getMlhErrors().size() == 1) {
							customAlert = new CustomAlert(PayBill.this);
							customAlert.showDialog("Payment Information", returnedMyMLH.getMlhErrors().get(0).getErrorMsg());

						} else {

							AndroidUtil.centeredToastMsg(PayBill.this, "There was an issue with your form submission. Please check your form and try again.", Toast.LENGTH_LONG);

						}
					} else {

						AndroidUtil.centeredToastMsg(PayBill.this, "There was an issue with your form submission. Please check your form and try again.", Toast.LENGTH_LONG);

					}

				}
			} catch (Exception e) {
				// Catches failures in parsing and in handling the reply alike, so every one of
				// them shows the connection message.
				AndroidLogging.verbose(e.getLocalizedMessage());
				AndroidUtil.centeredToastMsg(PayBill.this, "There was an error connecting to the internet. Please check your connection.", Toast.LENGTH_LONG);
			}

		}
	}
}
