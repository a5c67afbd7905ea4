/*
 * Runs a two-step exchange. The button sends a PIN check for the stockist, and only a successful
 * reply to it, handled in onCheckPinResponse, sends the block toggle for the typed terminal. Both
 * replies arrive in RequestActivity's isOK and are read with successReply, which shows the
 * server's message on failure.
 */
package com.IxtaNor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Blocks a terminal, or unblocks a blocked one, after the stockist's PIN is checked.
 */
public class BlockTerminal extends RequestActivity {
	private EditText terminalInput, pinInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block_terminal);
		terminalInput = findViewById(R.id.etTerminalId);
		pinInput = findViewById(R.id.etPin);
		findViewById(R.id.btnBlock).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The PIN goes out with the logged-in stockist's id; the terminal id waits until
				// the PIN is accepted.
				if (filled(terminalInput, "Please enter terminal id") && filled(pinInput, "Please enter PIN"))
					send("TAANDCHPIN|" + StringSplitter.stockistId + "$" + pinInput.getText() + "$", 7);
			}
		});
	}

	public void onCheckPinResponse() {
		// The terminal id is read when the reply arrives, so an edit made in the meantime is the
		// one sent.
		if (successReply(1) != null)
			send("TAANDBLOCK|" + StringSplitter.stockistId + "$" + terminalInput.getText() + "$", 8);
	}

	/** The reply is 1|terminal|1 when the terminal is now blocked, 0 when unblocked. */
	public void onBlockToggleResponse() {
		String[] reply = successReply(3);
		if (reply != null)
			show("Terminal " + reply[1] + " is now " + (reply[2].equals("1") ? "blocked" : "unblocked"));
	}
}
