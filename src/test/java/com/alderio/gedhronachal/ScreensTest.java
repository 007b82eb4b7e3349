/*
 * Robolectric tests cover the signed-in home screen and its navigation, the settings and
 * meter-reading screens, the custom error layout, and leaving each screen by up, back or cancel.
 * Screens load from the server asynchronously, so checks wait on view contents before asserting.
 */
package com.alderio.gedhronachal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alderio.gedhronachal.storage.StorageUtil;
import com.alderio.gedhronachal.widget.MyTextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Home, settings, meter readings, the error layout and going back.
 */
public class ScreensTest extends AppTest {

    @Test
    public void homeShowsTheAppAndOpensEachScreen() {
        signIn(CUSTOMER);
        MainActivity home = open(MainActivity.class);
        assertEquals("Station Maintenance Complaints", text(home, R.id.tv_company_name));
        assertEquals(home.getString(R.string.support_mobile), text(home, R.id.tv_supportMobile));
        // Buttons and screens are parallel lists: the button at index i must open the screen at
        // index i, so both need the same order and length.
        int[] buttons = {R.id.btn_book_complaint, R.id.btn_complaint_status, R.id.btn_close_complaint,
                R.id.btn_settings, R.id.btnReading};
        List<Class<?>> screens = Arrays.asList(BookComplaint.class, ComplaintStatus.class,
                CloseComplaint.class, SettingsActivity.class, MeterReading.class);
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertOpens(home, screens.get(i));
        }
    }

    @Test
    public void settingsShowTheNumbersAndKeepNewAlternates() throws Exception {
        signIn(CUSTOMER);
        SettingsActivity settings = open(SettingsActivity.class);
        assertEquals(CUSTOMER, text(settings, R.id.primary_et));
        // The first alternate number arrives from the server after the screen opens; the second is
        // blank for this customer.
        await(() -> text(settings, R.id.alternate1_et).equals("9876500001"));
        assertEquals("", text(settings, R.id.alternate2_et));

        // A successful update finishes the screen, and a freshly opened one must show both new
        // alternates.
        type(settings, R.id.alternate1_et, "9000000001");
        type(settings, R.id.alternate2_et, "9000000002");
        click(settings, R.id.btn_update);
        await(settings::isFinishing);

        SettingsActivity again = open(SettingsActivity.class);
        await(() -> text(again, R.id.alternate2_et).equals("9000000002"));
        assertEquals("9000000001", text(again, R.id.alternate1_et));

        // With the server reset, the update must fail: the screen stays open and no Success! toast
        // appears.
        api.reset();
        ShadowToast.reset();
        click(again, R.id.btn_update);
        drainCalls();
        assertFalse(again.isFinishing());
        assertFalse(ShadowToast.showedToast("Success!"));
    }

    @Test
    public void meterReadingsShowOneBoundRowEach() {
        signIn(CUSTOMER);
        MeterReading readings = open(MeterReading.class);
        ViewGroup list = readings.findViewById(R.id.recyclerView);
        // Each of the two readings gets its own row, and the first row carries the first reading's
        // meter, date and value.
        await(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("EM-4411", first.<TextView>findViewById(R.id.tv_meter_number).getText().toString());
        assertEquals("2026-10-01", first.<TextView>findViewById(R.id.tv_reading_date).getText().toString());
        assertEquals("18230", first.<TextView>findViewById(R.id.tv_reading).getText().toString());

        // The cache is cleared before signing in as another number that has no readings, which
        // yields a success toast with zero rows.
        StorageUtil.clearCache();
        signIn("9123456780");
        MeterReading none = open(MeterReading.class);
        await(() -> ShadowToast.showedToast("Operation successful!"));
        assertEquals(0, none.<ViewGroup>findViewById(R.id.recyclerView).getChildCount());
    }

    @Test
    public void errorAreaShowsTheIconOnceAndHidesWhenBlank() {
        // The layout is built directly with an empty attribute set, without inflating any screen
        // layout.
        MyTextInputLayout layout = new MyTextInputLayout(open(MainActivity.class),
                Robolectric.buildAttributeSet().build());
        // Setting an error twice must leave one ImageButton in the error area (child 1), not one
        // per call.
        layout.setError("Enter a number");
        layout.setError("Enter ten digits");
        ViewGroup area = (ViewGroup) layout.getChildAt(1);
        assertEquals(View.VISIBLE, area.getVisibility());
        int icons = 0;
        for (int i = 0; i < area.getChildCount(); i++) {
            if (area.getChildAt(i) instanceof ImageButton)
                icons++;
        }
        assertEquals(1, icons);

        // A blank error of a single space hides the whole area.
        layout.setError(" ");
        assertEquals(View.GONE, area.getVisibility());
    }

    @Test
    public void upBackAndCancelCloseEachScreen() {
        signIn(CUSTOMER);
        List<Class<? extends AppCompatActivity>> screens = Arrays.asList(BookComplaint.class,
                ComplaintStatus.class, CloseComplaint.class, SettingsActivity.class, MeterReading.class);
        for (Class<? extends AppCompatActivity> screen : screens) {
            AppCompatActivity up = open(screen);
            // clickMenuItem returns true only when the screen handled the up item.
            assertTrue(shadowOf(up).clickMenuItem(android.R.id.home));
            assertTrue(screen.getSimpleName(), up.isFinishing());
            AppCompatActivity back = open(screen);
            back.onBackPressed();
            assertTrue(screen.getSimpleName(), back.isFinishing());
        }
        // Only the first three screens in the list have a cancel button, so their order in the
        // list matters.
        for (Class<? extends AppCompatActivity> screen : screens.subList(0, 3)) {
            AppCompatActivity cancel = open(screen);
            click(cancel, R.id.btn_cancel);
            assertTrue(screen.getSimpleName(), cancel.isFinishing());
        }
    }

    private static String text(AppCompatActivity activity, int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }
}
