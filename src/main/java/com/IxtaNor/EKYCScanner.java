/*
 * Runs a staged agent e-KYC enrolment screen: verify an agent ID over REST, confirm a mobile
 * number by OTP over a socket, then submit an Aadhaar number with a fingerprint capture from an
 * external RD service app. Each stage reveals the next, and the scan button drives the chain
 * loginChannelPartner, fetchKycStatus, launchDeviceService, onActivityResult (101 then 102) and
 * submitAadhaarRegistration. Watchers on the agent ID and mobile fields hide later rows and clear
 * their inputs, so editing an earlier value forces later stages to be redone. Fields carry wadh,
 * sessionId, the chosen device and the PID data between the asynchronous steps, and success opens
 * EKYCAadhaarDetails.
 */
package com.IxtaNor;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.IxtaNor.Models.AgentData;
import com.IxtaNor.Models.AgentDetRequest;
import com.IxtaNor.Models.AgentDetResponse;
import com.IxtaNor.Models.AgentVerifyRequest;
import com.IxtaNor.Models.AgentVerifyResponse;
import com.IxtaNor.Models.DeviceData;
import com.IxtaNor.Models.SPAAYBLPostRequest;
import com.IxtaNor.Models.SPAAYBLPostResponse;
import com.IxtaNor.callbacks.AlertActionListener;
import com.IxtaNor.dialogs.BaseProgressActivity;
import com.IxtaNor.dialogs.CustomAlertDialog;
import com.IxtaNor.network.AgentApiService;
import com.IxtaNor.network.ApiClient;
import com.IxtaNor.network.BackupApiClient;
import com.IxtaNor.network.SocketRequester;
import com.IxtaNor.network.StringAsyncTask;
import com.IxtaNor.network.TaskCallback;
import com.IxtaNor.network.YblPostApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Serves as the click listener for all three buttons and as the TaskCallback handed to
 * StringAsyncTask. The task name given to StringAsyncTask, "TASK_SEND_OTP" or "TASK_VERIFY_OTP",
 * is the string that onTaskRun and onTaskComplete compare against.
 */
