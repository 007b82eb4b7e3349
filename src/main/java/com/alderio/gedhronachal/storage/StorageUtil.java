package com.alderio.gedhronachal.storage;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alderio.gedhronachal.AppController;
import com.alderio.gedhronachal.model.MobileModel;

import java.lang.reflect.Type;

/**
 * StorageUtil stores and reads the user info in the app's shared preferences.
 */
public class StorageUtil {


    /**
     * @param mobileModel the user info to store as JSON
     */
    public static void storeUserInfo(MobileModel mobileModel) {
        Gson gson = new Gson();
        String json = gson.toJson(mobileModel);
        Log.e("userInfo",json);
        // apply writes to disk in the background, but a read right after it in this process
        // already sees the new value.
        AppController.mSharedPreferences.edit().putString("userInfo", json).apply();
    }

    /**
     * @return the stored user info, or null if none is stored
     */
    public static MobileModel getUserInfo() {
        Gson gson = new Gson();
        String json = AppController.mSharedPreferences.getString("userInfo", null);
        if(json!=null){
            Log.e("userInfo",json);
        }
        Type type = new TypeToken<MobileModel>() {
        }.getType();
        // With nothing stored, json is null and Gson returns null, so callers must handle a
        // missing user.
        return gson.fromJson(json, type);
    }

    /**
     * Deletes the data inside
     */
    public static void clearCache() {
        // Removes every key in these preferences, not only userInfo.
        AppController.mSharedPreferences.edit().clear().apply();
    }
}
