package com.minofen.tyrj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import lib.common.app.utils.SpUtils;
import server.ApiServer;

/**
 * Runs the API server stand-in on the host that R.string.host names, and helps wait for work
 * that the app posts back from its worker threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, shared by every test in a class. A test may replace it, and stopServer stops
     * whichever server is current then.
     */
    public static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = new ApiServer(18080);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void configureApp() {
        // The server outlives each test, so this resets any setApp left by an earlier test.
        server.setApp("com.minofen.tyrj", 0, 0, "", "", null);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs what workers posted, and the sleep lets those workers run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The consent already given, as AgreementNav stores it. */
    public static void agreed() {
        // Mode 0 is MODE_PRIVATE. commit writes at once, so the value is there before an activity
        // built afterwards reads it.
        app().getSharedPreferences("config", 0).edit().putBoolean("isFirst", true).commit();
    }

    /** A user that the server logged in, as LoginTask saves it. */
    public static void loggedIn() throws Exception {
        // expires_time is one hour (3,600,000 ms) after now.
        SpUtils.saveUser(app(), new JSONObject().put("id", 1).put("expires_time", System.currentTimeMillis() + 3600000));
    }
}
