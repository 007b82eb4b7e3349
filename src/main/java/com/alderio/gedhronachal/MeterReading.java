/*
 * Fetches the meter readings for the mobile number stored on the device and lists them in a
 * vertical RecyclerView. onCreate sets up the screen and calls getMeterInfo. That method enqueues
 * an asynchronous Retrofit call. A 2xx reply with non-null data replaces the meterReadings field
 * and then calls setAdapters. Any other outcome only shows an error toast and leaves the list as
 * it was.
 */
package com.alderio.gedhronachal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alderio.gedhronachal.adapter.MeterAdapter;
import com.alderio.gedhronachal.func.General;
import com.alderio.gedhronachal.model.MeterModel;
import com.alderio.gedhronachal.model.MeterResponse;
import com.alderio.gedhronachal.network.ApiClient;
import com.alderio.gedhronachal.network.ApiInterface;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeterReading extends BaseActivity {
    private static final String TAG = "MeterReading";
    /**
     * Starts empty and is replaced, not filled, by each successful reply, so setAdapters must run
     * after each replacement for the screen to show the new list.
     */
    private ArrayList<MeterModel> meterReadings = new ArrayList<MeterModel>();

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meter_reading);
        // Assigned before getMeterInfo runs, so setAdapters in the callback finds the view.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);


        // Shows the up arrow; its press reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        getMeterInfo();
    }

    /**
     * Returns as soon as the call is enqueued; Retrofit on Android delivers onResponse and
     * onFailure on the main thread, so they can touch views directly.
     */
    public void getMeterInfo() {
        General.hideKeyboard(MeterReading.this);
        Toasty.normal(MeterReading.this, "Please Wait...", Toast.LENGTH_SHORT).show();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // When the key has never been written, the empty default is still sent to the server.
        String mobilenumber = preferences.getString("CURRENT_MOBILE_NUMBER", "");
        Log.i(TAG, "Meter Info Mobile Number" + mobilenumber);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getMeterInfo(mobilenumber).enqueue(new Callback<MeterResponse>() {
            @Override
            public void onResponse(Call<MeterResponse> call, Response<MeterResponse> response) {

                // isSuccessful is true only for 2xx status codes.
                if (response.isSuccessful()) {
                    Log.i(TAG, response.body().toString());

                    meterReadings = response.body().getData();
                    // Null data is treated as an error, and any adapter already set is left
                    // untouched.
                    if (meterReadings != null) {
                        setAdapters();
                        Toasty.success(getApplicationContext(),
                                "Operation successful!", Toast.LENGTH_SHORT, true).show();
                    } else {
                        Toasty.error(getApplicationContext(),
                                "An error occurred!", Toast.LENGTH_SHORT, true).show();

                    }

                } else {
                    Toasty.error(getApplicationContext(),
                            "An error occurred!", Toast.LENGTH_SHORT, true).show();
                }

            }

            @Override
            public void onFailure(Call<MeterResponse> call, Throwable t) {

                Log.i(TAG, "Result Size:" + t.toString());
                Toasty.error(getApplicationContext(),
                        "An error occurred!", Toast.LENGTH_SHORT, true).show();
            }
        });
    }


    /**
     * Creates a new adapter and layout manager on every call instead of updating an existing
     * adapter.
     */
    private void setAdapters() {
        MeterAdapter adapter = new MeterAdapter(MeterReading.this, meterReadings);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MeterReading.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sends the up arrow down the same path as the back key, so both close the screen.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
