package com.renlatro.seek.network.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of wallet entries.
 */
public class MoneyDetailList {
    private int pageCount;
    private List<MoneyDetail> data;

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Absent data gives a fresh empty list, so anything added to it is lost.
     */
    public List<MoneyDetail> getData() {
        return data == null ? new ArrayList<MoneyDetail>() : data;
    }
}
