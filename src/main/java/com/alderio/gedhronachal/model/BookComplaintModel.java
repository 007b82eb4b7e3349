/*
 * Carries the eleven string values of a complaint being booked, all set through one constructor.
 * Location, quarters, group and type can be changed afterwards through setters; the other fields
 * keep the values they were constructed with.
 */
package com.alderio.gedhronachal.model;

/**
 * A new complaint as BookComplaint gathers it before posting it.
 */
public class BookComplaintModel {

    private String customerId;
    private String otp;
    private String customerName;
    private String locationno;
    private String quartersno;
    private String mobilebno;
    private String complaintgroupid;
    private String complaintid;
    private String remarks;
    private String pretime;
    private String image;

    /**
     * The arguments are positional and all Strings, so swapping two of them still compiles but
     * stores wrong values. Keep the order shown.
     */
    public BookComplaintModel(String customerId, String otp, String customerName, String locationno,
                              String quartersno, String mobilebno, String complaintgroupid,
                              String complaintid, String remarks, String pretime, String image) {
        this.customerId = customerId;
        this.otp = otp;
        this.customerName = customerName;
        this.locationno = locationno;
        this.quartersno = quartersno;
        this.mobilebno = mobilebno;
        this.complaintgroupid = complaintgroupid;
        this.complaintid = complaintid;
        this.remarks = remarks;
        this.pretime = pretime;
        this.image = image;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getOtp() {
        return otp;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getLocationno() {
        return locationno;
    }

    /**
     * This setter and the three below let a choice be updated without building a new model.
     */
    public void setLocationno(String locationno) {
        this.locationno = locationno;
    }

    public String getQuartersno() {
        return quartersno;
    }

    public void setQuartersno(String quartersno) {
        this.quartersno = quartersno;
    }

    public String getMobilebno() {
        return mobilebno;
    }

    public String getComplaintgroupid() {
        return complaintgroupid;
    }

    public void setComplaintgroupid(String complaintgroupid) {
        this.complaintgroupid = complaintgroupid;
    }

    public String getComplaintid() {
        return complaintid;
    }

    public void setComplaintid(String complaintid) {
        this.complaintid = complaintid;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getPretime() {
        return pretime;
    }
}
