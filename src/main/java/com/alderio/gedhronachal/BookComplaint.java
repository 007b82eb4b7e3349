/*
 * Runs the screen for filing a service complaint: it loads locations, quarters, complaint groups,
 * complaint types and preferred times from the server into spinners and an autocomplete field,
 * lets the user attach one image and one audio clip, and uploads everything as a multipart
 * request. Loading is chained: the location callback fills in the phone number, looks up the
 * customer and then loads complaint groups; picking a location loads quarters, and picking a group
 * loads types. Submitting validates the form and asks the server whether a matching complaint
 * exists, booking only when the returned message is blank. An OTP panel offers a second route to
 * booking once the server confirms the code. Spinners and model lists share one rule: position 0
 * is a prompt label, so position n maps to list index n - 1.
 */
package com.alderio.gedhronachal;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alderio.gedhronachal.constants.AppConstants;
import com.alderio.gedhronachal.func.General;
import com.alderio.gedhronachal.helper.MediaStoreHelper;
import com.alderio.gedhronachal.model.AuthModel;
import com.alderio.gedhronachal.model.BookComplaintModel;
import com.alderio.gedhronachal.model.ComplaintGroupModel;
import com.alderio.gedhronachal.model.ComplaintTypeModel;
import com.alderio.gedhronachal.model.LocationsModel;
import com.alderio.gedhronachal.model.MobileModel;
import com.alderio.gedhronachal.model.QuatersModel;
import com.alderio.gedhronachal.model.TimeModel;
import com.alderio.gedhronachal.storage.StorageUtil;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own item-selected listener for the location, quarter, complaint-group and time
 * spinners, though onItemSelected reacts only to location and group changes.
 */
