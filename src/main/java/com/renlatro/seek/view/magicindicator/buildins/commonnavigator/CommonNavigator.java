package com.renlatro.seek.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.renlatro.seek.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.renlatro.seek.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.renlatro.seek.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of titles from a CommonNavigatorAdapter, with its indicator
 * drawn over them. Keeps the current title in view.
 */
public class CommonNavigator extends HorizontalScrollView {

    private final List<View> mTitleViews = new ArrayList<>();
    private IPagerIndicator mIndicator;
    private int mPosition;
    private float mOffset;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // Stretches the content to the full width when the titles are narrower than the view.
        setFillViewport(true);
    }

    /**
     * Builds the titles and the indicator from the adapter.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Rebuilds from scratch: the old titles and indicator are dropped.
        removeAllViews();
        mTitleViews.clear();
        FrameLayout content = new FrameLayout(getContext());
        LinearLayout titles = new LinearLayout(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title must be a View; the cast throws otherwise.
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mTitleViews.add(title);
        }
        // Titles and indicator share one FrameLayout, so the indicator lies over the titles in the
        // same coordinates.
        content.addView(titles, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = adapter.getIndicator(getContext());
        if (mIndicator != null) {
            content.addView((View) mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Reapplies the last known position to the new titles.
        onPageScrolled(mPosition, mOffset, 0);
    }

    /**
     * Each title gets exactly one call per step. Example: position 2, offset 0.3: title 2 leaves
     * at 0.3, title 3 enters at 0.3, all others are deselected.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleViews.get(i);
            if (i == position) {
                if (positionOffset == 0) {
                    title.onSelected(i, count);
                } else {
                    title.onLeave(i, count, positionOffset);
                }
            } else if (i == position + 1 && positionOffset > 0) {
                title.onEnter(i, count, positionOffset);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Guards an empty adapter and a position past the last title.
        if (position < count) {
            // Scrolls so the point between this title and the next sits in the middle.
            View current = mTitleViews.get(position);
            float center = (current.getLeft() + current.getRight()) / 2f;
            if (position + 1 < count) {
                View next = mTitleViews.get(position + 1);
                center += ((next.getLeft() + next.getRight()) / 2f - center) * positionOffset;
            }
            // Example: centres 100 and 200 at offset 0.5 give 150; in a view 300 wide that asks
            // for -0, and HorizontalScrollView clamps the scroll to its range.
            scrollTo((int) (center - getWidth() / 2f), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Title positions exist only after layout, so the indicator gets the titles here and the
        // scroll is reapplied with real coordinates.
        super.onLayout(changed, l, t, r, b);
        if (mIndicator != null) {
            // Passes the list itself, so the indicator sees it refilled by a later setAdapter.
            mIndicator.onPositionDataProvide(mTitleViews);
        }
        onPageScrolled(mPosition, mOffset, 0);
    }
}
