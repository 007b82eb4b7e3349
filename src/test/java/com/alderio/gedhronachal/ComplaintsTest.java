/*
 * Robolectric tests drive the complaint status and closing screens for the signed-in customer,
 * whose server data holds two complaints: 5001, shown as Open, and 5002, which the closing screen
 * reports as Closed By MES. Each test clicks real widgets, waits on the list views because replies
 * come back asynchronously, then reads the complaint back through the app's own API interface to
 * confirm what the server now holds. Rows are found by the docket prefix of their tv_text line
 * rather than by position, so the tests do not depend on list order.
 */
package com.alderio.gedhronachal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alderio.gedhronachal.model.ComplaintsListModel;
import com.alderio.gedhronachal.storage.StorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * Complaint status and closing.
 */
public class ComplaintsTest extends AppTest {

    @Test
    public void statusListsComplaintsAndRatesOneClosedByMes() throws IOException {
        signIn(CUSTOMER);
        ComplaintStatus status = open(ComplaintStatus.class);
        // The status screen starts with the signed-in mobile number already in its field, so
        // submitting without typing lists that customer's complaints.
        assertEquals(CUSTOMER, status.<EditText>findViewById(R.id.et_number).getText().toString());
        click(status, R.id.btn_submit);
        ViewGroup list = status.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 2);
        View open = row(list, "5001");
        assertEquals("Docket Number : 5001\nPlumbing - Leaking tap, North Camp Block A-2: Open",
                open.<TextView>findViewById(R.id.tv_text).getText().toString());
        assertFalse(open.findViewById(R.id.ll_ratings).isShown());
        View closed = row(list, "5002");
        assertTrue(closed.findViewById(R.id.ll_ratings).isShown());

        // Star 2 is picked on 5002, then row 0 (5001) is rebound and laid out before rating, so
        // the choice must survive a rebind of another row; the server then stores feedback "2".
        closed.findViewById(R.id.btn_star_2).performClick();
        assertEquals("5001", status.dataList.get(0).getDocketNumber());
        status.mComplaintsNewAdapter.notifyItemChanged(0);
        await(() -> !list.isLayoutRequested());
        closed.<EditText>findViewById(R.id.et_comment).setText("Fixed late");
        closed.findViewById(R.id.button_rate).performClick();
        // A successful rating finishes the screen and starts it again with the mobile number as an
        // extra, which the next lines rebuild to see the rated row without its rating area.
        await(status::isFinishing);
        assertEquals("2", complaint("5002").getFeedback());

