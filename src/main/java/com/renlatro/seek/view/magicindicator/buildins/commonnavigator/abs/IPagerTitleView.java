package com.renlatro.seek.view.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title told how much of the current page it stands for.
 */
public interface IPagerTitleView {

    /**
     * On every scroll step each title gets exactly one of these four calls.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager moves from this tab to the next one; leavePercent goes from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent);

    /** The pager moves from the previous tab to this one; enterPercent goes from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent);
}
