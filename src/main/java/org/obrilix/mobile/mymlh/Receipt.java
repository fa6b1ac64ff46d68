/*
 * Shows the last screen of bill pay. It reads the MyMLH passed in the intent, builds the thank-you
 * text from its bill-pay amount and account number, and sets the close button to return to
 * MainActivity.
 */
package org.obrilix.mobile.mymlh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.obrilix.mobile.MainActivity;
import org.obrilix.mobile.R;
import org.obrilix.mobile.util.AndroidConstants;
import org.ralmeria.model.MyMLH;

/**
 * Thanks the payer for the payment just made. Closing it ends the bill-pay flow.
 */
public class Receipt extends Activity {

	TextView receiptMsg;
	Button closeBillPay;
	MyMLH myMLH;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymlh_receipt);

		receiptMsg = (TextView) findViewById(R.id.receiptMsg);
		closeBillPay = (Button) findViewById(R.id.closeBillPay);

		// The starting intent must carry a MyMLH whose bill pay is set, because the next line
		// reads from it directly.
		myMLH = (MyMLH) getIntent().getSerializableExtra(AndroidConstants.myMLHExtra);
		// The string resource takes the amount as its first format argument and the account number
		// as its second. BillPayTest checks that both appear in the text.
		receiptMsg.setText(getString(R.string.thankyouMsg, myMLH.getBillPay().getAmount(),
				myMLH.getBillPay().getAccountNumber()));

		closeBillPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back to the tabs, closing the bill-pay screens above them.
				Intent intent = new Intent(Receipt.this, MainActivity.class);
				// CLEAR_TOP removes the activities above an existing MainActivity. SINGLE_TOP
				// passes the intent to that instance instead of creating a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
}