        Intent reload = nextStarted(status);
        assertEquals(CUSTOMER, reload.getStringExtra("mobile"));
        ComplaintStatus again = Robolectric.buildActivity(ComplaintStatus.class, reload).setup().get();
        ViewGroup rows = again.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 2);
        assertFalse(row(rows, "5002").findViewById(R.id.ll_ratings).isShown());
    }

    @Test
    public void statusRowReopensItsComplaint() throws IOException {
        signIn(CUSTOMER);
        ComplaintStatus status = open(ComplaintStatus.class);
        click(status, R.id.btn_submit);
        ViewGroup list = status.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 2);
        // The close button on a status row sends 5002 back to Open; the wait checks both the count
        // and the text because the list is refilled and briefly holds old rows.
        row(list, "5002").findViewById(R.id.btn_close).performClick();
        await(() -> list.getChildCount() == 2 && text(row(list, "5002")).endsWith(": Open"));
        assertEquals("1", complaint("5002").getStatus());
    }

    @Test
    public void lookupsShowEachComplaintOnceAndServerErrorsAsErrors() throws IOException {
        signIn(CUSTOMER);
        ComplaintStatus status = open(ComplaintStatus.class);
        CloseComplaint close = open(CloseComplaint.class);
        // Each screen gets two quick submits whose replies are drained together; both lists still
        // hold exactly 2 rows, so a second reply replaces rather than appends.
        for (Activity screen : new Activity[]{status, close}) {
            click(screen, R.id.btn_submit);
            click(screen, R.id.btn_submit);
        }
        drainCalls();
        assertEquals(2, status.dataList.size());
        assertEquals(2, close.dataList.size());

        // After api.reset the test expects rating, reopening and a close-screen lookup all to come
        // back as errors: an Error! toast, no Success!, the status screen left open and showing
        // its empty label.
        api.reset();
        ShadowToast.reset();
        View closed = row(status.findViewById(R.id.recyclerView), "5002");
        closed.findViewById(R.id.button_rate).performClick();
        drainCalls();
        closed.findViewById(R.id.btn_close).performClick();
        click(close, R.id.btn_submit);
        drainCalls();
        assertTrue(ShadowToast.showedToast("Error!"));
        assertFalse(ShadowToast.showedToast("Success!"));
        assertFalse(status.isFinishing());
        assertTrue(shown(status, R.id.empty_list));
    }

    @Test
    public void closeScreenReportsARefusedCloseOrAccept() throws IOException {
        CloseComplaint close = listedToClose();
        ViewGroup list = close.findViewById(R.id.listView);
        api.reset();
        ShadowToast.reset();
        // Both a refused close of 5001 and a refused accept of 5002 must surface as Error! and
        // keep the closing screen open.
        row(list, "5001").findViewById(R.id.btn_close).performClick();
        drainCalls();
        row(list, "5002").findViewById(R.id.btnAccept).performClick();
        drainCalls();
        assertTrue(ShadowToast.showedToast("Error!"));
        assertFalse(ShadowToast.showedToast("Success!"));
        assertFalse(close.isFinishing());
    }

    @Test
    public void statusAsksForANumberAndShowsTheEmptyLabel() {
        signIn(CUSTOMER);
        ComplaintStatus status = open(ComplaintStatus.class);
        // An empty number is refused on the spot with a toast, so no wait is needed before
        // checking it.
        type(status, R.id.et_number, "");
        click(status, R.id.btn_submit);
        assertEquals("Please enter your complaint docket number or registered mobile number!",
                ShadowToast.getTextOfLatestToast());

        // A number with no complaints is still a successful reply: the Success! toast, the empty
        // label and zero rows.
        type(status, R.id.et_number, "9999");
        click(status, R.id.btn_submit);
        await(() -> ShadowToast.showedToast("Success!"));
        assertTrue(shown(status, R.id.empty_list));
        assertEquals(0, status.<ViewGroup>findViewById(R.id.recyclerView).getChildCount());
    }

    @Test
    public void closeListsAndClosesAComplaint() throws IOException {
        signIn(CUSTOMER);
        CloseComplaint close = open(CloseComplaint.class);
        assertEquals(close.getString(R.string.enter_docket), close.<TextView>findViewById(R.id.tv_complaint_message).getText());
        click(close, R.id.btn_submit);
        ViewGroup list = close.findViewById(R.id.listView);
        await(() -> list.getChildCount() == 2);
        View mes = row(list, "5002");
        // A complaint already closed by MES hides its own close button and shows the MES message
        // instead.
        assertFalse(mes.findViewById(R.id.btn_close).isShown());
        assertEquals("Your complaint has been marked as Closed By MES", mes.<TextView>findViewById(R.id.tv_mes).getText());

        // Closing 5001 stores status "7" and restarts the screen; the rebuilt list holds only
        // 5002, so a complaint closed here is no longer offered for closing.
        row(list, "5001").findViewById(R.id.btn_close).performClick();
        await(close::isFinishing);
        assertEquals("7", complaint("5001").getStatus());
        CloseComplaint again = Robolectric.buildActivity(CloseComplaint.class, nextStarted(close)).setup().get();
        ViewGroup rows = again.findViewById(R.id.listView);
        await(() -> rows.getChildCount() == 1);
        assertTrue(text(rows.getChildAt(0)).startsWith("Docket Number : 5002"));
    }

    @Test
    public void rowClosedByMesAcceptsOrReopens() throws IOException {
        // Reopening leads to status "1" and accepting to "7"; the server and cache are reset
        // between the two runs so the accept run again finds 5002 awaiting an answer.
        assertEquals("1", answerMesClosure(R.id.btnReopen));
        api.reset();
        StorageUtil.clearCache();
        assertEquals("7", answerMesClosure(R.id.btnAccept));
    }

    /**
     * Lists both complaints, answers 5002 with the given button, waits for the screen to finish
     * and returns the status the server then reports.
     */
    private String answerMesClosure(int button) throws IOException {
        CloseComplaint close = listedToClose();
        row(close.findViewById(R.id.listView), "5002").findViewById(button).performClick();
        await(close::isFinishing);
        return complaint("5002").getStatus();
    }

    /**
     * Signs in and lists the customer's two complaints on the closing screen.
     */
    private static CloseComplaint listedToClose() {
        signIn(CUSTOMER);
        CloseComplaint close = open(CloseComplaint.class);
        click(close, R.id.btn_submit);
        ViewGroup list = close.findViewById(R.id.listView);
        await(() -> list.getChildCount() == 2);
        return close;
    }

    /**
     * Scans the rows in order; the trailing newline in the prefix stops docket "5001" from
     * matching a row for, say, "50012". Throws AssertionError when no row matches.
     */
    private static View row(ViewGroup list, String docket) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).startsWith("Docket Number : " + docket + "\n"))
                return list.getChildAt(i);
        }
        throw new AssertionError("no row for " + docket);
    }

    private static String text(View row) {
        return row.<TextView>findViewById(R.id.tv_text).getText().toString();
    }

    /**
     * Calls the API synchronously and returns the first complaint in the body; a transport failure
     * surfaces as IOException.
     */
    private static ComplaintsListModel complaint(String docket) throws IOException {
        return AppController.getInstance().getAPIInterface().getComplaints(docket).execute().body().get(0);
    }
}
