package com.renlatro.seek.network.entity;

import java.util.List;

/**
 * A home section with a horizontal list; imgResID -1000 means no picture.
 */
public class HomeDataItem {
    private int type;
    private String title;
    private String titleDesc;
    private int imgResID;
    private String linkUrl;
    private int numOfScreen;
    private List<SubItemBeans> subItems;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getTitleDesc() {
        return titleDesc == null ? "" : titleDesc;
    }

    /**
     * Returns the raw value, so -1000 must be checked before this is used as a resource.
     */
    public int getImgResID() {
        return imgResID;
    }

    public String getLinkUrl() {
        return linkUrl == null ? "" : linkUrl;
    }

    public int getNumOfScreen() {
        return numOfScreen;
    }

    /**
     * Unlike the string getters, this may return null when the section has no items.
     */
    public List<SubItemBeans> getSubItems() {
        return subItems;
    }

    /**
     * Item of a section; type -1001 marks the footer.
     */
    public static class SubItemBeans {
        private int type;
        private int dataType;
        private int imgResID;
        private String linkUrl;
        private String title;

        /**
         * imgResID, linkUrl and title have no setter, so an item built here keeps 0 and empty
         * strings for them.
         */
        public SubItemBeans(int type, int dataType) {
            this.type = type;
            this.dataType = dataType;
        }

        public int getType() {
            return type;
        }

        public int getDataType() {
            return dataType;
        }

        public int getImgResID() {
            return imgResID;
        }

        public String getLinkUrl() {
            return linkUrl == null ? "" : linkUrl;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }
    }
}
