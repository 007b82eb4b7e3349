package com.alderio.gedhronachal.model;

/**
 * A booked complaint. Status "6" means closed by MES; feedback is the rating given, "0" for
 * none yet.
 */
public class ComplaintsListModel {

    private String docketNumber;
    private String message;
    private String status;
    private String feedback;


    public String getDocketNumber() {
        return docketNumber;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getFeedback() {
        return feedback;
    }
}
