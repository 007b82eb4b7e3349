/*
 * Holds a complaint type's id and display name, with getters only and no constructor or setters.
 */
package com.alderio.gedhronachal.model;

/**
 * A complaint type within a group.
 */
public class ComplaintTypeModel {

    private String complaintId;
    private String complaintName;


    public String getComplaintId() {
        return complaintId;
    }

    public String getComplaintName() {
        return complaintName;
    }
}
