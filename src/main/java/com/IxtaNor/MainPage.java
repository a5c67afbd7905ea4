/*
 * Shows the stockist's main menu, which is built entirely in code, and handles the replies of the
 * requests the menu starts. Tapping the balance view or the Deposit Details row builds a request
 * string and runs a ServerRequestTask on a new thread. handleServerReply and handleDepositReply
 * read serverResponse and store results in fields of this class and static StringSplitter fields.
 * They then post a Message whose arg1 tells messageHandler, on the main thread, to show a toast,
 * show the balance for ten seconds, or open DepositMain. The e-KYC row starts a StringAsyncTask
 * whose TaskCallback methods fetch a device list over HTTP into deviceJson, parse it into
 * DeviceData objects and pass them to EKYCScanner.
 */
package com.IxtaNor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.IxtaNor.Models.DeviceData;
import com.IxtaNor.dialogs.AppProgressDialog;
import com.IxtaNor.dialogs.ProgressDialogHelper;
import com.IxtaNor.network.StringAsyncTask;
import com.IxtaNor.network.TaskCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPage extends Activity implements TaskCallback{
	/**
	 * Holds the last toast, so a new message cancels the one still showing instead of queuing
	 * behind it.
	 */
	Toast toast;
	private TextView balanceView; 
	private RelativeLayout balanceContainer;
	/**
	 * message is the toast text for arg1 1 and balance is the text shown for arg1 2, so each must
	 * be set before its Message is posted; serverResponse must be non-null whenever either reply
	 * handler runs.
	 */
	public String serverResponse,message,balance;
	/**
	 * Starts empty, so onTaskComplete treats a task that never fetched anything as a failure;
	 * onTaskRun overwrites it with the HTTP body, which is also "" on any error.
	 */
	private String deviceJson="";
	/**
	 * Rebuilt each time the device task completes, then handed to EKYCScanner.
	 */
	private List<DeviceData> devices;
	
	/**
	 * Does a blocking GET of AppConstants.bioMetricUrl and returns the whole body, or "" when
	 * connecting or reading throws, so callers need only one empty check. A status of 400 or above
	 * makes getInputStream throw, which also gives "". Android rejects network calls on the main
	 * thread, so this must run on a worker thread.
	 */
	public static String fetchUrlContent() {
		HttpURLConnection connection = null;
		try {
			// Connect to URL
			connection = (HttpURLConnection) new URL(AppConstants.bioMetricUrl).openConnection();
			connection.connect();
			
			// Read fetched content
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			StringBuilder builder = new StringBuilder();
			// readLine strips line ends, so each line gets a "\n" back; the result always ends
			// with "\n" when the body is non-empty, even if the body itself did not.
			while ((line = reader.readLine()) != null)
				builder.append(line + "\n");
			reader.close();
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both the return path and the exception path, so the connection is released
			// either way.
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	
	/**
	 * Only the device-list task uses this dialog; the balance and deposit requests each create
	 * their own ProgressDialog.
	 */
	private AppProgressDialog progressDialog;
	/**
	 * Created with the activity on the main thread, so it is bound to the main Looper and
	 * handleMessage may touch views; code on other threads posts here instead of updating views
	 * itself. arg1 picks the action: 1 shows a toast, 2 shows the balance for a while, 3 opens
	 * DepositMain, and any other value does nothing.
	 */
	private final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if(msg.arg1== 1) {
				if(toast != null)
					toast.cancel();
				toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
				toast.show();
				
				// Re-enables the balance view that its click disabled, so an error reply lets the
				// user ask again.
				balanceView.setEnabled(true);
				
			}else if(msg.arg1==2)
			{
				// Keeps the balance up for about ten seconds. The first tick fires right at start
				// and then about once a second, and each tick re-applies the same look and text.
				// onFinish clears it afterwards, and the view stays disabled until then, which
				// blocks a new request.
				new CountDownTimer(10000, 1000) {
					public void onTick(long millisUntilFinished) {
						balanceView.setBackgroundResource(R.drawable.balance1);
						balanceView.setLayoutParams(new TableRow.LayoutParams(dpToPx(125), TableRow.LayoutParams.WRAP_CONTENT));
					    balanceView.setTextColor(Color.RED);
					    balanceView.setGravity(Gravity.RIGHT);
					    // The trailing spaces shift the right-aligned text left.
					    balanceView.setText(balance+"   ");
					}

					// Restoring the plain background and enabling the view ends the display and
					// allows the next balance request.
					public void onFinish() {
						balanceView.setText("");
						balanceView.setBackgroundResource(R.drawable.balance);
						balanceView.setEnabled(true);
					}
				 }.start();
			}
			else if(msg.arg1==3)
			{
				Intent depositMain = new Intent(MainPage.this,DepositMain.class);
				startActivity(depositMain);
				
			}
		}
	};

	/**
	 * Converts density-independent pixels to whole pixels, rounded to the nearest. For example,
	 * 125 dp at density 1.5 gives 187.5 + 0.5 = 188 px, and 40 dp at density 2.0 gives 80.5, which
	 * is cut to 80 px.
	 */
	public int dpToPx(int dp)
	{
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density+ 0.5f);
	}
	
	/**
	 * Parses a balance reply. An empty serverResponse means the server could not be reached.
	 * Otherwise the first character is the status and the payload starts at index 2, so a
	 * non-empty reply must be at least two characters long or substring throws. Status '1' takes
	 * the second '|' field of the payload as the balance and posts arg1 2; any other status shows
	 * the payload as the toast text.
	 */
	void handleServerReply(){
		if (this.serverResponse.equals("")) {
			this.message = "Can't connect to the server.";
			
			Message msg = messageHandler.obtainMessage();
			msg.arg1 = 1;
			messageHandler.sendMessage(msg);
		} else {
			 // Stored in the static field before the status check, so it is overwritten for error
			 // replies too.
			 StringSplitter.replyPayload = this.serverResponse.substring(2);
			 
			 if (this.serverResponse.charAt(0) == '1') {
				 String fields[] = StringSplitter.split(StringSplitter.replyPayload, '|', true);
				 this.balance = fields[1];
				 
				 Message msg = messageHandler.obtainMessage();
					msg.arg1 = 2;
					messageHandler.sendMessage(msg);
					
			 }
			 else {
			// For example, the reply "0:Invalid stockist" gives the message "Invalid stockist".
			this.message = this.serverResponse.substring(2);
			
			Message msg = messageHandler.obtainMessage();
			msg.arg1 = 1;
			messageHandler.sendMessage(msg);
			 }
		}
	}
	
	/**
	 * Parses a deposit-details reply; serverResponse must already be set, and an empty string
	 * shows the connection error toast.
	 */
	void handleDepositReply() {
		if (this.serverResponse.equals("")) {
			this.message = "Can't connect to the server.";
			
			Message msg = messageHandler.obtainMessage();
			msg.arg1 = 1;
			messageHandler.sendMessage(msg);
		} else {
			 // Same reply format as handleServerReply. On success the payload is also copied to
			 // StringSplitter.bankDetails before DepositMain is opened with arg1 3.
			 StringSplitter.replyPayload = this.serverResponse.substring(2);
			 
			 if (this.serverResponse.charAt(0) == '1') {
				 StringSplitter.bankDetails = StringSplitter.replyPayload;
				 
				 Message msg = messageHandler.obtainMessage();
					msg.arg1 = 3;
					messageHandler.sendMessage(msg);
					
			 }
			 else {
			this.message = this.serverResponse.substring(2);
			
			Message msg = messageHandler.obtainMessage();
			msg.arg1 = 1;
			messageHandler.sendMessage(msg);
			 }
		}
	}
	/**
	 * Acts only on the device task, with the name compared ignoring case. The progress dialog is
	 * hidden before any error dialog or new screen appears.
	 */
	@Override
	public void onTaskComplete(String taskName) {
		if (taskName.equalsIgnoreCase("TASK_BIO_METRIC_DEVICE")) {
			hideProgress();
			if (TextUtils.isEmpty(deviceJson)) {
				AppUtils.showMessageDialog(this, "Error", "Could not get biometric device details. Please try again!", "OK");
			} else {
				devices = new ArrayList<>();
				try {
					// If deviceJson is not a valid array, this throws at once, devices stays empty
					// and the error dialog below is shown.
					JSONArray jSONArray=new JSONArray(deviceJson);
					for (int dcnt=0;dcnt<jSONArray.length();dcnt++) {
						// getString returns an object element as its JSON text and a string
						// element as it stands, so both forms parse here; a number or other
						// non-object element throws JSONException.
						JSONObject mObj=new JSONObject(jSONArray.getString(dcnt));
						DeviceData deviceData=new DeviceData();
						// Each key is copied only when it is present and non-empty; otherwise
						// DeviceData keeps whatever value it starts with.
						if (mObj.has("Name") && !TextUtils.isEmpty(mObj.getString("Name"))) {
							deviceData.setName(mObj.getString("Name"));
						}
						if (mObj.has("Code") && !TextUtils.isEmpty(mObj.getString("Code"))) {
							deviceData.setCode(mObj.getString("Code"));
						}
						if (mObj.has("DisplayName") && !TextUtils.isEmpty(mObj.getString("DisplayName"))) {
							deviceData.setDisplayName(mObj.getString("DisplayName"));
						}
						if (mObj.has("PackageName") && !TextUtils.isEmpty(mObj.getString("PackageName"))) {
							deviceData.setPackageName(mObj.getString("PackageName"));
						}
						if (mObj.has("InstallName") && !TextUtils.isEmpty(mObj.getString("InstallName"))) {
							deviceData.setInstallName(mObj.getString("InstallName"));
						}
						if (mObj.has("RequestXML") && !TextUtils.isEmpty(mObj.getString("RequestXML"))) {
							deviceData.setRequestXML(mObj.getString("RequestXML"));
						}
						if (mObj.has("Type") && !TextUtils.isEmpty(mObj.getString("Type"))) {
							deviceData.setType(mObj.getString("Type"));
						}
						if (mObj.has("DeviceType") && !TextUtils.isEmpty(mObj.getString("DeviceType"))) {
							deviceData.setDeviceType(mObj.getString("DeviceType"));
						}
						if (mObj.has("SerialTagName") && !TextUtils.isEmpty(mObj.getString("SerialTagName"))) {
							deviceData.setSerialTagName(mObj.getString("SerialTagName"));
						}
						devices.add(deviceData);
					}
				} catch (JSONException e) {
					// A bad element ends the loop, but devices added before it are kept, so a
					// partial list still opens the scanner.
					e.printStackTrace();
				}
				if (devices != null && devices.size() > 0) {
					Intent intent = new Intent(MainPage.this, EKYCScanner.class);
					Bundle bundle = new Bundle();
					// ArrayList is Serializable. The list goes into an inner Bundle under
					// "deviceData", and that Bundle goes under "BUNDLE", so EKYCScanner must read
					// it with both keys.
					bundle.putSerializable("deviceData", (Serializable) devices);
					intent.putExtra("BUNDLE", bundle);
					startActivity(intent);
				} else {
					AppUtils.showMessageDialog(this, "Error", "Could not get biometric device details. Please try again!", "OK");
				}
			}
		}
	}

	/**
	 * Shows the shared dialog for any task name, while onTaskComplete hides it only for the device
	 * task, the one task this class starts.
	 */
	@Override
	public void onTaskStart(String taskName) {
		showProgress();
	}

	@Override
	public void onTaskRun(String taskName) {
		// Fills deviceJson only for the device task; any other name leaves it unchanged.
		if (taskName.equalsIgnoreCase("TASK_BIO_METRIC_DEVICE")) {
			deviceJson = MainPage.fetchUrlContent();
		}
	}
	/**
	 * Posts arg1 1, which shows whatever message currently holds and re-enables the balance view,
	 * so set message first.
	 */
	public void showError() {
		Message msg = this.messageHandler.obtainMessage();
		msg.arg1 = 1;
		messageHandler.sendMessage(msg);
	}

	/**
	 * Does nothing when no dialog exists; nulling the reference makes the next showProgress create
	 * a fresh dialog.
	 */
	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showProgress(){
			// A new dialog is made only when none exists or the current one is no longer showing,
			// so repeated task starts don't stack dialogs.
			if (progressDialog == null || !progressDialog.isShowing())
				progressDialog = ProgressDialogHelper.show(this, "Your request is being process...Please wait!");
	}
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Logout");
		builder.setMessage("Do you want to logout!");
		DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Finishes without clearing StringSplitter.ekycFlag, unlike the logout icon.
				finish();
			}
		};
		DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		};
		builder.setPositiveButton("Yes", yesListener);
		builder.setNegativeButton("No", noListener);
		AlertDialog alert = builder.create();
			alert.show();
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
	
			super.onCreate(bundle);
		
			ScrollView scrollView = new ScrollView(this);
			
			final TableLayout parentLayout = new TableLayout(this);
			parentLayout.setBackgroundColor(Color.rgb(0,99,200));
			
			RelativeLayout headerLayout = new RelativeLayout(this);
			
			TableRow topRow = new TableRow(this);
			topRow.setBackgroundResource(R.drawable.ic_top);
			TableRow.LayoutParams topRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, dpToPx(40));
			topRow.setLayoutParams(topRowParams);
			topRow.setGravity(Gravity.CENTER_VERTICAL);
			
			ImageView logoutImage = new ImageView(this);
			TableRow.LayoutParams logoutImageParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,dpToPx(30));
			logoutImage.setLayoutParams(logoutImageParams);
			logoutImage.setImageResource(R.drawable.ic_logout);
			logoutImage.setPadding(0, 0,0,0);
			logoutImage.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0){
					AlertDialog.Builder builder = new AlertDialog.Builder(MainPage.this);
					builder.setTitle("Logout");
					builder.setMessage("Do you want to logout?");
					DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Clearing ekycFlag hides the e-KYC row the next time this page is
							// built, because the row is attached only when ekycFlag is "1". The
							// back button logout does not clear it.
							StringSplitter.ekycFlag = "";
							finish();
						}
					};
					DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
				
						}
					};
					builder.setPositiveButton("Yes", yesListener);
					builder.setNegativeButton("No", noListener);
					AlertDialog alert = builder.create();
						alert.show();
				}
			});
			
			TextView stockistTextBox = new TextView(this);
			// The static stockistId is read once here, so a later change shows only when the page
			// is built again.
			stockistTextBox.setText("STOCKIST - " + StringSplitter.stockistId);
			stockistTextBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
			stockistTextBox.setTextColor(Color.rgb(1, 28, 57));
			stockistTextBox.setGravity(Gravity.CENTER_VERTICAL);
			stockistTextBox.setTypeface(Typeface.SERIF, Typeface.NORMAL);
			stockistTextBox.setPadding(dpToPx(5), 0, dpToPx(10), 0);
			
			topRow.addView(logoutImage);
			topRow.addView(stockistTextBox);
			topRow.setPadding(dpToPx(1), dpToPx(1), 0, 0);
			
			headerLayout.addView(topRow);
			headerLayout.setPadding(0, 0,0,0);
	
			//Creating Index Page
			TableLayout outerLayout = new TableLayout(this);
			outerLayout.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 
																	 TableLayout.LayoutParams.MATCH_PARENT));
			
			TableLayout headLayout = new TableLayout(this);
			headLayout.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
			//Creating menu section
			TableLayout innerLayout = new TableLayout(this);
			innerLayout.setBackgroundColor(Color.rgb(229, 229, 229));
			TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
			innerLayout.setLayoutParams(params);
			// One params object is shared by every menu row and replaces the TableRow params set
			// on each row earlier. Its 1 px bottom margin (setMargins takes pixels) lets
			// innerLayout's grey background show as a thin line between rows. Changing it changes
			// all rows.
			TableLayout.LayoutParams margins = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			margins.setMargins(0,0,0,1);
			
			//Creating Balance section
			balanceContainer = new RelativeLayout(this);
			TableRow.LayoutParams balanceContainerParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
			balanceContainer.setLayoutParams(balanceContainerParams);
			balanceContainer.setGravity(Gravity.RIGHT);
		
			LinearLayout balanceColumn = new LinearLayout(this);
			TableRow.LayoutParams balanceColumnParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
			balanceColumn.setLayoutParams(balanceColumnParams);
			balanceColumn.setOrientation(LinearLayout.VERTICAL);
			balanceColumn.setGravity(Gravity.RIGHT);
			balanceColumn.setPadding(0,0,dpToPx(15),0);
			
			balanceContainer.addView(balanceColumn);
			
			// Kept as a field so messageHandler can change its text, background and enabled state
			// across requests.
			balanceView = new TextView(this);
			TableRow.LayoutParams balanceViewParams = new TableRow.LayoutParams(dpToPx(125), TableRow.LayoutParams.WRAP_CONTENT);
			balanceView.setLayoutParams(balanceViewParams);
			balanceView.setBackgroundResource(R.drawable.balance);
			balanceView.setTextColor(Color.RED);
			balanceView.setGravity(Gravity.RIGHT);
			// Disabling the view blocks repeat requests. It is enabled again by an arg1 1 message,
			// the end of the balance timer, or cancelling the dialog.
			balanceView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0){
					balanceView.setText("");
					// For example, stockist id 1024 gives "TAANDBALCE|1024$".
					String request = "TAANDBALCE|"+ StringSplitter.stockistId + "$";
					
					StringSplitter.requestCancelled = false;
					
					balanceView.setEnabled(false);
					
					// The dialog is indeterminate and can be cancelled with back; it is passed to
					// ServerRequestTask along with the request.
					ProgressDialog progressDialog = ProgressDialog.show(MainPage.this, "", "Your request is being process...Please wait!", true,true, 
							new DialogInterface.OnCancelListener(){
						@Override           
						 public void onCancel(DialogInterface dialog) {             
							 // Cancelling sets StringSplitter.requestCancelled back to true and frees
							 // the balance view. Setting the flag to false before the request is
							 // what makes this change visible.
							 StringSplitter.requestCancelled = true;
							 balanceView.setEnabled(true);
						}                  
					});
					// The last argument is 2 here and 12 for deposit details. The task runs on its
					// own thread, so the click returns at once.
					ServerRequestTask serverRequest = new ServerRequestTask(MainPage.this,progressDialog,StringSplitter.serverHost,StringSplitter.serverPort,request, 2);
					
					new Thread(serverRequest).start();
				}
			});
			
			balanceColumn.addView(balanceView);
			

			//creating MenuList
			RelativeLayout menuContainer = new RelativeLayout(this);
			
			TableRow menuTitleRow = new TableRow(this);
			menuTitleRow.setBackgroundColor(Color.rgb(1, 28, 57));
			TableRow.LayoutParams menuTitleRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,dpToPx(40));
			menuTitleRow.setLayoutParams(menuTitleRowParams);
			menuTitleRow.setGravity(Gravity.CENTER_VERTICAL);
			
			TextView menuTitle = new TextView(this);
			TableRow.LayoutParams menuTitleParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,dpToPx(30));
			menuTitle.setLayoutParams(menuTitleParams); 
			menuTitle.setText("Menu Options");
			menuTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
			menuTitle.setTextColor(Color.WHITE);
			menuTitle.setBackgroundColor(Color.rgb(1, 28, 57));
			menuTitle.setGravity(Gravity.CENTER_VERTICAL);	
			menuTitle.setTypeface(Typeface.SERIF, Typeface.NORMAL);
			menuTitle.setPadding(dpToPx(20), 0,dpToPx(10), 0);
			
			menuTitleRow.addView(menuTitle);
			menuTitleRow.setPadding(dpToPx(1), dpToPx(1), 0,dpToPx(1));
			menuContainer.addView(menuTitleRow);
			
			//Change Password option
			TableRow changePasswordRow = new TableRow(this);
			changePasswordRow.setBackgroundResource(R.drawable.gradient_bg);
			changePasswordRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 
					  TableRow.LayoutParams.WRAP_CONTENT));
			changePasswordRow.setClickable(true);
			
			ImageView changePasswordImageView = new ImageView(this);
		    changePasswordImageView.setLayoutParams(new TableRow.LayoutParams(dpToPx(64), dpToPx(64)));
			changePasswordImageView.setImageResource(R.drawable.ic_password);
			changePasswordImageView.setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));
			
			TextView changePasswordLabelTextView = new TextView(this);
			changePasswordLabelTextView.setText("Change Password");
			changePasswordLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
			changePasswordLabelTextView.setFadingEdgeLength(10);
			changePasswordLabelTextView.setTextColor(Color.rgb(1, 28, 57));
			changePasswordLabelTextView.setPadding(dpToPx(10), dpToPx(20), dpToPx(10), 0);
			changePasswordLabelTextView.setGravity(Gravity.LEFT);
			changePasswordLabelTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			
			changePasswordRow.setPadding(0, dpToPx(5), 0, 0);
			changePasswordRow.addView(changePasswordImageView);
			changePasswordRow.addView(changePasswordLabelTextView);
			changePasswordRow.setLayoutParams(margins);
			
			//Transfer Amount option
			TableRow transferRow = new TableRow(this);
			transferRow.setBackgroundResource(R.drawable.gradient_bg);
			transferRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 
					  TableRow.LayoutParams.WRAP_CONTENT));
			transferRow.setClickable(true);

			ImageView transferImageView = new ImageView(this);
			transferImageView.setLayoutParams(new TableRow.LayoutParams(dpToPx(64), dpToPx(64)));
			transferImageView.setImageResource(R.drawable.ic_money);
			transferImageView.setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));
			
			TextView transferLabelTextView = new TextView(this);
			transferLabelTextView.setText("Transfer Amount");
			transferLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
			transferLabelTextView.setFadingEdgeLength(10);
			transferLabelTextView.setTextColor(Color.rgb(1, 28, 57));
			transferLabelTextView.setPadding(dpToPx(10), dpToPx(20), dpToPx(10), 0);
			transferLabelTextView.setGravity(Gravity.LEFT);
			transferLabelTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		
			transferRow.setPadding(0, dpToPx(5), 0, 0);
			transferRow.addView(transferImageView);
			transferRow.addView(transferLabelTextView);
			transferRow.setLayoutParams(margins);
			
			//Block Terminal option
			TableRow blockRow = new TableRow(this);
			blockRow.setBackgroundResource(R.drawable.gradient_bg);
			blockRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 
																	   TableRow.LayoutParams.WRAP_CONTENT));
			blockRow.setClickable(true);
			
			ImageView blockImageView = new ImageView(this);
			blockImageView.setLayoutParams(new TableRow.LayoutParams(dpToPx(64), dpToPx(64)));
			blockImageView.setImageResource(R.drawable.ic_block);
			blockImageView.setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));

			TextView blockLabelTextView = new TextView(this);
			blockLabelTextView.setText("Block / UnBlock Terminal");
			blockLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);	
			blockLabelTextView.setFadingEdgeLength(10);
			blockLabelTextView.setTextColor(Color.rgb(1, 28, 57));
			blockLabelTextView.setPadding(dpToPx(10), dpToPx(20), dpToPx(10), 0);
			blockLabelTextView.setGravity(Gravity.LEFT);
			blockLabelTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			
			blockRow.setPadding(0, dpToPx(5), 0, 0);
			blockRow.addView(blockImageView);
			blockRow.addView(blockLabelTextView);
			blockRow.setLayoutParams(margins);
			
			//Account Statement Option
			TableRow statementRow = new TableRow(this);
			statementRow.setBackgroundResource(R.drawable.gradient_bg);
			statementRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
																  TableRow.LayoutParams.WRAP_CONTENT));
			statementRow.setClickable(true);
			
			ImageView statementImageView = new ImageView(this);
			statementImageView.setLayoutParams(new TableRow.LayoutParams(dpToPx(64), dpToPx(64)));
			statementImageView.setImageResource(R.drawable.agent_acc);
			statementImageView.setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));

			TextView statementLabelTextView = new TextView(this);
			statementLabelTextView.setText("Account Statement");
			statementLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);	
			statementLabelTextView.setFadingEdgeLength(10);
			statementLabelTextView.setTextColor(Color.rgb(1, 28, 57));
			statementLabelTextView.setPadding(dpToPx(10), dpToPx(20), dpToPx(10), 0);
			statementLabelTextView.setGravity(Gravity.LEFT);
			statementLabelTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			
			statementRow.setPadding(0, dpToPx(5), 0, 0);
			statementRow.addView(statementImageView);
			statementRow.addView(statementLabelTextView);
			statementRow.setLayoutParams(margins);
			
			//Deposit Details
			TableRow depositDateilRow = new TableRow(this);
						
			depositDateilRow.setBackgroundResource(R.drawable.gradient_bg);
			depositDateilRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 
					  TableRow.LayoutParams.WRAP_CONTENT));
			depositDateilRow.setClickable(true);
			
			ImageView depositDateilImageView = new ImageView(this);
		    depositDateilImageView.setLayoutParams(new TableRow.LayoutParams(dpToPx(64), dpToPx(64)));
			depositDateilImageView.setImageResource(R.drawable.ic_deposit);
			depositDateilImageView.setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));
			
			TextView depositDateillabelTextView = new TextView(this);
			depositDateillabelTextView.setText("Deposit Details");
			depositDateillabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
			depositDateillabelTextView.setFadingEdgeLength(10);
			depositDateillabelTextView.setTextColor(Color.rgb(1, 28, 57));
			depositDateillabelTextView.setPadding(dpToPx(10), dpToPx(20), dpToPx(10), 0);
			depositDateillabelTextView.setGravity(Gravity.LEFT);
			depositDateillabelTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			
			depositDateilRow.setPadding(0, dpToPx(5), 0, 0);
			depositDateilRow.addView(depositDateilImageView);
			depositDateilRow.addView(depositDateillabelTextView);
			depositDateilRow.setLayoutParams(margins);
			
			//E-KYC onboarding option
			TableRow ekycRow = new TableRow(this);
			ekycRow.setBackgroundResource(R.drawable.gradient_bg);
			ekycRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			ekycRow.setClickable(true);
			ImageView ekycImageView = new ImageView(this);
			ekycImageView.setLayoutParams(new TableRow.LayoutParams(dpToPx(64), dpToPx(64)));
			ekycImageView.setImageResource(R.drawable.ic_ybl_ekyc);
			ekycImageView.setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));
			TextView ekycLabelTextView = new TextView(this);
			ekycLabelTextView.setText("YBL E-KYC BC OnBoard");
			ekycLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
			ekycLabelTextView.setFadingEdgeLength(10);
			ekycLabelTextView.setTextColor(Color.rgb(1, 28, 57));
			ekycLabelTextView.setPadding(dpToPx(10), dpToPx(20), dpToPx(10), 0);
			ekycLabelTextView.setGravity(Gravity.LEFT);
			ekycLabelTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			
			ekycRow.setPadding(0, dpToPx(5), 0, 0);
			ekycRow.addView(ekycImageView);
			ekycRow.addView(ekycLabelTextView);
			ekycRow.setLayoutParams(margins);
			
			// Rows are added in this order, so Deposit Details appears above Account Statement
			// even though it is built after it.
			innerLayout.addView(menuContainer);
			innerLayout.addView(changePasswordRow);
			innerLayout.addView(transferRow);
			innerLayout.addView(blockRow);
			innerLayout.addView(depositDateilRow);
			innerLayout.addView(statementRow);

			// The e-KYC row is always built but only attached when ekycFlag is exactly "1".
			// isEmpty also covers null, so equals is never called on null.
			if (!TextUtils.isEmpty(StringSplitter.ekycFlag) && StringSplitter.ekycFlag.equals("1")) {
				innerLayout.addView(ekycRow);
			}
			
			headLayout.addView(innerLayout);
			
			//Adding options to main table
			outerLayout.addView(balanceContainer);
			outerLayout.addView(headLayout);
			
			//Adding layout to parent
			parentLayout.addView(headerLayout);
			
			// A ScrollView takes one child, so everything that scrolls is wrapped in outerLayout;
			// the header sits outside it and stays fixed.
			scrollView.addView(outerLayout);
			parentLayout.addView(scrollView);
			setContentView(parentLayout);
			
			changePasswordRow.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0){
	            	Intent changePasswordPage = new Intent(MainPage.this,ChangePassword.class);
	            	startActivity(changePasswordPage);
				}
			});
			
			transferRow.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0){
	            	Intent transferPage = new Intent(MainPage.this,CreditTransfer.class);
	            	startActivity(transferPage);
				}
			});
			
			blockRow.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0){
	            	Intent blockPage = new Intent(MainPage.this,BlockTerminal.class);
	            	startActivity(blockPage);
				}
			});
			
			depositDateilRow.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0){
					// Follows the balance request pattern with the "TAANDBNKDL|" prefix. This row
					// is not disabled, so repeated taps can start several requests.
					String request = "TAANDBNKDL|"+ StringSplitter.stockistId + "$";
					
					StringSplitter.requestCancelled = false;
					
					ProgressDialog progressDialog = ProgressDialog.show(MainPage.this, "", "Your request is being process...Please wait!", true,true, 
							new DialogInterface.OnCancelListener(){
						@Override           
						 public void onCancel(DialogInterface dialog) {             
							 // Only the flag is reset, because this request disables no view.
							 StringSplitter.requestCancelled = true;
							
						}                  
					});
					ServerRequestTask serverRequest = new ServerRequestTask(MainPage.this,progressDialog,StringSplitter.serverHost,StringSplitter.serverPort,request, 12);
					
					new Thread(serverRequest).start();
						
				}
			});

			
			statementRow.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0){
	            	Intent statementPage = new Intent(MainPage.this,AgentAccount.class);
	            	startActivity(statementPage);
				}
			});
	
			// Starts the device task under the name that onTaskRun and onTaskComplete check; the
			// listener is set even when the row is not attached, but the row can then never be
			// tapped.
			ekycRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new StringAsyncTask(MainPage.this, "TASK_BIO_METRIC_DEVICE").execute();
				}
			});
		}
}
