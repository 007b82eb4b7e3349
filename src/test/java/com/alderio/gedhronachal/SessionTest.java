/*
 * Robolectric tests cover the launcher's version check, OTP sign-in and its refusals, the
 * registration link, and the two ways a session ends: inactivity and a failed server call. Several
 * tests share the static settings in AppController and the stored user info, so a test that
 * changes a static restores it before finishing. assertLoggedOut checks the three signs of a
 * logout together: the login screen started with a cleared task, and no stored user.
 */
package com.alderio.gedhronachal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.alderio.gedhronachal.helper.SharedPref;
import com.alderio.gedhronachal.storage.StorageUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Version check, sign-in and the session.
 */
public class SessionTest extends AppTest {

    @Test
    public void outdatedAppAsksForTheUpdateAndOpensTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        // Lowering the installed version name makes the launcher's check find the app outdated,
        // which shows the update dialog and leaves the title unset.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        LoginActivity login = open(LoginActivity.class);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Required", shadowOf(dialog).getTitle().toString());
        assertEquals(0, login.<TextView>findViewById(R.id.tv_company_name).length());

        // Idling the main looper lets the click handler run before the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://complaints.example/app/latest.apk", intent.getDataString());
    }

    @Test
    public void signInWithTheOtpStoresTheSessionAndOpensHome() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone_number, CUSTOMER);
        click(login, R.id.btn_verify_mobile);
        await(() -> shown(login, R.id.otp_layout));
        // The first OTP is kept so the test can wait until resending replaces it with a different
        // one.
        String first = login.otp_number;

        click(login, R.id.btn_resend);
        await(() -> !first.equals(login.otp_number));

        type(login, R.id.et_otp, login.otp_number);
        click(login, R.id.btn_validate_otp);
        await(login::isFinishing);
        assertOpens(login, MainActivity.class);
        assertEquals(CUSTOMER, SharedPref.read("MOBILENO", ""));
        String token = SharedPref.read("AUTHTOKEN", "");
        // The session token is 32 characters long and must not appear in any log message.
        assertEquals(32, token.length());
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(token)));
        assertEquals("C1001", StorageUtil.getUserInfo().getCustomerId());
        assertEquals(CUSTOMER, PreferenceManager.getDefaultSharedPreferences(login).getString("CURRENT_MOBILE_NUMBER", ""));
    }

    @Test
    public void signInRefusesShortUnknownAndWrongInput() {
        LoginActivity login = open(LoginActivity.class);
        // A five-digit number is refused locally, so the toast is already there without waiting.
        type(login, R.id.et_phone_number, "98765");
        click(login, R.id.btn_verify_mobile);
        assertTrue(ShadowToast.showedToast("Please enter valid 10 digit mobile number!"));

        type(login, R.id.et_phone_number, "9000000000");
        click(login, R.id.btn_verify_mobile);
        await(() -> ShadowToast.showedToast("This mobile number is not registered."));
        assertFalse(shown(login, R.id.otp_layout));

        type(login, R.id.et_phone_number, CUSTOMER);
        click(login, R.id.btn_verify_mobile);
        await(() -> shown(login, R.id.otp_layout));
        // Picks an OTP that cannot match the one issued: "111111" if the issued one is "000000",
        // otherwise "000000".
        type(login, R.id.et_otp, login.otp_number.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_validate_otp);
        await(() -> ShadowToast.showedToast("Invalid OTP"));
        assertFalse(login.isFinishing());
        assertNull(StorageUtil.getUserInfo());
    }

    @Test
    public void signedInUserGoesStraightHome() {
        signIn(CUSTOMER);
        LoginActivity login = open(LoginActivity.class);
        // With a stored session, the login screen finishes at once and opens home.
        assertTrue(login.isFinishing());
        assertOpens(login, MainActivity.class);
    }

    @Test
    public void registerOpensTheRegistrationPage() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btnRegister);
        Intent intent = nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://complaints.example/registration.php", intent.getDataString());
    }

    @Test
    public void inactivityLogsOut() {
        signIn(CUSTOMER);
        // TIMING is static and shared by every test, so it is saved here and restored in finally
        // even if an assertion fails.
        long timing = AppController.TIMING;
        try {
            AppController.TIMING = 60000;
            open(MainActivity.class);
            // With a 60000 ms limit, 59 s of idling starts nothing; 2 s more (61 s in all) passes
            // the limit and the app logs out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertLoggedOut();
        } finally {
            AppController.TIMING = timing;
        }
    }

    @Test
    public void expiredSessionLogsOut() throws Exception {
        signIn(CUSTOMER);
        // After api.reset the meter-reading call fails; the test expects that failure to show an
        // error and end the session.
        api.reset();
        open(MeterReading.class);
        await(() -> ShadowToast.showedToast("An error occurred!"));
        assertFalse(ShadowToast.showedToast("Operation successful!"));
        assertLoggedOut();
    }

    private static void assertLoggedOut() {
        // getNextStartedActivity consumes the intent it returns, so each logout check reads it
        // only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertNotEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertNull(StorageUtil.getUserInfo());
    }
}
