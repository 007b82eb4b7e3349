/*
 * Runs the phone-number sign-in screen. A user already stored on the device goes straight to
 * MainActivity; anyone else enters a 10-digit number, receives a one-time code and confirms it.
 * Before sign-in the screen checks the app version with the server and then loads the display
 * settings. loaduserdata sends the number and shows the code entry, and confirmOTP checks the
 * code. On status "200", confirmOTP saves the number and the auth token, stores the MobileModel
 * that loaduserdata kept, and opens the main screen. The mobile and user fields carry the number
 * and the server's reply from the number check into confirmation.
 */
package com.alderio.gedhronachal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alderio.gedhronachal.func.General;
import com.alderio.gedhronachal.helper.SharedPref;
import com.alderio.gedhronachal.model.AuthModel;
import com.alderio.gedhronachal.model.CheckVersionModel;
import com.alderio.gedhronachal.model.MobileModel;
import com.alderio.gedhronachal.model.RootCheck;
import com.alderio.gedhronachal.model.SettingsModel;
import com.alderio.gedhronachal.network.ApiClient;
import com.alderio.gedhronachal.network.ApiInterface;
import com.alderio.gedhronachal.storage.StorageUtil;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    String otp_number = "";
    @BindView(R.id.btn_verify_mobile)
    Button btn_verify_mobile;
    @BindView(R.id.btn_validate_otp)
    Button btn_validate_otp;
    @BindView(R.id.btn_resend)
    Button btn_resend;
    @BindView(R.id.otp_layout)
    LinearLayout otp_layout;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.et_phone_number)
    EditText et_phone_number;
    @BindView(R.id.et_otp)
    EditText et_otp;
    /**
     * Holds the server's reply from the last number check. confirmOTP stores it as the signed-in
     * user's record.
     */
    MobileModel user;
    /**
     * Holds the number saved at the last verify or resend tap that passed checkMobile. The
     * validate button sends this value, not the current text in the box.
     */
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // All three inputs start hidden. The branch below decides which ones appear, depending on
        // whether a stored user exists.
        otp_layout.setVisibility(View.GONE);
        et_phone_number.setVisibility(View.GONE);
        btn_verify_mobile.setVisibility(View.GONE);

        new RootCheck().checkRootStatus(this);

        // A stored user with a non-empty customer id counts as signed in. commit writes
        // synchronously, so the reset time is saved before MainActivity starts, and finish keeps
        // Back from returning to this screen.
        MobileModel user = StorageUtil.getUserInfo();
        if (user != null && user.getCustomerId() != null && !user.getCustomerId().equals("")) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putLong("LAST_RESET_TIME", System.currentTimeMillis())
                    .commit();

            Intent gotoHome = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(gotoHome);
            finish();
        } else {
            et_phone_number.setVisibility(View.VISIBLE);
            btn_verify_mobile.setVisibility(View.VISIBLE);
            // The version check runs only for users who are not signed in, and the settings load
            // after it rather than at the same time.
            checkVersion();
        }
        btn_verify_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden whether or not the number passed the length check.
                if (checkMobile()) {
                    mobile = et_phone_number.getText().toString();
                    loaduserdata(mobile);
                }
                General.hideKeyboard(LoginActivity.this);
            }
        });

        btn_validate_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is sent with the saved mobile field. By this point the number box has
                // been disabled, so the two still match.
                String otp = et_otp.getText().toString();
                confirmOTP(mobile, otp);
            }
        });

        // Resend runs the same number check that verify does, with the same length check first.
        btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkMobile()) {
                    mobile = et_phone_number.getText().toString();
                    loaduserdata(mobile);
                }
                General.hideKeyboard(LoginActivity.this);
            }
        });
        btnRegister.setOnClickListener(v->{
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://complaints.example/registration.php"));
            startActivity(browserIntent);
        });
    }

    /**
     * Returns the last six-digit run that stands alone, or "" if there is none. Each find
     * overwrites codeVal, so "code 123456, ref 654321" gives "654321", and "1234567" gives nothing
     * because of the word boundaries.
     */
    private String parseCode(String message) {
        String pattern = "\\b\\d{6}\\b";
        String codeVal = "";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(message);
        while (m.find()) {
            codeVal = m.group(0);
        }
        return codeVal;
    }

    private boolean checkMobile() {

        // Only the character count is checked: 10 passes, while 9 or 11 shows the message and puts
        // focus back on the field.
        if (et_phone_number.getText().length() != 10) {
            show("Please enter valid 10 digit mobile number!");
            et_phone_number.requestFocus();
            return false;
        }
        return true;
    }

    private void show(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }


    private void checkVersion() {
        Call<CheckVersionModel> call = ApiClient.getClient().create(ApiInterface.class).checkVersion();
        Toast.makeText(LoginActivity.this, "checkVersion() called", Toast.LENGTH_SHORT).show();
        // Every outcome except an outdated version or the failure phrase below ends in
        // loadSettings, so the screen still gets its title when the check fails.
        call.enqueue(new Callback<CheckVersionModel>() {
            @Override
            public void onResponse(Call<CheckVersionModel> call, Response<CheckVersionModel> response) {
                Toast.makeText(LoginActivity.this, "onResponse in checkVersion", Toast.LENGTH_SHORT).show();
                // An error status or an empty body is treated as no update needed, and the code
                // moves on to the settings.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(LoginActivity.this, "Version check failed (response)", Toast.LENGTH_SHORT).show();
                    loadSettings();
                    return;
                }
                String serverVersion = response.body().getVersion();
                // If the installed version can't be read, it becomes "". Any non-null server
                // version then differs from it, and the update dialog opens.
                String appVersion = null;
                try {
                    appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (Exception e) {
                    Log.e("VersionCheck", "Unable to get app version", e);
                    appVersion = "";
                }
                // Versions are compared as exact strings, with no ordering: a server "2.1" against
                // an app "2.0" or "2.2" shows the dialog in both cases. A null server version
                // counts as current.
                if (serverVersion != null && !serverVersion.equals(appVersion)) {
                    showUpdateDialog(response.body().getAppLink());
                } else {
                    Toast.makeText(LoginActivity.this, "Version up-to-date", Toast.LENGTH_SHORT).show();
                    loadSettings();
                }
            }

            @Override
            public void onFailure(Call<CheckVersionModel> call, Throwable t) {
                // Log the error to help you know the cause
                Log.e("VersionCheck", "Version check failed", t);
                // Check if error message includes “Pin verification failed”
                String msg = t.getMessage();
                // A failure whose message contains this phrase is handled as an outdated app. The
                // dialog opens with the fallback address, and the settings are not loaded.
                if (msg != null && msg.contains("Pin verification failed")) {
                    Log.e("VersionCheck", "Version check failed 2", t);
                    // Prompt user to update
                    showUpdateDialog(null);
                    return;
                }
                Toast.makeText(LoginActivity.this, "Version check failed (network)", Toast.LENGTH_SHORT).show();
                loadSettings();
            }
        });
    }

    private void showUpdateDialog(String appLink) {
        // A missing or empty link falls back to the fixed site address.
        String url = (appLink == null || appLink.isEmpty()) ? "https://complaints.example/" : appLink;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("Update Required");
        builder.setMessage("New version of Complaint Booking app available, kindly uninstall and install new app");
        // The dialog can't be cancelled, so Back and touches outside do nothing. OK is the only
        // way out, and it opens the browser.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(browserIntent);
            }
        });
        builder.show();
    }

    private void loadSettings() {
        ApiClient.getClient().create(ApiInterface.class)
                .getSettings("")
                .enqueue(new Callback<List<SettingsModel>>() {
                    @Override
                    public void onResponse(Call<List<SettingsModel>> call, Response<List<SettingsModel>> response) {
                        // Only the first item of the list is read. Its title is shown at once and
                        // saved to the default preferences together with the logout message.
                        if (response != null && response.body() != null) {
                            String appName = response.body().get(0).getAppTitle();
                            String logoutMsg = response.body().get(0).getLogout();
                            tvCompanyName.setText(appName);

                            // These values go into static fields on AppController rather than
                            // preferences, so they last only as long as the process.
                            AppController.TIMING = response.body().get(0).getAutoLogoutLimit();
                            AppController.AUTO_OTP = response.body().get(0).getAutoReadOTP();

                            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                            edit.putString("appName", appName);
                            edit.putString("logoutMsg", logoutMsg);
                            // apply writes in the background, unlike the commit calls used on the
                            // sign-in paths.
                            edit.apply();
                        } else {
                            Toast.makeText(LoginActivity.this, "Something went wrong. Please contact Administrator.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<SettingsModel>> call, Throwable t) {
                        Toast.makeText(LoginActivity.this, "Settings could not be loaded (network)", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void loaduserdata(String mobile) {
        Log.d("MobileModel", mobile);
        Toasty.normal(this, "Please Wait...", Toast.LENGTH_SHORT).show();
        // The saved push token is sent as the device id, or "" if none has been stored yet.
        String deviceId = SharedPref.read("FIREBASETOKEN", "");
        Log.i("Login", "Device ID:" + deviceId);

        // This call goes through AppController's shared API interface, not a new ApiClient
        // instance as the version and settings calls do.
        Call<MobileModel> call = AppController.getInstance().getAPIInterface().checkMobileExist(mobile, deviceId);
        Log.d("MobileModel", call.request().url().toString());

        call.enqueue(new Callback<MobileModel>() {
            @Override
            public void onResponse(Call<MobileModel> call, Response<MobileModel> response) {
                if (response.isSuccessful()) {
                    // The reply is kept in the field even when its status is not "200".
                    user = response.body();
                    if (user != null) {

                        // The status compared here is the string "200" in the body, separate from
                        // the HTTP success checked above. On a match the code layout appears, the
                        // number box locks and the verify button hides, which leaves resend for a
                        // new code.
                        if (user.getStatus().equals("200")) {

                            otp_number = user.getOtp();
                            if (user.getMessage() != null && !user.getMessage().isEmpty()) {
                                show("" + user.getMessage());
                            }

                            otp_layout.setVisibility(View.VISIBLE);
                            et_phone_number.setEnabled(false);
                            btn_verify_mobile.setVisibility(View.GONE);

                            Toasty.success(getApplicationContext(), "OTP has been Sent successfully!", Toast.LENGTH_SHORT, true).show();
                        } else {
                            Toasty.error(getApplicationContext(), "An error occurred!", Toast.LENGTH_SHORT, true).show();
                            show("" + user.getMessage());

                        }
                    } else {
                        show("" + response.message());
                    }
                } else {
                    // For an HTTP error, the server's error body is shown as text.
                    show(errorText(response));
                }
            }

            @Override
            public void onFailure(Call<MobileModel> call, Throwable t) {
                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT, true).show();
            }
        });
    }

    private void confirmOTP(String mobile, String otp) {
        Log.d("MobileModel", mobile);
        Toasty.normal(this, "Please Wait...", Toast.LENGTH_SHORT).show();
        String deviceId = SharedPref.read("FIREBASETOKEN", "");
        Log.i("Login", "Device ID:" + deviceId);


        Call<AuthModel> call = AppController.getInstance().getAPIInterface().confirmOTP(mobile, otp, 1);
        Log.d("MobileModel", call.request().url().toString());

        call.enqueue(new Callback<AuthModel>() {
            @Override
            public void onResponse(Call<AuthModel> call, Response<AuthModel> response) {
                Log.i("Test", "i am here");
                if (response.isSuccessful()) {
                    Log.i("Test", "i am here1");
                    // isSuccessful accepts every 2xx code, so this narrows it to exactly 200. A
                    // 201 or a 204, for example, goes to the else branch and shows the status
                    // message.
                    if (response.code() == 200) {
                        Log.i("Test", "i am here22");
                        // Any exception while the body is handled, such as a null body or a null
                        // status, is caught and shown as a generic error.
                        try {
                            AuthModel model = response.body();
                            Log.i("Resp", "" + model.getStatus().equals("200"));
                            if (model.getStatus().equals("200")) {
                                Toasty.success(getApplicationContext(), "Success!", Toast.LENGTH_SHORT, true).show();

                                // The number saved here comes from the verify step, while
                                // CURRENT_MOBILE_NUMBER below is read from the text box. They
                                // match because the box was disabled once the code was sent.
                                SharedPref.write("MOBILENO", mobile);
                                SharedPref.write("AUTHTOKEN", model.getAuthToken());
                                show(getString(R.string.mobile_verified));

                                // The code inputs are disabled so that a second tap can't start
                                // another confirmation while MainActivity is opening.
                                btn_validate_otp.setEnabled(false);
                                btn_resend.setEnabled(false);
                                et_otp.setEnabled(false);
                                Log.i("LOGIN", "place 1");
                                // The stored user is what lets onCreate skip this screen next
                                // time, since onCreate looks for a customer id through
                                // StorageUtil.
                                StorageUtil.storeUserInfo(user);
                                Log.i("LOGIN", "place 2");
                                PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
                                        .putString("CURRENT_MOBILE_NUMBER", et_phone_number.getText().toString())
                                        .commit();
                                // This is the same reset-time write as on the signed-in path in
                                // onCreate.
                                PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
                                        .putLong("LAST_RESET_TIME", System.currentTimeMillis())
                                        .commit();
                                Log.i("LOGIN", "place 3");
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                Log.i("LOGIN", "place 3.1");
                                // finish removes the sign-in screen from the back stack, so Back
                                // from MainActivity does not come back here.
                                finish();
                                Log.i("LOGIN", "place 3.2");
                            } else {
                                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT, true).show();
                                show("Invalid OTP");
                            }
                        } catch (Exception e) {
                            Log.e("err", e.getMessage());
                            Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT, true).show();
                        }
                    } else {
                        Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT, true).show();
                        show("" + response.message());
                    }
                } else {
                    Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT, true).show();
                    show(errorText(response));
                }
            }

            @Override
            public void onFailure(Call<AuthModel> call, Throwable t) {
                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT, true).show();
            }
        });
    }

    /**
     * The text of the server's error reply, or its status line when the reply can't be read.
     */
    private static String errorText(Response<?> response) {
        // If the error body can't be read, the HTTP status message is used instead. Joining it to
        // "" turns a null message into the text "null".
        try {
            return response.errorBody().string();
        } catch (IOException e) {
            return "" + response.message();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
