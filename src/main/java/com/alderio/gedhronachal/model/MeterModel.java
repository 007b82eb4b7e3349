/*
 * Holds one reading's meter number, date and value as strings. The meter row binding reads these
 * three getters.
 */
package com.alderio.gedhronachal.model;

/**
 * One meter reading.
 */
public class MeterModel {

    private String meterNumber;
    private String readingDate;
    private String reading;


    public String getMeterNumber() {
        return meterNumber;
    }

    public String getReadingDate() {
        return readingDate;
    }

    public String getReading() {
        return reading;
    }
}