public class BookComplaint extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Request codes for runtime permission prompts; onRequestPermissionsResult switches on them to
     * resume the action the user chose before the prompt appeared.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 600;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 601;
    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 602;
    /**
     * Camera and gallery share REQ_CODE_PICK_IMAGE_FILE, and recorder and audio picker share
     * REQ_CODE_PICK_SOUND_FILE, so onActivityResult tells the sources apart by the returned data,
     * not by the code.
     */
    public static final int REQ_CODE_PICK_SOUND_FILE = 1002;
    public static final int REQ_CODE_PICK_IMAGE_FILE = 1003;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.cb_edit)
    CheckBox cbEdit;
    @BindView(R.id.btn_voice_play)
    Button btnPlay;
    @BindView(R.id.btn_voice_delete)
    Button btnDelete;
    @BindView(R.id.txt_audioFileName)
    TextView txt_audioFileName;
    @BindView(R.id.et_remarks)
    EditText etRemarks;
    @BindView(R.id.actv_complaint_type)
    AutoCompleteTextView actvComplaintType;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.sp_location)
    Spinner spLocation;
    @BindView(R.id.sp_quatar)
    Spinner spQuatar;
    @BindView(R.id.sp_complaint_group)
    Spinner spComplaintGroup;
    @BindView(R.id.sp_time)
    Spinner spTime;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    /**
     * Remembers which picker the user chose (Camera, Gallery, Record or Audio) so that a
     * permission grant arriving later in onRequestPermissionsResult can launch the same one; the
     * comparison there is an exact string match.
     */
    private String userChooseFileSelectTask = "";

    private static final String TAG = "BookComplaint";
    /**
     * Tracks whether the play button is in its Stop state; the completion listener and the stop
     * branch both set it back to false.
     */
    boolean isPlaying = false;
    /**
     * URI of the attached clip, used only for playback; the upload reads fileAudio instead.
     */
    Uri audioUri;
    MediaPlayer mediaPlayer;

    /**
     * Server lists behind the spinners. Each spinner has one extra prompt row at position 0, so a
     * selected position p reads index p - 1. Each load replaces a list whole rather than appending
     * to it.
     */
    List<LocationsModel> arrayLocations = new ArrayList<>();
    List<QuatersModel> arrayQuaters = new ArrayList<>();
    List<ComplaintGroupModel> arrayComplaintGroups = new ArrayList<>();

    /**
     * Complaint types keyed by display name, so the free text in the autocomplete field is
     * resolved by an exact, case-sensitive lookup; text that matches no name gives null.
     */
    LinkedHashMap<String, ComplaintTypeModel> complaintTypesHashMap = new LinkedHashMap<>();

    /**
     * PNG bytes of the scaled preview image; null means no image was picked or it was removed.
     */
    ByteArrayOutputStream imageStream;

    /**
     * Set by a successful customer lookup so that the location selection it triggers does not
     * reload quarters and wipe the customer's quarter; onItemSelected clears it after the next
     * location event.
     */
    boolean mobile_found = false;
    /**
     * customer_id stays empty until a lookup returns an id, and it is sent with the booking either
     * way.
     */
    String mobile, customer_id = "";

    private File fileImage, fileAudio;
    /**
     * Kept in fields so onPause can cancel in-flight location and quarter requests.
     */
    private Call<List<LocationsModel>> locationsCall;
    private Call<List<QuatersModel>> quatersCall;
    /**
     * "0" means no OTP request has been answered yet, which makes sendOTP use the first-send
     * endpoint. After a response it holds the server's reply text, and bookComplaint overwrites it
     * with the typed code.
     */
    String otp_number = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_complaint);
        // Binding must run before any BindView field is touched; every listener set below depends
        // on it.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Starts blank so no clip name shows until onActivityResult attaches one.
        txt_audioFileName.setText("");
        // Confirms the typed code for the current mobile. Only a body with status "200" books the
        // complaint and hides the OTP panel; any other reply just asks for the code again, and a
        // network failure shows an error toast.
        findViewById(R.id.btn_validate_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String et_otp = ((EditText) findViewById(R.id.et_otp)).getText().toString();
                // The server checks the OTP that it sent; the app never holds it.
                AppController.getInstance().getAPIInterface().confirmOTP(mobile, et_otp, 1).enqueue(new Callback<AuthModel>() {
                    @Override
                    public void onResponse(@NonNull Call<AuthModel> call, @NonNull Response<AuthModel> response) {
                        if (response.body() != null && "200".equals(response.body().getStatus())) {
                            bookComplaint();
                            findViewById(R.id.otp_layout).setVisibility(View.GONE);
                        } else
                            show("Please enter correct OTP!");
                    }

                    @Override
                    public void onFailure(@NonNull Call<AuthModel> call, @NonNull Throwable t) {
                        Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Resend passes the current otp_number: while it is still "0" this sends a first OTP, and
        // afterwards it resends using the server's earlier reply.
        findViewById(R.id.btn_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOTP(otp_number);
            }
        });

        // The stored current number wins, and the user info from StorageUtil is only a fallback
        // when that preference is empty. The value chosen here decides in loadLocations whether
        // the phone field is prefilled and locked.
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mobile = defaultPrefs.getString("CURRENT_MOBILE_NUMBER", "");
        if (mobile.isEmpty()) {
            mobile = StorageUtil.getUserInfo().getMobile();
        }


        // Spinner Drop down elements
        loadLocations();

        // Every edit re-evaluates the number. Exactly 10 characters start a customer lookup, and
        // any other length undoes a previous lookup's effects. For example, deleting one digit of
        // a looked-up number resets both spinners to their prompts and unlocks them.
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is tested here, so any 10 characters start a lookup.
                if (s.length() == 10) {
                    String MN = s.toString();
                    loaduserdata(MN);
                } else {
                    // Clearing mobile_found lets the next location pick load quarters normally.
                    mobile_found = false;
                    cbEdit.setChecked(false);
                    cbEdit.setVisibility(View.GONE);
                    spQuatar.setSelection(0);
                    spLocation.setSelection(0);
                    spLocation.setEnabled(true);
                    spQuatar.setEnabled(true);
                }
            }
        });

        // Lets the user unlock the location and quarter spinners that a customer lookup disabled.
        cbEdit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                spLocation.setEnabled(isChecked);
                spQuatar.setEnabled(isChecked);
            }
        });

        findViewById(R.id.btn_remove_attachment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.add_image_rll).setVisibility(View.GONE);
                findViewById(R.id.btn_complaint_attachment).setVisibility(View.VISIBLE);
                // Both the preview bytes and the file are dropped, so bookComplaint sends neither
                // the Base64 image nor an image part.
                imageStream = null;
                fileImage = null;
            }
        });

        // Selections in these spinners are routed to onItemSelected; the time spinner gets its
        // listener once its list arrives.
        spLocation.setOnItemSelectedListener(this);
        spQuatar.setOnItemSelectedListener(this);
        spComplaintGroup.setOnItemSelectedListener(this);
        // Runs alongside the location chain and touches only spTime.
        getPreferredTime();


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, each showing its own
                // message. Only when all pass is mobile replaced by the typed number, so later OTP
                // calls use what is on screen. The keyboard is hidden whether or not validation
                // passed.
                if (checkMobile())
                    if (checkSpinnerLocation())
                        if (checkSpinnerQuaters())
                            if (checkSpinnerCGroup())
                                if (checkSpinnerCType()) {
                                    mobile = etPhoneNumber.getText().toString();
                                    checkComplaint();
                                }
                General.hideKeyboard(BookComplaint.this);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header label comes from the appName preference; the empty default leaves it blank.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String companyName = prefs.getString("appName", "");
        tvCompanyName.setText(companyName);
        // Toggles playback. Starting builds a fresh MediaPlayer on the music stream, prepares it
        // synchronously and starts it. Stopping only stops and releases when the player still
        // reports playing, and any exception there is ignored.
        btnPlay.setOnClickListener(v -> {

            if (isPlaying) {
                // stopping the mediaPlayer
                try {
                    isPlaying = false;
                    btnPlay.setText("Play");

                    if (mediaPlayer.isPlaying()) {

                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                } catch (Exception pp) {
                }
            } else if (!isPlaying) {
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    mediaPlayer.setDataSource(getApplicationContext(), audioUri);

                    // At the natural end the player releases itself and the button resets, so the
                    // next press builds a new player.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                            isPlaying = false;
                            btnPlay.setText("Play");
                        }
                    });
                    // prepare() blocks until the clip is ready; an IOException from it or from
                    // setDataSource leaves the button showing Play.
                    mediaPlayer.prepare();
                    mediaPlayer.start();

                    isPlaying = true;
                    btnPlay.setText("Stop");
                } catch (IOException e) {
                    Log.d("AUDIO", "Unable to Play");
                    isPlaying = false;
                }
            }

        });

        // Clears every trace of the attached clip and hides its buttons; onActivityResult also
        // runs this through callOnClick when a picked clip cannot be read.
        btnDelete.setOnClickListener(v -> {
            audioUri = null;
            fileAudio = null;
            txt_audioFileName.setText("");
            btnPlay.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);


        });
        // Offers camera or gallery. On Android 6 and later the matching runtime permissions are
        // checked first; if any is missing they are requested, and onRequestPermissionsResult
        // starts the picker once they are granted. Older versions grant at install, so the picker
        // starts directly.
        findViewById(R.id.btn_complaint_attachment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BookComplaint.this);
                builder.setMessage(R.string.sel_img_resource);
                builder.setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        userChooseFileSelectTask = "Camera";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!checkCameraPermission()) {
                                requestCameraPermission();
                            } else {
                                cameraIntent();
                            }
                        } else {
                            cameraIntent();
                        }
                    }
                });
                builder.setNegativeButton(R.string.gallery, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        userChooseFileSelectTask = "Gallery";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!checkGalleryPermission()) {
                                requestGalleryPermission();
                            } else {
                                galleryIntent();
                            }
                        } else {
                            galleryIntent();
                        }
                    }
                });
                builder.show();
            }
        });

        // Same pattern for audio: Record needs the recording permissions, while picking an
        // existing clip reuses the gallery storage permissions and their request code.
        findViewById(R.id.btn_voice_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BookComplaint.this);
                builder.setMessage("Select Audio or Record");
                builder.setPositiveButton("Record", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        userChooseFileSelectTask = "Record";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!checkRecordAudioPermission()) {
                                requestRecordAudioPermission();
                            } else {
                                recordAudioIntent();
                            }
                        } else {
                            recordAudioIntent();
                        }
                    }
                });
                builder.setNegativeButton("Audio", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        userChooseFileSelectTask = "Audio";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!checkGalleryPermission()) {
                                requestGalleryPermission();
                            } else {
                                audioIntent();
                            }
                        } else {
                            audioIntent();
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Shows the bottom bar again and cancels any pending location and quarter requests.
     */
    @Override
    protected void onPause() {
        super.onPause();
        findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        if (locationsCall != null)
            locationsCall.cancel();
        if (quatersCall != null)
            quatersCall.cancel();
    }

    /**
     * A gallery pick returns a content URI as the result data.
     */
    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQ_CODE_PICK_IMAGE_FILE);
    }

    /**
     * With no output URI extra the camera returns only a small bitmap in the "data" extra, which
     * is why onActivityResult handles a null data URI.
     */
    private void cameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, REQ_CODE_PICK_IMAGE_FILE);
    }

    /**
     * Wrapping the intent in a chooser lets the user pick any app that offers audio content.
     */
    private void audioIntent() {
        Intent intent_upload = new Intent();
        intent_upload.setAction(Intent.ACTION_GET_CONTENT);
        intent_upload.setType("audio/*");
        startActivityForResult(Intent.createChooser(intent_upload, "Select Audio"), REQ_CODE_PICK_SOUND_FILE);
    }

    /**
     * Uses a system recorder when one resolves, passing the duration limit divided by 1000 because
     * EXTRA_DURATION_LIMIT is in seconds. Otherwise it falls back to the in-app RecordingActivity
     * under the same request code, so its result also lands in the audio branch.
     */
    private void recordAudioIntent() {
        Intent sound_intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        if (isAvailable(getApplicationContext(), sound_intent)) {
            sound_intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, AppConstants.AUDIO_DURATION / 1000L);
            startActivityForResult(sound_intent, REQ_CODE_PICK_SOUND_FILE);
        } else {
            startActivityForResult(new Intent(this, RecordingActivity.class), REQ_CODE_PICK_SOUND_FILE);
            Toast.makeText(this, "NO Recording App Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when at least one activity handles the intent with MATCH_DEFAULT_ONLY, the same
     * matching that startActivity applies to implicit intents.
     */
    public static boolean isAvailable(Context ctx, Intent intent) {
        final PackageManager mgr = ctx.getPackageManager();
        List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Needs both an image-read permission and write storage: from API 33 the read is
     * READ_MEDIA_IMAGES, earlier it is READ_EXTERNAL_STORAGE.
     */
    private boolean checkGalleryPermission() {
        int result, result1;
        if (Build.VERSION.SDK_INT >= 33)
            result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES);
        else
            result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the same pair that checkGalleryPermission tests, under the storage request code
     * that the gallery and audio-picker paths share.
     */
    private void requestGalleryPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        } else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

    }

    /**
     * From API 33 it checks media images, media video and camera; earlier it checks camera plus
     * both storage permissions. All three must be granted.
     */
    private boolean checkCameraPermission() {
        boolean granted;
        if (Build.VERSION.SDK_INT >= 33) {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES);
            int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_VIDEO);
            int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);


            granted = result == PackageManager.PERMISSION_GRANTED &&
                    result1 == PackageManager.PERMISSION_GRANTED &&
                    result2 == PackageManager.PERMISSION_GRANTED;
        } else {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
            int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            granted = result == PackageManager.PERMISSION_GRANTED &&
                    result1 == PackageManager.PERMISSION_GRANTED &&
                    result2 == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    /**
     * The order of each array matters, because the camera case in onRequestPermissionsResult reads
     * the first two results by position.
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        } else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CAMERA);

    }

    /**
     * Recording needs audio capture plus both storage permissions, and on API 33 and later
     * READ_MEDIA_AUDIO as well; all must be granted.
     */
    private boolean checkRecordAudioPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int result3 = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result3 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_AUDIO);
        }
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The grants from this request come back in the MY_PERMISSIONS_REQUEST_RECORD_AUDIO case.
     */
    private void requestRecordAudioPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
        } else {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO}, MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * When the needed grants arrive, it resumes the picker chosen earlier. On refusal it explains
     * in a dialog whose OK button opens this app's system settings page. An empty grantResults
     * array, which Android delivers when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Both of the first two results must be granted; each denied one shows its own dialog,
            // so two dialogs can appear at once.
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                if (grantResults.length > 0) {
                    boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeExternalFile = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (cameraPermission && writeExternalFile) {
                        if (userChooseFileSelectTask.equals("Camera"))
                            cameraIntent();
                    } else {
                        if (!cameraPermission) {
                            new AlertDialog.Builder(this)
                                    .setMessage(getString(R.string.msg_camera_permission))
                                    .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Opens this app's details page in system settings,
                                            // where the user can grant the permission by hand; the
                                            // flags keep that page out of the back stack and the
                                            // recents list.
                                            Intent intent = new Intent();
                                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                                            intent.setData(Uri.parse("package:" + getPackageName()));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.btn_cancel), null)
                                    .show();
                        }
                        if (!writeExternalFile) {
                            new AlertDialog.Builder(this)
                                    .setMessage(getString(R.string.msg_image_storage_permission))
                                    .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent intent = new Intent();
                                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                                            intent.setData(Uri.parse("package:" + getPackageName()));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.btn_cancel), null)
                                    .show();
                        }
                    }
                }
                break;
            }
            // Only the first result is read, and the stored choice decides whether the gallery or
            // the audio picker starts.
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                if (grantResults.length > 0) {
                    boolean readExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (readExternalStorage) {
                        if (userChooseFileSelectTask.equals("Gallery"))
                            galleryIntent();
                        else if (userChooseFileSelectTask.equals("Audio"))
                            audioIntent();
                    } else {
                        new AlertDialog.Builder(this)
                                .setMessage(getString(R.string.msg_access_storage_permission))
                                .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton(getString(R.string.btn_cancel), null)
                                .show();
                    }
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_RECORD_AUDIO: {
                if (grantResults.length > 0) {
                    boolean recordAudio = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    // From Android 6 on this is forced true, so on those versions only the first
                    // result decides.
                    boolean readExternalStorage = (grantResults[1] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
                    if (recordAudio && readExternalStorage) {
                        if (userChooseFileSelectTask.equals("Record")) {
                            Log.d("Booking", "InsideRecord");
                            recordAudioIntent();
                        }
                    } else {
                        if (!recordAudio)
                            new AlertDialog.Builder(this)
                                    .setMessage(getString(R.string.msg_recorder_permission))
                                    .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                                            intent.setData(Uri.parse("package:" + getPackageName()));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.btn_cancel), null)
                                    .show();
                        if (!readExternalStorage)
                            new AlertDialog.Builder(this)
                                    .setMessage(getString(R.string.msg_audio_storage_permission))
                                    .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                                            intent.setData(Uri.parse("package:" + getPackageName()));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.btn_cancel), null)
                                    .show();
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * Saves the camera thumbnail into the shared image collection and returns its new content URI,
     * so the image can later be resolved to a file path for upload.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "BookComplaint", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row, which holds a file-system path. Returns null when
     * the resolver gives no cursor, and closes the cursor before returning.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return null;
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String s = cursor.getString(idx);
            cursor.close();
            return s;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String mCurrentPhotoPath;
        // Sound results come from the system recorder, RecordingActivity or the audio picker. The
        // clip is turned into a File for upload: content URIs are copied to a temp file, other
        // URIs go through MediaStoreHelper's path lookup, and with no cursor the URI path is used
        // directly.
        if (requestCode == REQ_CODE_PICK_SOUND_FILE) {
            try {
                // A cancelled pick returns early and keeps any clip already attached.
                if (resultCode == RESULT_OK) {

                    audioUri = data.getData();
                    Log.e("uriaudio", audioUri + "");
                    if (audioUri != null) {
                        // Images.Media.DATA names the same column as the audio DATA column, so
                        // this projection works for audio URIs too.
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getApplicationContext().getContentResolver().query(audioUri, projection, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int column_index = cursor.getColumnIndex(projection[0]);
                            String audioPath = cursor.getString(column_index);
                            cursor.close();
                            Log.d("mCurrentpath", "mCurrentAudioPath: " + audioPath + audioUri);
                            // The path read from the cursor is only logged; the URI scheme decides
                            // how the upload File is obtained.
                            if ("content".equals(audioUri.getScheme())) {
                                // copy the content into a local temp file so it can be uploaded
                                InputStream inputStream = getContentResolver().openInputStream(audioUri);
                                if (inputStream != null) {
                                    // The temp file location comes from MediaStoreHelper, and
                                    // fileAudio points at it only once the copy returns.
                                    File tempFile = MediaStoreHelper.createTempFile(this);
                                    MediaStoreHelper.copyInputStreamToFile(inputStream, tempFile);
                                    fileAudio = tempFile;

                                }
                            } else {
                                String audioFilePath = MediaStoreHelper.getFilePathFromUri(this, audioUri);
                                Log.d(TAG, "audioFilePath: " + audioFilePath);
                                fileAudio = new File(audioFilePath);
                            }
                            // With fileAudio set, its name is shown and the play and delete
                            // buttons appear.
                            Log.d("mCurrentpath", "fileAudio: " + fileAudio.exists());
                            txt_audioFileName.setText(fileAudio.getName());
                            btnPlay.setVisibility(View.VISIBLE);
                            btnDelete.setVisibility(View.VISIBLE);


                        } else {
                            // Without a cursor the URI path is taken as a file path exactly as it
                            // stands.
                            fileAudio = new File(audioUri.getPath());
                            Log.d("mCurrentpath", "fileAudio: " + fileAudio.exists());

                            txt_audioFileName.setText(fileAudio.getName());
                            btnPlay.setVisibility(View.VISIBLE);
                            btnDelete.setVisibility(View.VISIBLE);

                        }
                    }
                } else {

                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // a pick that could not be read leaves no audio attached
                btnDelete.callOnClick();
                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQ_CODE_PICK_IMAGE_FILE) {
            try {
                // Camera and gallery both land here: a null data URI means a camera thumbnail in
                // the extras, otherwise it is a gallery pick.
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    Bitmap mBitmap = null;
                    Log.e("uri", selectedImage + "");
                    if (null == selectedImage) {

                        // Camera branch: the thumbnail is saved to MediaStore first so it has a
                        // real path. If that path cannot be resolved, fileImage keeps its earlier
                        // value while the preview still updates.
                        mBitmap = (Bitmap) data.getExtras().get("data");
                        Uri tempUri = getImageUri(getApplicationContext(), mBitmap);

                        if (getRealPathFromURI(tempUri) != null) {
                            fileImage = new File(getRealPathFromURI(tempUri));
                            Log.d("mCurrentpath", "fileImage: " + fileImage);
                        }

                        Log.e("uri", "data.getExtras().get(data): " + data.getExtras().get("data"));
                    } else {

                        // Gallery branch: the full bitmap is loaded for the preview, and the DATA
                        // column gives the path used for the upload part.
                        mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getApplicationContext().getContentResolver().query(selectedImage, projection, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(projection[0]);
                            mCurrentPhotoPath = cursor.getString(columnIndex);
                            cursor.close();
                            Log.d("mCurrentpath", "mCurrentPhotoPath: " + mCurrentPhotoPath);
                            fileImage = new File(mCurrentPhotoPath);
                            Log.d("mCurrentpath", "fileImage: " + fileImage);
                        }
                    }
                    if (mBitmap != null) {
                        imageStream = new ByteArrayOutputStream();
                        // scale down to at most 600px wide, keeping the aspect ratio
                        int scaledwidth = 600;
                        if (scaledwidth > mBitmap.getWidth())
                            scaledwidth = mBitmap.getWidth();
                        // For a 1200x900 image the width becomes 600 and the height (600 / 1200) *
                        // 900 = 450. A 400x300 image keeps width 400 and height 300. The float
                        // division keeps the ratio before truncation to int.
                        int scaledHeight = (int) ((float) scaledwidth / mBitmap.getWidth() * mBitmap.getHeight());
                        mBitmap = Bitmap.createScaledBitmap(mBitmap, scaledwidth, scaledHeight, false);
                        // PNG is lossless, so the quality value 80 has no effect. These bytes
                        // become the Base64 string in bookComplaint, while the upload part uses
                        // fileImage.
                        mBitmap.compress(Bitmap.CompressFormat.PNG, 80, imageStream);
                        imageStream.close();
                        // Swaps the attach button for the preview row; btn_remove_attachment swaps
                        // them back.
                        findViewById(R.id.btn_complaint_attachment).setVisibility(View.GONE);
                        findViewById(R.id.add_image_rll).setVisibility(View.VISIBLE);
                        ImageView iv_image = findViewById(R.id.image);
                        iv_image.setImageBitmap(mBitmap);

                    }

                } else
                    return;
            } catch (Exception ex) {
                // A failure while loading or scaling is only logged, and any state already set
                // before it stays as it was.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the last standalone six-digit run in the message, or an empty string when there is
     * none. For "codes 123456 and 654321" it returns "654321". A seven-digit run such as 1234567
     * does not match, because \b needs a boundary on both sides.
     */
    private String parseCode(String message) {
        String code = "";
        Matcher matcher;
        Pattern pattern = Pattern.compile("\\b\\d{6}\\b");
        matcher = pattern.matcher(message);
        while (matcher.find())
            code = matcher.group(0);
        return code;
    }

    /**
     * Calls the first-send endpoint while otpNumber is "0", and otherwise the resend endpoint with
     * the previous reply and a random number. (int)(Math.random() * 9999) falls between 0 and
     * 9998, so number ranges from 1000 to 10998.
     */
    public void sendOTP(final String otpNumber) {
        General.hideKeyboard(this);
        Toasty.normal(this, "Please Wait...", Toast.LENGTH_SHORT).show();
        Call<ResponseBody> call;
        int number = (int) (Math.random() * 9999) + 1000;
        if (otpNumber.equals("0")) {
            call = AppController.getInstance().getAPIInterface().sendOTP(mobile);
        } else {
            call = AppController.getInstance().getAPIInterface().resendOTP(mobile, otpNumber, number);
        }
        Log.d("response", call.request().url().toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The reply body has its double quotes stripped and is trimmed. Only a first
                    // send reveals the OTP panel; either way the text becomes the new otp_number
                    // for the next resend.
                    String response_string = response.body().string().replace("\"", "");
                    if (otpNumber.equals("0"))
                        showOtpPopup(response_string.trim());
                    BookComplaint.this.otp_number = response_string.trim();
                    Toasty.success(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The passed text is not displayed; only the OTP entry panel is made visible.
     */
    private void showOtpPopup(String otpNumber) {
        findViewById(R.id.otp_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Fills the time spinner with a prompt row followed by each server time; an empty or missing
     * list leaves the spinner as it was. The selected position later becomes the pretime field, so
     * position 1 is the first server time.
     */
    private void getPreferredTime() {
        AppController.getInstance().getAPIInterface().getPreferrableTimingList().enqueue(new Callback<List<TimeModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<TimeModel>> call, @NonNull Response<List<TimeModel>> response) {
                if (response.body() != null && response.body().size() > 0) {
                    List<String> labels = new ArrayList<>();
                    labels.add(getString(R.string.pref_time));
                    for (TimeModel timeModel : response.body()) {
                        labels.add(timeModel.getTimeval());
                    }

                    // Creating adapter for spinner
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(BookComplaint.this, android.R.layout.simple_spinner_item, labels);

                    // Drop down layout style
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

                    // attaching data adapter to spinner
                    spTime.setAdapter(dataAdapter);
                }
                // Registered even when no list arrived; onItemSelected has no case for this
                // spinner, so its value only matters when it is read at booking.
                spTime.setOnItemSelectedListener(BookComplaint.this);

            }


            @Override
            public void onFailure(@NonNull Call<List<TimeModel>> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Converts the current selections to ids, using the same position - 1 mapping as
     * bookComplaint, and asks the server whether such a complaint already exists. A blank message
     * in the JSON reply means none does, and booking proceeds at once; any other message is shown
     * and nothing is booked.
     */
    private void checkComplaint() {
        String i_loc = "", i_quater = "", i_cGroup = "", i_cType = "";
        // The submit checks have already rejected position 0, so p - 1 is at least 0 here. For
        // example, position 3 reads arrayLocations.get(2).
        if (arrayLocations.size() > 0)
            i_loc = arrayLocations.get(spLocation.getSelectedItemPosition() - 1).getLocationId();
        if (arrayQuaters.size() > 0)
            i_quater = arrayQuaters.get(spQuatar.getSelectedItemPosition() - 1).getQuatersId();

        try {
            if (arrayComplaintGroups.size() > 0)
                i_cGroup = arrayComplaintGroups.get(spComplaintGroup.getSelectedItemPosition() - 1).getGroupId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Type text that matches no name leaves i_cType empty instead of failing.
        try {
            if (complaintTypesHashMap.size() > 0) {
                if (complaintTypesHashMap.get(actvComplaintType.getText().toString()) != null)
                    i_cType = complaintTypesHashMap.get(actvComplaintType.getText().toString()).getComplaintId();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // All four ids go to the server as strings; a list that was empty at load time sends an
        // empty string for its id.
        Call<ResponseBody> call = AppController.getInstance().getAPIInterface().checkExistingComplaint(i_loc, i_quater, i_cGroup, i_cType);
        Log.d("checkComplaint", call.request().url().toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    String json_response = response.body().string();
                    JSONObject jobj = new JSONObject(json_response);

                    // getString throws when the key is missing, which lands in the catch and shows
                    // the error toast instead of booking.
                    String error = jobj.getString("message");
                    if (TextUtils.isEmpty(error.trim())) {
                        bookComplaint();
                    } else {
                        Toast.makeText(BookComplaint.this, error, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                    Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                Toast.makeText(BookComplaint.this, "Error " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds and uploads the booking. It is reached from checkComplaint when no duplicate exists,
     * or from the OTP confirm button. Text fields go as separate multipart parts and the image and
     * audio files as file parts. On success the complaint fields and attachments are cleared,
     * while phone, location and quarter stay for the next complaint.
     */
    private void bookComplaint() {
        General.hideKeyboard(this);
        // The scaled preview is Base64 encoded into the model, and an empty string is passed when
        // there is no image.
        String bitmap = "";
        if (imageStream != null)
            bitmap = Base64.encodeToString(imageStream.toByteArray(), Base64.DEFAULT);

        // Whatever is typed in the OTP box replaces otp_number and is sent in the otp part.
        otp_number = ((EditText) findViewById(R.id.et_otp)).getText().toString();
        // pretime is the time spinner position as text, so "0" means the prompt row is still
        // selected.
        BookComplaintModel book_complaint = new BookComplaintModel(customer_id, otp_number, "", null, null, etPhoneNumber.getText().toString(), null, "", etRemarks.getText().toString(), spTime.getSelectedItemPosition() + "", bitmap);
        if (arrayLocations.size() > 0)
            book_complaint.setLocationno(arrayLocations.get(spLocation.getSelectedItemPosition() - 1).getLocationId());
        if (arrayQuaters.size() > 0)
            book_complaint.setQuartersno(arrayQuaters.get(spQuatar.getSelectedItemPosition() - 1).getQuatersId());

        try {
            if (arrayComplaintGroups.size() > 0)
                book_complaint.setComplaintgroupid(arrayComplaintGroups.get(spComplaintGroup.getSelectedItemPosition() - 1).getGroupId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (complaintTypesHashMap.size() > 0)
                book_complaint.setComplaintid(complaintTypesHashMap.get(actvComplaintType.getText().toString()) != null ? complaintTypesHashMap.get(actvComplaintType.getText().toString()).getComplaintId() : "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // requestMap only feeds the log line below, with the OTP masked; the request itself is
        // built from fileMap.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("NEWCOMPLAINTBOOKING", "1");
        requestMap.put("complaintgroupid", book_complaint.getComplaintgroupid());
        requestMap.put("complaintid", book_complaint.getComplaintid());
        requestMap.put("customer_id", book_complaint.getCustomerId());
        requestMap.put("customer_name", book_complaint.getCustomerName());
        requestMap.put("quartersno", book_complaint.getQuartersno());
        requestMap.put("locationno", book_complaint.getLocationno());
        requestMap.put("mobilebno", book_complaint.getMobilebno());
        requestMap.put("otp", "****");
        requestMap.put("pretime", book_complaint.getPretime());
        requestMap.put("remarsk", book_complaint.getRemarks());
        Log.e("requestMap", requestMap + "");

        // Each text field becomes its own part keyed by the field names the server receives,
        // including the spelling remarsk.
        HashMap<String, RequestBody> fileMap = new HashMap<>();
        fileMap.put("NEWCOMPLAINTBOOKING", RequestBody.create(MediaType.parse("multipart/form-data"), "1"));
        fileMap.put("complaintgroupid", RequestBody.create(MediaType.parse("multipart/form-data"), book_complaint.getComplaintgroupid()));
        fileMap.put("complaintid", RequestBody.create(MediaType.parse("multipart/form-data"), book_complaint.getComplaintid()));
        fileMap.put("customer_id", RequestBody.create(MediaType.parse("multipart/form-data"), book_complaint.getCustomerId()));
        fileMap.put("customer_name", RequestBody.create(MediaType.parse("multipart/form-data"), book_complaint.getCustomerName()));
        fileMap.put("quartersno", RequestBody.create(MediaType.parse("multipart/form-data"), book_complaint.getQuartersno()));
        fileMap.put("locationno", RequestBody.create(MediaType.parse("multipart/form-data"), book_complaint.getLocationno()));
        fileMap.put("mobilebno", RequestBody.create(MediaType.parse("multipart/form-data"), book_complaint.getMobilebno()));
        fileMap.put("otp", RequestBody.create(MediaType.parse("multipart/form-data"), book_complaint.getOtp()));
        fileMap.put("pretime", RequestBody.create(MediaType.parse("multipart/form-data"), book_complaint.getPretime()));
        fileMap.put("remarsk", RequestBody.create(MediaType.parse("multipart/form-data"), book_complaint.getRemarks()));


        // Files are optional parts: uploaded_file carries the image and voice_upload the clip.
        // With neither attached the list is empty and only the text parts are sent.
        List<MultipartBody.Part> fileParts = new ArrayList<>();
        if (fileImage != null) {
            fileParts.add(MultipartBody.Part.createFormData("uploaded_file", fileImage.getName(), RequestBody.create(MediaType.parse("image/*"), fileImage)));
        }
        if (fileAudio != null) {
            Log.d("AUDIO", "Upload File Present");
            RequestBody fileBody = RequestBody.create(MediaType.parse("audio/*"), fileAudio);
            Log.d("AUDIO", fileBody.toString());
            try {
                // The file name is URL-encoded, so "my note.mp3" is sent as "my+note.mp3". The
                // UTF-8 charset is always present in Java, so the catch below does not run in
                // practice.
                fileParts.add(MultipartBody.Part.createFormData("voice_upload", URLEncoder.encode(fileAudio.getName(), "utf-8"), fileBody));

            } catch (UnsupportedEncodingException e1) {
                Log.e("FileERROR", e1.toString());
            }
        }

        Log.d("PART", "" + fileParts.size());

        Toasty.normal(getApplicationContext(), "Please Wait!", Toast.LENGTH_SHORT).show();
        AppController.getInstance().getAPIInterface()
                .addComplaint(fileMap, fileParts)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String response_string = response.body().string();
                            Log.d("response", response_string);
                            // The reply must be JSON with a Message key; its value is shown to the
                            // user as a long toast.
                            response_string = new JSONObject(response_string).getString("Message");
                            Log.d("response", response_string);
                            show(response_string);
                            Toasty.success(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                            // Clearing fileImage, fileAudio and imageStream keeps a later booking
                            // from sending these attachments again.
                            actvComplaintType.setText("");
                            spComplaintGroup.setSelection(0);
                            spTime.setSelection(0);
                            etRemarks.setText("");
                            txt_audioFileName.setText("");
                            fileImage = null;
                            fileAudio = null;
                            btnPlay.setVisibility(View.GONE);
                            btnDelete.setVisibility(View.GONE);
                            findViewById(R.id.add_image_rll).setVisibility(View.GONE);
                            findViewById(R.id.btn_complaint_attachment).setVisibility(View.VISIBLE);
                            imageStream = null;
                            findViewById(R.id.otp_layout).setVisibility(View.GONE);
                            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                        } catch (IOException | JSONException e) {
                            // On an unreadable reply the form keeps its contents so the user can
                            // try again; only the OTP panel is hidden.
                            e.printStackTrace();
                            Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                            findViewById(R.id.otp_layout).setVisibility(View.GONE);
                            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure restores the panels the same way as the parse-failure
                        // path.
                        Log.d("BOOK", t.getLocalizedMessage());
                        Toast.makeText(BookComplaint.this, "Error " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        findViewById(R.id.otp_layout).setVisibility(View.GONE);
                        findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Long toast on the application context, used for validation and server messages.
     */
    private void show(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Position 0 is the prompt row, so it counts as no choice; the quarter, group and time checks
     * follow the same rule.
     */
    private boolean checkSpinnerLocation() {
        if (spLocation.getSelectedItemPosition() == 0) {
            show(getString(R.string.pls_choose_loc));
            return false;
        } else {
            return true;
        }
    }

    private boolean checkSpinnerQuaters() {
        if (spQuatar.getSelectedItemPosition() == 0) {
            show(getString(R.string.pls_choose_qtrs));
            return false;
        } else {
            return true;
        }
    }

    private boolean checkSpinnerCGroup() {
        if (spComplaintGroup.getSelectedItemPosition() == 0) {
            show(getString(R.string.pls_choose_cg));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Accepts only text that exactly matches a loaded type name. A partial or differently cased
     * name fails, as does a submit made while loadComplaintType has just cleared the map.
     */
    private boolean checkSpinnerCType() {
        Log.i(TAG, "Selvan" + actvComplaintType.getText().toString());
        if (!actvComplaintType.getText().toString().isEmpty()) {
            if (complaintTypesHashMap.size() != 0 && complaintTypesHashMap.get(actvComplaintType.getText().toString()) != null) {

                return true;
            } else {

                show(getString(R.string.pls_choose_CT));
                return false;
            }
        } else {
            show(getString(R.string.pls_choose_CT));
            return false;
        }


    }

    /**
     * Applies the same prompt-row test to the time spinner.
     */
    private boolean checkSpinnerTime() {
        if (spTime.getSelectedItemPosition() == 0) {
            show(getString(R.string.pls_choose_pref_time));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the length is checked, so exactly 10 characters are required; the same length starts
     * the lookup in the TextWatcher.
     */
    private boolean checkMobile() {
        if (etPhoneNumber.getText().length() != 10) {
            show(getString(R.string.valid_mobile_num));
            etPhoneNumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Looks up the customer for a mobile number. An error flag of "1" clears the phone field and
     * shows the server's message. A non-empty customer id stores the id, selects the customer's
     * location, locks both spinners and loads quarters preselected to the customer's quarter.
     */
    private void loaduserdata(final String mobile) {
        Log.d("MobileModel", mobile);

        Toasty.normal(getApplicationContext(), "Please Wait!", Toast.LENGTH_SHORT).show();

        Call<MobileModel> call = AppController.getInstance().getAPIInterface().getDetailsbymobile(mobile);
        Log.d("MobileModel", call.request().url().toString());
        call.enqueue(new Callback<MobileModel>() {
            @Override
            public void onResponse(@NonNull Call<MobileModel> call, @NonNull Response<MobileModel> response) {
                if (response.body() == null) {
                    Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.body() != null && "1".equalsIgnoreCase(response.body().getErrorFlag())) {
                    // Clearing the field fires the TextWatcher with length 0, which resets the
                    // spinners and mobile_found.
                    etPhoneNumber.setText("");
                    new AlertDialog.Builder(BookComplaint.this)
                            .setMessage(response.body().getMessage())
                            .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else if (response.body().getCustomerId() != null && !response.body().getCustomerId().equals("")) {
                    MobileModel customer = response.body();
                    customer_id = customer.getCustomerId();
                    // Set before the location selection below so the resulting onItemSelected call
                    // skips its own quarter load.
                    mobile_found = true;
                    String LOCname = customer.getLocationName();
                    String LOCNo = customer.getLocationNo();
                    String QUTname = customer.getQuartersName();

                    // Scans by location id, but the name lookup in the next step sets the final
                    // selection.
                    for (int i = 0; i < arrayLocations.size(); i++) {
                        if (arrayLocations.get(i).getLocationId().equals(LOCNo)) {
                            spLocation.setSelection(i);
                            Log.e("BC", arrayLocations.get(i).getLocationName());
                            break;
                        }
                    }

                    // getIndex matches the name against the spinner labels ignoring case, and
                    // falls back to 0, the prompt row, when no label matches.
                    spLocation.setSelection(getIndex(spLocation, LOCname));
                    // When the customer has no location name the spinners stay unlocked and no
                    // quarters load.
                    if (LOCname != null && !LOCname.isEmpty()) {
                        spLocation.setEnabled(false);
                        spQuatar.setEnabled(false);
                        loadQuaters(LOCNo, QUTname);
                    }
                    Toasty.success(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                } else
                    Toasty.success(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onFailure(@NonNull Call<MobileModel> call, @NonNull Throwable t) {
                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts the load chain. The location list goes into arrayLocations and the spinner, then a
     * known mobile is filled in and looked up, and complaint groups load last. On failure the
     * chain stops here, so groups are not loaded.
     */
    private void loadLocations() {
        Toasty.normal(getApplicationContext(), "Please Wait!", Toast.LENGTH_SHORT).show();

        locationsCall = AppController.getInstance().getAPIInterface().getLocations();
        Log.d("MobileModel", "loadLocations: " + locationsCall.request().url().toString());
        locationsCall.enqueue(new Callback<List<LocationsModel>>() {
            @Override
            public void onResponse(Call<List<LocationsModel>> call, Response<List<LocationsModel>> response) {
                Log.d("onResponse", "loadLocations: " + call.request().url());
                // A missing body becomes an empty list, so later size checks skip the id lookups
                // instead of throwing.
                arrayLocations = response.body() != null ? response.body() : new ArrayList<>();
                List<String> labels = new ArrayList<>();
                labels.add(getString(R.string.choose_location));

                if (response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {
                        labels.add(response.body().get(i).getLocationName());
                    }
                }


                // A known mobile is shown read-only and looked up. The lookup's response arrives
                // after this callback returns, so the location adapter set below is already in
                // place when it selects a location.
                if (mobile != null && !mobile.isEmpty()) {
                    etPhoneNumber.setText("" + mobile);
                    etPhoneNumber.setEnabled(false);
                    loaduserdata(mobile);
                } else {
                    mobile_found = false;
                    cbEdit.setChecked(false);
                    cbEdit.setVisibility(View.GONE);
                    spQuatar.setSelection(0);
                    spLocation.setSelection(0);
                    spLocation.setEnabled(true);
                    spQuatar.setEnabled(true);
                }
                setSpinnerValues(spLocation, labels);

                // Groups load after locations and use the mobile known at this point.
                loadComplaintGroup();
            }

            @Override
            public void onFailure(Call<List<LocationsModel>> call, Throwable t) {
                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads quarters for a location and preselects the label equal to selected. onItemSelected
     * passes "0", which leaves the prompt selected unless a quarter is actually named 0.
     */
    private void loadQuaters(String LOC_ID, final String selected) {
        Toasty.normal(getApplicationContext(), "Please Wait!", Toast.LENGTH_SHORT).show();

        quatersCall = AppController.getInstance().getAPIInterface().getQuaters(LOC_ID);
        Log.d("MobileModel", "loadQuaters: " + quatersCall.request().url().toString());
        quatersCall.enqueue(new Callback<List<QuatersModel>>() {
            @Override
            public void onResponse(Call<List<QuatersModel>> call, Response<List<QuatersModel>> response) {
                Log.d("onResponse", "" + call.request().url());
                // arrayQuaters is replaced whole, so its indexes keep lining up with the new
                // labels.
                arrayQuaters = response.body() != null ? response.body() : new ArrayList<>();
                List<String> labels = new ArrayList<>();
                labels.add("Choose Quaters");
                if (response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {
                        labels.add(response.body().get(i).getQuatersName());
                    }
                }
                // The labels start with the prompt row, so the position - 1 mapping holds for
                // quarters too.
                setSpinnerValues(spQuatar, labels, selected);

                Toasty.success(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<List<QuatersModel>> call, Throwable t) {
                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the group spinner; choosing a group then calls loadComplaintType through
     * onItemSelected.
     */
    private void loadComplaintGroup() {
        Toasty.normal(getApplicationContext(), "Please Wait!", Toast.LENGTH_SHORT).show();

        Call<List<ComplaintGroupModel>> call = AppController.getInstance().getAPIInterface().getComplaintGroups(mobile);
        Log.d("MobileModel", "loadComplaintGroup: " + call.request().url().toString());
        call.enqueue(new Callback<List<ComplaintGroupModel>>() {
            @Override
            public void onResponse(Call<List<ComplaintGroupModel>> call, Response<List<ComplaintGroupModel>> response) {
                arrayComplaintGroups = response.body() != null ? response.body() : new ArrayList<>();
                List<String> labels = new ArrayList<>();
                labels.add(getString(R.string.choose_CG));
                if (response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {
                        labels.add(response.body().get(i).getGroupName());
                    }
                }
                setSpinnerValues(spComplaintGroup, labels);


                Toasty.success(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<List<ComplaintGroupModel>> call, Throwable t) {
                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The map is cleared before the request so a stale type cannot pass checkSpinnerCType while
     * the new list loads, and it is cleared again on response in case an overlapping request
     * filled it.
     */
    private void loadComplaintType(final String groupID) {
        complaintTypesHashMap.clear();
        Toasty.normal(getApplicationContext(), "Please Wait!", Toast.LENGTH_SHORT).show();

        Call<List<ComplaintTypeModel>> call = AppController.getInstance().getAPIInterface().getComplaintTypes(groupID);
        Log.d("MobileModel", "loadComplaintType: " + call.request().url().toString() + groupID);
        call.enqueue(new Callback<List<ComplaintTypeModel>>() {
            @Override
            public void onResponse(Call<List<ComplaintTypeModel>> call, Response<List<ComplaintTypeModel>> response) {
                Log.d("callcall", call.request().url() + "");
                complaintTypesHashMap.clear();
                // With no body the map stays empty and the old adapter remains, so any type text
                // fails validation until the group is chosen again.
                if (response.body() == null) {
                    Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<String> labels = new ArrayList<>();
                // Names are map keys: when two types share a name the later model replaces the
                // earlier one at its position, while both labels appear in the dropdown.
                for (ComplaintTypeModel complaintType : response.body()) {
                    labels.add(complaintType.getComplaintName());
                    complaintTypesHashMap.put(complaintType.getComplaintName(), complaintType);
                }
                // A group with exactly one type fills the field with that type, so the user need
                // not choose.
                if (complaintTypesHashMap.size() == 1)
                    actvComplaintType.setText(labels.get(0));
                ArrayAdapter<String> adapter = new ArrayAdapter<>(BookComplaint.this, android.R.layout.select_dialog_item, labels);
                // A threshold of 1 opens suggestions from the first typed character, and
                // showDropDown lists them all right away.
                actvComplaintType.setThreshold(1);//will start working from first character
                actvComplaintType.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
                Toasty.success(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                actvComplaintType.showDropDown();
            }

            @Override
            public void onFailure(Call<List<ComplaintTypeModel>> call, Throwable t) {
                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called by loadQuaters for the quarter spinner; the index found is applied to spQuatar.
     */
    public void setSpinnerValues(Spinner spinnerDetail, List<String> list, String setValue) {
        setSpinnerValues(spinnerDetail, list);
        spQuatar.setSelection(getIndex(spinnerDetail, setValue));
    }

    /**
     * Every caller puts a prompt label at position 0 of list, which the validation checks and the
     * position - 1 lookups rely on.
     */
    public void setSpinnerValues(Spinner spinnerDetail, List<String> list) {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

        // attaching data adapter to spinner
        spinnerDetail.setAdapter(dataAdapter);
    }

    //get index of Spinner
    public int getIndex(Spinner spinner, String myString) {
        // Returns the first position whose label equals myString ignoring case, or 0 when none
        // does, including when myString is null.
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * A location change loads that location's quarters unless it came from a customer lookup, in
     * which case mobile_found is consumed. A group change loads its complaint types. Position 0
     * and empty lists are skipped so pos - 1 stays in range; the quarter and time spinners have no
     * case here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        switch (parent.getId()) {
            case R.id.sp_location:
                if (arrayLocations.size() != 0 && !mobile_found && spLocation.getSelectedItemPosition() != 0) {
                    loadQuaters(arrayLocations.get(pos - 1).getLocationId(), "0");
                }
                mobile_found = false;
                break;
            case R.id.sp_complaint_group:
                if (arrayComplaintGroups.size() != 0 && spComplaintGroup.getSelectedItemPosition() != 0) {
                    loadComplaintType(arrayComplaintGroups.get(pos - 1).getGroupId());
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The action bar's Up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
