/*
 * Shows a person's Aadhaar eKYC details that arrive as an XML string in the launching intent, and
 * forwards them to registration. onCreate checks a fixed chain of intent extras one after another.
 * It then reads the name, contact details, address parts and photo from the XML through
 * AppUtils.getXmlElementText. The first missing or empty required value stops the chain and shows
 * an alert whose OK button closes the screen. The on-screen fields are filled only when every
 * required value is present. The Register button sends the stored extras, together with the raw
 * XML, on to EKYCRegistration, while Cancel and the toolbar home icon simply close the screen.
 */
package com.IxtaNor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.IxtaNor.Models.AgentData;
import com.IxtaNor.dialogs.BaseProgressActivity;
import com.IxtaNor.dialogs.CustomAlertDialog;
import com.IxtaNor.callbacks.AlertActionListener;

public class EKYCAadhaarDetails extends BaseProgressActivity implements View.OnClickListener {

    /**
     * These start as empty strings and are filled in onCreate. Any value not reached before the
     * chain stops stays empty, and onClick forwards it as an empty string.
     */
    private String aadhaarDetails = "", agentId = "", aadhaarNo = "", mobileNo = "", sessionId = "", newRegFlag = "",serialNo="";
    /**
     * Taken from the AGENT_DATA extra as a Serializable and passed unchanged to EKYCRegistration.
     */
    private AgentData agentData;
    private TextView nameView, mobileView, emailView, genderView, dobView, addressView, districtView,
            cityView, stateView, pincodeView;
    private ImageView photoView;
    private Button cancelButton, registerButton;

