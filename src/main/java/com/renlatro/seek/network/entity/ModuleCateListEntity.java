/*
 * Wraps a list of goods categories; reading it when unset gives a new empty list that is not kept.
 */
package com.renlatro.seek.network.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: 模块分类实体
 */




public class ModuleCateListEntity {


    private List<GoodsEntity> categoryList;

    public List<GoodsEntity> getCategoryList() {
        return categoryList == null ? new ArrayList<GoodsEntity>() : categoryList;
    }

    public void setCategoryList(List<GoodsEntity> categoryList) {
        this.categoryList = categoryList;
    }
}
