/*
 * Sets up the form for the deposit mode and lists the accounts from the shared deposit details in
 * a spinner. Submitting sends the deposit with the chosen account's id; a successful reply shows
 * its message and closes the screen. The spinner's names and the accounts array are built in the
 * same order, so a spinner position indexes straight into accounts.
 */
package com.IxtaNor;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records a deposit to one of the company's bank accounts. The "Mode" extra is "1" to "4": Demand
 * Draft, Cheque, Net Transfer or Cash. The accounts come from the deposit details reply that
 * MainPage left in StringSplitter.bankDetails: accounts joined by '~', each "id$bank$account number".
 */
public class DepositPage extends RequestActivity {
	/**
	 * Indexed by mode minus one, in step with REFERENCES; an empty reference label hides the
	 * field.
	 */
	private static final String[] MODES = { "Demand Draft", "Cheque", "Net Transfer", "Cash" };
	private static final String[] REFERENCES = { "DD Number", "Cheque Number", "UTR Number", "" };
	private String mode;
	private String[] accounts;
	private Spinner bankSpinner;
	private EditText amountInput, referenceInput, dateInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deposit_page);
		mode = getIntent().getStringExtra("Mode");
		// A Mode outside 1 to 4 makes the array lookups throw, and a missing or non-numeric one
		// makes parseInt throw.
		int index = Integer.parseInt(mode) - 1;
		((TextView) findViewById(R.id.tvModeTitle)).setText(MODES[index]);
		bankSpinner = findViewById(R.id.spinnerBank);
		amountInput = findViewById(R.id.etAmount);
		referenceInput = findViewById(R.id.etReference);
		dateInput = findViewById(R.id.etDate);
		referenceInput.setHint(REFERENCES[index]);
		// Cash has no reference number.
		referenceInput.setVisibility(REFERENCES[index].isEmpty() ? View.GONE : View.VISIBLE);
		// Today's date in dd/MM/yyyy; Locale.US keeps the digits ASCII.
		dateInput.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));

		// Empty entries are dropped, so a~~b~ gives two accounts.
		accounts = StringSplitter.split(StringSplitter.bankDetails, '~', false);
		String[] names = new String[accounts.length];
		for (int i = 0; i < accounts.length; i++) {
			// Empty fields are kept so positions hold, but an entry with fewer than three fields,
			// such as 5$Bank$, throws here.
			String[] account = StringSplitter.split(accounts[i], '$', true);
			names[i] = account[1] + " - " + account[2];
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSpinner.setAdapter(adapter);

		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The reference is required only when visible, that is for every mode except Cash,
				// and its hint names it in the message.
				if (!filled(amountInput, "Please enter amount")
						|| (referenceInput.getVisibility() == View.VISIBLE && !filled(referenceInput, "Please enter " + referenceInput.getHint()))
						|| !filled(dateInput, "Please enter date"))
					return;
				String bankId = StringSplitter.split(accounts[bankSpinner.getSelectedItemPosition()], '$', true)[0];
				// Fields go in a fixed order, each ending in $. For Cash the reference is empty,
				// giving $$ between amount and date.
				send("TAANDDEPST|" + StringSplitter.stockistId + "$" + mode + "$" + bankId + "$" + amountInput.getText()
						+ "$" + referenceInput.getText() + "$" + dateInput.getText() + "$", 13);
			}
		});
	}

	public void onDepositResponse() {
		// Success needs status and message; the screen closes only then.
		String[] reply = successReply(2);
		if (reply != null) {
			show(reply[1]);
			finish();
		}
	}
}
