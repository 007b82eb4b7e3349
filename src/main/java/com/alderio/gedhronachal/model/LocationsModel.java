package com.alderio.gedhronachal.model;

/**
 * A location a customer can book a complaint for.
 */
public class LocationsModel {

    private String locationId;
    private String locationName;


    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }
}
