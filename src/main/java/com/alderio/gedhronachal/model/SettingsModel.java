package com.alderio.gedhronachal.model;

/**
 * General settings: the app title, the logout message, the inactivity limit in milliseconds
 * and whether OTPs are read automatically.
 */
public class SettingsModel {

    private String appTitle;
    private String logout;
    private long autoLogoutLimit;
    private int autoReadOTP;


    public String getAppTitle() {
        return appTitle;
    }

    public String getLogout() {
        return logout;
    }

    public long getAutoLogoutLimit() {
        return autoLogoutLimit;
    }

    public int getAutoReadOTP() {
        return autoReadOTP;
    }
}
