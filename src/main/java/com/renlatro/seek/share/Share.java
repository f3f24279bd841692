package com.renlatro.seek.share;

/**
 * A share target of the share panel: its icon and name.
 */
public class Share {
    /**
     * Until the setters run, these are 0 and null.
     */
    private int shareImg;
    private String shareName;

    public int getShareImg() {
        return shareImg;
    }

    public void setShareImg(int shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }
}
