/*
 * Shows one list row per complaint with its docket number and message, and lets the user act on
 * that complaint over the network. For each row, getView binds the adapter's own view fields to
 * that row. It then shows either a close button or a panel with accept and reopen buttons,
 * depending on the complaint's status. A tap calls closeComplaint or acceptReopen, which queue a
 * Retrofit call. On an HTTP success the activity finishes and starts again with its own intent
 * plus the mobile value set through setMobile; a failure only shows an error toast.
 */
package com.alderio.gedhronachal.adapter;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alderio.gedhronachal.R;
import com.alderio.gedhronachal.func.General;
import com.alderio.gedhronachal.model.ComplaintsListModel;
import com.alderio.gedhronachal.network.ApiClient;
import com.alderio.gedhronachal.network.ApiInterface;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloseCompAdapter extends BaseAdapter {

    private static final String TAG = "CloseCompAdapter";
    /**
     * Passed as the "mobile" extra when the activity restarts; it stays empty until setMobile is
     * called.
     */
    String mobile="";
    Activity mActivity;
    /**
     * The complaints shown, held by reference; row positions index straight into it, so getCount
     * and getView follow whatever it holds.
     */
    private ArrayList<ComplaintsListModel> data;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater = null;
    /**
     * These fields point at one row's views at a time, because each getView call rebinds them to
     * the row it is filling.
     */
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.consMESClosed)
    ConstraintLayout consMESClosed;
    @BindView(R.id.tv_mes)
    TextView tvMES;
    @BindView(R.id.btnAccept)
    Button btnAccept;
    @BindView(R.id.btnReopen)
    Button btnReopen;


    public CloseCompAdapter(Activity mActivity, ArrayList<ComplaintsListModel> data) {
        super();
        this.data = data;
        this.mActivity = mActivity;
        inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the complaint at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, so only a new row is inflated.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.complaint_close_row, null);

        // Points the view fields at this row's views, so every field used below belongs to this
        // row.
        ButterKnife.bind(this, convertView);
        ComplaintsListModel complaintsListModel = data.get(position);


        // status "6": complaint closed by MES
        if(complaintsListModel.getStatus().equals("6")){
            consMESClosed.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.GONE);
            tvMES.setText("Your complaint has been marked as Closed By MES");
        }else {
            // The else branch restores the close button, because a recycled row may still show the
            // MES panel from an earlier status "6" complaint.
            consMESClosed.setVisibility(View.GONE);
            btnClose.setVisibility(View.VISIBLE);
        }


        String text = "Docket Number : " + complaintsListModel.getDocketNumber() + "\n"
                + complaintsListModel.getMessage();

        tvText.setText(text);
        // Each listener captures this local, so a tap acts on the docket of the row it was set on,
        // even after the fields move to another row.
        String tag = complaintsListModel.getDocketNumber();
        btnClose.setTag(tag);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeComplaint(tag);
            }
        });

        // "2" accepts the closure, "1" reopens the complaint
        btnAccept.setOnClickListener(v -> acceptReopen(tag, "2"));

        btnReopen.setOnClickListener(v -> acceptReopen(tag, "1"));

        return convertView;
    }

    private void closeComplaint(String tag) {
        Toasty.normal(mActivity, "Please Wait!", Toast.LENGTH_SHORT).show();
        General.hideKeyboard(mActivity);

        String mobileNumber = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext()).getString("CURRENT_MOBILE_NUMBER", "");
        Log.i(TAG, "Mobile Number :" + mobileNumber);

        // Sends the docket with the mobile number saved under "CURRENT_MOBILE_NUMBER", or with an
        // empty string if none is saved.
        Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).setComplaintStatus(tag,mobileNumber);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any non-2xx status counts as an error and leaves the screen as it is.
                if (!response.isSuccessful()) {
                    Toasty.error(mActivity, "Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("Accept or Reopen", response.body().toString());
                Toasty.success(mActivity, "Success!", Toast.LENGTH_SHORT).show();
                // Finishing and restarting the same activity reloads the list. The extra carries
                // the adapter's mobile field, not the preference read above.
                mActivity.finish();
                mActivity.startActivity(
                        mActivity.getIntent().putExtra("mobile", getMobile()));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toasty.error(mActivity, "Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the docket with status "2" to accept the MES closure or "1" to reopen it; no mobile
     * number goes into this request.
     */
    private void acceptReopen(String docketNo, String status){
        Toasty.normal(mActivity, "Please Wait!", Toast.LENGTH_SHORT).show();
        General.hideKeyboard(mActivity);

        String mobileNumber = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext()).getString("CURRENT_MOBILE_NUMBER", "");
        Log.i(TAG, "Mobile Number :" + mobileNumber);

        Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).acceptORReopen(docketNo, status);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("STATUS", "On response" + response.toString());
                if (!response.isSuccessful()) {
                    Toasty.error(mActivity, "Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An exception while restarting is printed and swallowed, so the callback itself
                // does not throw.
                try {

                    Toasty.success(mActivity, "Success!", Toast.LENGTH_SHORT).show();
                    mActivity.finish();
                    mActivity.startActivity(
                            mActivity.getIntent().putExtra("mobile", getMobile()));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toasty.error(mActivity, "Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Read only when the activity restarts after a successful call.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
