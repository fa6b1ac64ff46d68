/*
 * Lets the user choose whose bill is being paid, then passes that choice to AccountInformation
 * inside the MyMLH object that travels between screens. onCreate binds the views once. Each
 * onResume reads MyMLH from the intent, installs the click handlers and rebuilds the list of
 * people from the profile. Every choice ends in goToAccountInfo as a person id. A nonzero id is
 * looked up among the profile's people, while 0 means a new person typed into the name fields. The
 * result is stored in a fresh BillPay set on MyMLH, which is then forwarded as an extra.
 */
package org.obrilix.mobile.mymlh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;
import org.obrilix.mobile.R;
import org.obrilix.mobile.util.AndroidConstants;
import org.ralmeria.model.BillPay;
import org.ralmeria.model.MyMLH;
import org.ralmeria.model.Person;
import org.ralmeria.model.ProfilePerson;

public class PayingFor extends Activity {
	
	Button payForMeButton;
	Button payForSomeElseButton;
	LinearLayout listOfPeople;
	LinearLayout addName;
	Button addNameButton;
	EditText payingForFN;
	EditText payingForLN;
	/**
	 * Written by both the "Add new" row handler and addNameButton, so it holds whatever the
	 * last-name field contained at the latest of those clicks.
	 */
	String payingForLNStr;
	TextView mymlhPerson;
	LinearLayout payingForPersonRoot;
	LayoutInflater layoutInflater;
	/**
	 * Reloaded from the intent in every onResume; supplies the profile's people and receives the
	 * BillPay before it is forwarded.
	 */
	MyMLH myMLH;
	BillPay billPay;
	/**
	 * Shared by every row in listOfPeople; the clicked view's id tells which person was picked,
	 * with 0 reserved for the "Add new" row.
	 */
	View.OnClickListener personOCL;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.mymlh_payingfor);
	    
	    payForMeButton = (Button) findViewById(R.id.payForMeButton);
	    payForSomeElseButton = (Button) findViewById(R.id.payForSomeElseButton);
	    listOfPeople = (LinearLayout) findViewById(R.id.listOfPeople);
	    addName = (LinearLayout) findViewById(R.id.addName);
	    payingForFN = (EditText) findViewById(R.id.payingForFN);
	    payingForLN = (EditText) findViewById(R.id.payingForLN);
	    addNameButton = (Button) findViewById(R.id.addNameButton);

	    // Keeps the keyboard closed on entry even though the screen contains name fields.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    
	    layoutInflater = LayoutInflater.from(this);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    // The launching activity must put a MyMLH under this key, because the list building below
	    // dereferences it straight away.
	    myMLH = (MyMLH) getIntent().getSerializableExtra(AndroidConstants.myMLHExtra);
	    
	    personOCL = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the form is shown, an empty last-name field is pre-filled with the
				// profile's last name, so a relative sharing that surname only needs a first name.
				if(v.getId() == 0) {//Add new
					payingForLNStr = payingForLN.getText().toString();
					if(StringUtils.isEmpty(payingForLNStr)) {
						payingForLN.setText(myMLH.getPersonProfile().getLastName());
					}
					listOfPeople.setVisibility(View.GONE);
					addName.setVisibility(View.VISIBLE);
				}
				else {//Add existing
					// Any other id is a person id assigned to a row in the loop at the end of
					// onResume.
					goToAccountInfo(v.getId());
				}
			}
	    };
	    
	    payForMeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listOfPeople.setVisibility(View.GONE);
				addName.setVisibility(View.GONE);
				// v.getId() here is the account holder's person id, which the loop at the end of
				// onResume assigns to this button.
				goToAccountInfo(v.getId());
			}
		});
	    payForSomeElseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addName.setVisibility(View.GONE);
				// The list appears only when the profile has more than one person (size > 1
				// already rules out empty). Otherwise the name form is shown directly.
				if(!myMLH.getProfile().getPeople().isEmpty() && myMLH.getProfile().getPeople().size() > 1) {
					listOfPeople.setVisibility(View.VISIBLE);
				}
				else {
					addName.setVisibility(View.VISIBLE);
				}
			}
		});
	    addNameButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean hasErrors = false;
				Animation shake = AnimationUtils.loadAnimation(PayingFor.this, R.anim.shake);
				String payingForFNStr = payingForFN.getText().toString();
				payingForLNStr = payingForLN.getText().toString();
				
				// Each name needs at least two characters. Both fields are checked before
				// returning, so two bad fields show both errors at once. For example, "A" as the
				// first name shakes that field and sets its error.
				if(StringUtils.isEmpty(payingForFNStr) || payingForFNStr.length() < 2) {
					payingForFN.startAnimation(shake);
					payingForFN.setError("Please enter the first name.");
					hasErrors = true;
				}
				if(StringUtils.isEmpty(payingForLNStr) || payingForLNStr.length() < 2) {
					payingForLN.startAnimation(shake);
					payingForLN.setError("Please enter the last name.");
					hasErrors = true;
				}
				if(!hasErrors) {
					// Id 0 routes to the new-person branch of goToAccountInfo, which reads both
					// fields again.
					goToAccountInfo(0);
				}
			}
		});
	    
	    //build list
	    listOfPeople.removeAllViews();
	    //build the first option for adding a new name
	    payingForPersonRoot = (LinearLayout) layoutInflater.inflate(R.layout.mymlh_payingfor_person_item, null);
	    mymlhPerson = (TextView) payingForPersonRoot.findViewById(R.id.mymlhPerson);		
	    mymlhPerson.setOnClickListener(personOCL);
	    mymlhPerson.setText("Add new ");
	    // Id 0 marks this row as "Add new" for personOCL and for goToAccountInfo.
	    mymlhPerson.setId(0);
	    listOfPeople.addView(payingForPersonRoot);
		//one entry per person other than the account holder; the account holder's id goes to the "me" button
	    for(ProfilePerson p : myMLH.getProfile().getPeople()) {
	    	if(p.getTypeId().shortValue() != 1) {
			    payingForPersonRoot = (LinearLayout) layoutInflater.inflate(R.layout.mymlh_payingfor_person_item, null);
			    mymlhPerson = (TextView) payingForPersonRoot.findViewById(R.id.mymlhPerson);		
			    mymlhPerson.setOnClickListener(personOCL);
			    mymlhPerson.setText(p.getPerson().getFirstName() + " " + p.getPerson().getLastName());
			    // The long person id is narrowed to an int for the view id, and goToAccountInfo
			    // compares it back as a long. Ids must fit in an int to round-trip.
			    mymlhPerson.setId(p.getPerson().getPersonId().intValue());
			    listOfPeople.addView(payingForPersonRoot);
	    	} else {
	    		payForMeButton.setId(p.getPerson().getPersonId().intValue());
	    	}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Walks the whole layout from its root so background drawables no longer call back into
		// these views after the activity is gone.
		unbindDrawables(findViewById(R.id.payingForRoot));
		System.gc();
	}
	
	/**
	 * Depth-first: children are unbound before their parent removes them. Any exception ends the
	 * walk silently.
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
		}
		catch(Exception e) {}
	}
	
	/**
	 * Always builds a new BillPay, replacing any earlier one on myMLH when the user comes back and
	 * chooses again.
	 */
	private void goToAccountInfo(int personId) {
		Intent intent;
		billPay = new BillPay();
		// If no profile person has this id, the loop ends without setting a person on the BillPay.
		if(personId != 0) {
			for(ProfilePerson p : myMLH.getProfile().getPeople()) {
				if(p.getPerson().getPersonId().longValue() == personId) {
					billPay.setPayingForThisPerson(p.getPerson());
					break;
				}
			}

		}
		else {
			Person person = new Person();
			// Id 0 marks a person who is not yet in the profile.
			person.setPersonId(Long.valueOf(0));
			person.setFirstName(payingForFN.getText().toString());
			person.setLastName(payingForLN.getText().toString());
			billPay.setPayingForThisPerson(person);
		}
		myMLH.setBillPay(billPay);
		intent = new Intent(PayingFor.this, AccountInformation.class);
		// myMLH now carries the BillPay and moves forward under the same key it arrived with.
		intent.putExtra(AndroidConstants.myMLHExtra, myMLH);
		startActivity(intent);		
	}
}
