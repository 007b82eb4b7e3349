/*
 * Holds a complaint group's id and display name, with getters only and no constructor or setters.
 */
package com.alderio.gedhronachal.model;

/**
 * A group of complaint types.
 */
public class ComplaintGroupModel {

    private String groupId;
    private String groupName;


    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
