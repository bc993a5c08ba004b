package com.obsatro.pinnengenterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** Starts the server stand-in on a free port and points the app's server address at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws IOException {
        // Granted before any screen opens, so permission checks in the app pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // Port 0 picks a free port, and address() reports the one actually bound.
        server = StandInServer.start(new File("stubs/server-data.json"), 0);
        // Must be set before any activity sends a request.
        LocalData.getInstance().setIp(server.address());
    }

    @After
    public void stopServer() {
        // Pending requests are cancelled before the server stops, so no late reply reaches the
        // next test.
        NetRequest.getInstance().cancelAllRequset();
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // A 10 s limit, so a condition that never holds fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Replies posted to the main looper run only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short pause lets network threads make progress between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given time, long enough for a reply that must not come. */
    protected static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition depends only on time, so the looper keeps running for the whole period and
        // the caller can then assert that nothing arrived.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    protected static void typeAndLogin(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /** The next activity that the given one starts, once it has started one. */
    protected static Intent waitForStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek only checks for an intent. get removes it, so the next call sees the following
        // start.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next activity that anything in the app has started, once one has been started. */
    protected static Intent next() {
        // Watches the application's queue, not one activity's.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the next started activity, which must be of the given type. */
    protected static <T extends Activity> T open(Class<T> type) {
        Intent intent = next();
        // Fails on a different screen before building it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is passed so the screen sees its extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
