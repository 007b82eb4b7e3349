/*
 * Screen that looks up open complaints for a docket or mobile number and lists them in a ListView
 * through CloseCompAdapter. It reuses the complaint_status layout and hides that layout's
 * RecyclerView. The number field is filled from the stored CURRENT_MOBILE_NUMBER, or from an
 * intent "mobile" extra, which also starts a lookup at once. getComplaints sends the typed number
 * together with the stored mobile number through getOpenComplaints, and its reply refills the
 * dataList the adapter reads. outputList then shows or hides the empty-list label and refreshes
 * the adapter.
 */
package com.alderio.gedhronachal;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alderio.gedhronachal.adapter.CloseCompAdapter;
import com.alderio.gedhronachal.func.General;
import com.alderio.gedhronachal.model.ComplaintsListModel;
import com.alderio.gedhronachal.network.ApiClient;
import com.alderio.gedhronachal.network.ApiInterface;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloseComplaint extends BaseActivity {

    private static final String TAG = "CloseComplaint";

    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.empty_list)
    TextView empty_list;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_complaint_message)
    TextView tvComplaintMessage;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    CloseCompAdapter adapter;
    /**
     * Backing list shared with the adapter. It is only cleared and refilled in place, never
     * replaced, so notifyDataSetChanged sees the new rows.
     */
    ArrayList<ComplaintsListModel> dataList = new ArrayList<>();

    /**
     * Stored mobile number, sent as the second argument of every lookup. It stays empty if nothing
     * is stored.
     */
    String mobNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_status);
        ButterKnife.bind(this);
        recyclerView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        tvComplaintMessage.setText(R.string.enter_docket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkNumber()) {
                    String number = etNumber.getText().toString();
                    getComplaints(number);
                    // The adapter is assigned later in onCreate, before any click can arrive, so
                    // it is not null here.
                    adapter.setMobile(number);
                    // The list is cleared after the request is queued. The response comes back
                    // later on the main thread and replaces the list's rows.
                    dataList.clear();
                    outputList();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before the intent check below, which calls setMobile on it.
        adapter = new CloseCompAdapter(CloseComplaint.this, dataList);
        listView.setAdapter(adapter);
        String appName = PreferenceManager.getDefaultSharedPreferences(this).getString("appName", "");
        mobNumber = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("CURRENT_MOBILE_NUMBER", "");
        etNumber.setText(mobNumber);
        Log.i(TAG ,"Mobile Number :"+mobNumber);
        tvCompanyName.setText(appName);

        // An incoming mobile extra replaces the stored number in the field and starts a lookup
        // without a click. mobNumber keeps the stored value and is still sent as the second
        // argument.
        if(getIntent().hasExtra("mobile")){
            String mobile = getIntent().getStringExtra("mobile");
            adapter.setMobile(mobile);
            etNumber.setText(mobile);
            getComplaints(mobile);
        }
    }

    private boolean checkNumber() {
        // Only an empty field is rejected. Spaces or any other text are sent exactly as typed.
        if (etNumber.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter your complaint docket number or registered mobile number!", Toast.LENGTH_SHORT).show();
            etNumber.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    public void getComplaints(String number) {
        General.hideKeyboard(this);
        Toasty.normal(getApplicationContext(), "Please Wait!", Toast.LENGTH_SHORT).show();
        // A new ApiInterface is built for each lookup instead of using the one AppController
        // holds.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Example: typing a docket while the stored number is empty sends the docket and "" as the
        // two arguments.
        Call<List<ComplaintsListModel>> call = apiService.getOpenComplaints(number , mobNumber);
        call.enqueue(new Callback<List<ComplaintsListModel>>() {
            @Override
            public void onResponse(Call<List<ComplaintsListModel>> call, Response<List<ComplaintsListModel>> response) {
                // Each reply replaces the rows, so overlapping lookups show each complaint once.
                // A null body, as Retrofit gives for non-2xx replies, adds no rows and shows an error.
                dataList.clear();
                if (response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {
                        dataList.add(response.body().get(i));
                    }
                }
                outputList();
                if (response.isSuccessful())
                    Toasty.success(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                else
                    Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<List<ComplaintsListModel>> call, Throwable t) {
                // On a network failure dataList stays as the click left it, usually empty, so the
                // empty label stays visible.
                Log.e("Complaint list", t.toString());
                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void outputList() {
        // The empty label also shows while a lookup is pending, because the click clears the rows
        // before the reply arrives.
        if (dataList.size() == 0) {
            empty_list.setVisibility(View.VISIBLE);
        } else {
            empty_list.setVisibility(View.GONE);
        }
        // onCreate has already created the adapter, so this branch builds one only if the field is
        // null.
        if (adapter == null) {
            adapter = new CloseCompAdapter(CloseComplaint.this, dataList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up acts like Back and leaves this screen.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
