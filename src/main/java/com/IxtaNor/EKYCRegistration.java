/*
 * Runs a form screen that gathers an agent's identity, contact details and three addresses
 * (permanent, local, shop), prefills them from an Aadhaar XML string and an AgentData object
 * passed in the intent, and posts them as a registration or an update. onCreate checks the
 * required extras and starts a state-list load in mode 0; that load fills both state lists and
 * only then calls populateAadhaarDetails, whose defaults read the first list entry. States and
 * cities are picked in separate activities, with mode fields and request codes telling local from
 * shop. Submit validates, confirms, posts URL-encoded XML, and on an inner status of 1 calls
 * enableProduct.
 */
package com.IxtaNor;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.IxtaNor.Models.AgentData;
import com.IxtaNor.Models.CityData;
import com.IxtaNor.Models.CityRequest;
import com.IxtaNor.Models.CityResponse;
import com.IxtaNor.Models.EnableProductRequest;
import com.IxtaNor.Models.EnableProductResponse;
import com.IxtaNor.Models.SPAAYBLPostRequest;
import com.IxtaNor.Models.SPAAYBLPostResponse;
import com.IxtaNor.Models.StateData;
import com.IxtaNor.Models.StateResponse;
import com.IxtaNor.callbacks.AlertActionListener;
import com.IxtaNor.dialogs.BaseProgressActivity;
import com.IxtaNor.dialogs.CustomAlertDialog;
import com.IxtaNor.dialogs.DismissAwareDatePickerDialog;
import com.IxtaNor.network.AgentApiService;
import com.IxtaNor.network.ApiClient;
import com.IxtaNor.network.BackupApiClient;
import com.IxtaNor.network.TaskCallback;
import com.IxtaNor.network.YblPostApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * All clicks from the submit button, the same-address row, the date field and the four state and
 * city fields go to the single onClick here. The TextWatcher part copies permanent-address edits
 * into the local address while the same-address box is ticked. The TaskCallback part only shows
 * and hides the progress indicator.
 */
