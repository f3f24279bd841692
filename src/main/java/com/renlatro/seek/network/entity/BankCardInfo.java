package com.renlatro.seek.network.entity;

/**
 * A bank card: card number, bank name, card background and bank logo (Base64 images).
 */
public class BankCardInfo {
    /**
     * The getters give an empty string for null, so an unset card shows blanks.
     */
    private String bankNo;
    private String bankName;
    private String bankImg;
    private String logoImg;

    public String getBankNo() {
        return bankNo == null ? "" : bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankName() {
        return bankName == null ? "" : bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankImg() {
        return bankImg == null ? "" : bankImg;
    }

    /**
     * The image is stored as the Base64 text it was set with; it is not decoded here.
     */
    public void setBankImg(String bankImg) {
        this.bankImg = bankImg;
    }

    public String getLogoImg() {
        return logoImg == null ? "" : logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }
}
