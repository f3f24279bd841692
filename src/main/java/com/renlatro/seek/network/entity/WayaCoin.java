package com.renlatro.seek.network.entity;

/**
 * A coin record; operationTime starts with yyyy-MM. showTitle and totalCoin are set for the month header.
 */
public class WayaCoin {
    private String operationTime;
    private String operationDes;
    private String operationPoint;
    private String totalCoin;
    private boolean showTitle;

    public String getOperationTime() {
        return operationTime == null ? "" : operationTime;
    }

    public String getOperationDes() {
        return operationDes == null ? "" : operationDes;
    }

    public String getOperationPoint() {
        return operationPoint == null ? "" : operationPoint;
    }

    public String getTotalCoin() {
        return totalCoin == null ? "" : totalCoin;
    }

    /**
     * Filled for the month header; when never set it reads as empty.
     */
    public void setTotalCoin(String totalCoin) {
        this.totalCoin = totalCoin;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    /**
     * Set for the record that heads a yyyy-MM month of operationTime.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
