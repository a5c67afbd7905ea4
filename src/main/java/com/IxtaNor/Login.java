/*
 * Collects the server address and credentials. The test button sends a probe straight to the typed
 * address. Login stores the address for later requests and chains three steps: login, then a
 * connect request for the same user, then opening MainPage. Each reply handler acts only when
 * successReply accepts the reply, and stores in StringSplitter what later screens read.
 */
package com.IxtaNor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * The start screen: the stockist server's address, a server test, and the login, which connects
 * and opens the main menu.
 */
public class Login extends RequestActivity {
	private EditText hostInput, portInput, userInput, passwordInput;
	private String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		hostInput = findViewById(R.id.etHost);
		portInput = findViewById(R.id.etPort);
		userInput = findViewById(R.id.etUserId);
		passwordInput = findViewById(R.id.etPassword);
		findViewById(R.id.btnTest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The probe uses the typed host and port without storing them; parseInt throws if
				// the port text is not a number.
				if (filled(hostInput, "Please enter server address") && filled(portInput, "Please enter server port"))
					ServerRequestTask.start(Login.this, hostInput.getText().toString(),
							Integer.parseInt(portInput.getText().toString()), "TAANDURLTS|$", 10);
			}
		});
		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!filled(hostInput, "Please enter server address") || !filled(portInput, "Please enter server port")
						|| !filled(userInput, "Please enter user id") || !filled(passwordInput, "Please enter password"))
					return;
				// Stored before send, because send reads the address from StringSplitter.
				StringSplitter.serverHost = hostInput.getText().toString();
				StringSplitter.serverPort = Integer.parseInt(portInput.getText().toString());
				// Kept so the reply handlers use the id typed for this login.
				userId = userInput.getText().toString();
				send("TAANDLOGIN|" + userId + "$" + passwordInput.getText() + "$", 1);
			}
		});
	}

	public void onUrlTestResponse() {
		String[] reply = successReply(2);
		if (reply != null)
			show(reply[1]);
	}

	/** The reply is 1|stockist|name; the name goes out as the e-KYC SalesPersonName. */
	public void onLoginResponse() {
		String[] reply = successReply(3);
		if (reply == null)
			return;
		// The shared id and name are set only after the server accepts the login.
		StringSplitter.stockistId = userId;
		StringSplitter.stockistName = reply[2];
		send("TAANDCONCT|" + userId + "$", 11);
	}

	/** The reply is 1|stockist|e-KYC flag; flag "1" shows the e-KYC row of the main menu. */
	public void onConnectResponse() {
		String[] reply = successReply(3);
		if (reply == null)
			return;
		StringSplitter.ekycFlag = reply[2];
		// The reply may be handled off the main thread, so the screen is started through
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Login.this, MainPage.class));
			}
		});
	}
}
