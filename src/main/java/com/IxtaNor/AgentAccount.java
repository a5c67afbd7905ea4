/*
 * Shows an account statement request screen. onCreate builds the whole view tree in code: a top
 * bar whose icon closes the screen, a date tile and a Get Details button. Tapping any part of the
 * date tile starts CalendarView for a result, and onActivityResult passes the picked date through
 * updateDateViews into the day, month and year fields. Get Details sends those fields as a
 * delimited request on a new thread via ServerRequestTask. handleResponse and showStatusToast
 * report back by posting to handler, which either shows statusMessage as a toast or opens
 * AgentTable with the reply payload.
 */
package com.IxtaNor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class AgentAccount extends Activity{
/**
 * Holds the last toast shown; each action cancels it first so an old message does not stay on
 * screen.
 */
Toast toast;
/**
 * response must be set, and non-null, before handleResponse runs; statusMessage is the text
 * handler shows for arg1 1.
 */
public String response,statusMessage;
/**
 * Day and month are held as two-digit strings, e.g. day 7 becomes "07", because they are
 * concatenated straight into request strings.
 */
private String year,month,day,weekday; 
private String selectedDate;
private Button detailsButton;
private TextView dayText,dateDetailText;
/**
 * Maps a Calendar.DAY_OF_WEEK constant to a name; any other value yields an empty string.
 */
private String weekdayName(int weekDay){
	String result="";
	switch(weekDay){
		case Calendar.MONDAY:
			result="Monday";
			break;
		case Calendar.TUESDAY:
			result="Tuesday";
			break;
		case Calendar.WEDNESDAY:
			result="wednesday";
			break;
		case Calendar.THURSDAY:
			result="Thursday";
			break;
		case Calendar.FRIDAY:
			result="Friday";
			break;
		case Calendar.SATURDAY:
			result="Saturday";
			break;
		case Calendar.SUNDAY:
			result="Sunday";
			break;
	}
	return result;
}
private OnClickListener dateClickListener = new OnClickListener(){
	@Override
	public void onClick(View view) {
		if(toast!=null)
       	 toast.cancel();
		// Request code 1 must match the check in onActivityResult. The extra has the form
		// day$month$year$Transaction, built from the current padded fields.
		Intent intent = new Intent(AgentAccount.this,CalendarView.class);
		intent.putExtra("Date", day+"$"+month+"$"+year+"$"+"Transaction");
		startActivityForResult(intent,1);
	}
};
/**
 * Maps 1 to 12 to a three-letter abbreviation and anything else to an empty string; for example,
 * onCreate passes the parsed month "03" and gets "Mar".
 */
public static String monthName(int mon){
	String month="";
	switch(mon){
    	case 1:
    		month="Jan";
			break;
    	case 2:
    		month="Feb";
			break;
    	case 3:
    		month="Mar";
			break;
    	case 4:
    		month="Apr";
			break;
    	case 5:
    		month="May";
			break;
    	case 6:
    		month="Jun";
			break;
    	case 7:
    		month="Jul";
			break;
    	case 8:
    		month="Aug";
			break;
    	case 9:
    		month="Sep";
			break;
    	case 10:
    		month="Oct";
			break;
    	case 11:
    		month="Nov";
			break;
    	case 12:
    		month="Dec";
			break;
    }
	return month;
}
public int dpToPx(int dp) {
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    // Adding 0.5 before the cast rounds to nearest: at density 1.5, 5 dp gives 7.5 + 0.5 = 8 px,
    // and 40 dp gives 60.5, truncated to 60.
    return (int) (dp * displayMetrics.density + 0.5f);
}
@SuppressWarnings("deprecation")
@Override
protected void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	// The finished tree is mainLayout holding the top bar and a scroll view. The scroll view holds
	// padded, gradient-backed tables that contain the page header and a row with the date tile and
	// the button.
	ScrollView mainscrollView =  new ScrollView(this);		
	final TableLayout mainLayout =  new TableLayout(this);
	mainLayout.setBackgroundColor(Color.rgb(255,255,255));
	final TableRow mainTopTableRow = new TableRow(this);
	final TableLayout mainBottomTableLayout = new TableLayout(this);
    final TextView mainTextView;
	ImageView mainImageView;
	final RelativeLayout mainRelativeLayout = new RelativeLayout(this);
	mainImageView = new ImageView(this);//stockist
	mainTextView = new TextView(this);
	mainTopTableRow.setBackgroundResource(R.drawable.ic_top);
	//set layout parameters for table.
  	mainTopTableRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(40)));
  	mainTopTableRow.setGravity(Gravity.CENTER_VERTICAL);
  	//set layput parameters for image view.
  	mainImageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(30)));
  	mainImageView.setImageResource(R.drawable.ic_home);
  	mainImageView.setPadding(0, 0, 0, 0);
  	mainImageView.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View view) {
			if(toast!=null)
	        	 toast.cancel();
			// The home icon just closes this activity, returning to whatever started it.
			AgentAccount.this.finish();
		}
    });
  	//set layput parameters for text view.
  	mainTextView.setText("STOCKIST - "+StringSplitter.stockistId);
  	mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
  	mainTextView.setTextColor(Color.rgb(1,28,57));
  	mainTextView.setGravity(Gravity.CENTER_VERTICAL);
  	mainTextView.setTypeface(Typeface.SERIF,Typeface.NORMAL);
  	mainTextView.setPadding(dpToPx(5), 0, dpToPx(10), 0);
	mainTopTableRow.addView(mainImageView);
	mainTopTableRow.addView(mainTextView);
	mainTopTableRow.setPadding(dpToPx(1), dpToPx(1), 0, dpToPx(1));
	mainRelativeLayout.addView(mainTopTableRow);
	mainRelativeLayout.setPadding(0, 0, 0, dpToPx(3));
	//set laypout parameters for table.
	mainBottomTableLayout.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	final TableLayout paddingtablelayout = new TableLayout(this);
	paddingtablelayout.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
	final TableLayout backgroundtableLayout = new TableLayout(this);
	backgroundtableLayout.setBackgroundResource(R.drawable.gradient_bg);
	backgroundtableLayout.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	Calendar calendar = Calendar.getInstance();
    day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
    if(day.length()==1) 
    	day="0"+day;
    // Calendar.MONTH is zero-based, hence the + 1 before padding.
    month= Integer.toString(calendar.get(Calendar.MONTH)+1);
    if(month.length()==1) 
    	month="0"+month;
    year=Integer.toString(calendar.get(Calendar.YEAR));
    weekday=weekdayName(calendar.get(Calendar.DAY_OF_WEEK));    
    final RelativeLayout pageRelativeLayout = new RelativeLayout(this);//this is page header part
    final TableRow pageTableheaderRow = new TableRow(this);
    final TextView pageTextView = new TextView(this);
    pageTableheaderRow.setBackgroundColor(Color.rgb(1, 28, 57));
    pageTableheaderRow.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(40)));
    pageTableheaderRow.setGravity(Gravity.CENTER_VERTICAL);
    pageTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(30)));
    pageTextView.setText("Account Statement");
    pageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    pageTextView.setTextColor(Color.WHITE);
    pageTextView.setBackgroundColor(Color.rgb(1, 28, 57));
    pageTextView.setGravity(Gravity.CENTER_VERTICAL);
    pageTextView.setTypeface(Typeface.SERIF,Typeface.NORMAL);
    pageTextView.setPadding(dpToPx(20), 0, dpToPx(10), 0);
    pageTableheaderRow.addView(pageTextView);
    pageTableheaderRow.setPadding(dpToPx(1), dpToPx(1), 0, dpToPx(1));
    pageRelativeLayout.addView(pageTableheaderRow);
    LinearLayout topLinearLayout = new LinearLayout(this);   //this is top part
    TableRow.LayoutParams paramsTopLinearLayout = new TableRow.LayoutParams(
    		 LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    topLinearLayout.setLayoutParams(paramsTopLinearLayout);
    topLinearLayout.setGravity(Gravity.LEFT);
    topLinearLayout.setPadding(dpToPx(10),dpToPx(15),0,0);   
    RelativeLayout dateoverAllParentRelativeLayout = new RelativeLayout(this);
    TableRow.LayoutParams paramsdateoverAllParentRelativeLayout = new TableRow.LayoutParams(
    		 dpToPx(145), dpToPx(60));
    dateoverAllParentRelativeLayout.setLayoutParams(paramsdateoverAllParentRelativeLayout);
    dateoverAllParentRelativeLayout.setPadding(dpToPx(5), dpToPx(5), 0, 0);
    final TableRow dateTopTableRow = new TableRow(this);
    TableRow.LayoutParams paramsdateTopTableRow = new TableRow.LayoutParams(
   		 dpToPx(145), dpToPx(60));
    dateTopTableRow.setLayoutParams(paramsdateTopTableRow);
    dateTopTableRow.setBackgroundResource(R.drawable.roundededit);
    // The same listener is set on the tile and on every child, so a tap anywhere on it opens the
    // calendar even if a child consumes the touch.
    dateTopTableRow.setOnClickListener(dateClickListener);
    final TableLayout dateTable = new TableLayout(this);
    dateTable.setOnClickListener(dateClickListener);
    final TableRow dateLabelRow = new TableRow(this);
    dateLabelRow.setOnClickListener(dateClickListener);
    final TextView dateLabel = new TextView(this);
    dateLabel.setPadding(dpToPx(5), dpToPx(5), 0, 0);
    dateLabel.setText("Date");
    dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    dateLabel.setTypeface(Typeface.DEFAULT);
    dateLabel.setTextColor(Color.BLACK);
    dateLabel.setOnClickListener(dateClickListener);
    dateLabelRow.addView(dateLabel);
    final RelativeLayout dateRelativeLayout = new RelativeLayout(this);
    dateRelativeLayout.setOnClickListener(dateClickListener);
    ImageView dateImageView = new ImageView(this);
	// Parsing the padded month back to an int drops the leading zero for monthName.
	String monthName=monthName(Integer.parseInt(month));
    //set layout parameters.
    dateImageView.setLayoutParams(new TableRow.LayoutParams(dpToPx(30), dpToPx(30)));
    dateImageView.setImageResource(R.drawable.calender);
    dateImageView.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
    dateImageView.setOnClickListener(dateClickListener);
    dayText = new TextView(this);
    dayText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
    dayText.setText(day);
    // These style values are repeated in updateDateViews, so both places must change together.
    dayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
    dayText.setTypeface(Typeface.DEFAULT_BOLD);
    dayText.setTextColor(Color.GRAY);
    dayText.setPadding(dpToPx(35), dpToPx(-10), 0, 0);
    dayText.setOnClickListener(dateClickListener);
    dateDetailText = new TextView(this);
    dateDetailText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
    dateDetailText.setText(monthName+" "+year+" "+'\n'+weekday);
    dateDetailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    dateDetailText.setTypeface(Typeface.DEFAULT);
    dateDetailText.setTextColor(Color.GRAY);
    dateDetailText.setGravity(Gravity.TOP);
    dateDetailText.setPadding(dpToPx(75), 0, dpToPx(5), dpToPx(5));
    dateDetailText.setOnClickListener(dateClickListener);
    dateRelativeLayout.addView(dateImageView);
    dateRelativeLayout.addView(dayText);
    dateRelativeLayout.addView(dateDetailText);
    dateTable.addView(dateLabelRow);
    dateTable.addView(dateRelativeLayout);
    dateTopTableRow.addView(dateTable);
    dateoverAllParentRelativeLayout.addView(dateTopTableRow);
    topLinearLayout.addView(dateoverAllParentRelativeLayout);    
    RelativeLayout buttonLayoutRel = new RelativeLayout(this);
    buttonLayoutRel.setPadding(dpToPx(10),dpToPx(20),dpToPx(10),0);
    buttonLayoutRel.setGravity(Gravity.BOTTOM);
	 final TableRow buttonTableRow = new TableRow(this);
	 buttonTableRow.setClickable(true);
	 buttonTableRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	 detailsButton = new Button(this);
	 detailsButton.setText("Get Details");
	 detailsButton.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
	 detailsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	 detailsButton.setTextColor(Color.WHITE);
	 detailsButton.setTypeface(Typeface.SERIF,Typeface.BOLD);
	 detailsButton.setBackgroundResource(R.drawable.icon_songs_tab);
	 // Tints the button background with an orange multiply filter.
	 detailsButton.getBackground().setColorFilter(0xFFFF8E11, PorterDuff.Mode.MULTIPLY);
	 buttonTableRow.addView(detailsButton);
	 buttonLayoutRel.addView(buttonTableRow);
	 topLinearLayout.addView(buttonLayoutRel);
	 backgroundtableLayout.addView(pageRelativeLayout);
	 backgroundtableLayout.addView(topLinearLayout);
	 paddingtablelayout.addView(backgroundtableLayout);
	 mainBottomTableLayout.addView(paddingtablelayout);
	 mainLayout.addView(mainRelativeLayout);
	 mainscrollView.addView(mainBottomTableLayout);
	 mainLayout.addView(mainscrollView);
	 setContentView(mainLayout);
	 // The listener is attached after setContentView. detailsButton is a field so that handler and
	 // the cancel listener can re-enable it.
	 detailsButton.setOnClickListener(new OnClickListener() {
    	 @Override
    	 public void onClick(View view) {
    		 if(toast!=null)
            	 toast.cancel();    		 			
			 // The date goes out as month/day/year, so month 03 and day 07 give 03/07/ followed by
			 // the year.
			 String date = month+"/"+day+"/"+year;
			 final String query = "AGENTACCOU"+"|"+StringSplitter.stockistId+"$";	
			 final int type=9;
			 // With stockist id X, the request reads AGENTACCOU|X$$S$, then the date twice, each
			 // followed by $, then A$99$0$. The double $ appears because query already ends in $.
			 String data=query+"$"+"S$"+date+"$"+date+"$"+"A$"+"99$"+"0$";
			 // The button stays disabled until a handler message or a dialog cancel re-enables it,
			 // which stops duplicate requests while one is in flight.
			 detailsButton.setEnabled(false);
			 final ProgressDialog progressDialog =ProgressDialog.show(AgentAccount.this, "",
						"Your request is being process...Please wait!", true, true,
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {

								// Cancelling only sets the shared static flag and re-enables the
								// button; nothing here stops the started thread.
								StringSplitter.requestCancelled = true;
								detailsButton.setEnabled(true);
							}
						});
			 final ServerRequestTask networkTask = new ServerRequestTask(AgentAccount.this,progressDialog,
					 StringSplitter.serverHost,StringSplitter.serverPort,data,type);
			 // The request runs off the UI thread; results come back through handleResponse or
			 // showStatusToast and then through handler.
			 new Thread(networkTask).start();
		}
    });
}
public void handleResponse(){
	if(toast!=null)
        toast.cancel();
	Message msg = null;
	// An empty reply is treated as a connection failure.
	if(response.equals(""))
	{
		statusMessage="100008 Can't connect to the server.";
		msg = handler.obtainMessage();
		msg.arg1 = 1;
	}
	else
	{
		// The first two characters are a status prefix, and replyPayload keeps the rest, so a
		// non-empty reply needs at least two characters. For a reply 10DATA, replyPayload is DATA
		// and the leading 1 routes to AgentTable; any other first character shows the remainder as
		// an error toast.
		StringSplitter.replyPayload = response.substring(2);
		if(response.charAt(0) == '1')
		{
			msg = handler.obtainMessage();
			msg.arg1 = 2;
		}
		else
		{
			statusMessage = response.substring(2);
			msg = handler.obtainMessage();
			msg.arg1 = 1;
		}
	}
	// Posting through handler moves the UI work onto the thread that owns the views, so this
	// method can be called from the network thread.
	handler.sendMessage(msg);
}
/**
 * Shows whatever statusMessage currently holds, so callers set it first.
 */
