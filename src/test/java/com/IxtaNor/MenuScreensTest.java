package com.IxtaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Change password, transfer amount and block / unblock terminal, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @Before
    public void setUp() throws Exception {
        StubHost.loggedIn("STK1002", "Meena Shah", "0");
    }

    private static <T extends Activity> T fromMenu(String label, Class<T> screen) {
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        ((View) StubHost.withText(page.getWindow().getDecorView(), label).getParent()).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String toastAfter(Activity screen, int button) {
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        StubHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static ChangePassword changePassword(String oldPassword, String newPassword, String confirm) {
        ChangePassword screen = fromMenu("Change Password", ChangePassword.class);
        type(screen, R.id.etOldPassword, oldPassword);
        type(screen, R.id.etNewPassword, newPassword);
        type(screen, R.id.etConfirmPassword, confirm);
        return screen;
    }

    @Test
    public void changePasswordChangesItOnTheServerAndCloses() {
        ChangePassword screen = changePassword("pass1002", "secret77", "secret77");
        assertEquals("Password changed successfully", toastAfter(screen, R.id.btnChange));
        assertTrue(screen.isFinishing());

        ChangePassword wrongOld = changePassword("pass1002", "other", "other");
        assertEquals("Old password is incorrect", toastAfter(wrongOld, R.id.btnChange));
        assertFalse(wrongOld.isFinishing());

        assertEquals("Password changed successfully", toastAfter(changePassword("secret77", "pass1002", "pass1002"), R.id.btnChange));
    }

    @Test
    public void changePasswordCatchesAMismatchBeforeSending() {
        ChangePassword screen = changePassword("pass1002", "one", "two");
        screen.findViewById(R.id.btnChange).performClick();
        assertEquals("New password and confirm password do not match",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDAMessage)).getText().toString());
    }

    @Test
    public void transferMovesCreditToTheTerminal() throws Exception {
        CreditTransfer screen = fromMenu("Transfer Amount", CreditTransfer.class);
        TextView balance = (TextView) screen.findViewById(R.id.tvBalance);
        StubHost.waitFor(() -> balance.getText().length() > 0);
        double before = Double.parseDouble(balance.getText().toString().substring("Balance: ".length()));

        type(screen, R.id.etTerminalId, "T2001");
        type(screen, R.id.etAmount, "150");
        type(screen, R.id.etPin, "4321");
        assertEquals("Transferred 150.00 to T2001", toastAfter(screen, R.id.btnTransfer));
        assertEquals(String.format("Balance: %.2f", before - 150), balance.getText().toString());

        type(screen, R.id.etAmount, "99999999");
        assertEquals("Insufficient balance", toastAfter(screen, R.id.btnTransfer));
        type(screen, R.id.etPin, "0000");
        assertEquals("Invalid PIN", toastAfter(screen, R.id.btnTransfer));

        ServerSocket closed = new ServerSocket(0);
        closed.close();
        StringSplitter.serverPort = closed.getLocalPort();
        assertEquals("Connection refused", toastAfter(screen, R.id.btnTransfer));
    }

    @Test
    public void blockTogglesTheTerminal() {
        BlockTerminal screen = fromMenu("Block / UnBlock Terminal", BlockTerminal.class);
        type(screen, R.id.etTerminalId, "T2001");
        type(screen, R.id.etPin, "0000");
        assertEquals("Invalid PIN", toastAfter(screen, R.id.btnBlock));

        type(screen, R.id.etPin, "4321");
        assertEquals("Terminal T2001 is now blocked", toastAfter(screen, R.id.btnBlock));
        assertEquals("Terminal T2001 is now unblocked", toastAfter(screen, R.id.btnBlock));
        type(screen, R.id.etTerminalId, "T1001");
        assertEquals("Invalid terminal id T1001", toastAfter(screen, R.id.btnBlock));
    }
}
