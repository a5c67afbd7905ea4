package com.IxtaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.IxtaNor.network.SocketRequester;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    private MainPage open(String ekycFlag) throws Exception {
        StubHost.loggedIn("STK1001", "Ravi Kumar", ekycFlag);
        return Robolectric.buildActivity(MainPage.class).setup().get();
    }

    private static View withBackground(View root, int drawable) {
        return StubHost.find(root, view -> view.getBackground() != null
                && shadowOf(view.getBackground()).getCreatedFromResId() == drawable);
    }

    @Test
    public void balanceBoxShowsTheServersBalance() throws Exception {
        MainPage page = open("0");
        String expected = SocketRequester.sendRequest("127.0.0.1", StubHost.stockist.port(), "TAANDBALCE|STK1001$").split("\\|")[2];
        TextView balance = (TextView) withBackground(page.getWindow().getDecorView(), R.drawable.balance);
        balance.performClick();
        StubHost.waitFor(() -> balance.getText().length() > 0);

        assertEquals(expected + "   ", balance.getText().toString());
        assertFalse(balance.isEnabled());
    }

    @Test
    public void aRequestErrorShowsTheWholeErrorText() throws Exception {
        MainPage page = open("0");
        StringSplitter.serverPort = 1; // nothing listens there
        withBackground(page.getWindow().getDecorView(), R.drawable.balance).performClick();
        StubHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Connection refused"));
    }

    @Test
    public void depositDetailsOpenDepositMainWithTheBankAccounts() throws Exception {
        MainPage page = open("0");
        ((View) StubHost.withText(page.getWindow().getDecorView(), "Deposit Details").getParent()).performClick();
        StubHost.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        assertEquals(DepositMain.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StringSplitter.bankDetails.startsWith("B1$State Bank$30012345678~B2$"));
    }

    @Test
    public void eKycRowShowsOnlyForAStockistWithTheFlag() throws Exception {
        View row = StubHost.withText(open("1").getWindow().getDecorView(), "YBL E-KYC BC OnBoard");
        assertNotNull(row);
        assertNull(StubHost.withText(open("0").getWindow().getDecorView(), "YBL E-KYC BC OnBoard"));
    }

    @Test
    public void logoutIconAndBackKeyEachAskThenFinish() throws Exception {
        MainPage page = open("1");
        View logout = StubHost.find(page.getWindow().getDecorView(), view -> view instanceof ImageView
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.ic_logout);
        logout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to logout?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubHost.waitFor(page::isFinishing);
        assertEquals("", StringSplitter.ekycFlag);

        MainPage again = open("1");
        again.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StubHost.waitFor(() -> true);
        assertFalse(again.isFinishing());
        again.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubHost.waitFor(again::isFinishing);
        assertEquals("1", StringSplitter.ekycFlag);
    }
}
