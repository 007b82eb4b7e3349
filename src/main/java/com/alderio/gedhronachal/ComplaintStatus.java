/*
 * Screen that looks up complaints by docket or mobile number and shows them as cards in a
 * RecyclerView through ComplaintsNewAdapter. It hides the ListView of the shared complaint_status
 * layout. The number comes from the stored CURRENT_MOBILE_NUMBER, from an intent "mobile" extra
 * that also starts a lookup, or from the field when submit is pressed. getComplaints queries the
 * API and refills the shared dataList, and outputList then shows or hides the empty label and
 * refreshes the adapter. reopenComplaint posts a reopen request and then repeats the lookup by
 * clicking submit.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alderio.gedhronachal.adapter.ComplaintsNewAdapter;
import com.alderio.gedhronachal.func.General;
import com.alderio.gedhronachal.model.ComplaintsListModel;
import com.alderio.gedhronachal.network.ApiClient;
import com.alderio.gedhronachal.network.ApiInterface;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintStatus extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.empty_list)
    TextView empty_list;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    /**
     * Created in onCreate. outputList builds a new one only if this is null.
     */
    ComplaintsNewAdapter mComplaintsNewAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    ArrayList<ComplaintsListModel> dataList = new ArrayList<>();
    int rating = 5;

    /**
     * This activity typed as BaseActivity, passed to the adapter and the layout manager.
     */
    private BaseActivity mActivity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_status);
        ButterKnife.bind(this);
        recyclerView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkNumber()) {
                    String number = etNumber.getText().toString();
                    getComplaints(number);
                    // The adapter is assigned later in onCreate, before any click can arrive, so
                    // it is set by the time this runs.
                    mComplaintsNewAdapter.setMobile(number);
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

        // Receives this activity twice, once as the context and once as the BaseActivity.
        mComplaintsNewAdapter = new ComplaintsNewAdapter(this, mActivity, dataList);
        // One column, so the grid behaves as a single vertical list. setSpanCount(1) sets the same
        // count again.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, 1);
        mLayoutManager.setSpanCount(1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mComplaintsNewAdapter);
        String appName = PreferenceManager.getDefaultSharedPreferences(this).getString("appName", "");
        tvCompanyName.setText(appName);
        // Unlike CloseComplaint, the stored number only fills the field. Requests send the field
        // text alone.
        String mobNumber = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("CURRENT_MOBILE_NUMBER", "");
        etNumber.setText(mobNumber);
        // An incoming mobile extra replaces the filled-in number and starts a lookup at once.
        if(getIntent().hasExtra("mobile")){
            String mobile = getIntent().getStringExtra("mobile");
            mComplaintsNewAdapter.setMobile(mobile);
            etNumber.setText(mobile);
            getComplaints(mobile);
        }
    }

    private boolean checkNumber() {
        // Only an empty field is rejected, and the prompt text comes from a string resource.
        if (etNumber.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.pls_enter_docket_mobile), Toast.LENGTH_SHORT).show();
            etNumber.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    public void getComplaints(String number) {
        General.hideKeyboard(this);
        Toasty.normal(getApplicationContext(), "Please wait!", Toast.LENGTH_SHORT).show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // A single argument, the entered number, with no stored mobile number alongside it.
        Call<List<ComplaintsListModel>> call = apiService.getComplaints(number);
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
                // On failure the rows stay as the click left them and nothing is logged.
                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void outputList() {
        if (dataList.size() == 0) {
            empty_list.setVisibility(View.VISIBLE);
        } else {
            empty_list.setVisibility(View.GONE);
        }
        // Uses the same one-column setup as onCreate, so a rebuilt adapter looks identical.
        if (mComplaintsNewAdapter == null) {
            mComplaintsNewAdapter = new ComplaintsNewAdapter(this, mActivity, dataList);
            GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, 1);
            mLayoutManager.setSpanCount(1);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mComplaintsNewAdapter);
        } else {
            mComplaintsNewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                // Up acts like Back and leaves this screen.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * Sends the docket with "1" to acceptORReopen. On any HTTP reply, success or error is shown and
     * the list is then reloaded through the submit button.
     */
    public void reopenComplaint(String docket) {
        Log.e("STATUS",docket);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.acceptORReopen(docket,"1");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("STATUS", "On response"+response.body()+"");
                try {
                    if (response.isSuccessful())
                        Toasty.success(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                    else
                        Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // finally makes the reload run even if showing a toast throws. The reload goes
                    // through checkNumber, so an empty field stops it with a prompt instead.
                    btnSubmit.callOnClick();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows an error and skips the reload, leaving the list as it
                // was.
                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
