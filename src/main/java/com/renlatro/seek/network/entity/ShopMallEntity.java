/*
 * Describes one row of a page layout, with its kind given by an int type code. Only type is set at
 * construction. Every other field stays null or 0 until its setter is called, and nothing here
 * checks that the fields that get set match the type.
 */
package com.renlatro.seek.network.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面样式模型
 */

public class ShopMallEntity {
    /**
     * The four codes are spaced by 10, but type is a plain int, so the constructor and setType
     * accept any value, not only these.
     */
    public static final int TYPE_TAB8 = 10;
    public static final int TYPE_TITLE = 20;
    public static final int TYPE_QUALITY_STORE = 30;
    public static final int TYPE_RECOMMEND = 40;
    //布局类型
    private int type;
    //标题
    private String titleName;
    //排序
    private int position;
    //tab8
    private RecommendConfigsBean recommendConfigsBean;
    //精選店铺
    private SelectedShopsBean selectedShopsBean;
    //商品猜喜
    private ShopSourceEntity.RecommendGoodsBean.ListBean recommendGoodsBean;
    //精选店铺跳转链接
    private String selectedShopsLink;
    //精选店铺标题
    private String selectedShopsTitle;
    //猜喜标题
    private String recommendGoodsTitle;
    //標題導航
    private List<RecommendConfigsBean> recommendConfigsList;


    public String getSelectedShopsLink() {
        return selectedShopsLink == null ? "" : selectedShopsLink;
    }

    public void setSelectedShopsLink(String selectedShopsLink) {
        this.selectedShopsLink = selectedShopsLink;
    }

    public String getSelectedShopsTitle() {
        return selectedShopsTitle == null ? "" : selectedShopsTitle;
    }

    public void setSelectedShopsTitle(String selectedShopsTitle) {
        this.selectedShopsTitle = selectedShopsTitle;
    }

    public String getRecommendGoodsTitle() {
        return recommendGoodsTitle == null ? "" : recommendGoodsTitle;
    }

    public void setRecommendGoodsTitle(String recommendGoodsTitle) {
        this.recommendGoodsTitle = recommendGoodsTitle;
    }

    /**
     * When unset, this returns a new empty ArrayList on each call, so anything added to that list
     * is lost; only a list passed to setRecommendConfigsList is kept and handed back as the same
     * instance.
     */
    public List<RecommendConfigsBean> getRecommendConfigsList() {
        return recommendConfigsList == null ? new ArrayList<>() : recommendConfigsList;
    }

    public void setRecommendConfigsList(List<RecommendConfigsBean> recommendConfigsList) {
        this.recommendConfigsList = recommendConfigsList;
    }

    /**
     * This is the only constructor, so Java generates no no-argument one and every instance must
     * be given a type.
     */
    public ShopMallEntity(int type) {
        this.type = type;
    }

    public String getTitleName() {
        return titleName == null ? "" : titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    /**
     * Can return null when not set, unlike the String getters in this class.
     */
    public RecommendConfigsBean getRecommendConfigsBean() {
        return recommendConfigsBean;
    }

    public void setRecommendConfigsBean(RecommendConfigsBean recommendConfigsBean) {
        this.recommendConfigsBean = recommendConfigsBean;
    }

    public SelectedShopsBean getSelectedShopsBean() {
        return selectedShopsBean;
    }

    public void setSelectedShopsBean(SelectedShopsBean selectedShopsBean) {
        this.selectedShopsBean = selectedShopsBean;
    }

    /**
     * The element type is nested inside ShopSourceEntity; it returns null until set.
     */
    public ShopSourceEntity.RecommendGoodsBean.ListBean getRecommendGoodsBean() {
        return recommendGoodsBean;
    }

    public void setRecommendGoodsBean(ShopSourceEntity.RecommendGoodsBean.ListBean recommendGoodsBean) {
        this.recommendGoodsBean = recommendGoodsBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
