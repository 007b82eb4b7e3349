package com.alderio.gedhronachal.model;

import java.util.ArrayList;

/**
 * The meter readings of a customer.
 */
public class MeterResponse {

    private ArrayList<MeterModel> data;


    public ArrayList<MeterModel> getData() {
        return data;
    }
}
