package com.alderio.gedhronachal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

    /**
     * The launcher opens with its mobile field and verify button, and shows the app title that
     * the server's GENERALSETTING gives.
     */
    @Test
    public void loginOpensWithTheServersTitle() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(shown(login, R.id.et_phone_number));
        assertTrue(shown(login, R.id.btn_verify_mobile));
        TextView title = login.findViewById(R.id.tv_company_name);
        await(() -> title.length() > 0);
        assertEquals("Station Maintenance Complaints", title.getText().toString());
        System.out.println("First screen: " + title.getText() + " | " + login.<TextView>findViewById(R.id.et_phone_number).getHint()
                + " | " + login.<TextView>findViewById(R.id.btn_verify_mobile).getText());
    }
}
