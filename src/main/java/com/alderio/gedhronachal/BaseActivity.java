/*
 * Base activity that logs the user out after a stretch of inactivity. Each resume compares the
 * stored LAST_RESET_TIME with the current time against AppController.TIMING. It then either calls
 * ApiClient.navigateToLogin or restarts a delayed logout runnable, and every user touch restarts
 * that runnable too. The handler, runnable and instance are static, so all subclassed screens
 * share one pending timer.
 */
package com.alderio.gedhronachal;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alderio.gedhronachal.network.ApiClient;

public class BaseActivity extends AppCompatActivity {
    public static BaseActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default is the current time, so on the first resume the gap is zero and no logout
        // happens.
        long lastResetTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("LAST_RESET_TIME", System.currentTimeMillis());
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("LAST_RESET_TIME", System.currentTimeMillis()).commit();
        long timeOut = AppController.TIMING;
        if (timeOut == 0) {
            timeOut = 15 * 60 * 1000;
        }
        // Example: with TIMING at 900000, a resume 16 minutes after the stored time gives 960000 >
        // 900000, so the user is logged out.
        if (System.currentTimeMillis() - lastResetTime > timeOut) {
            logout();
        } else {
            resetTimer();
        }
    }

    private static void logout() {
        ApiClient.navigateToLogin();
    }


    private void resetTimer() {
        // Removing the runnable first keeps only one pending logout, however many times the timer
        // is restarted.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, AppController.TIMING);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("LAST_RESET_TIME", System.currentTimeMillis()).commit();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        resetTimer();
    }

    public static Handler handler = new Handler();
    public static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            logout();
        }
    };
}
