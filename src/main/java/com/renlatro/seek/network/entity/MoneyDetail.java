package com.renlatro.seek.network.entity;

/**
 * A wallet entry; operDate starts with yyyy-MM. showTitle is set on the first entry of a month.
 */
public class MoneyDetail {
    private String operDate;
    private String operType;
    private String amount;
    private boolean showTitle;

    public String getOperDate() {
        return operDate == null ? "" : operDate;
    }

    public String getOperType() {
        return operType == null ? "" : operType;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    /**
     * Set on the first entry of each yyyy-MM prefix of operDate, so the month heading appears once
     * per month.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