public class EKYCRegistration extends BaseProgressActivity
        implements View.OnClickListener, TextWatcher, TaskCallback {

    private EditText etCompanyName;
    private EditText etAgentID;
    private EditText etAadhaarNo;
    private EditText etAadhaarName;
    private EditText etMiddleName;
    private EditText etLastName;
    private EditText etMobileNo;
    private EditText etTelephone;
    private EditText etAlternatePhone;
    private EditText etEmailID;
    private EditText etPANNo;

    /**
     * tvDOB and the four state and city TextViews are not typed into; they act as buttons that
     * open the date picker or a selection screen, and their text is what goes into the request.
     */
    private TextView tvDOB;
    private TextView tvShopState;
    private TextView tvShopCity;
    private TextView tvLocalState;
    private TextView tvLocalCity;
    private EditText etPincode;
    private EditText etDistrict;
    /**
     * Unlike the local and shop state and city, the permanent state and city are free-text
     * EditTexts filled from the Aadhaar data and locked when that data has a value.
     */
    private EditText etState;
    private EditText etCity;
    private EditText etAddress;
    private EditText etArea;
    private EditText etLocalPincode;
    private EditText etLocalDistrict;

    private EditText etLocalAddress;
    private EditText etLocalArea;
    private EditText etShopPincode;
    private EditText etShopDistrict;
    private EditText etShopAddress;
    private EditText etShopArea;
    private CheckedTextView chkSamePerLocAddr;
    private LinearLayout llSamePerLocAddr;
    private Button btnSubmit;

    /**
     * Each holds the raw message string from the last post response, from which the XML "status"
     * and "description" elements are read; each is reset to empty at the start of its submit
     * method.
     */
    private String registrationResult = "";
    private String updationResult = "";
    /**
     * Kept as fields so the latest in-flight call is reachable; each new request replaces the
     * previous reference.
     */
    private Call<EnableProductResponse> enableProductCall;
    private Call<SPAAYBLPostResponse> yblPostCall;

    /**
     * Start as empty strings so string methods such as equalsIgnoreCase on newRegFlag work before
     * the intent is read. newRegFlag "1" selects the registration request and any other value the
     * update request; serialNo is sent as the YBLTerminalID in enableProduct.
     */
    private String sessionId = "", uidToken = "", newRegFlag = "", aadhaarDetails = "", agentId = "", aadhaarNo = "", mobileNo = "", serialNo = "";

    /**
     * Supplies the non-Aadhaar prefill values (agency name, alternate number, email, DOB, PAN,
     * local and shop addresses); populateAadhaarDetails dereferences it, which onCreate only
     * allows once the AGENT_DATA extra was found.
     */
    private AgentData agentData;

    private DismissAwareDatePickerDialog datePickerDialog;

    /**
     * A value of -1 in any of the three means no date has been chosen or read yet, which makes the
     * picker open 18 years back from today. dobMonth is zero-based as in Calendar, so March is
     * stored as 2.
     */
    private int dobYear = -1, dobMonth = -1, dobDay = -1;

    /**
     * The date in dd/MM/yyyy form that is sent as the dob element; it is set only by the picker or
     * the two prefill helpers, never from the text view.
     */
    private String selectedDob = "";

    // 0: initial state load, 1: local address, 2: shop address
    private int stateSelectionMode = 1, citySelectionMode = 1;

    /**
     * Separate call fields for the state and city lookups, which run on the Retrofit callback path
     * and report back on the main thread.
     */
    private Call<StateResponse> stateCall;
    private Call<CityResponse> cityCall;

    /**
     * The IDs are what the city lookup sends as the state ID: localStateId when citySelectionMode
     * is 1, shopStateId otherwise. Names and IDs are set from the picker results in
     * onActivityResult or by the prefill defaults.
     */
    private String shopStateId;
    private String shopStateName;
    private String shopCityName;
    private String shopCityId;
    private String localStateId;
    private String localStateName;
    private String localCityName;
    private String localCityId;

    /**
     * Cached state and city lists that are handed to the picker activities. Both state lists are
     * filled by the mode-0 load; a city list is replaced on each city lookup and emptied when its
     * state changes.
     */
    private ArrayList<StateData> localStateList = new ArrayList<>();
    private ArrayList<CityData> localCityList = new ArrayList<>();

    private ArrayList<StateData> shopStateList = new ArrayList<>();
    private ArrayList<CityData> shopCityList = new ArrayList<>();

    /**
     * Distinct codes let onActivityResult tell which of the four pickers returned; any change must
     * keep the four values different.
     */
    private static int localStateRequestCode = 710, localCityRequestCode = 720, shopStateRequestCode = 810, shopCityRequestCode = 820;

    /**
     * Set before a state or city lookup or picker starts and cleared in every state and city
     * network callback and in onActivityResult, so a second tap on any of the four pickers is
     * ignored while one is pending.
     */
    private boolean selectionInProgress = false;

    /**
     * Overridden so the base activity knows which layout this screen uses; initViews looks up ids
     * from this layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ekycregistration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups in initViews run only after super.onCreate returns, so the layout ids
        // can be found.
        super.onCreate(savedInstanceState);

        initViews();
        setupToolbar();

        // The extras are checked one inside another in a fixed order: AGENT_DATA, AGENT_ID,
        // AADHAAR_NO, MOBILE_NO, SESSION_ID, NEW_REG_FLAG. The first missing one shows its own
        // alert and nothing is loaded, so the form stays empty while the screen stays open. For
        // example, with MOBILE_NO absent the user sees "Mobile Number Missing" and no state
        // request is made.
        if (getIntent() != null && getIntent().hasExtra("AGENT_DATA")) {
            agentData = (AgentData) getIntent().getSerializableExtra("AGENT_DATA");

            if (getIntent() != null && getIntent().hasExtra("AGENT_ID")) {
                agentId = getIntent().getStringExtra("AGENT_ID");

                if (getIntent() != null && getIntent().hasExtra("AADHAAR_NO")) {
                    aadhaarNo = getIntent().getStringExtra("AADHAAR_NO");

                    if (getIntent() != null && getIntent().hasExtra("MOBILE_NO")) {
                        mobileNo = getIntent().getStringExtra("MOBILE_NO");

                        if (getIntent() != null && getIntent().hasExtra("SESSION_ID")) {
                            sessionId = getIntent().getStringExtra("SESSION_ID");

                            if (getIntent() != null && getIntent().hasExtra("NEW_REG_FLAG")) {
                                newRegFlag = getIntent().getStringExtra("NEW_REG_FLAG");

                                // SERIAL_NO is optional: a missing or empty value leaves serialNo
                                // as an empty string and does not stop the load.
                                if (getIntent() != null && getIntent().hasExtra("SERIAL_NO")) {
                                    if (!TextUtils.isEmpty(getIntent().getStringExtra("SERIAL_NO")))
                                        serialNo = getIntent().getStringExtra("SERIAL_NO");
                                }

                                // Mode 0 makes the state response fill both local and shop lists
                                // and then call populateAadhaarDetails instead of opening a
                                // picker, so prefill never runs before the lists exist.
                                stateSelectionMode = 0;
                                fetchStates();
                            } else {
                                showAlert("Registration details not found");
                            }
                        } else {
                            showAlert("Login session error");
                        }
                    } else {
                        showAlert("Mobile Number Missing");
                    }
                } else {
                    showAlert("Aadhaar number missing");
                }
            } else {
                showAlert("Agent ID Missing");
            }
        } else {
            showAlert("Agent Data Missing");
        }
    }

    /**
     * Binds every field of the form and registers this activity as the click handler; focus
     * handling and enabling are left to populateAadhaarDetails and the click branches.
     */
    private void initViews() {
        etCompanyName = findViewById(R.id.etCompanyName);
        etAgentID = findViewById(R.id.etAgentID);

        etAadhaarNo = findViewById(R.id.etAadhaarNo);
        etAadhaarName = findViewById(R.id.etAadhaarName);
        etMiddleName = findViewById(R.id.etMiddleName);
        etLastName = findViewById(R.id.etLastName);
        etMobileNo = findViewById(R.id.etMobileNo);
        etTelephone = findViewById(R.id.etTelephone);
        etAlternatePhone = findViewById(R.id.etAlternatePhone);
        etEmailID = findViewById(R.id.etEmailID);
        tvDOB = findViewById(R.id.tvDOB);
        etPANNo = findViewById(R.id.etPANNo);

        //Permanent address
        etPincode = findViewById(R.id.etPincode);
        etDistrict = findViewById(R.id.etDistrict);
        etState = findViewById(R.id.etState);
        etCity = findViewById(R.id.etCity);
        etAddress = findViewById(R.id.etAddress);
        etArea = findViewById(R.id.etArea);

        //Local Address
        etLocalPincode = findViewById(R.id.etLocalPincode);
        etLocalDistrict = findViewById(R.id.etLocalDistrict);
        tvLocalState = findViewById(R.id.tvLocalState);
        tvLocalCity = findViewById(R.id.tvLocalCity);
        etLocalAddress = findViewById(R.id.etLocalAddress);
        etLocalArea = findViewById(R.id.etLocalArea);

        //Shop Address
        etShopPincode = findViewById(R.id.etShopPincode);
        etShopDistrict = findViewById(R.id.etShopDistrict);
        tvShopState = findViewById(R.id.tvShopState);
        tvShopCity = findViewById(R.id.tvShopCity);
        etShopAddress = findViewById(R.id.etShopAddress);
        etShopArea = findViewById(R.id.etShopArea);

        chkSamePerLocAddr = findViewById(R.id.chkSamePerLocAddr);
        llSamePerLocAddr = findViewById(R.id.llSamePerLocAddr);

        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        // The click is taken on the row around the checkbox, and the box itself is ticked or
        // cleared in code in onClick, so the box state changes only when the matching branch
        // succeeds.
        llSamePerLocAddr.setOnClickListener(this);
        tvDOB.setOnClickListener(this);
        tvLocalState.setOnClickListener(this);
        tvLocalCity.setOnClickListener(this);
        tvShopState.setOnClickListener(this);
        tvShopCity.setOnClickListener(this);
    }

    /**
     * Dispatches by view id; the submit, same-address and date branches act directly, while the
     * four state and city branches share the selectionInProgress guard.
     */
    @Override
    public void onClick(View view) {
        // Submit checks run top to bottom and stop at the first failure with a dialog, focusing
        // the field where it can be typed into. Order: company name, Aadhaar number, Aadhaar name,
        // last name, mobile, optional phones, email, DOB, PAN, then the permanent, local and shop
        // address blocks.
        if (view.getId() == btnSubmit.getId()) {
            String title = "Alert", buttonText = "OK";

            if (TextUtils.isEmpty(etCompanyName.getText())) {
                AppUtils.showMessageDialog(EKYCRegistration.this, title, "Please enter company name", buttonText);
                etCompanyName.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(etAadhaarNo.getText())) {
                AppUtils.showMessageDialog(EKYCRegistration.this, title, "Aadhaar number not found", buttonText);
                return;
            }

            if (TextUtils.isEmpty(etAadhaarName.getText())) {
                AppUtils.showMessageDialog(EKYCRegistration.this, title, "Aadhaar name not found", buttonText);
                etAadhaarName.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(etLastName.getText())) {
                AppUtils.showMessageDialog(EKYCRegistration.this, title, "Please enter last name", buttonText);
                etLastName.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(etMobileNo.getText())) {
                AppUtils.showMessageDialog(EKYCRegistration.this, title, "Mobile number missing", buttonText);
                etMobileNo.requestFocus();
                return;
            }

            // The telephone and alternate numbers may be left blank, but any entry must have at
            // least 5 characters; "1234" is rejected while an empty field passes and is later
            // replaced by the mobile number in the request.
            if (!TextUtils.isEmpty(etTelephone.getText()) && etTelephone.getText().toString().length() < 5) {
                AppUtils.showMessageDialog(EKYCRegistration.this, title, "Please enter valid telephone number", buttonText);
                etTelephone.requestFocus();
                return;
            }

            if (!TextUtils.isEmpty(etAlternatePhone.getText()) && etAlternatePhone.getText().toString().length() < 5) {
                AppUtils.showMessageDialog(EKYCRegistration.this, title, "Please enter valid Alternate phone number", buttonText);
                etAlternatePhone.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(etEmailID.getText())) {
                AppUtils.showMessageDialog(EKYCRegistration.this, title, "Please enter Email ID", buttonText);
                etEmailID.requestFocus();
                return;
            }

            // Email is already known to be non-empty here, so this only checks its format with
            // AppUtils.isValidEmail.
            if (!TextUtils.isEmpty(etEmailID.getText()) && !AppUtils.isValidEmail(etEmailID.getText())) {
                AppUtils.showMessageDialog(EKYCRegistration.this, title, "Please enter valid Email ID", buttonText);
                etEmailID.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(tvDOB.getText())) {
                AppUtils.showMessageDialog(EKYCRegistration.this, title, "Please enter date of birth", buttonText);
                return;
            }

            // The text must also parse in the dd/MM/yyyy pattern that isValidDob uses; a field
            // that is not empty but does not fit that pattern stops submission here.
            if (!isValidDob()) {
                AppUtils.showMessageDialog(EKYCRegistration.this, title, "Please enter valid date of birth", buttonText);
                return;
            }

            if (TextUtils.isEmpty(etPANNo.getText())) {
                AppUtils.showMessageDialog(EKYCRegistration.this, title, "Please enter PAN number", buttonText);
                etPANNo.requestFocus();
                return;
            }

            // Each address validator shows its own message and focus, so the three calls only need
            // to stop on the first false result.
            if (!validatePermanentAddress())
                return;

            if (!validateLocalAddress())
                return;

            if (!validateShopAddress())
                return;

            CustomAlertDialog dialog = null;

            // Only the exact flag "1" (any case) gives the registration request; an empty or other
            // flag gives the update request, and each path starts from its own confirmation text.
            if (newRegFlag.equalsIgnoreCase("1")) {
                dialog = new CustomAlertDialog(this, 2, "Confirmation", "Do you want to submit for Ekyc?",
                        new AlertActionListener() {
                            @Override
                            public void onPositiveClick() {
                                submitRegistration();
                            }

                            @Override
                            public void onNeutralClick() {

                            }
                        });
            } else {
                dialog = new CustomAlertDialog(this, 2, "Confirmation", "Do you want to update Ekyc?",
                        new AlertActionListener() {
                            @Override
                            public void onPositiveClick() {
                                submitUpdation();
                            }

                            @Override
                            public void onNeutralClick() {

                            }
                        });
            }

            // Both confirmations are built with type 2, which here gets a positive and a neutral
            // button; pressing CANCEL runs the empty neutral handler and sends nothing.
            dialog.setPositiveButtonText(buttonText);
            dialog.setNeutralButtonText("CANCEL");

            dialog.show();
        } else if (view.getId() == llSamePerLocAddr.getId()) {
            // A ticked box means the local address is currently a locked copy of the permanent
            // one. Clicking then clears the local fields, resets the local state to the first
            // cached state, re-enables the fields and pickers, and clears the box.
            if (chkSamePerLocAddr.isChecked()) {
                etLocalPincode.setText("");
                etLocalDistrict.setText("");
                tvLocalState.setText("");
                tvLocalCity.setText("");
                etLocalAddress.setText("");
                etLocalArea.setText("");

                // Reads the first cached state, which the mode-0 load made non-empty; localStateId
                // is reset with it so a later city lookup queries that state, while the city is
                // left blank.
                localStateName = localStateList.get(0).getStateName();
                localStateId = localStateList.get(0).getStateID();

                tvLocalState.setText(localStateName);

                enableField(etLocalPincode);
                enableField(etLocalDistrict);
                tvLocalState.setOnClickListener(EKYCRegistration.this);
                tvLocalCity.setOnClickListener(EKYCRegistration.this);
                enableField(etLocalAddress);
                enableField(etLocalArea);

                chkSamePerLocAddr.setChecked(false);
            } else {
                // Ticking is allowed only when the permanent address passes validation; on failure
                // the validator shows its message, re-enables the faulty permanent field and the
                // box stays clear.
                if (validatePermanentAddress()) {
                    etLocalPincode.setText(etPincode.getText());
                    etLocalDistrict.setText(etDistrict.getText());
                    tvLocalState.setText(etState.getText());
                    tvLocalCity.setText(etCity.getText());
                    etLocalAddress.setText(etAddress.getText());
                    etLocalArea.setText(etArea.getText());

                    // The copied local fields are disabled and the state and city click listeners
                    // removed, so while ticked the only way the local values change is through
                    // afterTextChanged mirroring the permanent fields.
                    disableField(etLocalPincode);
                    disableField(etLocalDistrict);
                    tvLocalState.setOnClickListener(null);
                    tvLocalCity.setOnClickListener(null);
                    disableField(etLocalAddress);
                    disableField(etLocalArea);

                    chkSamePerLocAddr.setChecked(true);
                }
            }
        } else if (view.getId() == tvDOB.getId()) {
            showDatePicker();
        } else if (view.getId() == tvLocalState.getId()) {
            // Ignores taps while another state or city lookup or picker is pending, which stops
            // two requests or two picker screens from starting.
            if (selectionInProgress)
                return;

            // Enabled local text fields give up focus before a picker or lookup starts.
            if (etLocalPincode.isEnabled())
                etLocalPincode.clearFocus();

            if (etLocalDistrict.isEnabled())
                etLocalDistrict.clearFocus();

            if (etLocalAddress.isEnabled())
                etLocalAddress.clearFocus();

            if (etLocalArea.isEnabled())
                etLocalArea.clearFocus();

            selectionInProgress = true;
            stateSelectionMode = 1;

            // The cached list is reused when present; otherwise fetchStates runs in mode 1 and
            // opens the picker itself once the list arrives.
            if (localStateList != null && localStateList.size() > 0) {
                Intent intent = new Intent(EKYCRegistration.this, SelectStateActivity.class);
                intent.putExtra("statedata", localStateList);
                startActivityForResult(intent, localStateRequestCode);
            } else {
                fetchStates();
            }
        } else if (view.getId() == tvLocalCity.getId()) {
            if (selectionInProgress)
                return;

            if (etLocalPincode.isEnabled())
                etLocalPincode.clearFocus();

            if (etLocalDistrict.isEnabled())
                etLocalDistrict.clearFocus();

            if (etLocalAddress.isEnabled())
                etLocalAddress.clearFocus();

            if (etLocalArea.isEnabled())
                etLocalArea.clearFocus();

            // Cities are always fetched fresh because the list depends on the state chosen; the
            // lookup uses localStateId, and the picker opens from the response.
            selectionInProgress = true;
            citySelectionMode = 1;
            fetchCities();
        } else if (view.getId() == tvShopState.getId()) {
            if (selectionInProgress)
                return;

            if (etShopPincode.isEnabled())
                etShopPincode.clearFocus();

            if (etShopDistrict.isEnabled())
                etShopDistrict.clearFocus();

            if (etShopAddress.isEnabled())
                etShopAddress.clearFocus();

            if (etShopArea.isEnabled())
                etShopArea.clearFocus();

            selectionInProgress = true;
            stateSelectionMode = 2;

            if (shopStateList != null && shopStateList.size() > 0) {
                Intent intent = new Intent(EKYCRegistration.this, SelectStateActivity.class);
                intent.putExtra("statedata", shopStateList);
                startActivityForResult(intent, shopStateRequestCode);
            } else {
                fetchStates();
            }
        } else if (view.getId() == tvShopCity.getId()) {
            if (selectionInProgress)
                return;

            if (etShopPincode.isEnabled())
                etShopPincode.clearFocus();

            if (etShopDistrict.isEnabled())
                etShopDistrict.clearFocus();

            if (etShopAddress.isEnabled())
                etShopAddress.clearFocus();

            if (etShopArea.isEnabled())
                etShopArea.clearFocus();

            selectionInProgress = true;
            citySelectionMode = 2;
            fetchCities();
        }
    }

    /**
     * Only checks that the shown text parses with the dd/MM/yyyy pattern; SimpleDateFormat is
     * lenient by default, so a day or month outside its normal range is rolled over rather than
     * rejected, and text that does not fit the pattern returns false.
     */
    private boolean isValidDob() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        try {
            return dateFormat.parse(tvDOB.getText().toString()) != null;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    private void showDatePicker() {
        // Avoids stacking a second date dialog when the field is tapped again while one is already
        // open.
        if (datePickerDialog != null && datePickerDialog.isShowing())
            return;

        int year, month, day;

        // With no date known yet the picker opens on the same day 18 years before today; otherwise
        // it reopens on the last chosen or prefilled date.
        if (dobYear < 0 || dobMonth < 0 || dobDay < 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18);

            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        } else {
            year = dobYear;
            month = dobMonth;
            day = dobDay;
        }

        // The listener receives the picked year, zero-based month and day; reading them back
        // through a Calendar keeps the stored fields in the same form the prefill helpers produce.
        datePickerDialog = new DismissAwareDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);

                dobYear = calendar.get(Calendar.YEAR);
                dobMonth = calendar.get(Calendar.MONTH);
                dobDay = calendar.get(Calendar.DATE);

                // Builds dd/MM/yyyy with two-digit day and month and adds 1 to the zero-based
                // month: day 5 with month index 2 becomes "05/03/" followed by the four-digit
                // year. Locale.US keeps the digits ASCII.
                selectedDob = String.format(Locale.US, "%02d", dobDay).concat("/");
                selectedDob += String.format(Locale.US, "%02d", dobMonth + 1).concat("/");
                selectedDob += String.valueOf(dobYear);

                showSelectedDob();
            }
        }, year, month, day);

        // The latest selectable date is today minus 18 years, so the picker does not allow anyone
        // younger than that age.
        Calendar latestDob = Calendar.getInstance();
        latestDob.set(Calendar.YEAR, latestDob.get(Calendar.YEAR) - 18);

        datePickerDialog.getDatePicker().setMaxDate(latestDob.getTimeInMillis());

        datePickerDialog.show();
    }

    private void showSelectedDob() {
        tvDOB.setText(selectedDob);
    }

    /**
     * Looks up the cities of the state chosen for the current citySelectionMode and, on success,
     * opens SelectCityActivity with that list. The request always sends city ID "0" with the state
     * ID; mode 1 takes localStateId and any other mode shopStateId.
     */
    private void fetchCities() {
        showProgress();

        CityRequest request = new CityRequest();
        request.setCityID("0");
        request.setStateID(citySelectionMode == 1 ? localStateId : shopStateId);

        AgentApiService service = ApiClient.getRetrofit().create(AgentApiService.class);
        cityCall = service.getCities(request);

        cityCall.enqueue(new Callback<CityResponse>() {
            @Override
            public void onFailure(Call<CityResponse> call, Throwable t) {
                dismissProgress();
                selectionInProgress = false;
                AppUtils.showMessageDialog(EKYCRegistration.this, "Error", "No response or Connection failed. Please try again!", "OK");
            }

            @Override
            public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {
                dismissProgress();
                selectionInProgress = false;

                // A response counts only with a body, a successful HTTP code and a non-empty
                // status. Status "1" with a non-empty list opens the picker; status "1" with an
                // empty list shows "No data available"; another status shows the server error text
                // or the generic failure text.
                if (response.body() != null && response.isSuccessful() && !TextUtils.isEmpty(response.body().getStatus())) {
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        if (response.body().getCityData().size() > 0) {
                            Intent intent = new Intent(EKYCRegistration.this, SelectCityActivity.class);

                            if (citySelectionMode == 1) {
                                // The list is copied into a new ArrayList, stored as the cache for
                                // that address block, and put into the intent as a Serializable
                                // extra under "citydata".
                                localCityList = new ArrayList<>(response.body().getCityData());
                                intent.putExtra("citydata", localCityList);
                            } else if (citySelectionMode == 2) {
                                shopCityList = new ArrayList<>(response.body().getCityData());
                                intent.putExtra("citydata", shopCityList);
                            } else {
                                // Any mode other than 1 or 2 stops here without opening a picker.
                                return;
                            }

                            if (citySelectionMode == 1)
                                EKYCRegistration.this.startActivityForResult(intent, localCityRequestCode);
                            else if (citySelectionMode == 2)
                                EKYCRegistration.this.startActivityForResult(intent, shopCityRequestCode);
                        } else {
                            AppUtils.showMessageDialog(EKYCRegistration.this, "Error", "No data available", "OK");
                        }
                    } else {
                        String error = "No response or Connection failed. Please try again!";

                        if (!TextUtils.isEmpty(response.body().getError()))
                            error = response.body().getError();

                        AppUtils.showMessageDialog(EKYCRegistration.this, "Error", error, "OK");
                    }
                } else {
                    AppUtils.showMessageDialog(EKYCRegistration.this, "Error", "No response or Connection failed. Please try again!", "OK");
                }
            }
        });
    }

    /**
     * Loads the state list and acts by stateSelectionMode: modes 1 and 2 cache the list for that
     * block and open SelectStateActivity, while mode 0 fills both caches and runs the prefill.
     * Progress and selectionInProgress are reset on every outcome.
     */
    private void fetchStates() {
        showProgress();

        AgentApiService service = ApiClient.getRetrofit().create(AgentApiService.class);
        stateCall = service.getState();

        stateCall.enqueue(new Callback<StateResponse>() {
            @Override
            public void onFailure(Call<StateResponse> call, Throwable t) {
                dismissProgress();
                selectionInProgress = false;
                AppUtils.showMessageDialog(EKYCRegistration.this, "Error", "No response or Connection failed. Please try again!", "OK");
            }

            @Override
            public void onResponse(Call<StateResponse> call, Response<StateResponse> response) {
                dismissProgress();
                selectionInProgress = false;

                if (response.body() != null && response.isSuccessful() && !TextUtils.isEmpty(response.body().getStatus())) {
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        if (response.body().getStateData().size() > 0) {
                            Intent intent = new Intent(EKYCRegistration.this, SelectStateActivity.class);

                            if (stateSelectionMode == 1) {
                                localStateList = new ArrayList<>(response.body().getStateData());
                                intent.putExtra("statedata", localStateList);
                            } else if (stateSelectionMode == 2) {
                                shopStateList = new ArrayList<>(response.body().getStateData());
                                intent.putExtra("statedata", shopStateList);
                            } else {
                                // Both caches get their own copy of the same response list so the
                                // local and shop blocks never share one list object.
                                localStateList = new ArrayList<>(response.body().getStateData());
                                shopStateList = new ArrayList<>(response.body().getStateData());
                                populateAadhaarDetails();
                                return;
                            }

                            if (stateSelectionMode == 1)
                                EKYCRegistration.this.startActivityForResult(intent, localStateRequestCode);
                            else if (stateSelectionMode == 2)
                                EKYCRegistration.this.startActivityForResult(intent, shopStateRequestCode);
                        } else {
                            // During the initial load an empty list leaves the form unusable, so
                            // this dialog's OK closes the screen; for a picker tap only a plain
                            // message is shown.
                            if (stateSelectionMode == 0) {
                                CustomAlertDialog dialog = new CustomAlertDialog(EKYCRegistration.this, 1, "Error", "No data available", new AlertActionListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        finish();
                                    }

                                    @Override
                                    public void onNeutralClick() {

                                    }
                                });

                                dialog.setPositiveButtonText("OK");

                                dialog.show();
                            } else {
                                AppUtils.showMessageDialog(EKYCRegistration.this, "Error", "No data available", "OK");
                            }
                        }
                    } else {
                        String error = "No response or Connection failed. Please try again!";

                        if (!TextUtils.isEmpty(response.body().getError()))
                            error = response.body().getError();

                        AppUtils.showMessageDialog(EKYCRegistration.this, "Error", error, "OK");
                    }
                } else {
                    AppUtils.showMessageDialog(EKYCRegistration.this, "Error", "No response or Connection failed. Please try again!", "OK");
                }
            }
        });
    }

    /**
     * Fills the form from the AADHAAR_DETAILS XML string and agentData, deciding field by field
     * what is locked and what stays editable. Nothing happens if the extra is missing. If the
     * Aadhaar name element is empty only an alert is shown, no field is prefilled and no text
     * watchers are attached.
     */
    private void populateAadhaarDetails() {
        if (getIntent() != null && getIntent().hasExtra("AADHAAR_DETAILS")) {
            aadhaarDetails = getIntent().getStringExtra("AADHAAR_DETAILS");

            //Aadhaar Details
            String aadhaarName = AppUtils.getXmlElementText(aadhaarDetails, "AadhaarName");
            // Each value comes from AppUtils.getXmlElementText on the same Aadhaar XML string; the
            // UIDToken read below is kept for the uidtoken element of the request.
            String email = AppUtils.getXmlElementText(aadhaarDetails, "Email");
            String dob = AppUtils.getXmlElementText(aadhaarDetails, "DOB");
            String houseNo = AppUtils.getXmlElementText(aadhaarDetails, "HouseNo");
            String street = AppUtils.getXmlElementText(aadhaarDetails, "Street");
            String location = AppUtils.getXmlElementText(aadhaarDetails, "Location");
            String subDistrict = AppUtils.getXmlElementText(aadhaarDetails, "SubDistrict");
            String district = AppUtils.getXmlElementText(aadhaarDetails, "District");
            String city = AppUtils.getXmlElementText(aadhaarDetails, "City");
            String state = AppUtils.getXmlElementText(aadhaarDetails, "State");
            String pinCode = AppUtils.getXmlElementText(aadhaarDetails, "PinCode");
            uidToken = AppUtils.getXmlElementText(aadhaarDetails, "UIDToken");

            // Agent ID, Aadhaar number and, below, Aadhaar name and mobile come from the intent or
            // Aadhaar data and are locked so they match what was verified.
            etAgentID.setText(agentId);

            disableField(etAgentID);

            //AgentData Data

            if (!TextUtils.isEmpty(agentData.getAgencyName()) && agentData.getAgencyName().length() > 1)
                etCompanyName.setText(AppUtils.isAlphabeticWithSpaces(agentData.getAgencyName()) ? agentData.getAgencyName() : "");

            // Above, the agency name is used only when longer than one character and alphabetic
            // with spaces; otherwise the field is set empty. Either way it stays editable.
            enableField(etCompanyName);

            etAadhaarNo.setText(aadhaarNo);

            disableField(etAadhaarNo);

            if (!TextUtils.isEmpty(aadhaarName)) {
                etAadhaarName.setText(aadhaarName);

                disableField(etAadhaarName);

                etMobileNo.setText(mobileNo);

                disableField(etMobileNo);

                enableField(etTelephone);

                // The agentData alternate number is used only when longer than one character and
                // all digits, else the field is cleared; it stays editable either way.
                if (!TextUtils.isEmpty(agentData.getAlterMobileNumber()) && agentData.getAlterMobileNumber().length() > 1)
                    etAlternatePhone.setText(TextUtils.isDigitsOnly(agentData.getAlterMobileNumber()) ? agentData.getAlterMobileNumber() : "");

                enableField(etAlternatePhone);

                // The Aadhaar email wins when longer than one character; otherwise the agentData
                // email is used only if it passes the email check. Either way the field stays
                // editable.
                if (!TextUtils.isEmpty(email) && email.length() > 1) {
                    etEmailID.setText(email);
                } else if (!TextUtils.isEmpty(agentData.getEmail()) && agentData.getEmail().length() > 1) {
                    etEmailID.setText(AppUtils.isValidEmail(agentData.getEmail()) ? agentData.getEmail() : "");
                }

                enableField(etEmailID);

                // DOB source order: the Aadhaar value in dd-MM-yyyy, then the agentData value in
                // dd/MM/yyyy, else empty so the user must pick one.
                if (!TextUtils.isEmpty(dob) && dob.length() > 1) {
                    setDobFromAadhaar(dob);
                } else if (!TextUtils.isEmpty(agentData.getDOB()) && agentData.getDOB().length() > 1) {
                    setDobFromAgentData(agentData.getDOB());
                } else {
                    selectedDob = "";
                    tvDOB.setText("");
                }

                if (!TextUtils.isEmpty(agentData.getPANNumber()) && agentData.getPANNumber().length() > 1)
                    etPANNo.setText(AppUtils.isAlphanumeric(agentData.getPANNumber()) ? agentData.getPANNumber() : "");

                enableField(etPANNo);

                //Permanent Address

                if (!TextUtils.isEmpty(pinCode) && pinCode.length() > 1) {
                    // Every permanent-address field follows one rule: an Aadhaar value longer than
                    // one character is shown and locked, otherwise the field is left open for
                    // typing. validatePermanentAddress can later reopen a locked field whose value
                    // fails its check.
                    etPincode.setText(pinCode);
                    disableField(etPincode);
                } else {
                    enableField(etPincode);
                }

                if (!TextUtils.isEmpty(district) && district.length() > 1) {
                    etDistrict.setText(district);
                    disableField(etDistrict);
                } else {
                    enableField(etDistrict);
                }

                if (!TextUtils.isEmpty(state) && state.length() > 1) {
                    etState.setText(state);
                    disableField(etState);
                } else {
                    enableField(etState);
                }

                if (!TextUtils.isEmpty(city) && city.length() > 1) {
                    etCity.setText(city);
                    disableField(etCity);
                } else {
                    enableField(etCity);
                }

                // Joins the Aadhaar address parts with single spaces in the order house number,
                // street, location, sub-district, district, city, state, pin code, skipping empty
                // parts. House number has no length check, but every other part must be longer
                // than one character. For example house number "7", street "Park Lane", city
                // "Town" and nothing else gives "7 Park Lane Town".
                String address = "";

                if (!TextUtils.isEmpty(houseNo))
                    address += houseNo;

                if (!TextUtils.isEmpty(street) && street.length() > 1) {
                    if (!TextUtils.isEmpty(address))
                        address = TextUtils.concat(address, " ", street).toString();
                    else
                        address += street;
                }

                if (!TextUtils.isEmpty(location) && location.length() > 1) {
                    if (!TextUtils.isEmpty(address))
                        address = TextUtils.concat(address, " ", location).toString();
                    else
                        address += location;
                }

                if (!TextUtils.isEmpty(subDistrict) && subDistrict.length() > 1) {
                    if (!TextUtils.isEmpty(address))
                        address = TextUtils.concat(address, " ", subDistrict).toString();
                    else
                        address += subDistrict;
                }

                if (!TextUtils.isEmpty(district) && district.length() > 1) {
                    if (!TextUtils.isEmpty(address))
                        address = TextUtils.concat(address, " ", district).toString();
                    else
                        address += district;
                }

                if (!TextUtils.isEmpty(city) && city.length() > 1) {
                    if (!TextUtils.isEmpty(address))
                        address = TextUtils.concat(address, " ", city).toString();
                    else
                        address += city;
                }

                if (!TextUtils.isEmpty(state) && state.length() > 1) {
                    if (!TextUtils.isEmpty(address))
                        address = TextUtils.concat(address, " ", state).toString();
                    else
                        address += state;
                }

                if (!TextUtils.isEmpty(pinCode) && pinCode.length() > 1) {
                    if (!TextUtils.isEmpty(address))
                        address = TextUtils.concat(address, " ", pinCode).toString();
                    else
                        address += pinCode;
                }

                // A built address is locked and also made unfocusable by touch with its focus
                // cleared; when nothing was built the field is made focusable and editable again.
                if (!TextUtils.isEmpty(address)) {
                    etAddress.setText(address);
                    disableField(etAddress);
                    etAddress.setFocusableInTouchMode(false);
                    etAddress.clearFocus();
                } else {
                    etAddress.setFocusableInTouchMode(true);
                    enableField(etAddress);
                }

                // The permanent area is filled from the Aadhaar city value, not from a separate
                // element.
                if (!TextUtils.isEmpty(city) && city.length() > 1) {
                    etArea.setText(city);
                    disableField(etArea);
                } else {
                    enableField(etArea);
                }

                //Local Address
                if (!TextUtils.isEmpty(agentData.getLocalPinCode()) && agentData.getLocalPinCode().length() > 1)
                    etLocalPincode.setText(AppUtils.isSixDigits(agentData.getLocalPinCode()) ? agentData.getLocalPinCode() : "");

                // The local pin code above is kept only when AppUtils.isSixDigits accepts it; the
                // field stays editable either way, as do the local district, address and area
                // below.
                enableField(etLocalPincode);

                if (!TextUtils.isEmpty(agentData.getLocalDistrict()) && agentData.getLocalDistrict().length() > 1)
                    etLocalDistrict.setText(AppUtils.isAlphabeticWithSpaces(agentData.getLocalDistrict()) ? agentData.getLocalDistrict() : "");

                enableField(etLocalDistrict);

                // A usable local state name from agentData is shown and its ID taken from the
                // cached list by case-insensitive name match; when nothing matches, localStateId
                // keeps its earlier value.
                if (!TextUtils.isEmpty(agentData.getLocalState()) && agentData.getLocalState().length() > 1) {
                    tvLocalState.setText(AppUtils.isAlphabeticWithSpaces(agentData.getLocalState()) ? agentData.getLocalState() : "");
                    // The city lookup needs the ID of the state shown.
                    for (StateData listedState : localStateList)
                        if (listedState.getStateName().equalsIgnoreCase(tvLocalState.getText().toString()))
                            localStateId = listedState.getStateID();
                } else {
                    // With no usable local state in agentData, the first cached state becomes the
                    // default; the list is non-empty here because mode 0 reaches prefill only
                    // after a non-empty response.
                    localStateName = localStateList.get(0).getStateName();
                    localStateId = localStateList.get(0).getStateID();

                    tvLocalState.setText(localStateName);
                }

                if (!TextUtils.isEmpty(agentData.getLocalCity()) && agentData.getLocalCity().length() > 1)
                    tvLocalCity.setText(AppUtils.isAlphabeticWithSpaces(agentData.getLocalCity()) ? agentData.getLocalCity() : "");

                // The local and shop addresses from agentData are kept only when
                // AppUtils.isAlphabetic accepts them, a different check from the
                // isAlphabeticWithSpaces used for district, state, city and area.
                if (!TextUtils.isEmpty(agentData.getLocalAddress()) && agentData.getLocalAddress().length() > 1)
                    etLocalAddress.setText(AppUtils.isAlphabetic(agentData.getLocalAddress()) ? agentData.getLocalAddress() : "");

                enableField(etLocalAddress);

                if (!TextUtils.isEmpty(agentData.getLocalArea()) && agentData.getLocalArea().length() > 1)
                    etLocalArea.setText(AppUtils.isAlphabeticWithSpaces(agentData.getLocalArea()) ? agentData.getLocalArea() : "");

                enableField(etLocalArea);

                //Shop Address
                if (!TextUtils.isEmpty(agentData.getShopPinCode()) && agentData.getShopPinCode().length() > 1)
                    etShopPincode.setText(AppUtils.isSixDigits(agentData.getShopPinCode()) ? agentData.getShopPinCode() : "");

                enableField(etShopPincode);

                if (!TextUtils.isEmpty(agentData.getShopDistrict()) && agentData.getShopDistrict().length() > 1)
                    etShopDistrict.setText(AppUtils.isAlphabeticWithSpaces(agentData.getShopDistrict()) ? agentData.getShopDistrict() : "");

                enableField(etShopDistrict);

                // Shop state follows the local rule: the agentData name with its ID found by name
                // match, else the first cached shop state.
                if (!TextUtils.isEmpty(agentData.getShopState()) && agentData.getShopState().length() > 1) {
                    tvShopState.setText(AppUtils.isAlphabeticWithSpaces(agentData.getShopState()) ? agentData.getShopState() : "");
                    for (StateData listedState : shopStateList)
                        if (listedState.getStateName().equalsIgnoreCase(tvShopState.getText().toString()))
                            shopStateId = listedState.getStateID();
                } else {
                    shopStateName = shopStateList.get(0).getStateName();
                    shopStateId = shopStateList.get(0).getStateID();

                    tvShopState.setText(shopStateName);
                }

                if (!TextUtils.isEmpty(agentData.getShopCity()) && agentData.getShopCity().length() > 1)
                    tvShopCity.setText(AppUtils.isAlphabeticWithSpaces(agentData.getShopCity()) ? agentData.getShopCity() : "");

                if (!TextUtils.isEmpty(agentData.getShopAddress()) && agentData.getShopAddress().length() > 1)
                    etShopAddress.setText(AppUtils.isAlphabetic(agentData.getShopAddress()) ? agentData.getShopAddress() : "");

                enableField(etShopAddress);

                if (!TextUtils.isEmpty(agentData.getShopArea()) && agentData.getShopArea().length() > 1)
                    etShopArea.setText(AppUtils.isAlphabeticWithSpaces(agentData.getShopArea()) ? agentData.getShopArea() : "");

                enableField(etShopArea);

                // Watchers are attached after all prefill text is set, so the setText calls above
                // do not trigger mirroring. Only changes to the six permanent fields have an
                // effect in afterTextChanged; the local fields are registered too but match none
                // of its branches.
                etPincode.addTextChangedListener(this);
                etDistrict.addTextChangedListener(this);
                etState.addTextChangedListener(this);
                etCity.addTextChangedListener(this);
                etAddress.addTextChangedListener(this);
                etArea.addTextChangedListener(this);
                etLocalPincode.addTextChangedListener(this);
                etLocalDistrict.addTextChangedListener(this);
                etLocalAddress.addTextChangedListener(this);
                etLocalArea.addTextChangedListener(this);
            } else {
                showAlert("Aadhaar Number Missing");
            }
        }
    }

    /**
     * Parses an Aadhaar date written with dashes in dd-MM-yyyy order, rewrites it with slashes as
     * dd/MM/yyyy, and stores its year, zero-based month and day for the picker. Any failure,
     * including a null or malformed string, clears the DOB so the user has to pick one.
     */
    private void setDobFromAadhaar(String dateString) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date dobDate = formatter.parse(dateString);

            formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String dob = formatter.format(dobDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dobDate);

            dobYear = calendar.get(Calendar.YEAR);
            dobMonth = calendar.get(Calendar.MONTH);
            dobDay = calendar.get(Calendar.DATE);

            selectedDob = dob;

            tvDOB.setText(selectedDob);
        } catch (Exception e) {
            e.printStackTrace();

            selectedDob = "";

            tvDOB.setText("");
        }
    }

    /**
     * Parses an agentData date already in dd/MM/yyyy and keeps the original string as selectedDob
     * while storing its parts for the picker. Only a ParseException clears the DOB; the returned
     * string is empty on both paths.
     */
    private String setDobFromAgentData(String dateString) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

            Date dobDate = formatter.parse(dateString);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dobDate);

            dobYear = calendar.get(Calendar.YEAR);
            dobMonth = calendar.get(Calendar.MONTH);
            dobDay = calendar.get(Calendar.DATE);

            selectedDob = dateString;

            tvDOB.setText(selectedDob);
        } catch (ParseException e) {
            e.printStackTrace();
            selectedDob = "";

            tvDOB.setText("");

            return selectedDob;
        }

        return "";
    }

    /**
     * Shows a single-button dialog whose listener does nothing on either button, so the screen
     * stays where it is after OK.
     */
    private void showAlert(String message) {
        CustomAlertDialog dialog = new CustomAlertDialog(this, 1, "Alert", message, new AlertActionListener() {
            @Override
            public void onPositiveClick() {
            }

            @Override
            public void onNeutralClick() {

            }
        });

        dialog.setPositiveButtonText("OK");
        dialog.show();
    }

    /**
     * Inflates a separate toolbar layout, makes its Toolbar the action bar with the built-in title
     * hidden, shows the stockist ID from StringSplitter in a custom title view, and wires the home
     * image to close this screen. The inflated view is then added to the llHeader container of
     * this screen.
     */
    private void setupToolbar() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toolbar = inflater.inflate(R.layout.toolbar, null);

        Toolbar baseToolbar = toolbar.findViewById(R.id.base_toolbar);

        setSupportActionBar(baseToolbar);

        if (getSupportActionBar() != null) {
            TextView baseTitleTv = baseToolbar.findViewById(R.id.baseToolBarTitle);
            baseTitleTv.setText("STOCKIST - " + StringSplitter.stockistId);

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            ImageView homeButton = baseToolbar.findViewById(R.id.imgHome);
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        LinearLayout llHeader = findViewById(R.id.llHeader);
        llHeader.addView(toolbar);
    }

    private void disableField(EditText target) {
        target.setEnabled(false);
    }

    private void enableField(EditText target) {
        target.setEnabled(true);
    }

    /**
     * Escapes markup characters such as &, < and > with TextUtils.htmlEncode before a value goes
     * between XML tags; String.valueOf turns a null value into the text "null".
     */
    private static String xmlValue(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Required by TextWatcher; only afterTextChanged does any work.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Finds which field changed by comparing the Editable instance with each permanent field's
     * editable text, then copies that field into its local counterpart only while the same-address
     * box is ticked. Local fields are disabled while ticked, so this copy is the only way they
     * change then.
     */
    @Override
    public void afterTextChanged(Editable text) {
        if (text == etPincode.getEditableText()) {
            if (!chkSamePerLocAddr.isChecked())
                return;

            etLocalPincode.setText(etPincode.getText());
        } else if (text == etDistrict.getEditableText()) {
            if (!chkSamePerLocAddr.isChecked())
                return;

            etLocalDistrict.setText(etDistrict.getText());
        } else if (text == etState.getEditableText()) {
            if (!chkSamePerLocAddr.isChecked())
                return;

            tvLocalState.setText(etState.getText());
        } else if (text == etCity.getEditableText()) {
            if (!chkSamePerLocAddr.isChecked())
                return;

            tvLocalCity.setText(etCity.getText());
        } else if (text == etAddress.getEditableText()) {
            if (!chkSamePerLocAddr.isChecked())
                return;

            etLocalAddress.setText(etAddress.getText());
        } else if (text == etArea.getEditableText()) {
            if (!chkSamePerLocAddr.isChecked())
                return;

            etLocalArea.setText(etArea.getText());
        }
    }

    /**
     * Checks the local address in order pin code, six-digit pin, district, state, city, address,
     * area, showing one message for the first failure; state and city are picker TextViews, so no
     * focus is requested for them.
     */
    private boolean validateLocalAddress() {
        if (TextUtils.isEmpty(etLocalPincode.getText())) {
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter pincode of local address", "OK");
            etLocalPincode.requestFocus();
            return false;
        } else if (!AppUtils.isSixDigits(etLocalPincode.getText())) {
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter valid pincode", "OK");
            etLocalPincode.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etLocalDistrict.getText())) {
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter district of local address", "OK");
            etLocalDistrict.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(tvLocalState.getText())) {
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please state of local address", "OK");
            return false;
        } else if (TextUtils.isEmpty(tvLocalCity.getText())) {
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter city of local address", "OK");
            return false;
        } else if (TextUtils.isEmpty(etLocalAddress.getText())) {
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter local address", "OK");
            etLocalAddress.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etLocalArea.getText())) {
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter area of local address", "OK");
            etLocalArea.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Same order and rules as the local block, applied to the shop address fields.
     */
    private boolean validateShopAddress() {
        if (TextUtils.isEmpty(etShopPincode.getText())) {
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter pincode of shop address", "OK");
            etShopPincode.requestFocus();
            return false;
        } else if (!AppUtils.isSixDigits(etShopPincode.getText())) {
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter valid pincode", "OK");
            etShopPincode.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etShopDistrict.getText())) {
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter district of shop address", "OK");
            etShopDistrict.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(tvShopState.getText())) {
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter state of shop address", "OK");
            return false;
        } else if (TextUtils.isEmpty(tvShopCity.getText())) {
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter city of shop address", "OK");
            return false;
        } else if (TextUtils.isEmpty(etShopAddress.getText())) {
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter shop address", "OK");
            etShopAddress.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etShopArea.getText())) {
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter area of shop address", "OK");
            etShopArea.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Checks the permanent address in order pin code, six-digit pin, district, state, city,
     * address, area. The failing field is enabled before its message, so a value locked from
     * Aadhaar can still be corrected; for example a locked five-digit pin such as "12345" fails
     * isSixDigits and becomes editable.
     */
    private boolean validatePermanentAddress() {
        if (TextUtils.isEmpty(etPincode.getText())) {
            enableField(etPincode);
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter Pincode", "OK");
            etPincode.requestFocus();
            return false;
        } else if (!AppUtils.isSixDigits(etPincode.getText())) {
            enableField(etPincode);
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter valid pincode", "OK");
            etPincode.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etDistrict.getText())) {
            enableField(etDistrict);
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter district name", "OK");
            etDistrict.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etState.getText())) {
            enableField(etState);
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter state", "OK");
            etState.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etCity.getText())) {
            enableField(etCity);
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter city", "OK");
            etCity.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etAddress.getText())) {
            enableField(etAddress);
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter address", "OK");
            etAddress.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etArea.getText())) {
            enableField(etArea);
            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Please enter area", "OK");
            etArea.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared for every returning picker, including a cancelled one, so the pickers can be
        // opened again.
        selectionInProgress = false;

        if (requestCode == localStateRequestCode) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the picker is expected to return extras with a name and an ID; a
                // missing or empty name leaves the field unchanged, though the ID field has
                // already been overwritten.
                Bundle bundle = data.getExtras();

                localStateName = bundle.getString("state");
                localStateId = bundle.getString("stateID");

                if (TextUtils.isEmpty(localStateName))
                    return;

                tvLocalState.setText(localStateName);

                // A new local state clears the chosen city and its cached list, since those
                // belonged to the previous state.
                localCityName = "";
                localCityId = "";

                localCityList = new ArrayList<>();

                tvLocalCity.setText("");
            }
        } else if (requestCode == localCityRequestCode) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();

                localCityName = bundle.getString("city");
                localCityId = bundle.getString("cityID");

                if (TextUtils.isEmpty(localCityName))
                    return;

                tvLocalCity.setText(localCityName);
            }
        } else if (requestCode == shopStateRequestCode) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();

                shopStateName = bundle.getString("state");
                shopStateId = bundle.getString("stateID");

                if (TextUtils.isEmpty(shopStateName))
                    return;

                tvShopState.setText(shopStateName);

                // A new shop state clears the chosen shop city and its cached list for the same
                // reason.
                shopCityName = "";
                shopCityId = "";

                shopCityList = new ArrayList<>();

                tvShopCity.setText("");
            }
        } else if (requestCode == shopCityRequestCode) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();

                shopCityName = bundle.getString("city");
                shopCityId = bundle.getString("cityID");

                if (TextUtils.isEmpty(shopCityName))
                    return;

                tvShopCity.setText(shopCityName);
            }
        }
    }

    /**
     * Builds the registration XML from the current form values, URL-encodes it and posts it
     * through BackupApiClient. On success the response message holds a second XML whose status
     * decides whether enableProduct runs next.
     */
    private void submitRegistration() {
        showProgress();

        YblPostApiService service = BackupApiClient.getRetrofit().create(YblPostApiService.class);
        SPAAYBLPostRequest request = new SPAAYBLPostRequest();
        registrationResult = "";

        final String poiNumber = etAadhaarNo.getText().toString().trim();
        final String middleName = !TextUtils.isEmpty(etMiddleName.getText()) ? etMiddleName.getText().toString() : "";
        // Blank telephone and alternate fields fall back to the mobile number, so both elements
        // always carry a number.
        final String telephone = (TextUtils.isEmpty(etTelephone.getText()) ? etMobileNo : etTelephone).getText().toString();
        final String alternateNo = (TextUtils.isEmpty(etAlternatePhone.getText()) ? etMobileNo : etAlternatePhone).getText().toString();

        String permanentAddress, localAddress, shopAddress;

        // Every character other than ASCII letters, digits and space becomes a space in the three
        // addresses; for example "12/B, Park" becomes "12 B  Park", with two spaces where ", "
        // was.
        permanentAddress = etAddress.getText().toString().trim().replaceAll("[^A-Za-z0-9 ]", " ");
        localAddress = etLocalAddress.getText().toString().trim().replaceAll("[^A-Za-z0-9 ]", " ");
        shopAddress = etShopAddress.getText().toString().trim().replaceAll("[^A-Za-z0-9 ]", " ");

        // The request is one concatenated XML string; tag names and the fixed values are sent
        // exactly as written, and each user value passes through xmlValue before it goes in. The
        // PAN is upper-cased, and selectedDob is sent instead of the text view.
        String lstrRequest = "<bcagentregistrationforekycreq>" +
                "<header><sessionid>" + xmlValue(sessionId) + "</sessionid></header>" +
                "<bcagentid>" + xmlValue(agentId) + "</bcagentid>" +
                "<bcagentname>" + xmlValue(etAadhaarName.getText().toString().trim()) + "</bcagentname>" +
                "<middlename>" + xmlValue(middleName.trim()) + "</middlename>" +
                "<lastname>" + xmlValue(etLastName.getText().toString().trim()) + "</lastname>" +
                "<companyname>" + xmlValue(etCompanyName.getText().toString().trim()) + "</companyname>" +
                "<address>" + xmlValue(permanentAddress) + "</address>" +
                "<area>" + xmlValue(etArea.getText().toString().trim()) + "</area>" +
                "<cityname>" + xmlValue(etCity.getText().toString().trim()) + "</cityname>" +
                "<distrcit>" + xmlValue(etDistrict.getText().toString().trim()) + "</distrcit>" +
                "<statename>" + xmlValue(etState.getText().toString().trim()) + "</statename>" +
                "<pincode>" + xmlValue(etPincode.getText().toString().trim()) + "</pincode>" +
                "<mobilenumber>" + xmlValue(etMobileNo.getText().toString().trim()) + "</mobilenumber>" +
                "<localaddress>" + xmlValue(localAddress) + "</localaddress>" +
                "<localarea>" + xmlValue(etLocalArea.getText().toString().trim()) + "</localarea>" +
                "<localcity>" + xmlValue(tvLocalCity.getText().toString().trim()) + "</localcity>" +
                "<localdistrcit>" + xmlValue(etLocalDistrict.getText().toString().trim()) +
                "</localdistrcit>" +
                "<localstate>" + xmlValue(tvLocalState.getText().toString().trim()) + "</localstate>" +
                "<localpincode>" + xmlValue(etLocalPincode.getText().toString().trim()) + "</localpincode>" +
                "<telephone>" + xmlValue(telephone) + "</telephone>" +
                "<alternatenumber>" + xmlValue(alternateNo) + "</alternatenumber>" +
                "<emailid>" + xmlValue(etEmailID.getText().toString().trim()) + "</emailid>" +
                "<dob>" + xmlValue(selectedDob) + "</dob>" +
                "<idproof>16</idproof>" +
                "<ifproofnumber>" + xmlValue(poiNumber) + "</ifproofnumber>" +
                "<shopaddress>" + xmlValue(shopAddress) + "</shopaddress>" +
                "<shoparea>" + xmlValue(etShopArea.getText().toString().trim()) + "</shoparea>" +
                "<shopcity>" + xmlValue(tvShopCity.getText().toString().trim()) + "</shopcity>" +
                "<shopdistrcit>" + xmlValue(etShopDistrict.getText().toString().trim()) + "</shopdistrcit>" +
                "<shopstate>" + xmlValue(tvShopState.getText().toString().trim()) + "</shopstate>" +
                "<shoppincode>" + xmlValue(etShopPincode.getText().toString().trim()) + "</shoppincode>" +
                "<ifsccode></ifsccode>" +
                "<accountnumber></accountnumber>" +
                "<nooftransactionperday>0</nooftransactionperday>" +
                "<transferamountperday>0</transferamountperday>" +
                "<bcagenttype>1</bcagenttype>" +
                "<PanCard>" + xmlValue(etPANNo.getText().toString().toUpperCase()) + "</PanCard>" +
                "<vid></vid>" +
                "<uidtoken>" + xmlValue(uidToken) + "</uidtoken>" +
                "</bcagentregistrationforekycreq>";

        // The whole XML is URL-encoded into the lstrInput field; if encoding threw, the unencoded
        // string would be sent.
        try {
            lstrRequest = URLEncoder.encode(lstrRequest, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setLstrInput(lstrRequest);

        yblPostCall = service.postYbl(request);

        // Two status levels are checked: the outer response status must be "1" with a message, and
        // then the XML status inside that message decides the outcome. Inner "1" runs
        // enableProduct, inner "0" with a description shows that description, and anything else
        // shows the generic failure text.
        yblPostCall.enqueue(new Callback<SPAAYBLPostResponse>() {
            @Override
            public void onFailure(Call<SPAAYBLPostResponse> call, Throwable t) {
                dismissProgress();
                AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "No response or Connection failed. Please try again!", "OK");
            }

            @Override
            public void onResponse(Call<SPAAYBLPostResponse> call, Response<SPAAYBLPostResponse> response) {
                dismissProgress();

                if (response.body() != null && response.isSuccessful() && !TextUtils.isEmpty(response.body().getStatus())) {
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        if (response.body().getMessage() != null) {
                            registrationResult = response.body().getMessage();

                            String status = AppUtils.getXmlElementText(registrationResult, "status");
                            String message = AppUtils.getXmlElementText(registrationResult, "description");

                            if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("1")) {
                                enableProduct();
                            } else if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("0") && !TextUtils.isEmpty(message)) {
                                showAlert(message);
                            } else {
                                showAlert("No response or Connection failed. Please try again!");
                            }
                        } else {
                            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                        }
                    } else {
                        String error = "No response or Connection failed. Please try again!";

                        if (!TextUtils.isEmpty(response.body().getError()))
                            error = response.body().getError();

                        AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", error, "OK");
                    }
                } else {
                    AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                }
            }
        });
    }

    /**
     * Same steps as submitRegistration but with the updation root element and trimmed telephone
     * and alternate values; a successful inner status also runs enableProduct.
     */
    private void submitUpdation() {
        showProgress();

        YblPostApiService service = BackupApiClient.getRetrofit().create(YblPostApiService.class);
        SPAAYBLPostRequest request = new SPAAYBLPostRequest();
        updationResult = "";

        final String poiNumber = etAadhaarNo.getText().toString().trim();
        final String middleName = !TextUtils.isEmpty(etMiddleName.getText()) ? etMiddleName.getText().toString() : "";
        final String telephone = (TextUtils.isEmpty(etTelephone.getText()) ? etMobileNo : etTelephone).getText().toString();
        final String alternateNo = (TextUtils.isEmpty(etAlternatePhone.getText()) ? etMobileNo : etAlternatePhone).getText().toString();

        String permanentAddress, localAddress, shopAddress;

        permanentAddress = etAddress.getText().toString().trim().replaceAll("[^A-Za-z0-9 ]", " ");
        localAddress = etLocalAddress.getText().toString().trim().replaceAll("[^A-Za-z0-9 ]", " ");
        shopAddress = etShopAddress.getText().toString().trim().replaceAll("[^A-Za-z0-9 ]", " ");

        String lstrRequest = "<bcagentupdationforekycreq>" +
                "<header><sessionid>" + xmlValue(sessionId) + "</sessionid></header>" +
                "<bcagentid>" + xmlValue(agentId) + "</bcagentid>" +
                "<bcagentname>" + xmlValue(etAadhaarName.getText().toString().trim()) + "</bcagentname>" +
                "<middlename>" + xmlValue(middleName.trim()) + "</middlename>" +
                "<lastname>" + xmlValue(etLastName.getText().toString().trim()) + "</lastname>" +
                "<companyname>" + xmlValue(etCompanyName.getText().toString().trim()) + "</companyname>" +
                "<address>" + xmlValue(permanentAddress) + "</address>" +
                "<area>" + xmlValue(etArea.getText().toString().trim()) + "</area>" +
                "<cityname>" + xmlValue(etCity.getText().toString().trim()) + "</cityname>" +
                "<distrcit>" + xmlValue(etDistrict.getText().toString().trim()) + "</distrcit>" +
                "<statename>" + xmlValue(etState.getText().toString().trim()) + "</statename>" +
                "<pincode>" + xmlValue(etPincode.getText().toString().trim()) + "</pincode>" +
                "<mobilenumber>" + xmlValue(etMobileNo.getText().toString().trim()) + "</mobilenumber>" +
                "<localaddress>" + xmlValue(localAddress) + "</localaddress>" +
                "<localarea>" + xmlValue(etLocalArea.getText().toString().trim()) + "</localarea>" +
                "<localcity>" + xmlValue(tvLocalCity.getText().toString().trim()) + "</localcity>" +
                "<localdistrcit>" + xmlValue(etLocalDistrict.getText().toString().trim()) +
                "</localdistrcit>" +
                "<localstate>" + xmlValue(tvLocalState.getText().toString().trim()) + "</localstate>" +
                "<localpincode>" + xmlValue(etLocalPincode.getText().toString().trim()) + "</localpincode>" +
                "<telephone>" + xmlValue(telephone.trim()) + "</telephone>" +
                "<alternatenumber>" + xmlValue(alternateNo.trim()) + "</alternatenumber>" +
                "<emailid>" + xmlValue(etEmailID.getText().toString().trim()) + "</emailid>" +
                "<dob>" + xmlValue(selectedDob) + "</dob>" +
                "<idproof>16</idproof>" +
                "<ifproofnumber>" + xmlValue(poiNumber) + "</ifproofnumber>" +
                "<shopaddress>" + xmlValue(shopAddress) + "</shopaddress>" +
                "<shoparea>" + xmlValue(etShopArea.getText().toString().trim()) + "</shoparea>" +
                "<shopcity>" + xmlValue(tvShopCity.getText().toString().trim()) + "</shopcity>" +
                "<shopdistrcit>" + xmlValue(etShopDistrict.getText().toString().trim()) + "</shopdistrcit>" +
                "<shopstate>" + xmlValue(tvShopState.getText().toString().trim()) + "</shopstate>" +
                "<shoppincode>" + xmlValue(etShopPincode.getText().toString().trim()) + "</shoppincode>" +
                "<ifsccode></ifsccode>" +
                "<accountnumber></accountnumber>" +
                "<nooftransactionperday>0</nooftransactionperday>" +
                "<transferamountperday>0</transferamountperday>" +
                "<bcagenttype>1</bcagenttype>" +
                "<PanCard>" + xmlValue(etPANNo.getText().toString().toUpperCase()) + "</PanCard>" +
                "<vid></vid>" +
                "<uidtoken>" + xmlValue(uidToken) + "</uidtoken>" +
                "</bcagentupdationforekycreq>";

        try {
            lstrRequest = URLEncoder.encode(lstrRequest, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setLstrInput(lstrRequest);

        yblPostCall = service.postYbl(request);

        yblPostCall.enqueue(new Callback<SPAAYBLPostResponse>() {
            @Override
            public void onFailure(Call<SPAAYBLPostResponse> call, Throwable t) {
                dismissProgress();
                AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "No response or Connection failed. Please try again!", "OK");
            }

            @Override
            public void onResponse(Call<SPAAYBLPostResponse> call, Response<SPAAYBLPostResponse> response) {
                dismissProgress();

                if (response.body() != null && response.isSuccessful() && !TextUtils.isEmpty(response.body().getStatus())) {
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        if (response.body().getMessage() != null) {
                            updationResult = response.body().getMessage();

                            String status = AppUtils.getXmlElementText(updationResult, "status");
                            String message = AppUtils.getXmlElementText(updationResult, "description");

                            if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("1")) {
                                enableProduct();
                            } else if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("0") && !TextUtils.isEmpty(message)) {
                                showAlert(message);
                            } else {
                                showAlert("No response or Connection failed. Please try again!");
                            }
                        } else {
                            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                        }
                    } else {
                        String error = "No response or Connection failed. Please try again!";

                        if (!TextUtils.isEmpty(response.body().getError()))
                            error = response.body().getError();

                        AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", error, "OK");
                    }
                } else {
                    AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                }
            }
        });
    }

    /**
     * Sends the enable-product request through ApiClient, not the backup client, with agentId as
     * the terminal ID, serialNo as YBLTerminalID, the stockist ID as UPDATEDBY and empty agent ID,
     * remarks and unique ID.
     */
    private void enableProduct() {
        showProgress();

        AgentApiService service = ApiClient.getRetrofit().create(AgentApiService.class);
        EnableProductRequest request = new EnableProductRequest();
        request.setTerminalID(agentId);
        request.setAgentID("");
        request.setRemarks("");
        request.setUPDATEDBY(StringSplitter.stockistId);
        request.setYBLTerminalID(serialNo);
        request.setYBLUniqueID("");

        enableProductCall = service.enableProduct(request);

        enableProductCall.enqueue(new Callback<EnableProductResponse>() {
            @Override
            public void onFailure(Call<EnableProductResponse> call, Throwable t) {
                dismissProgress();
                AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "No response or Connection failed. Please try again!", "OK");
            }

            @Override
            public void onResponse(Call<EnableProductResponse> call, Response<EnableProductResponse> response) {
                dismissProgress();

                if (response.body() != null && response.isSuccessful() && !TextUtils.isEmpty(response.body().getStatus())) {
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        if (response.body().getMessage() != null) {
                            // On success the dialog shows the server message, and OK closes this
                            // screen and brings MainPage forward with CLEAR_TOP, dropping the
                            // screens above it.
                            CustomAlertDialog dialog = new CustomAlertDialog(EKYCRegistration.this, 1, "SUCCESS", response.body().getMessage(), new AlertActionListener() {
                                @Override
                                public void onPositiveClick() {
                                    finish();
                                    Intent intent = new Intent(EKYCRegistration.this, MainPage.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }

                                @Override
                                public void onNeutralClick() {

                                }
                            });

                            dialog.setPositiveButtonText("OK");

                            dialog.show();
                        } else {
                            // A status of "1" with no message is treated as a failed update and
                            // the screen stays open.
                            AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "Updation Failed", "OK");
                        }
                    } else {
                        String error = "No response or Connection failed. Please try again!";

                        if (!TextUtils.isEmpty(response.body().getError()))
                            error = response.body().getError();

                        // A non-"1" status from the server also returns to MainPage on OK, showing
                        // the server error text when there is one.
                        CustomAlertDialog dialog = new CustomAlertDialog(EKYCRegistration.this, 1, "Alert", error, new AlertActionListener() {
                            @Override
                            public void onPositiveClick() {
                                finish();
                                Intent intent = new Intent(EKYCRegistration.this, MainPage.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }

                            @Override
                            public void onNeutralClick() {

                            }
                        });

                        dialog.setPositiveButtonText("OK");
                        dialog.show();
                    }
                } else {
                    AppUtils.showMessageDialog(EKYCRegistration.this, "Alert", "No response or Connection failed. Please try again!", "OK");
                }
            }
        });
    }

    /**
     * Progress hooks for tasks that report through TaskCallback; the task id is not used.
     */
    @Override
    public void onTaskStart(String id) {
        showProgress();
    }

    /**
     * No per-step progress is shown while a task runs.
     */
    @Override
    public void onTaskRun(String id) {

    }

    @Override
    public void onTaskComplete(String id) {
        dismissProgress();
    }
}
