package com.IxtaNor;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test (the README's start command runs it): starts the stand-ins, launches the
 * launcher activity Login under Robolectric, prints what its screen shows, and taps Test against
 * the stockist server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLogin {

    @Test
    public void start() throws Exception {
        StubHost.start();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        System.out.println("== Login screen ==");
        StubHost.find(login.getWindow().getDecorView(), view -> {
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
                System.out.println((view instanceof EditText ? "[field] " : "[button] ")
                        + (view instanceof EditText ? ((TextView) view).getHint() : ((TextView) view).getText()));
            return false;
        });
        ((EditText) login.findViewById(R.id.etHost)).setText("127.0.0.1");
        ((EditText) login.findViewById(R.id.etPort)).setText(String.valueOf(StubHost.stockist.port()));
        login.findViewById(R.id.btnTest).performClick();
        StubHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("Test against 127.0.0.1:" + StubHost.stockist.port() + " -> " + ShadowToast.getTextOfLatestToast());
    }
}