public class EKYCScanner extends BaseProgressActivity implements View.OnClickListener, TaskCallback {
    private EditText agentIdInput;
    private Button scanButton;
    private Spinner deviceSpinner;
    /**
     * Shared by loginChannelPartner, fetchKycStatus and submitAadhaarRegistration, and each one
     * overwrites it. This holds up because each of these calls is started from the callback of the
     * one before it.
     */
    private Call<SPAAYBLPostResponse> ekycCall;
    /**
     * Raw reply strings, one per request. Each request method blanks its own field before sending,
     * so a stale reply is not mistaken for a new one. The two OTP fields are written in onTaskRun
     * and read in onTaskComplete.
     */
    private String loginResponse = "";
    private String agentStatusResponse = "";
    private String aadhaarResponse = "";
    private String otpSendResponse = "";
    private String otpVerifyResponse = "";
    /**
     * Device choices passed in by the launching intent. onCreate replaces a missing list with an
     * empty one, so the spinner adapter always receives a list. Every device getter indexes this
     * list with selectedDeviceIndex.
     */
    private List<DeviceData> devices;
    /**
     * Current spinner position, updated by the item-selected listener. The scan check refuses
     * position 0, so a scan needs index 1 or above.
     */
    private int selectedDeviceIndex = 0;
    /**
     * Both wadh and sessionId come from the login reply, and both must be non-empty before
     * fetchKycStatus runs. sessionId goes into the status and registration requests; wadh goes
     * into the capture options and the registration request.
     */
    private String wadh = "";
    private String sessionId = "";
    /**
     * Filled only after a capture whose errCode is 0. launchDeviceService resets it to empty
     * before each new device attempt.
     */
    private String pidData = "";
    /**
     * Value of the device's serial Param inside the PID data, forwarded to the details screen. It
     * is empty when the tag is absent or parsing fails.
     */
    private String serialNo = "";
    private String aadhaarNo = "";
    private String mobileNo = "";
    private String agentId = "";
    /**
     * Set to "0" when the status reply carries one of the listed approval codes. Set to "1" when
     * none of them appears but the inner status is 0. Forwarded as NEW_REG_FLAG.
     */
    private String newRegFlag = "";
    private Call<AgentDetResponse> agentDetCall;
    private Call<AgentVerifyResponse> agentVerifyCall;
    private Button verifyButton;
    private Button verifyMobileButton;
    private EditText aadhaarPart1Input;
    private EditText aadhaarPart2Input;
    private EditText aadhaarPart3Input;
    private LinearLayout aadhaarLayout;
    private LinearLayout mobileLayout;
    private EditText mobileInput;
    private EditText otpInput;
    /**
     * First entry of the agent-details reply, set in fetchAgentDetails and passed on as the
     * AGENT_DATA extra.
     */
    private AgentData agentData;
    private TextView otpPolicyText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ekycscanner;

    }

    /**
     * Hides the progress that onTaskStart showed, then reads the reply that onTaskRun stored for
     * the same task name. Names are compared ignoring case.
     */
    @Override
    public void onTaskComplete(String typeName) {
        dismissProgress();
        if (typeName.equalsIgnoreCase("TASK_SEND_OTP")) {
            showOtpDialog();
        } else if (typeName.equalsIgnoreCase("TASK_VERIFY_OTP")) {
            handleOtpVerifyResponse();
        }

    }

    @Override
    public void onTaskStart(String typeName) {
        showProgress();
    }

    /**
     * Only builds and sends the socket request and stores the reply in a field. Every UI reaction
     * is left to onTaskComplete.
     */
    @Override
    public void onTaskRun(String typeName) {
        if (typeName.equalsIgnoreCase("TASK_SEND_OTP")) {
            buildSendOtpRequest();
        } else if (typeName.equalsIgnoreCase("TASK_VERIFY_OTP")) {
            buildVerifyOtpRequest();
        }
    }

    /**
     * The reply is pipe-separated with the status first. If it splits into "1" and further parts,
     * the OTP dialog opens. If it splits into "0" and "Invalid", the text "Invalid" is shown as
     * the error. A reply with a single part falls back to the generic connection message.
     */
    private void showOtpDialog() {

        if (TextUtils.isEmpty(otpSendResponse)) {
            AppUtils.showMessageDialog(this, "Error", "No response or Connection failed. Please try again!", "OK");
        } else {
            String[] responseParts = StringSplitter.split(otpSendResponse, '|', true);

            if (responseParts[0].equalsIgnoreCase("1")) {
                LayoutInflater inflater = LayoutInflater.from(EKYCScanner.this);
                View dialogView = inflater.inflate(R.layout.kyc_mobile_verify_dialog, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EKYCScanner.this);
                alertDialogBuilder.setView(dialogView);
                TextView titleText = dialogView.findViewById(R.id.tvTitle);
                titleText.setText("Your One Time Password (OTP) for the mobile verification is sent to " + mobileInput.getText().toString() + " and is valid only for 30 minutes time. \n\nPlease enter the OTP here : ");
                // otpInput is rebound to the field of each newly shown dialog.
                // buildVerifyOtpRequest reads the OTP through this reference, so verification must
                // follow a dialog opened here.
                otpInput = dialogView.findViewById(R.id.etOTP);
                // Builder buttons close the dialog after onClick runs, so an empty OTP shows the
                // toast and leaves no dialog; SEND OTP must be tapped again. Being non-cancelable,
                // the dialog ignores back presses and outside taps.
                alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (!otpInput.getText().toString().equals("")) {
                            new StringAsyncTask(EKYCScanner.this, "TASK_VERIFY_OTP").execute();
                        } else {
                            Toast.makeText(EKYCScanner.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                AppUtils.showMessageDialog(this, "Error", responseParts.length > 1 ? responseParts[1] : "No response or Connection failed. Please try again!", "OK");
            }

        }

    }

    /**
     * Fields after the command and pipe are joined by $. For agent AB12CD34EF56GH, mobile
     * 9876543210 and OTP 123456 the message is SAEKYCOTVR|AB12CD34EF56GH$9876543210$0$123456. The
     * agent ID and mobile are read from the text fields at send time, not from the saved agentId
     * and mobileNo.
     */
    private void buildVerifyOtpRequest() {
        otpVerifyResponse = "";
        String requestMessage = "SAEKYCOTVR|" + agentIdInput.getText().toString() + "$";
        requestMessage = requestMessage + mobileInput.getText().toString() + "$";
        requestMessage = requestMessage + "0" + "$";
        requestMessage = requestMessage + otpInput.getText().toString();
        otpVerifyResponse = SocketRequester.sendRequest(StringSplitter.serverHost, StringSplitter.serverPort, requestMessage);
    }

    /**
     * On status 1 it reveals the Aadhaar row and locks the number by disabling the mobile field
     * and detaching the button listener. Only a new fetchAgentDetails success re-enables both.
     */
    private void handleOtpVerifyResponse() {
        if (TextUtils.isEmpty(otpVerifyResponse)) {
            AppUtils.showMessageDialog(this, "Error", "No response or Connection failed. Please try again!", "OK");
        } else {
            String[] responseParts = StringSplitter.split(otpVerifyResponse, '|', true);

            if (responseParts[0].equalsIgnoreCase("1")) {
                aadhaarLayout.setVisibility(View.VISIBLE);
                mobileInput.setEnabled(false);
                verifyMobileButton.setText("VERIFIED");
                verifyMobileButton.setOnClickListener(null);

            } else {
                AppUtils.showMessageDialog(this, "Error", responseParts.length > 1 ? responseParts[1] : "No response or Connection failed. Please try again!", "OK");
            }

        }
    }

    /**
     * Inflates the shared toolbar layout and appends it to llHeader. The title and home-button
     * wiring happen only when setSupportActionBar produced an action bar, but the toolbar is added
     * to the header in both cases.
     */
    private void setupToolbar() {
        View toolbarContainer = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toolbar, null);
        Toolbar toolbar = toolbarContainer.findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            TextView titleText = toolbar.findViewById(R.id.baseToolBarTitle);
            titleText.setText("STOCKIST - " + StringSplitter.stockistId);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ImageView homeButton = toolbar.findViewById(R.id.imgHome);
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The home icon simply closes this screen, dropping every collected value.
                    finish();
                }
            });
        }
        LinearLayout headerLayout = findViewById(R.id.llHeader);
        headerLayout.addView(toolbarContainer);
    }

    /**
     * The input's LengthFilter caps the ID at 14 characters, so the under-14 check here means
     * exactly 14 are required. 13 characters fails and 14 passes.
     */
    private boolean validateAgentId() {
        if (TextUtils.isEmpty(agentIdInput.getText())) {
            AppUtils.showMessageDialog(this, "Alert", "Please enter Agent ID", "OK");
            return false;
        } else {
            if (agentIdInput.getText().toString().length() < 14) {
                AppUtils.showMessageDialog(this, "Alert", "Please enter valid Agent ID", "OK");
                return false;
            } else {
                return true;
            }

        }

    }

    /**
     * Accepts any text of exactly 10 characters. An empty field gets its own message before the
     * length check runs.
     */
    private boolean validateMobileNo() {
        if (TextUtils.isEmpty(mobileInput.getText())) {
            AppUtils.showMessageDialog(this, "Alert", "Please enter mobile number", "OK");
            return false;
        } else {
            if (mobileInput.getText().toString().length() != 10) {
                AppUtils.showMessageDialog(this, "Alert", "Please enter valid 10-digit mobile number", "OK");
                return false;
            } else {
                return true;
            }

        }

    }

    /**
     * Dispatches on view id. The scan checks run in a fixed order: agent ID, mobile, the three
     * Aadhaar parts, then device. Each check stops at its first failure and moves focus to the
     * failing field. agentId and mobileNo are copied from the inputs only after their own checks
     * pass.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == scanButton.getId()) {
            if (!validateAgentId()) {
                agentIdInput.requestFocus();
                return;
            } else if (!validateMobileNo()) {
                mobileInput.requestFocus();
                return;
            }

            agentId = agentIdInput.getText().toString();
            mobileNo = mobileInput.getText().toString();

            // Each part is checked separately, so the focus lands on the first failing part even
            // when a later part is also wrong.
            if (!isValidAadhaarPart(aadhaarPart1Input.getText())) {
                AppUtils.showMessageDialog(this, "Alert", "Please enter valid Aadhaar No.", "OK");
                aadhaarPart1Input.requestFocus();
                return;
            }

            if (!isValidAadhaarPart(aadhaarPart2Input.getText())) {
                AppUtils.showMessageDialog(this, "Alert", "Please enter valid Aadhaar No.", "OK");
                aadhaarPart2Input.requestFocus();
                return;
            }

            if (!isValidAadhaarPart(aadhaarPart3Input.getText())) {
                AppUtils.showMessageDialog(this, "Alert", "Please enter valid Aadhaar No.", "OK");
                aadhaarPart3Input.requestFocus();
                return;
            }

            // Position 0 of the device spinner is refused here, so the first device entry can
            // never start a scan.
            if (selectedDeviceIndex == 0) {
                AppUtils.showMessageDialog(this, "Alert", "Please select device type", "OK");
                return;
            }

            // Concatenates the three parts in order; for example, 1234, 5678 and 9012 give
            // 123456789012.
            aadhaarNo = TextUtils.concat(aadhaarPart1Input.getText().toString(), aadhaarPart2Input.getText().toString(), aadhaarPart3Input.getText().toString()).toString();
            loginChannelPartner();
        } else if (v.getId() == verifyButton.getId()) {
            if (!validateAgentId()) {
                agentIdInput.requestFocus();
                return;
            }

            agentId = agentIdInput.getText().toString();
            verifyAgent();
        } else if (v.getId() == verifyMobileButton.getId()) {
            if (!validateAgentId()) {
                agentIdInput.requestFocus();
                return;
            } else if (!validateMobileNo()) {
                mobileInput.requestFocus();
                return;
            } else {
                // Sending the OTP waits for the user to accept this consent dialog. Only
                // onPositiveClick starts TASK_SEND_OTP, and CANCEL does nothing.
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, 2, "ACME - STOCKIST", "ACME - Stockist App collects mobile number for OTP verification, at the time of E-KYC registration to avoid any fraudulent activity.", new AlertActionListener() {
                    @Override
                    public void onNeutralClick() {
                    }

                    @Override
                    public void onPositiveClick() {
                        new StringAsyncTask(EKYCScanner.this, "TASK_SEND_OTP").execute();
                    }
                });
                customAlertDialog.setPositiveButtonText("ACCEPT");
                customAlertDialog.setNeutralButtonText("CANCEL");
                customAlertDialog.show();
            }
        }
    }

    /**
     * First step of the scan chain: posts URL-encoded login XML built from AppConstants values.
     * The callback checks, in order, HTTP success, a non-empty outer status of 1, a message, and
     * then the inner XML status. Only an inner status of 1 with non-empty wadh and sessionid
     * continues to fetchKycStatus.
     */
    private void loginChannelPartner() {
        showProgress();
        // Each request builds a fresh service from BackupApiClient's Retrofit instance. The three
        // posts share the postYbl endpoint and differ only in the XML placed in lstrInput.
        YblPostApiService yblApi = BackupApiClient.getRetrofit().create(YblPostApiService.class);
        SPAAYBLPostRequest postRequest = new SPAAYBLPostRequest();
        loginResponse = "";
        String inputStr = "<channelpartnerloginreqforekyc>\n<username>" + AppConstants.apiName + "</username>\n<password>" + AppConstants.apiKeyHash + "</password>\n<bcagent>" + AppConstants.agentCode + "</bcagent>\n</channelpartnerloginreqforekyc>";
        try {
            // Every Java runtime must support UTF-8, so this catch is not expected to run. If it
            // did, the XML would go out unencoded.
            inputStr = URLEncoder.encode(inputStr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        postRequest.setLstrInput(inputStr);
        ekycCall = yblApi.postYbl(postRequest);
        ekycCall.enqueue(new Callback<SPAAYBLPostResponse>() {
            @Override
            public void onFailure(Call<SPAAYBLPostResponse> call, Throwable t) {
                dismissProgress();
                AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");

            }

            @Override
            public void onResponse(Call<SPAAYBLPostResponse> call, Response<SPAAYBLPostResponse> response) {
                // Progress is dismissed first on every path; fetchKycStatus shows its own progress
                // if the chain continues.
                dismissProgress();
                if (response.body() != null && response.isSuccessful() && !TextUtils.isEmpty(response.body().getStatus())) {

                    if (response.body().getStatus().equalsIgnoreCase("1")) {

                        if (response.body().getMessage() != null) {
                            loginResponse = response.body().getMessage();
                            String status = AppUtils.getXmlElementText(loginResponse, "status");
                            String description = AppUtils.getXmlElementText(loginResponse, "description");

                            // Both values are needed by later steps, so a status-1 reply missing
                            // either one is treated as a failed login.
                            if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("1")) {
                                wadh = AppUtils.getXmlElementText(loginResponse, "wadh");
                                sessionId = AppUtils.getXmlElementText(loginResponse, "sessionid");

                                if (!TextUtils.isEmpty(wadh) && !TextUtils.isEmpty(sessionId)) {
                                    fetchKycStatus();
                                } else {
                                    description = "Login Failed!";
                                    AppUtils.showMessageDialog(EKYCScanner.this, "Alert", description, "OK");
                                }

                            } else if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("0")) {
                                // Status 0 shows the server description if there is one, otherwise
                                // the generic connection message. The two branches below do the
                                // same for any other status value.
                                if (!TextUtils.isEmpty(description)) {
                                    AppUtils.showMessageDialog(EKYCScanner.this, "Alert", description, "OK");
                                } else {
                                    AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                                }

                            } else if (!TextUtils.isEmpty(description)) {
                                AppUtils.showMessageDialog(EKYCScanner.this, "Alert", description, "OK");
                            } else {
                                AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                            }
                        } else {
                            AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                        }
                    } else {
                        // An outer status other than 1 shows the body's error text, falling back
                        // to the generic message when it is empty.
                        AppUtils.showMessageDialog(EKYCScanner.this, "Alert", TextUtils.isEmpty(response.body().getError()) ? "No response or Connection failed. Please try again!" : response.body().getError(), "OK");
                    }
                } else {
                    AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                }

            }
        });
    }

    /**
     * Builds the registration XML from aadhaarNo, agentId, the captured pidData, the device type
     * and the login's sessionId and wadh. It encrypts that XML with AppUtils.encrypt, wraps the
     * result in an Encryptstring element and URL-encodes the whole. It must run after both login
     * and a successful capture, since it reads values set by each.
     */
    private void submitAadhaarRegistration() {
        showProgress();
        YblPostApiService yblApi = BackupApiClient.getRetrofit().create(YblPostApiService.class);
        SPAAYBLPostRequest postRequest = new SPAAYBLPostRequest();
        aadhaarResponse = "";

        // pidData sits inside a CDATA section, and the pieces "]" and "]>" join to form its
        // closing marker. Device fields with no value are sent as empty elements.
        String inputStr = "<EkycAgentregistrationrmforRDreq><Encryptstring>" + AppUtils.encrypt("<EkycAgentregistrationrmforRDres><AadhaarNo>" + aadhaarNo + "</AadhaarNo><AgentID>" + agentId + "</AgentID>" + "<DeviceCertExpiryDate></DeviceCertExpiryDate><DeviceDataXml><![CDATA[" + pidData + "]" + "]></DeviceDataXml><DeviceHmacXml></DeviceHmacXml><DeviceSerialNumber></DeviceSerialNumber><DeviceSessionKey></DeviceSessionKey><DeviceType>" + getDeviceType() + "</DeviceType><DeviceVersionNumber></DeviceVersionNumber><AadhaarNumberType>0</AadhaarNumberType><sessionid>" + sessionId + "</sessionid><Wadh>" + wadh + "</Wadh></EkycAgentregistrationrmforRDres>") + "</Encryptstring></EkycAgentregistrationrmforRDreq>";
        try {
            inputStr = URLEncoder.encode(inputStr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        postRequest.setLstrInput(inputStr);
        ekycCall = yblApi.postYbl(postRequest);
        ekycCall.enqueue(new Callback<SPAAYBLPostResponse>() {
            @Override
            public void onFailure(Call<SPAAYBLPostResponse> call, Throwable t) {
                dismissProgress();
                AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");
            }

            @Override
            public void onResponse(Call<SPAAYBLPostResponse> call, Response<SPAAYBLPostResponse> response) {
                dismissProgress();
                if (response.body() != null && response.isSuccessful() && !TextUtils.isEmpty(response.body().getStatus())) {

                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        if (response.body().getMessage() != null) {
                            // The raw reply is kept and forwarded whole as AADHAAR_DETAILS. On
                            // inner status 1, every collected value goes to EKYCAadhaarDetails as
                            // an intent extra.
                            aadhaarResponse = response.body().getMessage();
                            String status = AppUtils.getXmlElementText(aadhaarResponse, "status");
                            String description = AppUtils.getXmlElementText(aadhaarResponse, "description");

                            if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("1")) {
                                if (!TextUtils.isEmpty(aadhaarResponse)) {
                                    Intent intent = new Intent(EKYCScanner.this, EKYCAadhaarDetails.class);
                                    intent.putExtra("AGENT_DATA", agentData);
                                    intent.putExtra("AGENT_ID", agentId);
                                    intent.putExtra("AADHAAR_NO", aadhaarNo);
                                    intent.putExtra("MOBILE_NO", mobileNo);
                                    intent.putExtra("SESSION_ID", sessionId);
                                    intent.putExtra("SERIAL_NO", serialNo);
                                    intent.putExtra("NEW_REG_FLAG", newRegFlag);
                                    intent.putExtra("AADHAAR_DETAILS", aadhaarResponse);
                                    startActivity(intent);
                                } else {
                                    description = "Aadhaar details not found";
                                    AppUtils.showMessageDialog(EKYCScanner.this, "Alert", description, "OK");
                                }

                            } else if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("0")) {
                                if (!TextUtils.isEmpty(description)) {
                                    AppUtils.showMessageDialog(EKYCScanner.this, "Alert", description, "OK");
                                } else {
                                    AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                                }

                            } else if (!TextUtils.isEmpty(description)) {
                                AppUtils.showMessageDialog(EKYCScanner.this, "Alert", description, "OK");
                            } else {
                                AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                            }

                        } else {
                            AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                        }

                    } else {
                        AppUtils.showMessageDialog(EKYCScanner.this, "Alert", TextUtils.isEmpty(response.body().getError()) ? "No response or Connection failed. Please try again!" : response.body().getError(), "OK");
                    }

                } else {
                    AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                }

            }
        });
    }

    /**
     * Asks for the agent's status using the login sessionId. The reply's bankapprovalstatus is
     * tested before the inner status: 6 and 8 stop with a fixed message. For example,
     * bankapprovalstatus 3 sets newRegFlag to 0 and calls launchDeviceService.
     */
    private void fetchKycStatus() {
        showProgress();
        YblPostApiService yblApi = BackupApiClient.getRetrofit().create(YblPostApiService.class);
        SPAAYBLPostRequest postRequest = new SPAAYBLPostRequest();
        agentStatusResponse = "";
        // Uses the live text of agentIdInput, which matches agentId unless the field was edited
        // after the scan tap.
        String inputStr = "<getbcagentstatusreq><header>" + "<sessionid>" + sessionId + "</sessionid></header><bcagentid>" + agentIdInput.getText() + "</bcagentid></getbcagentstatusreq>";
        try {
            inputStr = URLEncoder.encode(inputStr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        postRequest.setLstrInput(inputStr);
        ekycCall = yblApi.postYbl(postRequest);
        ekycCall.enqueue(new Callback<SPAAYBLPostResponse>() {
            @Override
            public void onFailure(Call<SPAAYBLPostResponse> call, Throwable t) {
                dismissProgress();
                AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");

            }

            @Override
            public void onResponse(Call<SPAAYBLPostResponse> call, Response<SPAAYBLPostResponse> response) {
                dismissProgress();
                if (response.body() != null && response.isSuccessful() && !TextUtils.isEmpty(response.body().getStatus())) {

                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        if (response.body().getMessage() != null) {
                            agentStatusResponse = response.body().getMessage();

                            String status = AppUtils.getXmlElementText(agentStatusResponse, "status");
                            String description = AppUtils.getXmlElementText(agentStatusResponse, "description");
                            String bankApprovalStatus = AppUtils.getXmlElementText(agentStatusResponse, "bankapprovalstatus");

                            // Any other known approval status lets the agent go on to the fingerprint capture
                            if (bankApprovalStatus.equalsIgnoreCase("6")) {
                                description = "Ekyc status is Approved";
                                AppUtils.showMessageDialog(EKYCScanner.this, "Alert", description, "OK");
                            } else if (bankApprovalStatus.equalsIgnoreCase("8")) {
                                description = "Ekyc status is Blocked";
                                AppUtils.showMessageDialog(EKYCScanner.this, "Alert", description, "OK");
                            } else if (bankApprovalStatus.equalsIgnoreCase("0") || bankApprovalStatus.equalsIgnoreCase("1") || bankApprovalStatus.equalsIgnoreCase("2") || bankApprovalStatus.equalsIgnoreCase("3") || bankApprovalStatus.equalsIgnoreCase("4") || bankApprovalStatus.equalsIgnoreCase("5") || bankApprovalStatus.equalsIgnoreCase("7") || bankApprovalStatus.equalsIgnoreCase("9") || bankApprovalStatus.equalsIgnoreCase("10")) {
                                if (!TextUtils.isEmpty(bankApprovalStatus)) {
                                    newRegFlag = "0";
                                    launchDeviceService();
                                } else {
                                    description = "Could not get Kyc status";
                                    AppUtils.showMessageDialog(EKYCScanner.this, "Alert", description, "OK");
                                }
                            } else if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("0")) {
                                // With no listed approval code, an inner status of 0 sets
                                // newRegFlag to 1 and still launches the device.
                                newRegFlag = "1";
                                launchDeviceService();
                            } else if (!TextUtils.isEmpty(description)) {
                                AppUtils.showMessageDialog(EKYCScanner.this, "Alert", description, "OK");
                            } else {
                                AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                            }
                        } else {
                            AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                        }
                    } else {
                        AppUtils.showMessageDialog(EKYCScanner.this, "Alert", TextUtils.isEmpty(response.body().getError()) ? "No response or Connection failed. Please try again!" : response.body().getError(), "OK");
                    }
                } else {
                    AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                }

            }
        });
    }

    /**
     * Must run before setupToolbar and the listener setup in onCreate, because both use these
     * references. All three buttons share this activity's onClick.
     */
    private void bindViews() {
        agentIdInput = findViewById(R.id.etAgentID);
        mobileInput = findViewById(R.id.etMobileNo);
        aadhaarPart1Input = findViewById(R.id.etAadhaar1);
        aadhaarPart2Input = findViewById(R.id.etAadhaar2);
        aadhaarPart3Input = findViewById(R.id.etAadhaar3);
        deviceSpinner = findViewById(R.id.spinnerDeviceType);
        scanButton = findViewById(R.id.btnScan);
        verifyButton = findViewById(R.id.btnVerify);
        verifyMobileButton = findViewById(R.id.btnVerifyMobile);
        aadhaarLayout = findViewById(R.id.llAadhaarinputs);
        mobileLayout = findViewById(R.id.llMobileContainer);
        otpPolicyText = findViewById(R.id.tvMobileOTPPolicy);
        scanButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        verifyMobileButton.setOnClickListener(this);
    }

    /**
     * Sends the agent ID and the stockist name through the main ApiClient. A status-1 reply with a
     * non-null message leads straight to fetchAgentDetails, which handles the UI changes; the
     * message content is not read.
     */
    private void verifyAgent() {
        showProgress();
        AgentApiService agentApi = ApiClient.getRetrofit().create(AgentApiService.class);
        AgentVerifyRequest agentVerifyRequest = new AgentVerifyRequest();
        agentVerifyRequest.setTerminalID(agentId);
        agentVerifyRequest.setSalesPersonName(StringSplitter.stockistName);
        agentVerifyCall = agentApi.verifyAgent(agentVerifyRequest);
        agentVerifyCall.enqueue(new Callback<AgentVerifyResponse>() {
            @Override
            public void onFailure(Call<AgentVerifyResponse> call, Throwable t) {
                dismissProgress();
                AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");

            }

            @Override
            public void onResponse(Call<AgentVerifyResponse> call, Response<AgentVerifyResponse> response) {
                dismissProgress();
                if (response.body() != null && response.isSuccessful() && !TextUtils.isEmpty(response.body().getStatus())) {

                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        if (response.body().getMessage() != null) {
                            fetchAgentDetails();
                        } else {
                            AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "Agent details not found", "OK");
                        }
                    } else {
                        AppUtils.showMessageDialog(EKYCScanner.this, "Alert", TextUtils.isEmpty(response.body().getError()) ? "No response or Connection failed. Please try again!" : response.body().getError(), "OK");
                    }

                } else {
                    AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                }

            }
        });
    }

    /**
     * Takes the first AgentData of the reply. On success it locks the verify button, shows the
     * mobile row and re-arms SEND OTP, which also undoes an earlier OTP lock from
     * handleOtpVerifyResponse. A null or empty list is reported as not found.
     */
    private void fetchAgentDetails() {
        showProgress();
        AgentApiService agentApi = ApiClient.getRetrofit().create(AgentApiService.class);
        AgentDetRequest agentDetRequest = new AgentDetRequest();
        agentDetRequest.setTerminalID(agentId);
        agentDetCall = agentApi.getAgentDetails(agentDetRequest);
        agentDetCall.enqueue(new Callback<AgentDetResponse>() {
            @Override
            public void onFailure(Call<AgentDetResponse> call, Throwable t) {
                dismissProgress();
                AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");

            }

            @Override
            public void onResponse(Call<AgentDetResponse> call, Response<AgentDetResponse> response) {
                dismissProgress();
                if (response.body() != null && response.isSuccessful() && !TextUtils.isEmpty(response.body().getStatus())) {

                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        if (response.body().getAgentData() != null && response.body().getAgentData().size() > 0) {
                            agentData = response.body().getAgentData().get(0);
                            verifyButton.setOnClickListener(null);
                            verifyButton.setText("VERIFIED");
                            mobileLayout.setVisibility(View.VISIBLE);

                            // The policy note is filled in only when the view exists and is
                            // already visible.
                            if (otpPolicyText != null && otpPolicyText.getVisibility() == View.VISIBLE) {
                                otpPolicyText.setText("Note: ACME - Stockist App collects mobile number for OTP verification, at the time of E-KYC registration to avoid any fraudulent activity.");
                            }

                            mobileInput.setEnabled(true);
                            verifyMobileButton.setText("SEND OTP");
                            verifyMobileButton.setOnClickListener(EKYCScanner.this);
                        } else {
                            AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "Agent details not found", "OK");
                        }

                    } else {
                        AppUtils.showMessageDialog(EKYCScanner.this, "Alert", TextUtils.isEmpty(response.body().getError()) ? "No response or Connection failed. Please try again!" : response.body().getError(), "OK");
                    }

                } else {
                    AppUtils.showMessageDialog(EKYCScanner.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                }

            }
        });
    }

    private void onInputChanged() {
    }

    /**
     * A part passes when it has at least four characters, all of them digits. 1234 passes, while
     * 123 and 12a4 fail. Empty or null text fails at isEmpty before isDigitsOnly is reached.
     */
    private boolean isValidAadhaarPart(Editable part) {
        return !TextUtils.isEmpty(part) && part.length() >= 4 && TextUtils.isDigitsOnly(part);
    }
    /**
     * Views are bound first, the device list is settled before the adapter is built, and the
     * initial visibility is set before the user can type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setupToolbar();
        // The device list is read as a Serializable under key deviceData inside the BUNDLE extra.
        // When the list is missing or empty, an empty list is used so the adapter still gets one,
        // and an OK-only dialog closes the screen.
        if (getIntent() != null && getIntent().hasExtra("BUNDLE")) {
            Bundle bundle = getIntent().getBundleExtra("BUNDLE");
            devices = (ArrayList<DeviceData>) bundle.getSerializable("deviceData");
        }

        if (devices == null || devices.size() == 0) {
            devices = new ArrayList<>();
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, 1, "Error", "Device details not found", new AlertActionListener() {
                @Override
                public void onNeutralClick() {
                }

                @Override
                public void onPositiveClick() {
                    finish();
                }
            });
            customAlertDialog.setPositiveButtonText("OK");
            customAlertDialog.show();
        }

        // Rejects a whole insertion by returning an empty string when any of its characters falls
        // outside A-Z and 0-9. Returning null keeps the text as typed. Deletions have end equal to
        // start and pass unchanged.
        InputFilter alphanumericFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (end > start) {
                    String allowedCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

                    for (int i = start; i < end; i++) {
                        if (!allowedCharacters.contains(String.valueOf(source.charAt(i)))) {
                            return "";
                        }
                    }
                }

                return null;
            }
        };
        // Filters run in array order, so AllCaps turns a typed a into A before the character
        // check. Pasting ab-1 becomes AB-1, which is then dropped entirely because of the hyphen.
        // The cap of 14 matches validateAgentId.
        agentIdInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), alphanumericFilter, new InputFilter.LengthFilter(14)});
        // INVISIBLE hides the mobile and Aadhaar rows but keeps their space in the layout until
        // each stage is verified.
        mobileLayout.setVisibility(View.INVISIBLE);
        aadhaarLayout.setVisibility(View.INVISIBLE);
        aadhaarPart1Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Moves focus to part 2 once part 1 is valid and part 2 is empty. Typing the fourth
            // digit of 1234 jumps ahead, but if part 2 already has text, focus stays put.
            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged();
                if (isValidAadhaarPart(aadhaarPart1Input.getText()) && TextUtils.isEmpty(aadhaarPart2Input.getText())) {
                    aadhaarPart2Input.requestFocus();
                }
            }
        });
        aadhaarPart2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged();
                // Same jump from part 2 to part 3. Clearing the parts from other watchers does not
                // move focus, because empty text is never valid.
                if (isValidAadhaarPart(aadhaarPart2Input.getText()) && TextUtils.isEmpty(aadhaarPart3Input.getText())) {
                    aadhaarPart3Input.requestFocus();
                }
            }
        });
        aadhaarPart3Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged();
            }
        });
        onInputChanged();
        agentIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Any edit to the agent ID undoes verification: the VERIFY listener is reattached and
            // later inputs are cleared. Clearing the mobile text here also fires the mobile
            // watcher below.
            @Override
            public void afterTextChanged(Editable s) {
                verifyButton.setOnClickListener(EKYCScanner.this);
                verifyButton.setText("VERIFY");
                aadhaarLayout.setVisibility(View.INVISIBLE);
                mobileLayout.setVisibility(View.INVISIBLE);
                mobileInput.setText("");
                aadhaarPart1Input.setText("");
                aadhaarPart2Input.setText("");
                aadhaarPart3Input.setText("");
            }
        });
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Any mobile edit hides and empties the Aadhaar row. This includes programmatic clears
            // such as the one made by the agent ID watcher.
            @Override
            public void afterTextChanged(Editable s) {
                aadhaarLayout.setVisibility(View.INVISIBLE);
                aadhaarPart1Input.setText("");
                aadhaarPart2Input.setText("");
                aadhaarPart3Input.setText("");
            }
        });
        // The adapter holds the same list object as the devices field, so a spinner position maps
        // directly to a DeviceData index.
        DeviceAdapter deviceAdapter = new DeviceAdapter(this, R.layout.device_list_item, devices);
        deviceSpinner.setAdapter(deviceAdapter);
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                selectedDeviceIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Each device getter reads the entry at selectedDeviceIndex and maps null or empty to an empty
     * string, so callers can concatenate or compare without null checks.
     */
    private String getDevicePackageName() {
        String packageName = devices.get(selectedDeviceIndex).getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            packageName = "";
        }
        return packageName;
    }

    private String getRequestXml() {
        String requestXml = devices.get(selectedDeviceIndex).getRequestXML();
        if (TextUtils.isEmpty(requestXml)) {
            requestXml = "";
        }
        return requestXml;
    }

    private String getDeviceType() {
        return TextUtils.isEmpty(devices.get(selectedDeviceIndex).getDeviceType()) ? "" : devices.get(selectedDeviceIndex).getDeviceType();
    }

    private String getInstallName() {
        String installName = devices.get(selectedDeviceIndex).getInstallName();
        if (TextUtils.isEmpty(installName)) {
            installName = "";
        }
        return installName;
    }

    /**
     * Looks for a Param element whose name attribute matches the device's serial tag name,
     * ignoring case, and returns that element's value attribute. The value is taken only when it
     * comes after the matching name in the attribute list. For example, with tag srno, Param
     * name="srno" value="X" returns X. Returns an empty string when nothing matches or parsing
     * throws.
     */
    private String parseSerialTagValue(String input) {
        String serialTagName = TextUtils.isEmpty(devices.get(selectedDeviceIndex).getSerialTagName()) ? "" : devices.get(selectedDeviceIndex).getSerialTagName();

        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser xpp = parserFactory.newPullParser();
            xpp.setInput(new StringReader(input));
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    System.out.println("Start document");
                } else if (eventType == XmlPullParser.START_TAG) {
                    System.out.println("Start tag " + xpp.getName());
                    if (xpp.getName().equalsIgnoreCase("Param")) {
                        // Reset for each Param, so a name match on one element never carries over
                        // to another.
                        boolean foundSerialTag = false;

                        for (int i = 0; i < xpp.getAttributeCount(); ++i) {
                            if (xpp.getAttributeName(i).equalsIgnoreCase("name") && xpp.getAttributeValue(i).equalsIgnoreCase(serialTagName)) {
                                foundSerialTag = true;
                            }

                            if (xpp.getAttributeName(i).equalsIgnoreCase("value") && foundSerialTag) {
                                return xpp.getAttributeValue(i);
                            }
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    System.out.println("End tag " + xpp.getName());
                } else if (eventType == XmlPullParser.TEXT) {
                    System.out.println("Text " + xpp.getText());
                }

                eventType = xpp.next();
            }

            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The message is SALEKYCOTP, a pipe, then the agent ID, mobile and 0 joined by $. For example:
     * SALEKYCOTP|AB12CD34EF56GH$9876543210$0. The reply is left in otpSendResponse for
     * showOtpDialog.
     */
    private void buildSendOtpRequest() {
        otpSendResponse = "";
        String requestMessage = "SALEKYCOTP|" + agentIdInput.getText().toString() + "$";
        requestMessage = requestMessage + mobileInput.getText().toString() + "$";
        requestMessage = requestMessage + "0";
        otpSendResponse = SocketRequester.sendRequest(StringSplitter.serverHost, StringSplitter.serverPort, requestMessage);
    }

    // 101: RD service info result, 102: fingerprint capture result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Walks the RD service info XML looking for the RDService element, and the first status
        // attribute found decides the outcome. READY starts the capture; any other value shows a
        // toast and stops. Without such an element, nothing happens.
        if (requestCode == 101) {
            try {
                if (resultCode == RESULT_OK && resultIntent != null) {
                    if (resultIntent.hasExtra("RD_SERVICE_INFO") && !TextUtils.isEmpty(resultIntent.getStringExtra("RD_SERVICE_INFO"))) {
                        String rdServiceInfo = resultIntent.getStringExtra("RD_SERVICE_INFO");
                        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                        parserFactory.setNamespaceAware(true);
                        XmlPullParser xpp = parserFactory.newPullParser();
                        xpp.setInput(new StringReader(rdServiceInfo));
                        int eventType = xpp.getEventType();

                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_DOCUMENT) {
                                System.out.println("Start document");
                            } else if (eventType == XmlPullParser.START_TAG) {
                                System.out.println("Start tag " + xpp.getName());
                                if (xpp.getName().equalsIgnoreCase("RDService")) {
                                    for (int i = 0; i < xpp.getAttributeCount(); ++i) {
                                        if (xpp.getAttributeName(i).equalsIgnoreCase("status")) {
                                            if (xpp.getAttributeValue(i).equalsIgnoreCase("READY")) {
                                                String packageName = getDevicePackageName();
                                                String pidOptions = getRequestXml();
                                                // String.replace swaps every *WADH* in the device's
                                                // request XML for the wadh from login. The result is
                                                // sent as PID_OPTIONS to the same package with
                                                // request code 102.
                                                pidOptions = pidOptions.replace("*WADH*", wadh);
                                                Intent captureIntent = new Intent();
                                                captureIntent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                captureIntent.putExtra("PID_OPTIONS", pidOptions);
                                                captureIntent.setPackage(packageName);
                                                startActivityForResult(captureIntent, 102);
                                                return;
                                            }
                                            Toast.makeText(this, "Device No Found", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        System.out.println("attribute:" + xpp.getAttributeName(i) + " with value: " + xpp.getAttributeValue(i));
                                    }
                                }
                            } else if (eventType == XmlPullParser.END_TAG) {
                                System.out.println("End tag " + xpp.getName());
                            } else if (eventType == XmlPullParser.TEXT) {
                                System.out.println("Text " + xpp.getText());
                            }

                            eventType = xpp.next();
                        }
                    }
                }
            } catch (Exception ex) {
                // Parser or intent errors are shown as a toast with the exception message instead
                // of ending the screen.
                Log.e("Error", "Error", ex);
                Toast.makeText(this, "ERROR_:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            try {
                if (resultIntent != null && resultIntent.hasExtra("PID_DATA") && !TextUtils.isEmpty(resultIntent.getStringExtra("PID_DATA"))) {
                    String pidDataXml = resultIntent.getStringExtra("PID_DATA");
                    XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                    parserFactory.setNamespaceAware(true);
                    XmlPullParser xpp = parserFactory.newPullParser();
                    xpp.setInput(new StringReader(pidDataXml));
                    int eventType = xpp.getEventType();
                    String errorCode = "";
                    String errorInfo = "";

                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_DOCUMENT) {
                            System.out.println("Start document");
                        } else if (eventType == XmlPullParser.START_TAG) {
                            System.out.println("Start tag " + xpp.getName());
                            if (xpp.getName().equalsIgnoreCase("Resp")) {
                                for (int i = 0; i < xpp.getAttributeCount(); ++i) {
                                    if (xpp.getAttributeName(i).equalsIgnoreCase("errCode")) {
                                        errorCode = xpp.getAttributeValue(i);
                                    }

                                    if (xpp.getAttributeName(i).equalsIgnoreCase("errInfo")) {
                                        errorInfo = xpp.getAttributeValue(i);
                                    }

                                    System.out.println("attribute:" + xpp.getAttributeName(i) + " with value: " + xpp.getAttributeValue(i));
                                }
                            }
                        } else if (eventType == XmlPullParser.END_TAG) {
                            System.out.println("End tag " + xpp.getName());
                        } else if (eventType == XmlPullParser.TEXT) {
                            System.out.println("Text " + xpp.getText());
                        }

                        eventType = xpp.next();
                    }

                    // On errCode 0, only the PidData element is kept from the reply. The serial is
                    // read from it, and then the registration is submitted.
                    if (errorCode.equalsIgnoreCase("0")) {
                        pidData = AppUtils.getXmlElement(pidDataXml, "PidData");
                        serialNo = parseSerialTagValue(pidData);
                        submitAadhaarRegistration();
                    } else {
                        Toast.makeText(this, TextUtils.isEmpty(errorInfo) ? "Capture Failed" : errorInfo, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Could not get PID DATA", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Log.e("Error", "Error", ex);
                Toast.makeText(this, "Error on getting scanned PID DATA", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * If the device names an install package that has no launch intent, its store page opens and
     * the RD service step is skipped. Otherwise the RD package itself must have a launch intent,
     * and the INFO action is then sent with code 101; if it has none, its store page opens. Each
     * market: link falls back to the web store URL when no app handles it.
     */
    public void launchDeviceService() {
        try {
            pidData = "";
            String installName = getInstallName();
            if (!TextUtils.isEmpty(installName)) {
                Intent launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(installName);
                if (launchIntent == null) {
                    try {
                        Intent openPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + installName));
                        startActivityForResult(openPlayStore, 100);
                    } catch (ActivityNotFoundException e) {
                        Intent openPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + installName));
                        startActivityForResult(openPlayStore, 100);
                    }

                    return;
                }
            }

            String packageName = getDevicePackageName();
            Intent deviceServiceIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
            // The launch intent serves only as an installed check. The real request goes through
            // the INFO action, restricted to that package.
            if (deviceServiceIntent != null) {
                Intent infoIntent = new Intent();
                infoIntent.setAction("in.gov.uidai.rdservice.fp.INFO");
                infoIntent.setPackage(packageName);
                startActivityForResult(infoIntent, 101);
            } else {
                try {
                    Intent openPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    startActivityForResult(openPlayStore, 100);
                } catch (ActivityNotFoundException e) {
                    Intent openPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    startActivityForResult(openPlayStore, 100);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Backs the device spinner with the DeviceData list. Both the closed view and each dropdown
     * row come from getItemView, which inflates a new row on every call and shows the device's
     * display name. The 0 passed as text view id is never used, because both views are built here.
     */
    public class DeviceAdapter extends ArrayAdapter<String> {
        private final LayoutInflater inflater;
        private final int layoutResourceId;
        private final List<DeviceData> devices;
        private final Context context;

        public DeviceAdapter(Context context, int layoutResourceId, List list) {
            super(context, layoutResourceId, 0, list);
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.layoutResourceId = layoutResourceId;
            this.devices = list;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }

        private View getItemView(int position, View convertView, ViewGroup parent) {
            View result = inflater.inflate(layoutResourceId, parent, false);
            TextView deviceItemTextView = result.findViewById(R.id.tvDeviceName);
            deviceItemTextView.setText(this.devices.get(position).getDisplayName());
            return result;
        }
    }
}
