package com.renlatro.seek.network.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A goods module (hot category or shop) with its commodities.
 */
public class GoodsEntity {
    private String id;
    private String categoryId;
    private String moduleName;
    private String moduleTitle;
    private String imgUrl;
    private List<GoodsItemEntity> commodityList;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getCategoryId() {
        return categoryId == null ? "" : categoryId;
    }

    public String getModuleName() {
        return moduleName == null ? "" : moduleName;
    }

    public String getModuleTitle() {
        return moduleTitle == null ? "" : moduleTitle;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    /**
     * When the list is absent, each call returns a new empty list, so items added to it are not
     * kept. A present list is returned itself.
     */
    public List<GoodsItemEntity> getCommodityList() {
        return commodityList == null ? new ArrayList<GoodsItemEntity>() : commodityList;
    }
}
