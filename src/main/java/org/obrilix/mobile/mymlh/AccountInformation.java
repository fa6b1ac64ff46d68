/*
 * Collects a payment amount, account number, patient date of birth and last four SSN digits,
 * checks them locally, then sends them as a GET lookup and moves on to PayBill if the reply
 * reports success. onCreate binds the views, while onResume reads the MyMLH object from the
 * "myMLHExtra" Intent extra and attaches the button listener. That listener builds the query URL
 * in a field that RapCheckTask reads on a background thread. The task parses the JSON reply into a
 * second MyMLH and, on success, copies the entered values into the original object and hands it to
 * PayBill. onDestroy clears drawable callbacks and removes child views throughout the view tree.
 */
package org.obrilix.mobile.mymlh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;
import org.obrilix.mobile.R;
import org.obrilix.mobile.util.AndroidLogging;
import org.obrilix.mobile.util.AndroidUtil;
import org.obrilix.mobile.util.CustomAlert;
import org.obrilix.mobile.util.CustomAndroidHttpClient;
import org.ralmeria.model.MyMLH;

public class AccountInformation extends Activity{

	EditText paymentAmount;
	EditText accountNumber;
	EditText patientDOB;
	EditText lastFourSSN;
	
	Button nextAcctInfor;
	
	CustomAlert customAlert;
	
	String payAmt;
	String acctNum;
	String pDOB;
	String lastFour;
	
	MyMLH myMLH;
	MyMLH returnedMyMLH;
	
	RapCheckTask rapCheckTask;
	
