/*
 * Collects an email and password from a login form, checks both locally, and builds a request URL
 * that a background task posts to the server. The URL sits in a shared field that the task reads
 * on its worker thread, so the field must be filled before the task is started. The JSON reply is
 * mapped into the model object. On success that object is passed to the next screen as an extra;
 * otherwise a toast shows either a single validation message or a generic one. On destroy, the
 * view tree is walked to detach background drawables and remove child views.
 */
package org.obrilix.mobile;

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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;
import org.obrilix.mobile.mymlh.PayingFor;
import org.obrilix.mobile.util.AndroidLogging;
import org.obrilix.mobile.util.AndroidUtil;
import org.obrilix.mobile.util.CustomAndroidHttpClient;
import org.ralmeria.model.MyMLH;

public class MyMLHActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up once here, but the click listener is attached in onResume, so it is
		// set again each time the activity returns to the front.
		setContentView(R.layout.mymlh_login);
		this.userName = (EditText) this.findViewById(R.id.userName);
		this.myPassword = (EditText) this.findViewById(R.id.myPassword);
		this.myMLHLoginButton = (Button) this
				.findViewById(R.id.myMLHLoginButton);

	}

	EditText userName;
	EditText myPassword;
	Button myMLHLoginButton;
	/**
	 * Rebuilt by each valid click and read later by LoginTask.doInBackground; it holds the whole
	 * request, including the encoded password as a query value.
	 */
	StringBuilder stringBuilderURL;
	MyMLH myMLH;
	LoginTask loginTask;

	@Override
	protected void onResume() {
		super.onResume();

		this.myMLHLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks always run, so the email and password fields can show their errors
				// at the same time.
				Boolean hasErrors = false;
				String email = MyMLHActivity.this.userName.getText().toString();
				String pw = MyMLHActivity.this.myPassword.getText().toString();

				// Check email address
				if (!AndroidUtil.isValidEmailAddress(email)) {
					MyMLHActivity.this.userName
							.setError("Please enter a valid email address");
					hasErrors = true;
				}

				// Check password is at least 8 characters
				if (!AndroidUtil.isValidPassword(pw)) {
					MyMLHActivity.this.myPassword
							.setError("Your password must be 8 or more characters.");
					hasErrors = true;
				}

				if (hasErrors == false) {
					// Login with their information
					MyMLHActivity.this.stringBuilderURL = new StringBuilder();
					MyMLHActivity.this.stringBuilderURL
							.append("https://secureforms.healthapp.example/apps/rest/login/");
					MyMLHActivity.this.stringBuilderURL.append(email);
					MyMLHActivity.this.stringBuilderURL.append(".json");
					MyMLHActivity.this.stringBuilderURL
							.append("?profile.profilePassword=");
					try {
						// Encoding keeps the password as one query value, e.g. "p&ss word" becomes
						// "p%26ss+word".
						MyMLHActivity.this.stringBuilderURL.append(URLEncoder
								.encode(pw, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						AndroidLogging.verbose(e.getLocalizedMessage());
					}
					// A fresh task is made per click because an AsyncTask instance can be executed
					// only once.
					loginTask = new LoginTask();
					loginTask.execute();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release drawables held by the view hierarchy
		unbindDrawables(findViewById(R.id.loginRoot));
		System.gc();
	}

	private void unbindDrawables(View view) {
		// Detach drawable callbacks and clear child views recursively
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				// Children are unbound before removeAllViews, since after removal the child count
				// would be zero and the recursion would reach nothing.
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
			// Ignore errors while unbinding
		}
	}

	private class LoginTask extends AsyncTask<Void, Void, String> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			this.dialog = new ProgressDialog(MyMLHActivity.this);
			this.dialog.setMessage("Logging in...");
			this.dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Any request failure returns this empty string; Jackson cannot map empty content, so
			// onPostExecute falls into its catch and shows the connection-error toast.
			String strResponse = "";

			try {
				strResponse = CustomAndroidHttpClient
						.executeHttpPost(MyMLHActivity.this.stringBuilderURL
								.toString());

			} catch (Exception e) {
				AndroidLogging.verbose(e.getLocalizedMessage());
			}
			return strResponse;
		}

		@Override
		protected void onPostExecute(String strResponse) {
			// The dialog is dismissed only while the activity still exists, because the task can
			// finish after the screen is gone.
			if (!MyMLHActivity.this.isDestroyed()) {
				this.dialog.dismiss();
			}
			try {
				JsonFactory factory = new JsonFactory();
				ObjectMapper om = new ObjectMapper(factory);
				MyMLHActivity.this.myMLH = om.readValue(strResponse,
						MyMLH.class);
				if (MyMLHActivity.this.myMLH.getSuccess()) {
					Intent myIntent = new Intent(MyMLHActivity.this,
							PayingFor.class);
					myIntent.putExtra("myMLHExtra", MyMLHActivity.this.myMLH);
					startActivity(myIntent);
				} else {
					if (StringUtils.equalsIgnoreCase(
							MyMLHActivity.this.myMLH.getErrorType(),
							"validation")) {
						// Only a list of exactly one error shows the server's own message; two or
						// more errors get the generic form text instead.
						if (MyMLHActivity.this.myMLH.getMlhErrors().isEmpty() == false
								&& MyMLHActivity.this.myMLH.getMlhErrors()
										.size() == 1) {
							AndroidUtil
									.centeredToastMsg(
											MyMLHActivity.this,
											MyMLHActivity.this.myMLH
													.getMlhErrors().get(0)
													.getErrorMsg(),
											Toast.LENGTH_LONG);
						} else {
							AndroidUtil
									.centeredToastMsg(
											MyMLHActivity.this,
											"There was an issue with your form submission. Please check your form and try again.",
											Toast.LENGTH_LONG);
						}
					} else {
						AndroidUtil
								.centeredToastMsg(
										MyMLHActivity.this,
										"There was an issue with your form submission. Please check your form and try again.",
										Toast.LENGTH_LONG);
					}
				}
			} catch (Exception e) {
				// Parse failures, and a null field such as a missing error list, also end here, so
				// they are reported to the user as a connection problem.
				AndroidLogging.verbose(e.getLocalizedMessage());
				AndroidUtil
						.centeredToastMsg(
								MyMLHActivity.this,
								"There was an error connecting to the internet. Please check your connection.",
								Toast.LENGTH_LONG);
			}
		}
	}
}
