/*
 * Drives the month picker screen through Robolectric, opening it with a "Date" extra and following
 * each step by the text of its month title button. One test starts on today's month in
 * "Transaction" mode and walks both ends of the allowed range. The other starts on a fixed day in
 * "Calendar" mode, crosses the year boundary both ways and checks the result intent that a day tap
 * returns. Expected titles come from SimpleDateFormat in the default locale, so they are formatted
 * the same way as the screen's titles.
 */
package com.IxtaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The month picker: month steps, the 30-day limit of "Transaction" mode, and the result. */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    private static CalendarView open(Calendar day, String mode) {
        // Packs the date as day$month$year$mode with a one-based month, because Calendar.MONTH
        // counts from zero; 31 December 2024 in free mode becomes "31$12$2024$Calendar".
        Intent intent = new Intent().putExtra("Date", day.get(Calendar.DAY_OF_MONTH) + "$"
                + (day.get(Calendar.MONTH) + 1) + "$" + day.get(Calendar.YEAR) + "$" + mode);
        return Robolectric.buildActivity(CalendarView.class, intent).setup().get();
    }

    private static String title(CalendarView picker) {
        return ((Button) picker.findViewById(R.id.currentMonth)).getText().toString();
    }

    private static String monthTitle(Calendar day) {
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day.getTime());
    }

    @Test
    public void transactionModeStopsAtTodayAndThirtyDaysBack() {
        Calendar today = Calendar.getInstance();
        CalendarView picker = open(today, "Transaction");
        assertEquals(monthTitle(today), title(picker));

        // From today's month a next tap must leave the title unchanged and disable the button, so
        // the current month is the upper limit.
        picker.findViewById(R.id.nextMonth).performClick();
        assertFalse(picker.findViewById(R.id.nextMonth).isEnabled());
        assertEquals(monthTitle(today), title(picker));

        Calendar earliest = Calendar.getInstance();
        // Thirty days back can land in the same month or the one before; from 15 March 2025 it is
        // 13 February 2025, so the loop below taps back once.
        earliest.add(Calendar.DAY_OF_YEAR, -30);
        while (!title(picker).equals(monthTitle(earliest)))
            picker.findViewById(R.id.prevMonth).performClick();
        // One extra tap past the earliest month must not move the title.
        picker.findViewById(R.id.prevMonth).performClick();
        assertFalse(picker.findViewById(R.id.prevMonth).isEnabled());
        assertEquals(monthTitle(earliest), title(picker));
        assertTrue(AccountStatementTest.dayCell(picker, earliest.get(Calendar.DAY_OF_MONTH)).isEnabled());
        // When the earliest day is the 1st there is no earlier cell in that month to check.
        if (earliest.get(Calendar.DAY_OF_MONTH) > 1)
            assertFalse(AccountStatementTest.dayCell(picker, earliest.get(Calendar.DAY_OF_MONTH) - 1).isEnabled());
    }

    @Test
    public void freeModeStepsOverTheYearAndReturnsThePickedDate() {
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.DECEMBER, 31);
        CalendarView picker = open(day, "Calendar");
        assertEquals("December 2024", title(picker));
        picker.findViewById(R.id.nextMonth).performClick();
        assertEquals("January 2025", title(picker));
        picker.findViewById(R.id.nextMonth).performClick();
        assertEquals("February 2025", title(picker));
        picker.findViewById(R.id.prevMonth).performClick();
        picker.findViewById(R.id.prevMonth).performClick();
        assertEquals("December 2024", title(picker));

        // The name extra reads day-monthName-year-monthNumber-weekday with an unpadded month
        // number, as the January 2000 case shows with "1".
        AccountStatementTest.dayCell(picker, 25).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("25-December-2024-12-Wednesday", shadowOf(picker).getResultIntent().getStringExtra("name"));

        day.set(2000, Calendar.JANUARY, 15);
        CalendarView millennium = open(day, "Calendar");
        AccountStatementTest.dayCell(millennium, 15).performClick();
        assertEquals("15-January-2000-1-Saturday", shadowOf(millennium).getResultIntent().getStringExtra("name"));
    }
}
