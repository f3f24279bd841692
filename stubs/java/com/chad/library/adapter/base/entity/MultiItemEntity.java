/*
 * Replacement of BaseRecyclerViewAdapterHelper's MultiItemEntity (2.x API), which no registry
 * serves: a row that tells a multi-type adapter its view type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
