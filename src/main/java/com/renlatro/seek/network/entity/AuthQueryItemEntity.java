package com.renlatro.seek.network.entity;

/**
 * One row of the auth status list.
 */
public class AuthQueryItemEntity {
    private String title;
    private String name;
    private boolean haveLink;

    /**
     * The getters turn a null title or name into an empty string.
     */
    public AuthQueryItemEntity(String title, String name, boolean haveLink) {
        this.title = title;
        this.name = name;
        this.haveLink = haveLink;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public boolean isHaveLink() {
        return haveLink;
    }
}
