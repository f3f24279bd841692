/*
 * Replacement of MZBannerView's MZHolderCreator, which no registry serves: gives a new holder for
 * each banner page.
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
