/*
 * One life-service entry with image, name and link Strings, each read back as "" instead of null.
 */
package com.renlatro.seek.network.entity;

public class LifeServiceItemEntity {

    private String lifeServiceImg;
    private String lifeServiceName;
    private String lifeServiceLink;

    public String getLifeServiceImg() {
        return lifeServiceImg == null ? "" : lifeServiceImg;
    }

    public void setLifeServiceImg(String lifeServiceImg) {
        this.lifeServiceImg = lifeServiceImg;
    }

    public String getLifeServiceName() {
        return lifeServiceName == null ? "" : lifeServiceName;
    }

    public void setLifeServiceName(String lifeServiceName) {
        this.lifeServiceName = lifeServiceName;
    }

    /**
     * Never returns null, so isEmpty() alone tells whether a link was set.
     */
    public String getLifeServiceLink() {
        return lifeServiceLink == null ? "" : lifeServiceLink;
    }

    public void setLifeServiceLink(String lifeServiceLink) {
        this.lifeServiceLink = lifeServiceLink;
    }
}