	/**
	 * Filled by the click handler and read by RapCheckTask.doInBackground; it is rebuilt on each
	 * valid click before the task starts.
	 */
	StringBuilder stringBuilderURL;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymlh_accountinfo);
		
		paymentAmount = (EditText)findViewById(R.id.paymentAmount);
		accountNumber = (EditText)findViewById(R.id.accountNumber);	
		patientDOB = (EditText)findViewById(R.id.patientDOB);
		lastFourSSN = (EditText)findViewById(R.id.lastFourSSN);
		
		nextAcctInfor = (Button)findViewById(R.id.nextAcctInfor);
		
	} // end onCreate(). ----------
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-read on every resume, so the click handler and onPostExecute always use the object
		// from the current Intent.
		myMLH = (MyMLH)getIntent().getSerializableExtra("myMLHExtra");
		
		nextAcctInfor.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {						

				// Every check runs even after one fails, so each bad field gets its own error
				// marker in a single pass.
				Boolean hasErrors = false;

				payAmt = paymentAmount.getText().toString();
				acctNum = accountNumber.getText().toString();
				pDOB = patientDOB.getText().toString();
				lastFour = lastFourSSN.getText().toString();
				
				if(!AndroidUtil.isValidDollarsAndCents(payAmt)){
					paymentAmount.setError("Please enter a valid payment amount.");
					hasErrors = true;
				}
				
				// Needs at least three characters, so "12" is rejected and "123" passes.
				if(StringUtils.isEmpty(acctNum) || acctNum.length() < 3){
					accountNumber.setError("Please enter a valid account number.");
					hasErrors = true;
				}
				
				if(!AndroidUtil.isValidDOB(pDOB)){
					patientDOB.setError("Please enter a valid patient date of birth.");
					hasErrors = true;
				}				
				
				// matches() must cover the whole string, so only exactly four digits pass: "1234"
				// is accepted, while "123" and "12345" are rejected.
				if(StringUtils.isEmpty(lastFour) || !lastFour.matches("\\d{4}")){
					lastFourSSN.setError("Please enter the last four digits of the patient's social security.");
					hasErrors = true;
				}
					
				
				if(!hasErrors){
					try{
						stringBuilderURL = new StringBuilder();
						// The typed values are URL-encoded as UTF-8 so characters such as '&' or
						// '/' cannot split the query.
						stringBuilderURL.append("https://secureforms.provider.example/apps/rest/raplookup/");
						
						stringBuilderURL.append(myMLH.getProfile().getProfileUser());
						stringBuilderURL.append(".json");
						
						stringBuilderURL.append("?profile.uuid=");
						stringBuilderURL.append(myMLH.getProfile().getUuid());
						
						stringBuilderURL.append("&billPay.accountNumber=");
						stringBuilderURL.append(URLEncoder.encode(acctNum, "UTF-8"));
						
						stringBuilderURL.append("&billPay.patientDOB=");
						stringBuilderURL.append(URLEncoder.encode(pDOB, "UTF-8"));
						
						stringBuilderURL.append("&personPatient.lastName=");
						stringBuilderURL.append(URLEncoder.encode(myMLH.getBillPay().getPayingForThisPerson().getLastName(), "UTF-8"));
						
						stringBuilderURL.append("&billPay.patientLastFourSSN=");
						// Appended without encoding, which works because the four-digit check
						// above leaves only digits.
						stringBuilderURL.append(lastFour);
						
						stringBuilderURL.append("&payment.amount=");
						stringBuilderURL.append(URLEncoder.encode(payAmt, "UTF-8"));
						
						rapCheckTask = new RapCheckTask();
						rapCheckTask.execute();	
					}catch (Exception e) {
						AndroidLogging.verbose(e.getLocalizedMessage());
						customAlert = new CustomAlert(AccountInformation.this);
						customAlert.showDialog("Account Information", "Please review your account information to ensure all fields are correct");					
					}
				}
				

			}
		});
		
	} // end onResume(). ----------
	
	
	/**
	 * Runs the lookup off the UI thread: onPreExecute shows a progress dialog, doInBackground
	 * performs the GET, and onPostExecute parses the reply and acts on it back on the UI thread.
	 */
	private class RapCheckTask extends AsyncTask<Void, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {	
			dialog = new ProgressDialog(AccountInformation.this);
			dialog.setMessage("Checking Account information...");
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Starts empty so a failed request still returns a String; Jackson then throws on the
			// empty input in onPostExecute, which shows the connection message.
			String strResponse = "";
			
			try {
				strResponse = CustomAndroidHttpClient.executeHttpGet(stringBuilderURL.toString());
			} catch (Exception e) {
				AndroidLogging.verbose(e.getLocalizedMessage());
			}
			
			return strResponse;
		}

		@Override
		protected void onPostExecute(String strResponse) {
			// Dismissed first so the dialog closes on every outcome, including parse failures. A
			// destroyed activity's window took the dialog with it, and dismissing it then throws.
			if (!isDestroyed()) {
				dialog.dismiss();
			}

			try{
				// The reply is bound to MyMLH, and its success flag, error type and error list
				// decide which branch runs below.
				JsonFactory factory = new JsonFactory();
				ObjectMapper mapper = new ObjectMapper(factory);
				
				returnedMyMLH = mapper.readValue(strResponse, MyMLH.class);
				
				if(returnedMyMLH.getSuccess()){
					// The values are copied only after the server accepts them, and into the
					// object from the Intent rather than the parsed reply, so PayBill receives the
					// original profile plus these fields.
					myMLH.getBillPay().setAccountNumber(acctNum);
					myMLH.getBillPay().setPatientLastFourSSN(lastFour);
					myMLH.getBillPay().setPatientDOB(pDOB);
					myMLH.getBillPay().setAmount(payAmt);
	
					Intent intent = new Intent(AccountInformation.this, PayBill.class);
					intent.putExtra("myMLHExtra", myMLH);
					startActivity(intent);
				
				}else{
					if(StringUtils.equalsIgnoreCase(returnedMyMLH.getErrorType(), "validation")){
						// A single validation error is shown word for word in a dialog, while zero
						// or several errors fall back to the generic toast.
						if(!returnedMyMLH.getMlhErrors().isEmpty() && returnedMyMLH.getMlhErrors().size() == 1){
							customAlert = new CustomAlert(AccountInformation.this);
							customAlert.showDialog("Account Information", returnedMyMLH.getMlhErrors().get(0).getErrorMsg());
						}else{
							AndroidUtil.centeredToastMsg(AccountInformation.this, "There was an issue with your form submission. Please check your form and try again.", Toast.LENGTH_LONG);
						}

					}else{
						AndroidUtil.centeredToastMsg(AccountInformation.this, "There was an issue with your form submission. Please check your form and try again.", Toast.LENGTH_LONG);
					}
				}
				

			}catch(Exception e){
				// Any failure in parsing or branching ends here, including the empty reply from a
				// failed request, so the connection message can appear even when the reply arrived
				// but did not parse.
				AndroidLogging.verbose(e.getLocalizedMessage());
				AndroidUtil.centeredToastMsg(AccountInformation.this, "There was an error connecting to the internet. Please check your connection.", Toast.LENGTH_LONG);
			}

		}
	}
	
	
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		// Clearing callbacks and detaching children breaks drawable-to-view references once the
		// activity is gone; System.gc only requests a collection.
		unbindDrawables(findViewById(R.id.accountInfoRoot));
		System.gc();
	}
	
	
    /**
     * Clears this view's background callback, then recurses into each child before removing all of
     * them from the group. The children must be visited before removeAllViews, or the loop would
     * find none. Any exception, such as a null root when the id is absent from the layout, is
     * swallowed so that onDestroy still completes.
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
        }catch (Exception e) {
        	
        }
    }
    

} // end AccountInformation class. ----------
