/*
 * Holds a customer record as strings: the customer id, up to three mobile numbers, location and
 * quarters, and the server's error flag, message, status and OTP.
 */
package com.alderio.gedhronachal.model;

/**
 * A customer as the server describes it, looked up by mobile number. StorageUtil keeps the
 * signed-in one as JSON.
 */
public class MobileModel {

    private String customerId;
    private String mobile;
    /**
     * Only the two extra mobile numbers have setters; every other field can only be read.
     */
    private String mobile1;
    private String mobile2;
    private String locationName;
    private String locationNo;
    private String quartersName;
    private String errorFlag;
    private String message;
    private String status;
    private String otp;


    public String getCustomerId() {
        return customerId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile1() {
        return mobile1;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public String getMobile2() {
        return mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationNo() {
        return locationNo;
    }

    public String getQuartersName() {
        return quartersName;
    }

    public String getErrorFlag() {
        return errorFlag;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getOtp() {
        return otp;
    }
}
