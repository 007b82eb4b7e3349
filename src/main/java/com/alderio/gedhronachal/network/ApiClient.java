package com.alderio.gedhronachal.network;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.alderio.gedhronachal.AppController;
import com.alderio.gedhronachal.LoginActivity;
import com.alderio.gedhronachal.helper.SharedPref;
import com.alderio.gedhronachal.storage.StorageUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * A wrapper over Retrofit
 */

public class ApiClient {
    /**
     * The Constant BASE_URL. The system property gedhronachal.api points the app at another server.
     */
    public static final String BASE_URL = System.getProperty("gedhronachal.api", "https://api.example/");
    /**
     * Built on the first getClient call and then reused.
     */
    private static Retrofit retrofit = null;

    /**
     * Builds the HTTP client that adds the session headers, sends the user to
     * the login screen on a 401 and, in a debuggable build, logs the traffic.
     */
    private static OkHttpClient getRequestHeader() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // bodies are logged only by a debuggable build; a release build logs no traffic
        boolean debuggable = (AppController.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // keep the session tokens and the mobile number out of the log
        loggingInterceptor.redactHeader("authToken");
        loggingInterceptor.redactHeader("TOKENID");
        loggingInterceptor.redactHeader("mobileNo");

        // Interceptors run in the order they are added. Headers are attached first, so the 401
        // check and the body logger both see the request with the session headers.
        return new OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.MINUTES)
                .connectTimeout(6, TimeUnit.MINUTES)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Stored values that are missing default to empty text ("0" for LANG), so
                    // every header is always sent.
                    String token = SharedPref.read("FIREBASETOKEN", "");
                    Request req = request
                            .newBuilder()
                            .addHeader("TOKENID", token)
                            .addHeader("LANG", SharedPref.read("LANG", "0"))
                            .addHeader("mobileNo", SharedPref.read("MOBILENO", ""))
                            .addHeader("authToken", SharedPref.read("AUTHTOKEN", ""))
                            .build();
                    return chain.proceed(req);
                }).addInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    Log.i("APIClient", "Inside interceptor");
                    // The response still goes back to the caller after the redirect, so the
                    // caller's callback runs as well.
                    if (response.code() == 401) {
                        navigateToLogin();
                    }
                    return response;
                })
                .addInterceptor(loggingInterceptor)
                .build();
    }

    public static void navigateToLogin() {
        Log.i("APIClient", "Inside 401");
        // Clears every stored preference, including the user info, before the login screen opens.
        StorageUtil.clearCache();
        Intent intent = new Intent(AppController.getInstance().getApplicationContext(), LoginActivity.class);
        // NEW_TASK is required because this starts from the application context, not an activity.
        // CLEAR_TASK drops the existing back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppController.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * @return the shared Retrofit instance, created on first use
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(getRequestHeader())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;

    }


}
