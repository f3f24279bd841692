/*
 * Replacement of BaseRecyclerViewAdapterHelper's IExpandable (2.x API): a row whose sub-rows the
 * adapter inserts below it when it expands.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
