/*
 * Base for Robolectric tests that talk to a StubServer. startStub runs before each subclass's
 * tests and points the hxedu.baseUrl system property at the server. The helpers wait on the main
 * looper, read and write preferences through ActionCommon, and reach views by id.
 */
package com.tortemex.hxedu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Runs the app against the stand-in server, which starts once on a free port of 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {
    protected static StubServer stub;

    @BeforeClass
    public static void startStub() throws IOException {
        // The server sits in a static field, so later test classes reuse it, while the property is
        // set again each time.
        if (stub == null) {
            stub = StubServer.start(0);
        }
        System.setProperty("hxedu.baseUrl", stub.baseUrl());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // 400 rounds of 25 ms make the ten seconds; idling the looper each round runs callbacks
        // posted to the main thread, such as network replies.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected static Intent started(Activity activity) {
        // Peeking leaves the intent in place so that getNextStartedActivity can then take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String pref(String key) {
        return ActionCommon.readPreference(RuntimeEnvironment.getApplication(), key, null);
    }

    protected static void setPref(String key, String value) {
        ActionCommon.writePreference(RuntimeEnvironment.getApplication(), key, value);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
