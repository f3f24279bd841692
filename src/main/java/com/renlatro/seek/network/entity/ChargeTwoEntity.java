package com.renlatro.seek.network.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Sub-row of a card row; isShowCard shows the copy button.
 */
public class ChargeTwoEntity implements MultiItemEntity {
    private String title;
    private String info;

    public boolean isShowCard;

    public ChargeTwoEntity(String title, String info, boolean isShowCard) {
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
        // Type 2 keeps sub-rows apart from ChargeCommonEntity (0) and ChargeOneEntity (1).
        return 2;
    }
}
