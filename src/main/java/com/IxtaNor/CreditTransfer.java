/*
 * Requests the stockist's balance as the screen opens. The button sends a PIN check, and a
 * successful PIN reply sends the transfer of the typed amount to the typed terminal. The balance
 * reply and the transfer reply both update the same label, posted to the main thread because
 * replies may be handled off it.
 */
package com.IxtaNor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Transfers credit from the stockist's balance to a terminal: the PIN is checked first, then the
 * amount is added to the terminal.
 */
public class CreditTransfer extends RequestActivity {
	private TextView balanceText;
	private EditText terminalInput, amountInput, pinInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_transfer);
		balanceText = findViewById(R.id.tvBalance);
		terminalInput = findViewById(R.id.etTerminalId);
		amountInput = findViewById(R.id.etAmount);
		pinInput = findViewById(R.id.etPin);
		findViewById(R.id.btnTransfer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (filled(terminalInput, "Please enter terminal id") && filled(amountInput, "Please enter amount")
						&& filled(pinInput, "Please enter PIN"))
					send("TAANDCHPIN|" + StringSplitter.stockistId + "$" + pinInput.getText() + "$", 6);
			}
		});
		// Sent before any input, so the label fills without a tap.
		send("TAANDBALCE|" + StringSplitter.stockistId + "$", 4);
	}

	/** The reply is 1|stockist|balance. */
	public void onBalanceResponse() {
		String[] reply = successReply(3);
		if (reply != null)
			showBalance(reply[2]);
	}

	public void onCheckPinResponse() {
		// Terminal and amount are read when the PIN reply arrives, not when the button was
		// pressed.
		if (successReply(1) != null)
			send("TAANDADBAL|" + StringSplitter.stockistId + "$" + terminalInput.getText() + "$" + amountInput.getText() + "$", 5);
	}

	/** The reply is 1|stockist|new balance|message. */
	public void onAddBalanceResponse() {
		// Four parts are needed; a shorter success reply is treated as a failure, and its second
		// part is shown.
		String[] reply = successReply(4);
		if (reply != null) {
			showBalance(reply[2]);
			show(reply[3]);
		}
	}

	private void showBalance(final String balance) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				balanceText.setText("Balance: " + balance);
			}
		});
	}
}
