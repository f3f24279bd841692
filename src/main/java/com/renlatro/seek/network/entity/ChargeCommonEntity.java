package com.renlatro.seek.network.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row of a direct-charge order; isPay shows the pay button instead of the value.
 */
public class ChargeCommonEntity implements MultiItemEntity {
    private String title;
    private String info;

    public boolean isPay;

    public ChargeCommonEntity(String title, String info, boolean isPay) {
        this.title = title;
        this.info = info;
        this.isPay = isPay;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    @Override
    public int getItemType() {
        // This is type 0; ChargeOneEntity is 1 and ChargeTwoEntity is 2. The multi-type adapter
        // tells rows apart by these values, so they must stay distinct.
        return 0;
    }
}
