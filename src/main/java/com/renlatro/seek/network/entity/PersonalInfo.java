package com.renlatro.seek.network.entity;

import java.math.BigDecimal;

/**
 * Figures of the mine tab. sex "1" male, "0" female; authStatus "0" not verified, "1" verified.
 */
public class PersonalInfo {
    private String name;
    private String sex;
    private String phone;
    private String identity;
    private String label;
    private BigDecimal balance;
    private int renlatroCoin;
    private String score;
    private boolean hasPwd;
    private String authStatus;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getIdentity() {
        return identity == null ? "" : identity;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    /**
     * May be null; unlike the string getters, no default is given.
     */
    public BigDecimal getBalance() {
        return balance;
    }

    /**
     * An absent coin count reads as 0.
     */
    public int getRenlatroCoin() {
        return renlatroCoin;
    }

    public String getScore() {
        return score == null ? "" : score;
    }

    /**
     * An absent flag reads as false.
     */
    public boolean isHasPwd() {
        return hasPwd;
    }

    /**
     * Absent reads as empty, which is neither "0" nor "1". The same holds for sex.
     */
    public String getAuthStatus() {
        return authStatus == null ? "" : authStatus;
    }
}
