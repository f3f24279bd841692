package com.renlatro.seek.network.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row of a card order; a card row (isShowCard) holds its password and expiry rows.
 */
public class ChargeOneEntity extends AbstractExpandableItem<ChargeTwoEntity> implements MultiItemEntity {
    /**
     * The sub-rows are ChargeTwoEntity items held through AbstractExpandableItem.
     */
    private String title;
    private String info;

    public boolean isShowCard;

    public ChargeOneEntity(String title, String info, boolean isShowCard) {
        this.title = title;
        this.info = info;
        this.isShowCard = isShowCard;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    @Override
    public int getItemType() {
        // Must differ from 0 and 2, the types of the other charge rows.
        return 1;
    }
}
