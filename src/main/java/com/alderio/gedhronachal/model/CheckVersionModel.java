package com.alderio.gedhronachal.model;

/**
 * The current app version and where to get it.
 */
public class CheckVersionModel {

    private String version;
    private String appLink;


    public String getVersion() {
        return version;
    }

    public String getAppLink() {
        return appLink;
    }
}
