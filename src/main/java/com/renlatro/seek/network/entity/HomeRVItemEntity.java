package com.renlatro.seek.network.entity;

/**
 * Row of the home list: 101 the life service title, 102 a life service.
 */
public class HomeRVItemEntity {
    private int type;
    private String titleName;
    private String subtitleName;
    private String linkUrl;
    private LifeServiceItemEntity lifeServiceItemEntity;

    /**
     * type is fixed at construction. The other fields are filled through setters and read back as
     * empty strings until set.
     */
    public HomeRVItemEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getTitleName() {
        return titleName == null ? "" : titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getSubtitleName() {
        return subtitleName == null ? "" : subtitleName;
    }

    public void setSubtitleName(String subtitleName) {
        this.subtitleName = subtitleName;
    }

    public String getLinkUrl() {
        return linkUrl == null ? "" : linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Null until set; check before use.
     */
    public LifeServiceItemEntity getLifeServiceItemEntity() {
        return lifeServiceItemEntity;
    }

    public void setLifeServiceItemEntity(LifeServiceItemEntity lifeServiceItemEntity) {
        this.lifeServiceItemEntity = lifeServiceItemEntity;
    }
}
