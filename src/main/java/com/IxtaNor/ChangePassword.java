/*
 * Checks that the three fields are filled and that the new password matches its confirmation, then
 * sends the old and new passwords with the stockist id. A successful reply shows the server's text
 * and closes the screen.
 */
package com.IxtaNor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Changes the stockist's password on the server; closes on success.
 */
public class ChangePassword extends RequestActivity {
	private EditText oldInput, newInput, confirmInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		oldInput = findViewById(R.id.etOldPassword);
		newInput = findViewById(R.id.etNewPassword);
		confirmInput = findViewById(R.id.etConfirmPassword);
		findViewById(R.id.btnChange).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!filled(oldInput, "Please enter old password") || !filled(newInput, "Please enter new password")
						|| !filled(confirmInput, "Please confirm new password"))
					return;
				// Compared as strings; a mismatch stops here without sending a request.
				if (!newInput.getText().toString().equals(confirmInput.getText().toString())) {
					AppUtils.showMessageDialog(ChangePassword.this, "Alert", "New password and confirm password do not match", "OK");
					return;
				}
				send("TAANDCHPWD|" + StringSplitter.stockistId + "$" + oldInput.getText() + "$" + newInput.getText() + "$", 3);
			}
		});
	}

	public void onChangePasswordResponse() {
		// A reply needs at least two parts, status and message; any failure leaves the screen open
		// for another try.
		String[] reply = successReply(2);
		if (reply != null) {
			show(reply[1]);
			finish();
		}
	}
}
