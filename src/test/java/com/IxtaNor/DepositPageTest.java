/*
 * Records one deposit in each payment mode, going from the main menu's Deposit Details row through
 * the mode list to the deposit form, then reads today's account statement to find all four. Each
 * mode gets a distinct amount, 1000 plus its index, so the statement check can tell the deposits
 * apart. The second test submits a form with no amount and expects the validation dialog.
 */
package com.IxtaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Deposit entry in each of the four modes, from the main menu's Deposit Details. */
@RunWith(RobolectricTestRunner.class)
public class DepositPageTest {
    /**
     * Order matters: the first three modes show a reference field, and Cash, the last one, hides
     * it.
     */
    private static final String[] MODES = {"Demand Draft", "Cheque", "Net Transfer", "Cash"};

    private static DepositPage openMode(String mode) {
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        ((View) StubHost.withText(page.getWindow().getDecorView(), "Deposit Details").getParent()).performClick();
        // The started activity is polled for here; the mode click below needs no wait because its
        // start is already recorded when performClick returns.
        StubHost.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        DepositMain depositMain = Robolectric.buildActivity(DepositMain.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((View) StubHost.withText(depositMain.getWindow().getDecorView(), mode).getParent()).performClick();
        Intent intent = shadowOf(depositMain).getNextStartedActivity();
        return Robolectric.buildActivity(DepositPage.class, intent).setup().get();
    }

    @Test
    public void eachModeRecordsADepositThatTheStatementShows() throws Exception {
        StubHost.loggedIn("STK1001", "Ravi Kumar", "1");
        for (int i = 0; i < MODES.length; i++) {
            DepositPage deposit = openMode(MODES[i]);
            assertEquals(MODES[i], ((TextView) deposit.findViewById(R.id.tvModeTitle)).getText().toString());
            ((EditText) deposit.findViewById(R.id.etAmount)).setText(String.valueOf(1000 + i));
            EditText reference = (EditText) deposit.findViewById(R.id.etReference);
            assertEquals(i < 3, reference.getVisibility() == View.VISIBLE);
            // Cash gets an empty reference because its field is hidden.
            reference.setText(i < 3 ? "REF" + i : "");
            // Clearing the toast record makes the wait below see this deposit's toast rather than
            // the previous pass's, for example "Deposit of 1001.00 by Cheque recorded".
            ShadowToast.reset();
            deposit.findViewById(R.id.btnSubmit).performClick();
            StubHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Deposit of " + (1000 + i) + ".00 by " + MODES[i] + " recorded", ShadowToast.getTextOfLatestToast());
            assertTrue(deposit.isFinishing());
        }

        AgentAccount account = Robolectric.buildActivity(AgentAccount.class).setup().get();
        // Picks today's statement, so all four deposits fall in range.
        AccountStatementTest.pickDate(account, Calendar.getInstance());
        StubHost.withText(account.getWindow().getDecorView(), "Get Details").performClick();
        StubHost.waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        String details = shadowOf(account).getNextStartedActivity().getStringExtra("Details");
        for (int i = 0; i < MODES.length; i++)
            assertTrue(details, details.contains("$" + (1000 + i) + ".00$0.00$"));
    }

    @Test
    public void anEmptyAmountIsCaught() throws Exception {
        StubHost.loggedIn("STK1001", "Ravi Kumar", "1");
        DepositPage deposit = openMode("Cheque");
        // No wait is needed: the missing amount is reported by a dialog as soon as the button is
        // clicked.
        deposit.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Please enter amount", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDAMessage)).getText().toString());
    }
}
