/*
 * Shows the home screen. It binds the views declared below and shows the app name kept under the
 * default preferences' "appName" key, plus the support number. It then wires five buttons, each of
 * which starts one screen: booking, status, closing, settings and meter readings.
 */
package com.alderio.gedhronachal;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The home screen: one button for each thing a signed-in customer can do.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.btn_book_complaint)
    Button btnBookComplaint;
    @BindView(R.id.btn_complaint_status)
    Button btnComplaintStatus;
    @BindView(R.id.btn_close_complaint)
    Button btnCloseComplaint;
    @BindView(R.id.btn_settings)
    Button btnSettings;
    @BindView(R.id.btnReading)
    Button btnReading;
    @BindView(R.id.tv_supportMobile)
    TextView supportMobileTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, since binding looks the ids up in the inflated layout; until
        // it runs every bound field is null.
        ButterKnife.bind(this);

        // The empty string shows when the key was never written.
        tvCompanyName.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("appName", ""));
        supportMobileTv.setText(R.string.support_mobile);

        // Each lambda starts a new screen and leaves this one on the back stack, so Back returns
        // here.
        btnBookComplaint.setOnClickListener(v -> startActivity(new Intent(this, BookComplaint.class)));
        btnComplaintStatus.setOnClickListener(v -> startActivity(new Intent(this, ComplaintStatus.class)));
        btnCloseComplaint.setOnClickListener(v -> startActivity(new Intent(this, CloseComplaint.class)));
        btnSettings.setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
        btnReading.setOnClickListener(v -> startActivity(new Intent(this, MeterReading.class)));
    }
}
