package com.renlatro.seek.network.entity;

/**
 * A channel of the shop mall's top grid; opens its category.
 */
public class RecommendConfigsBean {
    private String categoryId;
    private String moduleName;
    private String imgUrl;

    /**
     * An absent category id reads as empty; check it before opening the category.
     */
    public String getCategoryId() {
        return categoryId == null ? "" : categoryId;
    }

    public String getModuleName() {
        return moduleName == null ? "" : moduleName;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }
}
