/*
 * Tests the e-KYC screens that follow a scan: the Aadhaar details screen, and the registration
 * form with its state and city list screens, date picker, same-address toggle, field checks and
 * final submit. Helpers reuse EKYCScannerTest to log in, verify the agent and mobile and scan.
 * Robolectric only records activity starts, so the tests then build each next screen from the
 * recorded intent. Picker results are passed back through receiveResult, and every server-backed
 * step is followed by a wait on its visible outcome. One agent is new and one is already known,
 * which decides the question the submit asks.
 */
package com.IxtaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.IxtaNor.Models.AgentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Aadhaar details, the registration form and its state and city pickers, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class EKYCRegistrationTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Runs the whole scan path with the correct OTP, so the details screen is built from the
     * intent a real scan produces.
     */
    private static EKYCAadhaarDetails scannedDetails(String agent, String aadhaarNo) throws Exception {
        EKYCScanner scanner = EKYCScannerTest.openScanner();
        EKYCScannerTest.verifyAgent(scanner, agent);
        EKYCScannerTest.verifyMobile(scanner, agent, true);
        return Robolectric.buildActivity(EKYCAadhaarDetails.class, EKYCScannerTest.scan(scanner, aadhaarNo)).setup().get();
    }

    private static EKYCRegistration register(EKYCAadhaarDetails details) {
        details.findViewById(R.id.btnRegister).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        EKYCRegistration form = Robolectric.buildActivity(EKYCRegistration.class, intent).setup().get();
        // Waits for the name field to fill, which happens only after the form has been created.
        StubHost.waitFor(() -> text(form, R.id.etAadhaarName).length() > 0);
        return form;
    }

    /** Taps the picker field and picks the named row in the list screen it opens. */
    private static void pick(EKYCRegistration form, int field, Class<?> picker, String name) {
        form.findViewById(field).performClick();
        StubHost.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent request = shadowOf(form).getNextStartedActivity();
        // Confirms that the field opened the expected list screen before driving it.
        assertEquals(picker.getName(), request.getComponent().getClassName());
        // The cast is unchecked; buildActivity needs a Class of an Activity subtype.
        Activity list = (Activity) Robolectric.buildActivity((Class<Activity>) picker, request).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rvList);
        StubHost.withText(rows, name).performClick();
        // Robolectric does not deliver the result to the caller by itself, so the list's result
        // code and intent are handed to the form.
        shadowOf(form).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private static void submitAndConfirm(EKYCRegistration form, String question) {
        // The first dialog is the confirmation question; its positive button sends the request.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals(question, EKYCScannerTest.dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDAPositive).performClick();
        // The wait ends only when a new app dialog with a title is showing, its message has moved
        // on from the question and the form still shows its name, so the caller reads the server's
        // answer rather than the confirmation.
        StubHost.waitFor(() -> EKYCScannerTest.messageShown() && ShadowDialog.getLatestDialog()
                .findViewById(R.id.tvDATitle) != null && text(form, R.id.etAadhaarName).length() > 0
                && !EKYCScannerTest.dialogMessage().equals(question));
    }

    @Test
    public void aadhaarDetailsShowTheRecordAndCancelCloses() throws Exception {
        EKYCAadhaarDetails details = scannedDetails(EKYCScannerTest.NEW_AGENT, "234567890123");
        assertEquals("Suresh Patil", text(details, R.id.tvAadhaarName));
        // The address joins the record's parts with spaces and keeps a trailing space.
        assertEquals("12 MG Road Shivaji Nagar Bengaluru North ", text(details, R.id.tvAddress));
        assertEquals("560001", text(details, R.id.tvPincode));
        // The record's photo is shown as a decoded bitmap.
        assertTrue(((ImageView) details.findViewById(R.id.imgViewPhoto)).getDrawable() instanceof BitmapDrawable);
        details.findViewById(R.id.btnCancel).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void aadhaarDetailsWithoutADistrictShowItsAlert() {
        // Builds the screen's extras by hand with an XML record that has no District element, so
        // neither a scan nor the server is needed; the alert comes up during setup.
        Intent intent = new Intent().putExtra("AADHAAR_DETAILS", "<r><AadhaarName>A B</AadhaarName><HouseNo>1</HouseNo>"
                        + "<City>Pune</City><State>MH</State><PinCode>411004</PinCode></r>")
                .putExtra("AGENT_DATA", new AgentData()).putExtra("AGENT_ID", "X").putExtra("AADHAAR_NO", "1")
                .putExtra("MOBILE_NO", "").putExtra("SESSION_ID", "S").putExtra("NEW_REG_FLAG", "1");
        Robolectric.buildActivity(EKYCAadhaarDetails.class, intent).setup();
        assertEquals("Aadhaar: district details not found", EKYCScannerTest.dialogMessage());
    }

    @Test
    public void formIsPrefilledAndPickersDatesAndSameAddressWork() throws Exception {
        EKYCRegistration form = register(scannedDetails("WXYZ9876LMNO12", "345678901234"));
        assertEquals("Anita Nair", text(form, R.id.etAadhaarName));
        // The Aadhaar name is shown but cannot be edited.
        assertFalse(form.findViewById(R.id.etAadhaarName).isEnabled());
        assertEquals("Nair Mobiles", text(form, R.id.etCompanyName));
        assertEquals("02/01/1985", text(form, R.id.tvDOB));
        assertEquals("7 FC Road Deccan Haveli Pune Pune Maharashtra 411004", text(form, R.id.etAddress));
        assertEquals("411005", text(form, R.id.etShopPincode));

        pick(form, R.id.tvLocalCity, SelectCityActivity.class, "Mumbai");
        assertEquals("Mumbai", text(form, R.id.tvLocalCity));
        // Changing the local state clears the local city that was picked for the old state.
        pick(form, R.id.tvLocalState, SelectStateActivity.class, "Karnataka");
        assertEquals("Karnataka", text(form, R.id.tvLocalState));
        assertEquals("", text(form, R.id.tvLocalCity));
        // The city list now offers the cities of the new state.
        pick(form, R.id.tvLocalCity, SelectCityActivity.class, "Mysuru");
        assertEquals("Mysuru", text(form, R.id.tvLocalCity));
        pick(form, R.id.tvShopState, SelectStateActivity.class, "Maharashtra");
        pick(form, R.id.tvShopCity, SelectCityActivity.class, "Mumbai");
        assertEquals("Mumbai", text(form, R.id.tvShopCity));

        // The toggle copies the permanent address, including its city, into the local fields and
        // locks them; a second tap clears the address and unlocks it.
        form.findViewById(R.id.llSamePerLocAddr).performClick();
        assertEquals("Pune", text(form, R.id.tvLocalCity));
        assertEquals(text(form, R.id.etAddress), text(form, R.id.etLocalAddress));
        assertFalse(form.findViewById(R.id.etLocalAddress).isEnabled());
        form.findViewById(R.id.llSamePerLocAddr).performClick();
        assertEquals("", text(form, R.id.etLocalAddress));
        assertTrue(form.findViewById(R.id.etLocalAddress).isEnabled());

        form.findViewById(R.id.tvDOB).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May and the field shows 20/05/1991.
        picker.updateDate(1991, 4, 20);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        StubHost.waitFor(() -> true);
        assertEquals("20/05/1991", text(form, R.id.tvDOB));

        // Each submit reports only the first failed check, so fixing the fields one at a time
        // walks the order: last name, email format, then local pincode.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter last name", EKYCScannerTest.dialogMessage());
        ((EditText) form.findViewById(R.id.etLastName)).setText("Nair");
        ((EditText) form.findViewById(R.id.etEmailID)).setText("not-an-email");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter valid Email ID", EKYCScannerTest.dialogMessage());
        ((EditText) form.findViewById(R.id.etEmailID)).setText("anita@example.com");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter pincode of local address", EKYCScannerTest.dialogMessage());
    }

    @Test
    public void submitRegistersANewAgentOrUpdatesAKnownOneThenEnablesTheProduct() throws Exception {
        // Each row holds an agent, an Aadhaar number and the expected confirmation question: a new
        // agent is asked to submit, a known one to update.
        String[][] cases = {{EKYCScannerTest.NEW_AGENT, "234567890123", "Do you want to submit for Ekyc?"},
                {"WXYZ9876LMNO12", "345678901234", "Do you want to update Ekyc?"}};
        for (String[] agent : cases) {
            EKYCRegistration form = register(scannedDetails(agent[0], agent[1]));
            ((EditText) form.findViewById(R.id.etLastName)).setText("Kumar");
            submitAndConfirm(form, agent[2]);
            assertEquals("Product enabled for agent " + agent[0], EKYCScannerTest.dialogMessage());
            // Accepting the final message closes the form and returns to the main menu.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnDAPositive).performClick();
            assertTrue(form.isFinishing());
            Intent menu = shadowOf(form).getNextStartedActivity();
            assertNotNull(menu);
            assertEquals(MainPage.class.getName(), menu.getComponent().getClassName());
        }
    }
}
