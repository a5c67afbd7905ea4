/*
 * Drives the login screen against StubHost's stockist server; setup starts the host and points the
 * host and port fields at it before each test. A good login starts the main menu and leaves the
 * stockist's id, name and e-KYC flag in StringSplitter's static fields for later screens to read.
 * A wrong password gives the server's toast and no activity start. An empty password is caught on
 * the device by a dialog, and the test button reports the server's answer.
 */
package com.IxtaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Login login;

    @Before
    public void setUp() throws Exception {
        // The host must be running before its port is read below.
        StubHost.start();
        login = Robolectric.buildActivity(Login.class).setup().get();
        type(R.id.etHost, "127.0.0.1");
        type(R.id.etPort, String.valueOf(StubHost.stockist.port()));
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void loginConnectsAndOpensTheMainMenu() {
        type(R.id.etUserId, "STK1001");
        type(R.id.etPassword, "pass1001");
        login.findViewById(R.id.btnLogin).performClick();
        // Login finishes after the click returns, so the test waits for the started activity.
        StubHost.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainPage.class.getName(), next.getComponent().getClassName());
        // These static fields are process-wide and stay set until something changes them.
        assertEquals("STK1001", StringSplitter.stockistId);
        assertEquals("Ravi Kumar", StringSplitter.stockistName);
        assertEquals("1", StringSplitter.ekycFlag);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        type(R.id.etUserId, "STK1001");
        type(R.id.etPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        StubHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Invalid user id or password", ShadowToast.getTextOfLatestToast());
        // A refused login starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsCaughtBeforeAnyRequest() {
        type(R.id.etUserId, "STK1001");
        // No password is typed, and the dialog is checked at once because no request is made.
        login.findViewById(R.id.btnLogin).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please enter password", ((TextView) dialog.findViewById(R.id.tvDAMessage)).getText().toString());
    }

    @Test
    public void serverTestShowsTheAnswer() {
        // Needs only the host and port, not any credentials.
        login.findViewById(R.id.btnTest).performClick();
        StubHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Stockist server is running", ShadowToast.getTextOfLatestToast());
    }
}
