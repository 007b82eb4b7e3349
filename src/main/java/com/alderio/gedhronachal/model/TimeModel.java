package com.alderio.gedhronachal.model;

/**
 * A preferred visiting time.
 */
public class TimeModel {

    private String timeval;


    public String getTimeval() {
        return timeval;
    }
}
