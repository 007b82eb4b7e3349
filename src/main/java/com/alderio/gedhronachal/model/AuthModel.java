package com.alderio.gedhronachal.model;

/**
 * The reply to an OTP check: status "200" with the session token.
 */
public class AuthModel {

    private String status;
    private String authToken;


    public String getStatus() {
        return status;
    }

    public String getAuthToken() {
        return authToken;
    }
}
