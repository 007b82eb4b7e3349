package com.alderio.gedhronachal.model;

import android.app.Activity;
import android.widget.Toast;

import java.io.File;

/**
 * Refuses to run on a rooted device: it looks for the su binary where Android keeps it.
 */
public class RootCheck {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/system/sbin/su",
            "/system/bin/failsafe/su", "/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/system/app/Superuser.apk"};

    public void checkRootStatus(Activity activity) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                Toast.makeText(activity, "This app can't run on a rooted device.", Toast.LENGTH_LONG).show();
                activity.finish();
                return;
            }
        }
    }
}
