package com.renlatro.seek.network.entity;

/**
 * Stored real-name data. sex: 0 female, 1 male.
 */
public class AuthQueryEntity {
    private String name;
    /**
     * A missing sex stays 0, which reads as female.
     */
    private int sex;
    private String idType;
    private String identity;
    private String validDate;
    private String faceCompare;
    private String phone;

    /**
     * Every string getter returns an empty string instead of null.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public int getSex() {
        return sex;
    }

    public String getIdType() {
        return idType == null ? "" : idType;
    }

    public String getIdentity() {
        return identity == null ? "" : identity;
    }

    public String getValidDate() {
        return validDate == null ? "" : validDate;
    }

    public String getFaceCompare() {
        return faceCompare == null ? "" : faceCompare;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }
}
