package com.renlatro.seek.network.entity;

/**
 * Invite figures and the share content.
 */
public class InvitFriends {
    /**
     * The figures stay strings as received. Parse them before any arithmetic, and expect an empty
     * string when a field is absent.
     */
    private String maxPoints;
    private String totalPoints;
    private String totalNum;
    private String userId;
    private String shareUrl;
    private String shareIcon;
    private String shareTitle;
    private String shareContent;

    public String getMaxPoints() {
        return maxPoints == null ? "" : maxPoints;
    }

    public String getTotalPoints() {
        return totalPoints == null ? "" : totalPoints;
    }

    public String getTotalNum() {
        return totalNum == null ? "" : totalNum;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    /**
     * An empty share url means the field was absent.
     */
    public String getShareUrl() {
        return shareUrl == null ? "" : shareUrl;
    }

    public String getShareIcon() {
        return shareIcon == null ? "" : shareIcon;
    }

    public String getShareTitle() {
        return shareTitle == null ? "" : shareTitle;
    }

    public String getShareContent() {
        return shareContent == null ? "" : shareContent;
    }
}