    /**
     * Gives BaseProgressActivity the layout that holds every view id looked up in initViews and
     * setupToolbar.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ekycaadhaar_details;
    }

    /**
     * Looks up every display view and both buttons. It must run before onCreate fills in the text,
     * or the views would still be null. This activity handles the clicks of both buttons itself in
     * onClick.
     */
    private void initViews() {
        photoView = findViewById(R.id.imgViewPhoto);
        nameView = findViewById(R.id.tvAadhaarName);
        mobileView = findViewById(R.id.tvMobileNo);
        emailView = findViewById(R.id.tvEmail);
        genderView = findViewById(R.id.tvGender);
        dobView = findViewById(R.id.tvDOB);
        addressView = findViewById(R.id.tvAddress);
        districtView = findViewById(R.id.tvDistrict);
        cityView = findViewById(R.id.tvCity);
        stateView = findViewById(R.id.tvState);
        pincodeView = findViewById(R.id.tvPincode);
        cancelButton = findViewById(R.id.btnCancel);
        registerButton = findViewById(R.id.btnRegister);
        cancelButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    /**
     * Inflates a separate toolbar layout, makes it the support action bar, and inserts it into the
     * llHeader container of this screen's layout.
     */
    private void setupToolbar() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout_ attributes on the toolbar XML root are not applied. The
        // view takes its sizing from llHeader when it is added below.
        View view = mInflater.inflate(R.layout.toolbar, null);
        Toolbar toolbar = view.findViewById(R.id.base_toolbar);

        setSupportActionBar(toolbar);
        // The title and the home icon are set up only when an action bar exists. The toolbar view
        // is added to the header either way.
        if (getSupportActionBar() != null) {
            TextView tv = toolbar.findViewById(R.id.baseToolBarTitle);
            // Shows the stockist id in the title. A null id would read "STOCKIST - null".
            tv.setText("STOCKIST - "+StringSplitter.stockistId);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ImageView home = toolbar.findViewById(R.id.imgHome);

            home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });
        }
        // Attaching the inflated view here is what makes the toolbar visible, since it was
        // inflated without a parent.
        LinearLayout toolBarHolder = findViewById(R.id.llHeader);
        toolBarHolder.addView(view);
    }

    /**
     * Shows a one-button alert for a validation or parse failure. Pressing OK closes the activity,
     * so the user cannot stay on a partly filled screen.
     */
    private void showAlert(String message) {
        CustomAlertDialog dialog = new CustomAlertDialog(EKYCAadhaarDetails.this, 1, "Alert", message, new AlertActionListener() {
            @Override
            public void onPositiveClick() {
                finish();
            }

            // The neutral action is left empty, so it has no effect.
            @Override
            public void onNeutralClick() {

            }
        });
        dialog.setPositiveButtonText("OK");
        dialog.show();
    }

    /**
     * Each condition below is nested inside the previous one, so only the first failure is
     * reported. For example, if AGENT_ID is empty and AADHAAR_NO is absent, the message is "Agent
     * ID Missing".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupToolbar();
        // A null intent or a missing AADHAAR_DETAILS key falls through to the last else. A key
        // that is present but empty is caught at the next level with a different message.
        if (getIntent() != null && getIntent().hasExtra("AADHAAR_DETAILS")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("AADHAAR_DETAILS"))) {
                aadhaarDetails = getIntent().getStringExtra("AADHAAR_DETAILS");
                // The extra must exist and not be null. Its class is not checked before the cast,
                // so an extra of another Serializable type would throw ClassCastException here,
                // outside the try block.
                if (getIntent() != null && getIntent().hasExtra("AGENT_DATA") && getIntent().getSerializableExtra("AGENT_DATA") != null) {
                    agentData = (AgentData) getIntent().getSerializableExtra("AGENT_DATA");
                    if (getIntent() != null && getIntent().hasExtra("AGENT_ID") && !TextUtils.isEmpty(getIntent().getStringExtra("AGENT_ID"))) {
                        agentId = getIntent().getStringExtra("AGENT_ID");
                        if (getIntent() != null && getIntent().hasExtra("AADHAAR_NO") && !TextUtils.isEmpty(getIntent().getStringExtra("AADHAAR_NO"))) {
                            aadhaarNo = getIntent().getStringExtra("AADHAAR_NO");
                            // Unlike the other extras, MOBILE_NO only has to be present. It may be
                            // empty, or null if it was stored as a non-String type.
                            if (getIntent() != null && getIntent().hasExtra("MOBILE_NO")) {
                                mobileNo = getIntent().getStringExtra("MOBILE_NO");
                                if (getIntent() != null && getIntent().hasExtra("SESSION_ID") && !TextUtils.isEmpty(getIntent().getStringExtra("SESSION_ID"))) {
                                    sessionId = getIntent().getStringExtra("SESSION_ID");
                                    if (getIntent() != null && getIntent().hasExtra("NEW_REG_FLAG") && !TextUtils.isEmpty(getIntent().getStringExtra("NEW_REG_FLAG"))) {
                                        newRegFlag = getIntent().getStringExtra("NEW_REG_FLAG");
                                        // SERIAL_NO is optional. When it is absent or empty,
                                        // serialNo stays "" and parsing still continues.
                                        if (getIntent() != null && getIntent().hasExtra("SERIAL_NO") && !TextUtils.isEmpty(getIntent().getStringExtra("SERIAL_NO"))) {
                                            serialNo = getIntent().getStringExtra("SERIAL_NO");
                                        }
                                        // Any exception raised while reading the XML or decoding
                                        // the photo lands in the catch below and becomes a generic
                                        // alert.
                                        try {
                                            String name = AppUtils.getXmlElementText(aadhaarDetails, "AadhaarName");
                                            // The name, address, district, city, state and pincode
                                            // must each be present; the other fields may be empty.
                                            if (!TextUtils.isEmpty(name)) {
                                                String phoneNo = AppUtils.getXmlElementText(aadhaarDetails, "Phone");
                                                String email = AppUtils.getXmlElementText(aadhaarDetails, "Email");
                                                String dob = AppUtils.getXmlElementText(aadhaarDetails, "DOB");
                                                String gender = AppUtils.getXmlElementText(aadhaarDetails, "Gender");
                                                // The address is built from four elements, each
                                                // followed by a space. For example, HouseNo "12" and
                                                // Street "MG Rd" with empty Location and SubDistrict
                                                // give "12 MG Rd   ".
                                                String address = (AppUtils.getXmlElementText(aadhaarDetails, "HouseNo") + " ");
                                                address += (AppUtils.getXmlElementText(aadhaarDetails, "Street") + " ");
                                                address += (AppUtils.getXmlElementText(aadhaarDetails, "Location") + " ");
                                                address += (AppUtils.getXmlElementText(aadhaarDetails, "SubDistrict") + " ");
                                                // The trim makes an address made only of the
                                                // separator spaces count as missing. The value shown
                                                // keeps its trailing spaces, because only this check
                                                // trims it.
                                                if (!TextUtils.isEmpty(address.trim())) {
                                                    String district = (AppUtils.getXmlElementText(aadhaarDetails, "District"));
                                                    if (!TextUtils.isEmpty(district)) {
                                                        String city = AppUtils.getXmlElementText(aadhaarDetails, "City");
                                                        if (!TextUtils.isEmpty(city)) {
                                                            String state = AppUtils.getXmlElementText(aadhaarDetails, "State");
                                                            if (!TextUtils.isEmpty(state)) {
                                                                String pinCode = AppUtils.getXmlElementText(aadhaarDetails, "PinCode");
                                                                // This point is reached only when name, address,
                                                                // district, city, state and pincode are all
                                                                // non-empty, so the views are never left partly
                                                                // filled.
                                                                if (!TextUtils.isEmpty(pinCode)) {
                                                                    nameView.setText(name);
                                                                    mobileView.setText(phoneNo);
                                                                    emailView.setText(email);
                                                                    genderView.setText(gender);
                                                                    dobView.setText(dob);
                                                                    addressView.setText(address);
                                                                    districtView.setText(district);
                                                                    cityView.setText(city);
                                                                    stateView.setText(state);
                                                                    pincodeView.setText(pinCode);
                                                                    // The photo is optional. When it is absent, the
                                                                    // image view keeps whatever the layout sets.
                                                                    String photo = AppUtils.getXmlElementText(aadhaarDetails, "AadhaarPhoto");
                                                                    if (!TextUtils.isEmpty(photo)) {
                                                                        // Removes a PNG or JPEG data-URI prefix so that only
                                                                        // the Base64 payload is decoded. Text with no prefix
                                                                        // passes through unchanged.
                                                                        photo = photo.replace("data:image/png;base64,", "").replace("data:image/jpeg;base64,", "");
                                                                        // Base64.decode throws IllegalArgumentException on
                                                                        // malformed input, and the catch below turns that
                                                                        // into the generic error alert.
                                                                        byte[] photoBytes = Base64.decode(photo, Base64.DEFAULT);
                                                                        Bitmap photoBitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
                                                                        // decodeByteArray returns null when the bytes are
                                                                        // not a decodable image. The photo is then skipped
                                                                        // silently, with no alert.
                                                                        if (photoBitmap != null)
                                                                            photoView.setImageBitmap(photoBitmap);
                                                                    }
                                                                } else {
                                                                    showAlert("Aadhaar: pincode not found");
                                                                }
                                                            } else {
                                                                showAlert("Aadhaar: state name not found");
                                                            }
                                                        } else {
                                                            showAlert("Aadhaar: city name not found");
                                                        }
                                                    } else {
                                                        showAlert("Aadhaar: district details not found");
                                                    }
                                                } else {
                                                    showAlert("Aadhaar: address not found");
                                                }
                                            } else {
                                                showAlert("Aadhaar: Name not found");
                                            }
                                        } catch (Exception ex) {
                                            // The stack trace only goes to the log. The user sees
                                            // just the generic message, and OK closes the screen.
                                            ex.printStackTrace();
                                            showAlert("Error on getting Aadhaar details");
                                        }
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
            } else {
                // AADHAAR_DETAILS is present but empty, as opposed to absent, which falls to the
                // final else.
                showAlert("Aadhaar details missing");
            }
        } else {
            showAlert("Error on getting Aadhaar details");
        }
    }

    /**
     * Buttons are told apart by view id. Any other view routed here is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == registerButton.getId()) {
            // Every value collected in onCreate is forwarded under the same extra keys it arrived
            // with, so EKYCRegistration receives the same contract this screen read.
            Intent intent = new Intent(EKYCAadhaarDetails.this, EKYCRegistration.class);
            intent.putExtra("AGENT_DATA", agentData);
            intent.putExtra("AGENT_ID", agentId);
            intent.putExtra("AADHAAR_NO", aadhaarNo);
            intent.putExtra("MOBILE_NO", mobileNo);
            intent.putExtra("SESSION_ID", sessionId);
            intent.putExtra("SERIAL_NO", serialNo);
            intent.putExtra("NEW_REG_FLAG", newRegFlag);
            // The raw XML, including any Base64 photo, is forwarded whole rather than as the
            // parsed fields.
            intent.putExtra("AADHAAR_DETAILS", aadhaarDetails);
            startActivity(intent);
        } else if (v.getId() == cancelButton.getId()) {
            // Cancel closes the screen without starting registration.
            finish();
        }
    }

}
