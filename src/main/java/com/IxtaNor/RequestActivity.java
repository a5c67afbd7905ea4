/*
 * Gives every request screen the same cycle. send posts ServerRequestTask.start to the main thread
 * with the shared server address. The task leaves the reply in isOK or an error in isError, and
 * the screen's handler calls successReply to split and check it. Messages go through show, which
 * keeps one toast at a time.
 */
package com.IxtaNor;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Base of the screens that send socket requests through ServerRequestTask: the reply fields it
 * fills, its error call, and the toast that shows the server's messages on the main thread.
 */
public abstract class RequestActivity extends Activity {
	/**
	 * Written by the request task and read by the handlers; both start empty.
	 */
	public String isOK = "", isError = "";
	private Toast toast;

	/**
	 * Sends the request to the stockist server that Login connected to; may be called from the
	 * previous request's thread, as the progress dialog is shown on the main thread.
	 */
	protected void send(final String request, final int requestType) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ServerRequestTask.start(RequestActivity.this, StringSplitter.serverHost, StringSplitter.serverPort, request, requestType);
			}
		});
	}

	/**
	 * Splits the reply in isOK at '|'. A reply that starts with "1" and has at least fields parts
	 * is returned; any other shows its message, or a connection failure when empty, and gives null.
	 */
	protected String[] successReply(int fields) {
		// An empty isOK splits into no parts and is reported as a connection failure. With
		// 0|Invalid PIN the status is 0, so Invalid PIN is shown; 1|Done with fields 3 is too
		// short, so Done is shown.
		String[] reply = StringSplitter.split(isOK, '|', true);
		if (reply.length >= fields && reply[0].equals("1"))
			return reply;
		show(reply.length > 1 ? reply[1] : "Can't connect to the server.");
		return null;
	}

	/** Shows the text as a toast; may be called from the request's thread. */
	protected void show(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The previous toast is cancelled so a new message replaces it instead of waiting
				// behind it.
				if (toast != null)
					toast.cancel();
				toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}

	public void onRequestError() {
		show(isError);
	}

	/** False, after showing the message, when the field is empty. */
	protected boolean filled(TextView field, String message) {
		if (TextUtils.isEmpty(field.getText())) {
			AppUtils.showMessageDialog(this, "Alert", message, "OK");
			// Focus moves to the empty field so the user can fill it at once.
			field.requestFocus();
			return false;
		}
		return true;
	}
}
