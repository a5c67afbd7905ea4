/*
 * Drives the account statement screen in Robolectric against a stub server. pickDate clicks Date,
 * builds the month picker from the intent that click started, taps a day and feeds the picker's
 * result back. Each test then presses Get Details and waits for the reply thread. One test records
 * a deposit first and expects its amount and type in the table screen. The other picks yesterday
 * and expects the server's no-transactions message as a toast.
 */
package com.IxtaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import com.IxtaNor.network.SocketRequester;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account statement: a date from the month picker, the server's rows in AgentTable. */
@RunWith(RobolectricTestRunner.class)
public class AccountStatementTest {

    /** Picks the day in the month picker that AgentAccount opens, and hands the result back. */
    static void pickDate(AgentAccount account, Calendar day) {
        // The click starts the picker as a new activity; Robolectric records the intent instead of
        // launching it.
        StubHost.withText(account.getWindow().getDecorView(), "Date").performClick();
        Intent request = shadowOf(account).getNextStartedActivity();
        CalendarView picker = Robolectric.buildActivity(CalendarView.class, request).setup().get();
        // Only one step back is taken, which is enough for yesterday when today is the first of a
        // month.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH))
            picker.findViewById(R.id.prevMonth).performClick();
        dayCell(picker, day.get(Calendar.DAY_OF_MONTH)).performClick();
        // Hands the picker's result to the account screen as if the picker had returned.
        shadowOf(account).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    static Button dayCell(CalendarView picker, int day) {
        GridView grid = (GridView) picker.findViewById(R.id.calendar);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with no recycled view builds each cell afresh; the first cell whose text is
            // the day number is returned.
            Button cell = (Button) grid.getAdapter().getView(i, null, grid).findViewById(R.id.calendar_day_gridcell);
            if (cell.getText().toString().equals(String.valueOf(day)))
                return cell;
        }
        throw new AssertionError("no cell for day " + day);
    }

    @Test
    public void todaysStatementShowsTheServersLedgerRows() throws Exception {
        StubHost.loggedIn("STK1002", "Meena Shah", "0");
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // Records a 275 deposit dated today, mode 3, through a raw socket call to the stub's
        // stockist port, so today's statement has a row.
        SocketRequester.sendRequest("127.0.0.1", StubHost.stockist.port(), "TAANDDEPST|STK1002$3$B2$275$UTR42$" + today + "$");
        AgentAccount account = Robolectric.buildActivity(AgentAccount.class).setup().get();
        pickDate(account, Calendar.getInstance());
        StubHost.withText(account.getWindow().getDecorView(), "Get Details").performClick();
        // The reply arrives on another thread, so the test polls until the table screen's intent
        // appears.
        StubHost.waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);

        Intent tableIntent = shadowOf(account).getNextStartedActivity();
        assertEquals(AgentTable.class.getName(), tableIntent.getComponent().getClassName());
        AgentTable table = Robolectric.buildActivity(AgentTable.class, tableIntent).setup().get();
        // The cells hold the amount with two decimals and the type, each framed by newlines.
        assertNotNull(StubHost.withText(table.getWindow().getDecorView(), "\n 275.00\n"));
        assertNotNull(StubHost.withText(table.getWindow().getDecorView(), "\n Deposit\n"));
    }

    @Test
    public void aDayWithoutRowsShowsTheServersMessage() throws Exception {
        StubHost.loggedIn("STK1002", "Meena Shah", "0");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        AgentAccount account = Robolectric.buildActivity(AgentAccount.class).setup().get();
        pickDate(account, yesterday);
        StubHost.withText(account.getWindow().getDecorView(), "Get Details").performClick();
        StubHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The message writes the date month first, unlike the dd/MM/yyyy sent with the deposit.
        assertEquals("No transactions found for " + new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(yesterday.getTime()),
                ShadowToast.getTextOfLatestToast());
    }
}
