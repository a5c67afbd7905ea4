package com.IxtaNor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.JsonService;
import stubs.RdService;
import stubs.StockistServer;

/**
 * The host's part of a run: starts the stubs once on loopback ports, points the app's settings at
 * them, and runs the main looper while replies arrive on other threads.
 */
final class StubHost {
    static StockistServer stockist;
    static JsonService json;
    static final RdService RD_SERVICE = new RdService("com.example.rdservice", "srno", "STUBSN0001");

    static synchronized void start() throws IOException {
        if (stockist == null) {
            stockist = StockistServer.start(0);
            json = JsonService.start(0);
            String url = "http://127.0.0.1:" + json.port();
            System.setProperty("ixtanor.api.url", url);
            System.setProperty("ixtanor.backup.url", url);
            System.setProperty("ixtanor.biometric.url", url + "/EKYSALAPP/BioMetricDevices.json");
            // Retrofit delivers its callbacks on the main looper only when it sees Android's VM.
            System.setProperty("java.vm.name", "Dalvik");
        }
    }

    /** Logs in as Login does: the server address and the stockist. */
    static void loggedIn(String stockistId, String name, String ekycFlag) throws IOException {
        start();
        StringSplitter.serverHost = "127.0.0.1";
        StringSplitter.serverPort = stockist.port();
        StringSplitter.stockistId = stockistId;
        StringSplitter.stockistName = name;
        StringSplitter.ekycFlag = ekycFlag;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out waiting for the app");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root, depth first, that matches. */
    static View find(View root, Predicate<View> matches) {
        if (matches.test(root))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), matches);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The text view under root that shows text. */
    static TextView withText(View root, String text) {
        return (TextView) find(root, view -> view instanceof TextView && ((TextView) view).getText().toString().equals(text));
    }
}
