package com.renlatro.seek.network.entity;

/**
 * Row of the entertainment grid: 1001 a category title, 1002 a brand.
 */
public class EntertainmentLifeItemEntity {
    /**
     * type has no setter, so a row cannot switch between title and brand after it is built.
     */
    private int type;
    private String name;
    private String brandId;
    private String imgUrl;

    /**
     * For rows that carry no name.
     */
    public EntertainmentLifeItemEntity(int type) {
        this.type = type;
    }

    public EntertainmentLifeItemEntity(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandId() {
        return brandId == null ? "" : brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    /**
     * The string getters never return null.
     */
    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
