/*
 * Application subclass that sets up shared services once per process, before any activity runs.
 * onCreate sets English as the default locale through Lingver and initialises SharedPref with the
 * application context. It then stores itself for getInstance, builds one ApiInterface from
 * ApiClient and opens the private "ComplaintBooking" preferences. getInstance, getAPIInterface and
 * mSharedPreferences return null until onCreate has run.
 */
package com.alderio.gedhronachal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import com.alderio.gedhronachal.helper.SharedPref;
import com.alderio.gedhronachal.network.ApiClient;
import com.alderio.gedhronachal.network.ApiInterface;
import com.yariksoffice.lingver.Lingver;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    public static SharedPreferences mSharedPreferences;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private ApiInterface service;

    /**
     * Inactivity timeout in milliseconds, read by BaseActivity: 15 × 60 × 1000 = 900000, which is
     * fifteen minutes.
     */
    public static long TIMING = 15 * 60 * 1000;
    public static int AUTO_OTP = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Lingver.init(this, "en"); // set a default locale
        SharedPref.init(getApplicationContext());
        mInstance = this;

        service = ApiClient.getClient().create(ApiInterface.class);

        mSharedPreferences = getSharedPreferences("ComplaintBooking", Context.MODE_PRIVATE);
    }

    public ApiInterface getAPIInterface() {
        return service;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();

    }
}
