/*
 * One Robolectric test starts the launcher cold and checks it takes its settings from the server.
 */
package com.alderio.gedhronachal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

    /**
     * The launcher opens with its mobile field and verify button, passes the version check and
     * takes the server's GENERALSETTING: its title shows, its limits and texts are kept.
     */
    @Test
    public void loginOpensWithTheServersSettings() {
        // Both statics are zeroed first, so the 900000 and 1 asserted later can only have come
        // from the server's reply, not from an earlier test.
        AppController.TIMING = 0;
        AppController.AUTO_OTP = 0;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(shown(login, R.id.et_phone_number));
        assertTrue(shown(login, R.id.btn_verify_mobile));
        TextView title = login.findViewById(R.id.tv_company_name);
        // The title fills in only once the settings reply arrives, so the test waits for it before
        // reading.
        await(() -> title.length() > 0);
        System.out.println("First screen: " + title.getText() + " | " + login.<TextView>findViewById(R.id.et_phone_number).getHint()
                + " | " + login.<TextView>findViewById(R.id.btn_verify_mobile).getText());

        assertEquals("Station Maintenance Complaints", title.getText().toString());
        assertEquals(900000, AppController.TIMING);
        assertEquals(1, AppController.AUTO_OTP);
        // The app name and logout message must also be kept in the default shared preferences.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
        assertEquals("Station Maintenance Complaints", prefs.getString("appName", null));
        assertEquals("You were logged out after a while without use.", prefs.getString("logoutMsg", null));
    }
}
