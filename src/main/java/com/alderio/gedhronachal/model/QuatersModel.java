/*
 * Holds one quarters entry's id and display name, with getters only and no constructor or setters.
 */
package com.alderio.gedhronachal.model;

/**
 * Quarters within a location.
 */
public class QuatersModel {

    private String quatersId;
    private String quatersName;


    public String getQuatersId() {
        return quatersId;
    }

    public String getQuatersName() {
        return quatersName;
    }
}
