package com.renlatro.seek.network.entity;

/**
 * A day of the sign-in strip; a user id means that day is signed.
 */
public class MyRenlatroSignItemEntity {
    private String userId;
    private String signDate;
    private String point;

    /**
     * Empty when the day is not signed, since an absent id reads as empty.
     */
    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public String getSignDate() {
        return signDate == null ? "" : signDate;
    }

    public String getPoint() {
        return point == null ? "" : point;
    }
}
