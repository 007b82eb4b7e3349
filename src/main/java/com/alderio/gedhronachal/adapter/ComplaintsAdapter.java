/*
 * Shows one list row per complaint with its docket number and message. For complaints closed by
 * MES with no feedback yet, the row also offers a five-star rating with a comment. getView rebinds
 * the adapter's view fields to the row, resets that row's rating to "5" in the rating map, and
 * sets listeners on the stars and the rate button. A star tap stores its number under the row's
 * docket and highlights only that star. The rate button sends the docket, the stored rating and
 * the comment through rateComplaint, which restarts the activity on an HTTP success.
 */
package com.alderio.gedhronachal.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alderio.gedhronachal.R;
import com.alderio.gedhronachal.func.General;
import com.alderio.gedhronachal.model.ComplaintsListModel;
import com.alderio.gedhronachal.network.ApiClient;
import com.alderio.gedhronachal.network.ApiInterface;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintsAdapter extends BaseAdapter {

    /**
     * Passed as the "mobile" extra when the activity restarts; it stays empty until setMobile is
     * called.
     */
    String mobile = "";
    /**
     * The rating chosen in each row, by docket: the last star tapped in that row.
     */
    HashMap<String, String> rating = new HashMap<>();
    Activity mActivity;
    private ArrayList<ComplaintsListModel> data;
    private LayoutInflater inflater = null;
    /**
     * Like the view fields below, this points at whichever row getView bound last.
     */
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.button_rate)
    Button buttonRate;
    @BindView(R.id.ll_ratings)
    LinearLayout llRatings;
    @BindView(R.id.btn_star_1)
    Button btnStar1;
    @BindView(R.id.btn_star_2)
    Button btnStar2;
    @BindView(R.id.btn_star_3)
    Button btnStar3;
    @BindView(R.id.btn_star_4)
    Button btnStar4;
    @BindView(R.id.btn_star_5)
    Button btnStar5;


    public ComplaintsAdapter(Activity mActivity, ArrayList<ComplaintsListModel> data) {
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
        // Returns the position itself rather than the complaint.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.complaint_row, null);

        // Rebinds every view field to this row before any of them is read.
        ButterKnife.bind(this, convertView);
        ComplaintsListModel complaintsListModel = data.get(position);

        String text = "Docket Number : " + complaintsListModel.getDocketNumber() + "\n"
                + complaintsListModel.getMessage();

        tvText.setText(text);
        String tag = complaintsListModel.getDocketNumber();
        // Each star tag joins the docket and the star number, so docket "D7" gives the tags "D71"
        // to "D75".
        btnStar1.setTag(tag + "1");
        btnStar2.setTag(tag + "2");
        btnStar3.setTag(tag + "3");
        btnStar4.setTag(tag + "4");
        btnStar5.setTag(tag + "5");

        // ratings are offered only for complaints closed by MES ("6") without feedback yet
        if (complaintsListModel.getStatus().equals("6") &&
                 Integer.parseInt(complaintsListModel.getFeedback()) == 0) {
            // Because of the &&, feedback is parsed only when the status is "6", and then it must
            // be an integer string or parseInt throws NumberFormatException. Example: status "6"
            // with feedback "0" shows the panel; feedback "4" or status "3" hides it.
            llRatings.setVisibility(View.VISIBLE);
        } else {
            // The panel is hidden again here, because a recycled row may have shown it for another
            // complaint.
            llRatings.setVisibility(View.GONE);
        }

        //ratings
        EditText l_etComment = etComment;
        // The click listeners capture these locals, not the fields, so a tap still recolours and
        // reads this row's views after getView rebinds the fields to another row.
        LinearLayout l_llRatings = llRatings;
        Button l_btnStar1 = btnStar1;
        Button l_btnStar2 = btnStar2;
        Button l_btnStar3 = btnStar3;
        Button l_btnStar4 = btnStar4;
        Button l_btnStar5 = btnStar5;

        // Every bind resets this row's rating to "5" and greys all stars, so a recycled row shows
        // no stale selection.
        rating.put(tag, "5");
        l_btnStar1.setTextColor(Color.LTGRAY);
        l_btnStar2.setTextColor(Color.LTGRAY);
        l_btnStar3.setTextColor(Color.LTGRAY);
        l_btnStar4.setTextColor(Color.LTGRAY);
        l_btnStar5.setTextColor(Color.LTGRAY);

        // Each star sends its own number: star 1 sends "1" and star 5 sends "5". If no star is
        // tapped, the default "5" is sent.
        l_btnStar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Greying all five stars first leaves exactly one star highlighted after any tap.
                // For example, tapping star 3 and then star 1 leaves only star 1 coloured.
                l_btnStar1.setTextColor(Color.LTGRAY);
                l_btnStar2.setTextColor(Color.LTGRAY);
                l_btnStar3.setTextColor(Color.LTGRAY);
                l_btnStar4.setTextColor(Color.LTGRAY);
                l_btnStar5.setTextColor(Color.LTGRAY);
                // Keyed by docket, so rows that share a docket number also share one stored
                // rating.
                rating.put(tag, "1");
                l_btnStar1.setTextColor(Color.parseColor("#FF4081"));
            }
        });
        l_btnStar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l_btnStar1.setTextColor(Color.LTGRAY);
                l_btnStar2.setTextColor(Color.LTGRAY);
                l_btnStar3.setTextColor(Color.LTGRAY);
                l_btnStar4.setTextColor(Color.LTGRAY);
                l_btnStar5.setTextColor(Color.LTGRAY);
                rating.put(tag, "2");
                l_btnStar2.setTextColor(Color.parseColor("#FF4081"));
            }
        });
        l_btnStar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l_btnStar1.setTextColor(Color.LTGRAY);
                l_btnStar2.setTextColor(Color.LTGRAY);
                l_btnStar3.setTextColor(Color.LTGRAY);
                l_btnStar4.setTextColor(Color.LTGRAY);
                l_btnStar5.setTextColor(Color.LTGRAY);
                rating.put(tag, "3");
                l_btnStar3.setTextColor(Color.parseColor("#FF4081"));
            }
        });
        l_btnStar4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l_btnStar1.setTextColor(Color.LTGRAY);
                l_btnStar2.setTextColor(Color.LTGRAY);
                l_btnStar3.setTextColor(Color.LTGRAY);
                l_btnStar4.setTextColor(Color.LTGRAY);
                l_btnStar5.setTextColor(Color.LTGRAY);
                rating.put(tag, "4");
                l_btnStar4.setTextColor(Color.parseColor("#FF4081"));
            }
        });
        l_btnStar5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l_btnStar1.setTextColor(Color.LTGRAY);
                l_btnStar2.setTextColor(Color.LTGRAY);
                l_btnStar3.setTextColor(Color.LTGRAY);
                l_btnStar4.setTextColor(Color.LTGRAY);
                l_btnStar5.setTextColor(Color.LTGRAY);
                rating.put(tag, "5");
                l_btnStar5.setTextColor(Color.parseColor("#FF4081"));
            }
        });
        //end rating

        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is read at tap time, so an empty box sends "". The rating is this
                // row's own.
                String comment = l_etComment.getText().toString();
                // Example: docket "D7" with star 2 tapped and comment "late" sends ("D7", "2",
                // "late"); with no star tapped it sends "5".
                rateComplaint(tag, rating.get(tag), comment);
                // The panel hides as soon as the request is queued, before the server answers.
                l_llRatings.setVisibility(View.GONE);
                Toasty.normal(mActivity, "Please Wait!", Toast.LENGTH_SHORT).show();
            }
        });
        return convertView;
    }

    /**
     * Posts the docket, rating and comment. A failed call shows an error, and the panel stays
     * hidden until the list reloads.
     */
    private void rateComplaint(String tag, String rating, String comment) {
        General.hideKeyboard(mActivity);
        Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).setComplaintRatings(tag, rating, comment);
        Log.d("MobileModel", call.request().url().toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any non-2xx status counts as failure, and no reload happens.
                if (!response.isSuccessful()) {
                    Toasty.error(mActivity, "Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Reading the body for the log consumes it. An IOException here is ignored,
                    // and the success path still runs.
                    Log.d("MobileModel", response.body().string());
                } catch (IOException ignored) {
                }
                Toasty.success(mActivity, "Success!", Toast.LENGTH_SHORT).show();
                // Finishing and restarting the same activity reloads the list with the adapter's
                // mobile value as an extra.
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
     * Read only when the activity restarts after a successful rating.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
