/*
 * Drives the e-KYC scanner screen against StubHost and shares its steps with EKYCRegistrationTest:
 * open the scanner from the main menu, verify the agent, verify the mobile by OTP, then scan
 * through an RD service device. The steps must run in that order on the same scanner, because the
 * mobile and Aadhaar sections only appear once the step before succeeds. Each server-backed step
 * ends with a wait on either the next section appearing or an app message dialog, and the caller
 * checks which one happened. One test points StringSplitter's static server port at a local socket
 * that breaks off in mid-reply.
 */
package com.IxtaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.IxtaNor.Models.DeviceData;
import com.IxtaNor.dialogs.CustomAlertDialog;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** e-KYC: device list, agent verify, mobile OTP and scan, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class EKYCScannerTest {
    /**
     * Shared with EKYCRegistrationTest; the OTP store is keyed by agent and this mobile number.
     */
    static final String NEW_AGENT = "ABCD1234EFGH56", MOBILE = "9876543210";

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the message view of the latest dialog, so it works only with the app's own dialog
        // layout.
        return ((TextView) dialog.findViewById(R.id.tvDAMessage)).getText().toString();
    }

    static boolean messageShown() {
        // Serves as the refusal branch of the waits below: true while the latest dialog is the
        // app's alert and is still showing.
        return ShadowDialog.getLatestDialog() instanceof CustomAlertDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The main menu's e-KYC row: fetches the device list and opens the scanner with it. */
    static EKYCScanner openScanner() throws Exception {
        StubHost.loggedIn("STK1001", "Ravi Kumar", "1");
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        ((View) StubHost.withText(page.getWindow().getDecorView(), "YBL E-KYC BC OnBoard").getParent()).performClick();
        StubHost.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(EKYCScanner.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    static void verifyAgent(EKYCScanner scanner, String agent) {
        type(scanner, R.id.etAgentID, agent);
        scanner.findViewById(R.id.btnVerify).performClick();
        // Ends on either outcome: the mobile section showing means the agent was accepted, and a
        // message means it was refused.
        StubHost.waitFor(() -> scanner.findViewById(R.id.llMobileContainer).getVisibility() == View.VISIBLE
                || messageShown());
    }

    /** SEND OTP, accept the notice, then enter the OTP the stand-in printed (or a wrong one). */
    static void verifyMobile(EKYCScanner scanner, String agent, boolean rightOtp) {
        type(scanner, R.id.etMobileNo, MOBILE);
        scanner.findViewById(R.id.btnVerifyMobile).performClick();
        // The notice dialog's positive button sends the OTP request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDAPositive).performClick();
        StubHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etOTP) != null);
        AlertDialog otpDialog = ShadowAlertDialog.getLatestAlertDialog();
        // Looks up the OTP the host generated under "agent$mobile", for example
        // "ABCD1234EFGH56$9876543210".
        String otp = StubHost.stockist.otps.get(agent + "$" + MOBILE);
        ((EditText) otpDialog.findViewById(R.id.etOTP)).setText(rightOtp ? otp : "000000".equals(otp) ? "111111" : "000000");
        otpDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Success shows the Aadhaar inputs; refusal shows a message.
        StubHost.waitFor(() -> scanner.findViewById(R.id.llAadhaarinputs).getVisibility() == View.VISIBLE
                || messageShown());
    }

    /** SCAN with the stand-in device; the host hands its INFO and CAPTURE answers back. */
    static Intent scan(EKYCScanner scanner, String aadhaarNo) {
        ComponentName device = new ComponentName(StubHost.RD_SERVICE.packageName, StubHost.RD_SERVICE.packageName + ".Main");
        // Registers a launchable activity in the RD service package so the package manager reports
        // the package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(device);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(device, launcher);
        // The twelve digits go in as three groups of four: "234567890123" becomes "2345", "6789"
        // and "0123".
        type(scanner, R.id.etAadhaar1, aadhaarNo.substring(0, 4));
        type(scanner, R.id.etAadhaar2, aadhaarNo.substring(4, 8));
        type(scanner, R.id.etAadhaar3, aadhaarNo.substring(8));
        ((Spinner) scanner.findViewById(R.id.spinnerDeviceType)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the layout pass reports the selection
        scanner.findViewById(R.id.btnScan).performClick();

        StubHost.waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        Intent info = shadowOf(scanner).getNextStartedActivity();
        assertEquals("in.gov.uidai.rdservice.fp.INFO", info.getAction());
        // The scanner first asks the device for its info, and the test hands the answer back as
        // that request's result.
        shadowOf(scanner).receiveResult(info, Activity.RESULT_OK, new Intent().putExtra("RD_SERVICE_INFO", StubHost.RD_SERVICE.info()));
        // Once it has the info result, the scanner has already started the capture, addressed to
        // the RD package and carrying its PID options.
        Intent capture = shadowOf(scanner).getNextStartedActivity();
        assertEquals(StubHost.RD_SERVICE.packageName, capture.getPackage());
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("PID_DATA", StubHost.RD_SERVICE.capture(capture.getStringExtra("PID_OPTIONS"))));
        // Ends on either the details screen starting or a server message; in the message case
        // getNextStartedActivity gives null, as in the unknown-Aadhaar test.
        StubHost.waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null
                || messageShown());
        return shadowOf(scanner).getNextStartedActivity();
    }

    @Test
    public void eKycRowOpensTheScannerWithTheDeviceList() throws Exception {
        EKYCScanner scanner = openScanner();
        List<DeviceData> devices = (List<DeviceData>) scanner.getIntent().getBundleExtra("BUNDLE").getSerializable("deviceData");
        assertEquals(2, devices.size());
        assertEquals("srno", devices.get(1).getSerialTagName());
        // One spinner entry per device.
        assertEquals(2, ((Spinner) scanner.findViewById(R.id.spinnerDeviceType)).getAdapter().getCount());
    }

    @Test
    public void withoutADeviceListTheScannerOnlyOffersToClose() {
        // Built with no intent, so there is no device bundle.
        EKYCScanner scanner = Robolectric.buildActivity(EKYCScanner.class).setup().get();
        assertEquals("Device details not found", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDAPositive).performClick();
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void verifyShowsTheMobileSectionOrTheServersRefusal() throws Exception {
        EKYCScanner scanner = openScanner();
        // A refusal leaves the scanner usable, and the new agent is then verified on the same
        // screen.
        verifyAgent(scanner, "ZZZZ0000ZZZZ00");
        assertEquals("Agent ZZZZ0000ZZZZ00 not found for this stockist", dialogMessage());

        verifyAgent(scanner, NEW_AGENT);
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.llMobileContainer).getVisibility());
        assertEquals("VERIFIED", ((TextView) scanner.findViewById(R.id.btnVerify)).getText().toString());
    }

    @Test
    public void theOtpFromTheServerVerifiesTheMobileAndAWrongOneIsRefused() throws Exception {
        EKYCScanner scanner = openScanner();
        verifyAgent(scanner, NEW_AGENT);
        verifyMobile(scanner, NEW_AGENT, false);
        assertEquals("Invalid OTP", dialogMessage());
        // After a refusal the Aadhaar inputs stay hidden, and the same screen can retry with the
        // right OTP.
        assertEquals(View.INVISIBLE, scanner.findViewById(R.id.llAadhaarinputs).getVisibility());

        verifyMobile(scanner, NEW_AGENT, true);
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.llAadhaarinputs).getVisibility());
        assertEquals("VERIFIED", ((TextView) scanner.findViewById(R.id.btnVerifyMobile)).getText().toString());
    }

    @Test
    public void anOtpReplyCutOffByTheServerIsAConnectionFailure() throws Exception {
        EKYCScanner scanner = openScanner();
        verifyAgent(scanner, NEW_AGENT);
        // Port 0 takes any free port.
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            // Serves a single connection: it reads the request, sends part of a reply, pauses,
            // then the try-with-resources close ends the connection.
            try (ServerSocket listening = server; Socket peer = listening.accept()) {
                peer.getInputStream().read(new byte[100]);
                peer.getOutputStream().write("1|OTP sent\n".getBytes());
                Thread.sleep(300);
                peer.setSoLinger(true, 0); // closing now resets the connection in mid-reply
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        // This is a static field, so every later request in this test goes to this socket.
        StringSplitter.serverPort = server.getLocalPort();
        type(scanner, R.id.etMobileNo, MOBILE);
        scanner.findViewById(R.id.btnVerifyMobile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDAPositive).performClick();
        // Ends on either the message or the OTP dialog, so an OTP dialog opened by mistake fails
        // the assertion instead of stalling the wait.
        StubHost.waitFor(() -> messageShown() || ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etOTP) != null);
        assertEquals("No response or Connection failed. Please try again!", dialogMessage());
    }

    @Test
    public void scanEndsOnTheAadhaarRecord() throws Exception {
        EKYCScanner scanner = openScanner();
        verifyAgent(scanner, NEW_AGENT);
        verifyMobile(scanner, NEW_AGENT, true);
        // A three-digit first group is refused before any scan starts.
        type(scanner, R.id.etAadhaar1, "234");
        scanner.findViewById(R.id.btnScan).performClick();
        assertEquals("Please enter valid Aadhaar No.", dialogMessage());

        // scan refills all three groups, replacing the short one.
        Intent details = scan(scanner, "234567890123");
        assertEquals(EKYCAadhaarDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("Suresh Patil", AppUtils.getXmlElementText(details.getStringExtra("AADHAAR_DETAILS"), "AadhaarName"));
        assertEquals("STUBSN0001", details.getStringExtra("SERIAL_NO"));
        assertTrue(details.getStringExtra("SESSION_ID").length() > 0);
    }

    @Test
    public void anUnknownAadhaarNumberShowsTheServersMessage() throws Exception {
        EKYCScanner scanner = openScanner();
        verifyAgent(scanner, NEW_AGENT);
        verifyMobile(scanner, NEW_AGENT, true);
        // scan returns null here, and the server's message is left on screen.
        scan(scanner, "999999999999");
        assertEquals("Aadhaar number not found", dialogMessage());
    }
}
