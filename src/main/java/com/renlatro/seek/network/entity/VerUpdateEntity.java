package com.renlatro.seek.network.entity;

/**
 * Update check: updateStatus 0 none, 1 prompted, 2 forced.
 */
public class VerUpdateEntity {
    private int updateStatus;
    private String updateDesc;
    private String url;
    private String versionId;
    private String versionName;

    /**
     * An absent status reads as 0, the value for no update.
     */
    public int getUpdateStatus() {
        return updateStatus;
    }

    public String getUpdateDesc() {
        return updateDesc == null ? "" : updateDesc;
    }

    /**
     * An empty url means none was sent; check it before downloading.
     */
    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getVersionId() {
        return versionId == null ? "" : versionId;
    }

    public String getVersionName() {
        return versionName == null ? "" : versionName;
    }
}
