/*
 * Shows and edits the two alternate mobile numbers linked to the user's primary number. onCreate
 * fills the fields from locally stored user info, then getDetails asks the server for current
 * alternates. The update button calls updateDetails, which sends the primary number with the text
 * of both alternate fields. A 2xx reply closes the screen.
 */
package com.alderio.gedhronachal;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alderio.gedhronachal.func.General;
import com.alderio.gedhronachal.model.MobileModel;
import com.alderio.gedhronachal.network.ApiClient;
import com.alderio.gedhronachal.network.ApiInterface;
import com.alderio.gedhronachal.storage.StorageUtil;

import es.dmoral.toasty.Toasty;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.primary_et)
    AppCompatEditText primaryEt;
    @BindView(R.id.alternate1_et)
    AppCompatEditText alternate1Et;
    @BindView(R.id.alternate2_et)
    TextView alternate2Et;
    @BindView(R.id.btn_update)
    Button updateBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must follow setContentView so the views exist; ButterKnife fills the @BindView fields
        // through SettingsActivity_ViewBinding.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Final so the click listener can capture it; the update always sends this stored primary
        // number, not the text of primaryEt.
        final MobileModel model = StorageUtil.getUserInfo();
        primaryEt.setText("" + model.getMobile());
        // Nulls become "" because "" + null would display the literal text "null" in the field.
        if (model.getMobile1() == null)
            model.setMobile1("");
        if (model.getMobile2() == null)
            model.setMobile2("");
        alternate1Et.setText("" + model.getMobile1());
        alternate2Et.setText("" + model.getMobile2());
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any edit typed into primaryEt is ignored here.
                updateDetails(model.getMobile());
            }
        });
        // Runs after the local values are shown, so the fields show stored numbers until the
        // server reply overwrites the two alternates.
        getDetails(model.getMobile());
    }

    public void getDetails(String mobile) {
        General.hideKeyboard(SettingsActivity.this);
        Toasty.normal(getApplicationContext(), "Please Wait!", Toast.LENGTH_SHORT).show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getDetailsbymobile(mobile).enqueue(new Callback<MobileModel>() {
            @Override
            public void onResponse(Call<MobileModel> call, Response<MobileModel> response) {

                // Unsuccessful responses carry no body
                if (response.body() == null) {
                    Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same null-to-empty step as in onCreate, applied to the server's copy before
                // display.
                if (response.body().getMobile1() == null)
                    response.body().setMobile1("");
                if (response.body().getMobile2() == null)
                    response.body().setMobile2("");
                // Only the alternates are refreshed; primaryEt keeps the locally stored number.
                alternate1Et.setText("" + response.body().getMobile1());
                alternate2Et.setText("" + response.body().getMobile2());
                Toasty.success(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<MobileModel> call, Throwable t) {
                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Reads both fields when the button is pressed; later edits are not part of this request.
     */
    public void updateDetails(String mobile) {
        General.hideKeyboard(SettingsActivity.this);
        Toasty.normal(getApplicationContext(), "Normal!", Toast.LENGTH_SHORT).show();
        String str_alternate1 = alternate1Et.getText().toString();
        // alternate2Et is a TextView rather than an edit field, but getText still returns its
        // current text.
        String str_alternate2 = alternate2Et.getText().toString();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.updateDetailsByMobile(mobile, str_alternate1, str_alternate2).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx reply keeps the screen open with its values, so the user can press
                // update again.
                if (!response.isSuccessful()) {
                    Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The toast uses the application context, so it still appears after the activity
                // finishes.
                finish();
                Toasty.success(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toasty.error(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
