/*
 * Lets the user pick a date from a month grid and returns it to the calling activity. onCreate
 * parses the "Date" extra as day$month$year$mode, with a 1-based month; the mode "Transaction"
 * limits choices to the last 30 days up to today. showMonth builds a new GridCellAdapter for each
 * month shown, and the prev/next arrows step the month, stopping at the adapter's min and max
 * months in transaction mode. Tapping an enabled day cell puts its date in the "name" result extra
 * and finishes the activity.
 */
package com.IxtaNor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarView extends Activity implements View.OnClickListener {
	private static final String tag = "SimpleCalendarViewActivity";

	private GridCellAdapter adapter;
	private Calendar calendar;
	/**
	 * The month shown in the grid is 1-based (1 = January) and is changed by the arrows; day is
	 * the day number highlighted in every month shown.
	 */
	private int month, year;
	private int day;

	/**
	 * GridCellAdapter reads this while building cells, so it is assigned before the first adapter
	 * is constructed; if it were still null, unboxing it would throw.
	 */
	private Boolean isTransaction;

	private ImageView prevMonthButton, nextMonthButton;

	private Button monthTitle;

	private GridView calendarGrid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.simple_calendar_view);
		calendar = Calendar.getInstance(Locale.getDefault());
		Intent intent = getIntent();
		String data = intent.getStringExtra("Date");
		// values must hold at least four fields; a non-numeric day, month or year makes parseInt
		// throw, and nothing here catches it.
		String values[] = StringSplitter.split(data, '$', true);
		day = Integer.parseInt(values[0]);
		month = Integer.parseInt(values[1]);
		year = Integer.parseInt(values[2]);
		isTransaction = values[3].equals("Transaction");
		prevMonthButton = this.findViewById(R.id.prevMonth);
		prevMonthButton.setOnClickListener(this);
		monthTitle = this.findViewById(R.id.currentMonth);
		// This briefly shows the current month from Calendar.getInstance; showMonth below replaces
		// it with the requested month.
		monthTitle.setText(DateFormat.format("MMMM yyyy",
				calendar.getTime()));
		nextMonthButton = this.findViewById(R.id.nextMonth);
		nextMonthButton.setOnClickListener(this);

		calendarGrid = this.findViewById(R.id.calendar);

		adapter = new GridCellAdapter(getApplicationContext(),
				R.id.calendar_day_gridcell, month, year, day);
		adapter.notifyDataSetChanged();
		calendarGrid.setAdapter(adapter);
		showMonth(month, year, day);

	}

	private void showMonth(int month, int year, int day) {
		adapter = new GridCellAdapter(getApplicationContext(),
				R.id.calendar_day_gridcell, month, year, day);
		// Calendar months are 0-based, hence month - 1; this calendar is used only for the title
		// text.
		calendar.set(year, month - 1, 1);
		monthTitle.setText(DateFormat.format("MMMM yyyy", calendar
				.getTime()));
		adapter.notifyDataSetChanged();
		calendarGrid.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v == prevMonthButton) {
			nextMonthButton.setEnabled(true);

			if (isTransaction) {

				// Moving back stops at the month of the date 30 days before today. The button is
				// disabled only when a click arrives while that month is already shown, so
				// stepping onto it leaves the button enabled until the next press.
				if ((month == adapter.minMonth && year == adapter.minYear)) {
					prevMonthButton.setEnabled(false);

				} else {
					prevMonthButton.setEnabled(true);
					// Wraps January back to December of the previous year: month 1 of 2024 becomes
					// month 12 of 2023.
					if (month <= 1) {
						month = 12;
						year--;
					} else {
						month--;
					}
					Log.d(tag, "Setting Prev Month in GridCellAdapter: "
							+ "Month: " + month + " Year: " + year);
					showMonth(month, year, day);
				}

			} else { 
				// Outside transaction mode the month can move without limit in either direction.
				prevMonthButton.setEnabled( true);
				if (month <= 1) {
					month = 12;
					year--;
				} else {
					month--;
				}
				Log.d(tag, "Setting Prev Month in GridCellAdapter: "
						+ "Month: " + month + " Year: " + year);
				showMonth(month, year, day);
			}

		}
		if (v == nextMonthButton) {
			prevMonthButton.setEnabled(true);
			if (isTransaction) {

				// Forward movement stops at the current month; as with the back arrow, the button
				// is disabled by the click that finds that month already shown.
				if (month == adapter.maxMonth && year == adapter.maxYear) {
					nextMonthButton.setEnabled(false);
				} else {
					nextMonthButton.setEnabled(true);
					// month > 11 means December, which wraps to January of the next year.
					if (month > 11) {
						month = 1;
						year++;
					} else {
						month++;
					}
					Log.d(tag, "Setting Next Month in GridCellAdapter: "
							+ "Month: " + month + " Year: " + year);
					showMonth(month, year, day);
				}
			} else {
					nextMonthButton.setEnabled( true);
					if (month > 11) {
						month = 1;
						year++;
					} else {
						month++;
					}
					Log.d(tag, "Setting Next Month in GridCellAdapter: "
							+ "Month: " + month + " Year: " + year);
					showMonth(month, year, day);
			}
		}
	}

	/**
	 * Turns one month into a flat list of cell strings, seven per week, and binds each one to a
	 * Button from calendar_day_gridcell. Each entry has the form day-COLOUR-MonthName-year, with
	 * an empty day for the grey filler cells before and after the month; the colour decides
	 * whether the cell is enabled. The constructor also sets the min and max month and year that
	 * CalendarView uses to bound the arrows.
	 */
	public class GridCellAdapter extends BaseAdapter implements View.OnClickListener {
		private final Context _context;

		private final List<String> list;
		private final String[] months = { "January", "February", "March",
				"April", "May", "June", "July", "August", "September",
				"October", "November", "December" };
		private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30,
				31, 30, 31 };
		private int daysInMonth;
		private int currentDay;
		private Button gridcell;

		/**
		 * These are the 1-based month and full year of the earliest and latest selectable dates,
		 * set by buildCells; they depend only on today's date, not on the month shown.
		 */
		public int minMonth, maxMonth, minYear, maxYear;

		public GridCellAdapter(Context context, int textViewResourceId,
				int month, int year, int day) {
			super();
			this._context = context;
			this.list = new ArrayList<String>();
			this.setCurrentDay(day);
			buildCells(month, year, day);

		}

		private String getMonthName(int month) {
			return months[month];
		}

		/**
		 * month is a 0-based index; February is 28 here, and buildCells adds the leap day.
		 */
		private int getDaysInMonth(int month) {
			return daysOfMonth[month];
		}

		private void buildCells(int month, int year, int today) {

			String month_name = getMonthName(month - 1);
			daysInMonth = getDaysInMonth(month - 1);
			int prevMonth = 0;
			int prevYear = 0;
			int nextMonth = 0;
			int nextYear = 0;
			
			
			GregorianCalendar cal = new GregorianCalendar(year, month - 1, 1);
			// prevMonth and nextMonth are 0-based indexes into months for the filler cells;
			// December's next month is January of the following year, and January's previous month
			// is December of the year before.
			if (month - 1 == 11) {
				prevMonth = month - 2;
				prevYear = year;
				nextMonth = 0;
				nextYear = year + 1;
			} else if (month - 1 == 0) {
				prevMonth = 11;
				prevYear = year - 1;
				nextMonth = 1;
				nextYear = year;
			} else {
				prevMonth = month - 2;
				prevYear = year;
				nextMonth = month;
				nextYear = year;
			}
			// number of leading cells before the first day of the month
			int firstDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
			// Only February gains a day; in a leap year such as 2024, daysInMonth goes from 28 to
			// 29.
			if (cal.isLeapYear(cal.get(Calendar.YEAR)) && month == 2)
				++daysInMonth;
			// DAY_OF_WEEK is 1 for Sunday, so weeks start on Sunday; a month beginning on a
			// Wednesday (4) gets three leading grey cells.
			for (int i = 0; i < firstDay; i++) {
				list.add("-GREY-" + getMonthName(prevMonth) + "-" + prevYear);
			}
			int minDay = 0;
			int maxDay = 0;
			// earliest selectable date
			Calendar earliest = Calendar.getInstance();
			// Outside transaction mode the earliest date is today, and the resulting bounds are
			// not consulted.
			if (isTransaction){
				earliest.add(Calendar.DAY_OF_YEAR, -30);  
			}
			int tempYear = earliest.get(Calendar.YEAR);
			int tempDay = earliest.get(Calendar.DAY_OF_MONTH);
			int tempMonth = earliest.get(Calendar.MONTH);
			
			String year1 = Integer.toString(tempYear);
			String month1 = Integer.toString(tempMonth+1);
			if (month1.length()==1)
				month1="0"+month1;
			String day1 = Integer.toString(tempDay);
			if (day1.length()==1)
				day1 = "0" + day1;
			// Dates are packed into yyyymmdd integers so that numeric order matches date order: 5
			// March 2024 gives 20240305. The zero padding keeps these eight digits long for
			// four-digit years.
			minDay =  Integer.parseInt(year1+month1+day1);
			
			minMonth = Integer.parseInt(month1);
			minYear = Integer.parseInt(year1);
			// latest selectable date: today
			Calendar latest = Calendar.getInstance(); 
			tempYear = latest.get(Calendar.YEAR);
			tempMonth = latest.get(Calendar.MONTH);
			tempDay = latest.get(Calendar.DAY_OF_MONTH);
			year1 = Integer.toString(tempYear);
			month1 = Integer.toString(tempMonth+1);
			if (month1.length()==1)
				month1="0"+month1;
			day1 = Integer.toString(tempDay);
			if (day1.length()==1)
				day1 = "0" + day1;
			
			
			maxDay =  Integer.parseInt(year1+month1+day1);
			
			maxMonth = Integer.parseInt(month1);
			maxYear = Integer.parseInt(year1);
			
			for (int i = 1; i <= daysInMonth; i++) 
			{
				String day = Integer.toString(i);
				String month2 = Integer.toString(month);
				String year2 = Integer.toString(year);
				
				
				if (day.length()<2)
					day="0"+day; 
					
				if (month2.length()<2)
					month2="0"+month2; 
				
				// Each day of the shown month is packed the same way and compared against minDay
				// and maxDay.
				int calDay =  Integer.parseInt(year2+month2+day);
				if ((isTransaction)) 
				{
					if (calDay >= minDay && 
							calDay <= maxDay) 
					{
						// The day passed in the intent is drawn BLUE in every month shown, not
						// only in its own month.
						if(i != getCurrentDay())
							list.add(String.valueOf(i)
								+ "-WHITE-" + getMonthName(month - 1)
								+ "-" + year);
						else
							list.add(String.valueOf(i) + "-BLUE-"
									+ getMonthName(month - 1) + "-" + year);
					} 
					else 
					{
						list.add(String.valueOf(i) + "-GREY-"
								+ getMonthName(month - 1) + "-" + year);
					}
				}
				else
				    if(i != getCurrentDay())
					list.add(String.valueOf(i)
						+ "-WHITE-" + getMonthName(month - 1)
						+ "-" + year);
				    else
					list.add(String.valueOf(i) + "-BLUE-"
							+ getMonthName(month - 1) + "-" + year);
			}
			// list.size() is re-evaluated on each pass as cells are added, so the loop pads up to
			// the next multiple of seven. With 33 cells it adds two (33 % 7 = 5 > 0, then 34 % 7 =
			// 6 > 1, then 35 % 7 = 0 stops); with an exact multiple it adds none.
			for (int i = 0; i < list.size() % 7; i++) {
				list.add("-GREY-" + getMonthName(nextMonth) + "-" + nextYear);
			}
		}

		private void setCurrentDay(int day) {
			currentDay = day;
		}

		public int getCurrentDay() {
			return currentDay;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			// A cell is inflated only when no recycled view is supplied.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) _context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.calendar_day_gridcell, parent,
						false);
			}
			gridcell = row.findViewById(R.id.calendar_day_gridcell);
			gridcell.setOnClickListener(this); 
			// String.split keeps a leading empty string, so a filler entry such as
			// "-GREY-March-2024" yields an empty day at index 0 and a blank cell.
			String[] day_color = list.get(position).split("-");
			String theday = day_color[0];
			String theMonth = day_color[2];
			String theyear = day_color[3];
			gridcell.setText(theday);
			gridcell.setTag(theday + "-" + theMonth + "-" + theyear);
			// Every branch sets the enabled state explicitly because a recycled cell may still
			// carry the state of another colour; disabled grey cells never reach onClick.
			if (day_color[1].equals("GREY")) {
				gridcell.setTextColor(Color.LTGRAY);
				gridcell.setEnabled(false);
			}
			if (day_color[1].equals("WHITE")) {
				gridcell.setTextColor(Color.WHITE);
				gridcell.setEnabled(true);
			}
			if (day_color[1].equals("BLUE")) {
				gridcell.setTextColor(getResources().getColor(R.color.static_text_color));
				gridcell.setEnabled(true);
			}
			return row;
		}

		@Override
		public void onClick(View view) {

			// The tag has the form day-MonthName-year, as set in getView.
			String date_month_year = (String) view.getTag();
			String _month = ""; 
			String _weekDay = "";

			String separator = "-";  
			String values[] = StringSplitter.split(date_month_year,'-', true);
			String selectedGridDate = values[0];

			// An empty day marks a filler cell; the month number and weekday are then left empty.
			if (!selectedGridDate.equals("")) {
				int selectedYear = Integer.parseInt(values[2]);
				int selectedMonth = parseMonth(values[1]);
				int selectedDay = Integer.parseInt(values[0]);
				_month = Integer.toString(selectedMonth);
				
				SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
				
				// The deprecated Date constructor takes years since 1900 and a 0-based month.
				Date date = new Date(selectedYear - 1900, selectedMonth-1, selectedDay);
				
				_weekDay = dateFormat.format(date);
			}
			// The result has the form day-MonthName-year-month-weekday, for example
			// 5-March-2024-3-Tuesday, with the weekday name in the default locale.
			String name = date_month_year + separator + _month;
			name = name + separator + _weekDay;
			Intent intent = new Intent();
			intent.putExtra("name", name);

			setResult(RESULT_OK, intent);
			finish();
		}

		/**
		 * Maps an English month name to 1 through 12; any other text, including an empty string,
		 * returns 0.
		 */
		public int parseMonth(String monthInString) {
			if (monthInString.equals("January"))
				return 1;
			if (monthInString.equals("February"))
				return 2;
			if (monthInString.equals("March"))
				return 3;
			if (monthInString.equals("April"))
				return 4;
			if (monthInString.equals("May"))
				return 5;
			if (monthInString.equals("June"))
				return 6;
			if (monthInString.equals("July"))
				return 7;
			if (monthInString.equals("August"))
				return 8;
			if (monthInString.equals("September"))
				return 9;
			if (monthInString.equals("October"))
				return 10;
			if (monthInString.equals("November"))
				return 11;
			if (monthInString.equals("December"))
				return 12;
			return 0;
		}

	}

}
