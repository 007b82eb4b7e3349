/*
 * Drives BookComplaint end to end against the API server that AppTest starts. Each test signs in,
 * opens the form through openForm, picks choices with choose, attaches media through the Gallery
 * provider and answers dialogs. It then checks toasts, visible views and what the server stored.
 * Picks work by registering Gallery under the gallery.test authority and feeding the form a result
 * Uri from it. Recording runs RecordingActivity directly with the intent the form started.
 */
package com.alderio.gedhronachal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alderio.gedhronachal.model.ComplaintsListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Booking a complaint.
 */
public class BookingTest extends AppTest {

    /**
     * A media store with one file, as the media provider answers a picked image or sound.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Shared by every query and open; each test sets it before the form reads a Uri from this
         * provider.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the Uri, the answer is one row whose DATA column holds the file's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the current file read-only. A path that doesn't exist makes this throw
            // FileNotFoundException.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Always image/png, even for the sound file used in the voice test.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void bookingWithPhotoAndVoiceReachesTheServer() throws Exception {
        BookComplaint book = openForm();
        // The customer's location and quarters come filled in, and the location spinner is
        // disabled.
        assertEquals("North Camp", this.<Spinner>view(book, R.id.sp_location).getSelectedItem());
        assertEquals("Block A-2", this.<Spinner>view(book, R.id.sp_quatar).getSelectedItem());
        assertFalse(book.findViewById(R.id.sp_location).isEnabled());
        choose(book, "Plumbing", "Blocked drain");
        grantMediaPermissions();
        attachPhoto(book);
        assertTrue(shown(book, R.id.add_image_rll));
        // After a pick, the preview shows and the attach button is hidden.
        assertFalse(shown(book, R.id.btn_complaint_attachment));

        click(book, R.id.btn_voice_upload);
        // The positive button leads to recording. The started intent is replayed into
        // RecordingActivity, and its result is handed back to the form.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        Intent record = nextStarted(book);
        RecordingActivity recorder = Robolectric.buildActivity(RecordingActivity.class, record).setup().get();
        click(recorder, R.id.btn_stop_recording);
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        shadowOf(book).receiveResult(record, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        String voice = this.<TextView>view(book, R.id.txt_audioFileName).getText().toString();
        // The recorder writes a MediaStoreHelper temp file, so the shown name ends in .tmp.
        assertTrue(voice.endsWith(".tmp"));
        assertTrue(shown(book, R.id.btn_voice_play));

        click(book, R.id.btn_submit);
        await(() -> ShadowToast.showedToast("Your complaint is booked. Docket Number : 5004"));
        // A booked complaint clears the type, the photo and the voice note.
        assertEquals("", this.<TextView>view(book, R.id.actv_complaint_type).getText().toString());
        assertFalse(shown(book, R.id.add_image_rll));
        assertFalse(shown(book, R.id.btn_voice_play));

        // Reads the new complaint back with a synchronous call. Its message begins with the group,
        // type, location and quarters.
        List<ComplaintsListModel> found = AppController.getInstance().getAPIInterface().getComplaints("5004").execute().body();
        assertTrue(found.get(0).getMessage().startsWith("Plumbing - Blocked drain, North Camp Block A-2"));
        Map<String, byte[]> parts = api.attachments("5004");
        // Attachments are keyed as field:file name, one for the photo and one for the voice note.
        assertTrue(parts.containsKey("uploaded_file:" + Gallery.file.getName()));
        assertTrue(parts.containsKey("voice_upload:" + voice));
    }

    @Test
    public void pickedVoiceNotePlaysStopsAndDeletes() throws Exception {
        BookComplaint book = openForm();
        grantMediaPermissions();
        Gallery.file = File.createTempFile("note", ".3gp");
        Files.write(Gallery.file.toPath(), new byte[]{1, 2, 3});
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        Uri note = Uri.parse("content://gallery.test/2");
        // Tells the media player shadow that the note lasts 1000 ms with no preparation delay, so
        // playback can reach completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), note),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        click(book, R.id.btn_voice_upload);
        // The negative button picks an existing file; the copy gets a voice_ name.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        shadowOf(book).receiveResult(nextStarted(book), Activity.RESULT_OK, new Intent().setData(note));
        assertTrue(this.<TextView>view(book, R.id.txt_audioFileName).getText().toString().startsWith("voice_"));
        TextView play = view(book, R.id.btn_voice_play);
        play.performClick();
        assertEquals("Stop", play.getText().toString());
        // Kept to check that the player is released when Stop is pressed.
        MediaPlayer stopped = book.mediaPlayer;
        play.performClick();
        assertEquals("Play", play.getText().toString());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
        play.performClick();
        MediaPlayer finished = book.mediaPlayer;
        // Two seconds passes the 1000 ms length, so playback completes on its own. The label
        // returns to Play and the player is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Play", play.getText().toString());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());

        click(book, R.id.btn_voice_delete);
        assertEquals("", this.<TextView>view(book, R.id.txt_audioFileName).getText().toString());
        assertFalse(shown(book, R.id.btn_voice_play));

        // Points the provider at a missing file, so openFile throws. The pick must then end in
        // Error! with nothing attached.
        Gallery.file = new File(Gallery.file.getPath() + ".gone");
        click(book, R.id.btn_voice_upload);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        shadowOf(book).receiveResult(nextStarted(book), Activity.RESULT_OK, new Intent().setData(note));
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
        assertEquals("", this.<TextView>view(book, R.id.txt_audioFileName).getText().toString());
        assertFalse(shown(book, R.id.btn_voice_play));
    }

    @Test
    public void submitRefusesMissingChoicesAndOpenDuplicates() throws IOException {
        BookComplaint book = openForm();
        click(book, R.id.btn_submit);
        assertEquals("Please choose a complaint group!", ShadowToast.getTextOfLatestToast());

        choose(book, "Plumbing", "Leaking tap");
        // A type that isn't among those offered for the group is refused.
        this.<TextView>view(book, R.id.actv_complaint_type).setText("Roof");
        click(book, R.id.btn_submit);
        assertEquals("Please choose a complaint type!", ShadowToast.getTextOfLatestToast());

        this.<TextView>view(book, R.id.actv_complaint_type).setText("Leaking tap");
        click(book, R.id.btn_submit);
        await(() -> ShadowToast.showedToast("This complaint is already open with docket number 5001."));
        // The customer still has two complaints, so the duplicate was not booked.
        assertEquals(2, AppController.getInstance().getAPIInterface().getComplaints(CUSTOMER).execute().body().size());
    }

    @Test
    public void otpPanelBooksOnlyWithTheSentOtp() {
        BookComplaint book = openForm();
        choose(book, "Carpentry", "Door repair");
        assertEquals("Door repair", this.<TextView>view(book, R.id.actv_complaint_type).getText().toString());

        click(book, R.id.btn_resend);
        // Waits until the panel is shown and the server has recorded the booking OTP.
        await(() -> shown(book, R.id.otp_layout) && api.bookingOtp(CUSTOMER) != null);
        String sent = api.bookingOtp(CUSTOMER);
        // The screen's otp_number must not contain the code, so the user has to type it.
        assertFalse(book.otp_number.contains(sent));
        ShadowToast.reset();
        click(book, R.id.btn_resend);
        await(() -> ShadowToast.showedToast("Success!"));
        // A second resend reports Success! but keeps the same code.
        assertEquals(sent, api.bookingOtp(CUSTOMER));

        // Types any code other than the sent one: 000000, or 111111 when the sent code is 000000.
        type(book, R.id.et_otp, sent.equals("000000") ? "111111" : "000000");
        click(book, R.id.btn_validate_otp);
        await(() -> ShadowToast.showedToast("Please enter correct OTP!"));
        // A wrong code leaves the panel open for another try.
        assertTrue(shown(book, R.id.otp_layout));

        type(book, R.id.et_otp, sent);
        click(book, R.id.btn_validate_otp);
        await(() -> ShadowToast.showedToast("Your complaint is booked. Docket Number : 5004"));
        assertFalse(shown(book, R.id.otp_layout));
    }

    @Test
    public void removedPhotoIsNotUploaded() throws Exception {
        BookComplaint book = openForm();
        choose(book, "Plumbing", "Blocked drain");
        grantMediaPermissions();
        attachPhoto(book);
        click(book, R.id.btn_remove_attachment);
        assertTrue(shown(book, R.id.btn_complaint_attachment));
        click(book, R.id.btn_submit);
        await(() -> ShadowToast.showedToast("Your complaint is booked. Docket Number : 5004"));
        // Nothing was uploaded for the docket.
        assertTrue(api.attachments("5004").isEmpty());
    }

    @Test
    public void expiredSessionLeavesTheFormOpenWithoutCrashing() throws IOException {
        signIn(CUSTOMER);
        // Resetting the server after sign-in makes the form's loading calls fail. drainCalls then
        // lets their replies arrive before the checks, and the form must stay open and show
        // Error!.
        api.reset();
        BookComplaint book = open(BookComplaint.class);
        drainCalls();
        assertFalse(book.isFinishing());
        assertTrue(ShadowToast.showedToast("Error!"));
    }

    @Test
    public void expiredSessionWhileChoosingAGroupShowsAnError() throws IOException {
        BookComplaint book = openForm();
        api.reset();
        ShadowToast.reset();
        Spinner group = book.findViewById(R.id.sp_complaint_group);
        // Selecting position 1 starts a type fetch, which fails after the reset.
        group.setSelection(1);
        drainCalls();
        assertTrue(ShadowToast.showedToast("Error!"));
        // No types are kept from the failed fetch.
        assertEquals(0, book.complaintTypesHashMap.size());
    }

    private static void attachPhoto(BookComplaint book) throws IOException {
        Gallery.file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(Gallery.file)) {
            // An 800 by 400 PNG gives the form a real image to load.
            Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        click(book, R.id.btn_complaint_attachment);
        // The negative button picks from the gallery, so the started intent must be ACTION_PICK.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        Intent pick = nextStarted(book);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(book).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/1")));
    }

    private static BookComplaint openForm() {
        signIn(CUSTOMER);
        BookComplaint book = open(BookComplaint.class);
        Spinner quarters = book.findViewById(R.id.sp_quatar);
        Spinner group = book.findViewById(R.id.sp_complaint_group);
        Spinner time = book.findViewById(R.id.sp_time);
        // Loading is done once quarters has moved past its first item and the group and time lists
        // each hold more than one item.
        await(() -> quarters.getSelectedItemPosition() > 0 && group.getCount() > 1 && time.getCount() > 1);
        return book;
    }

    private static void choose(BookComplaint book, String groupName, String typeName) {
        Spinner group = book.findViewById(R.id.sp_complaint_group);
        // There is no break, so when names repeat the last match is selected.
        for (int i = 0; i < group.getCount(); i++) {
            if (group.getItemAtPosition(i).equals(groupName))
                group.setSelection(i);
        }
        AutoCompleteTextView type = book.findViewById(R.id.actv_complaint_type);
        // Types load after the group is chosen, so the text is set only once the wanted type is
        // offered.
        await(() -> offers(type.getAdapter(), typeName));
        type.setText(typeName);
    }

    private static boolean offers(ListAdapter adapter, String item) {
        // A null adapter counts as not offered yet, so await keeps waiting.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(item))
                return true;
        }
        return false;
    }

    private static void grantMediaPermissions() {
        // Grants both the newer media permissions and the older storage ones before any media
        // click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void answerDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Idling runs what the click posted, such as starting the chosen screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T> T view(Activity activity, int id) {
        // Unchecked cast: the type the caller expects must match the view's class, or the call
        // site throws ClassCastException.
        return (T) activity.findViewById(id);
    }
}
