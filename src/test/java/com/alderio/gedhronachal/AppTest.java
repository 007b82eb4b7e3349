package com.alderio.gedhronachal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alderio.gedhronachal.network.ApiClient;

import apistub.ApiServer;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the API stand-in, which it starts on the loopback port
 * that gedhronachal.api names (see the pom), unless a server already listens there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSpinner.class, NetworkLatency.class})
public abstract class AppTest {

    static final String CUSTOMER = "9876543210";
    static ApiServer api;

    static {
        try {
            api = new ApiServer(Paths.get("stubs/server/api-data.json"))
                    .start(URI.create(System.getProperty("gedhronachal.api")).getPort());
        } catch (BindException e) {
            api = null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetServer() throws IOException {
        if (api != null)
            api.reset();
    }

    /**
     * Lets the calls still under way answer while their screens exist.
     */
    @After
    public void drainCalls() {
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        await(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Runs the main looper until the condition holds, as Retrofit's callbacks arrive on it. Its
     * clock moves a few frames at a time, so layouts happen between replies as on a device.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Signs the customer in through LoginActivity as a user does, reading the OTP the server sent.
     */
    static void signIn(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> login.<TextView>findViewById(R.id.tv_company_name).length() > 0);
        type(login, R.id.et_phone_number, mobile);
        click(login, R.id.btn_verify_mobile);
        await(() -> shown(login, R.id.otp_layout));
        type(login, R.id.et_otp, login.otp_number);
        click(login, R.id.btn_validate_otp);
        await(login::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    static <T extends AppCompatActivity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Activity from, Class<?> screen) {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