public void showStatusToast(){
    Message msg = handler.obtainMessage();
    msg.arg1 = 1;
    handler.sendMessage(msg);
}
/**
 * Built with the no-argument constructor, so it binds to the looper of the thread creating the
 * activity, the main thread. arg1 1 means show statusMessage and re-enable the button; arg1 2
 * means open AgentTable.
 */
private final Handler handler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
			if(msg.arg1 == 1)
			{
				if(toast!=null)
					toast.cancel();
				toast = Toast.makeText(AgentAccount.this.getApplicationContext(), statusMessage, Toast.LENGTH_LONG);
				toast.show();
				detailsButton.setEnabled(true);
			}
			else if (msg.arg1 == 2) {
				detailsButton.setEnabled(true);
				// The payload is passed to AgentTable as the Details extra.
				Intent intent = new Intent(AgentAccount.this,AgentTable.class);
				intent.putExtra("Details", StringSplitter.replyPayload);
				startActivity(intent);
				}
			}
	};
/**
 * Only type 1 is handled; any other value leaves the fields and views unchanged.
 */
protected void updateDateViews(int type) {
		if(type == 1){
			// Expects at least five '-' separated parts in the order day, month name, year, month
			// number, weekday. The month name must be at least three characters long for the
			// substring below.
			String str[] = StringSplitter.split(selectedDate, '-', true);
			day = str[0];
			// Re-padding keeps day and month at two digits, so later requests match the format
			// built in onCreate.
			if(day.length()==1)
				day = "0"+day;
			month = str[3];
			if(month.length()==1)
				month = "0"+month;
			year =  str[2];
			weekday = str[4];
			dayText.setText(day);
			dayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
		    dayText.setTypeface(Typeface.DEFAULT_BOLD);
		    dayText.setTextColor(Color.GRAY);
		    dayText.setPadding(dpToPx(35), dpToPx(-10), 0, 0);
		    dateDetailText.setText(str[1].substring(0,3)+" "+year+" "+'\n'+weekday);
		    dateDetailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		    dateDetailText.setTypeface(Typeface.DEFAULT);
		    dateDetailText.setTextColor(Color.GRAY);
		    dateDetailText.setGravity(Gravity.TOP);
		    dateDetailText.setPadding(dpToPx(75), 0, dpToPx(5), dpToPx(5));
		}	
}
@Override
protected void onActivityResult(int requestCode, int resultCode,
		   Intent data) {
	// Request code 1 is the calendar launch; cancelled or other results leave the date unchanged.
	if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
		// The picked date arrives in the name extra, so data must be non-null for an OK result.
		selectedDate = data.getStringExtra("name");
		updateDateViews(1);
   } 
	super.onActivityResult(requestCode, resultCode, data);
}
}
