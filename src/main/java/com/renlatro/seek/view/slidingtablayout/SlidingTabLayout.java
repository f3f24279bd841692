package com.renlatro.seek.view.slidingtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of equal-width tabs titled from a ViewPager's adapter, with a line under the current
 * tab that follows the pager. A tap on a tab shows its page.
 */
public class SlidingTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = Color.parseColor("#FFFF6B00");
    private static final int UNSELECTED_COLOR = Color.parseColor("#FF666666");

    /** Told of taps on the tabs. */
    public interface OnTabSelectListener {
        /** A tab other than the current one was tapped. */
        void onTabSelect(int position);

        /** The current tab was tapped again. */
        void onTabReselect(int position);
    }

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mIndicatorHeight;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private int mScrollPosition;
    private float mScrollOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; the indicator line is drawn there.
        setWillNotDraw(false);
        mIndicatorPaint.setColor(SELECTED_COLOR);
        // 2 dp in px.
        mIndicatorHeight = 2 * getResources().getDisplayMetrics().density;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter (set it first) and follows the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Removing first keeps a repeated call from registering this listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        removeAllViews();
        // The pager's adapter must be set before this call; titles come from getPageTitle.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            // Width 0 with weight 1 gives every tab the same width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Starts at the pager's current page, so colours and line match before any scroll.
        mScrollPosition = viewPager.getCurrentItem();
        mScrollOffset = 0;
        updateTabColors(mScrollPosition);
    }

    private void onTabClick(int position) {
        // A tap on the current tab reports a reselect and leaves the pager as it is.
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        } else if (mListener != null) {
            mListener.onTabReselect(position);
        }
    }

    /**
     * Colours jump on selection, while the line moves with the scroll.
     */
    private void updateTabColors(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabColors(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No tab for this position yet: before setViewPager, or with no pages.
        if (mScrollPosition >= getChildCount()) {
            return;
        }
        // The line spans the current title's text, sliding towards the next tab as the pager moves.
        TextView tab = (TextView) getChildAt(mScrollPosition);
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        // The line is as wide as the title's text, not the tab.
        float half = tab.getPaint().measureText(tab.getText().toString()) / 2f;
        if (mScrollOffset > 0 && mScrollPosition + 1 < getChildCount()) {
            TextView next = (TextView) getChildAt(mScrollPosition + 1);
            float nextCenter = (next.getLeft() + next.getRight()) / 2f;
            float nextHalf = next.getPaint().measureText(next.getText().toString()) / 2f;
            // Centre and width both blend: centres 50 and 150 at offset 0.4 give 90.
            center += (nextCenter - center) * mScrollOffset;
            half += (nextHalf - half) * mScrollOffset;
        }
        canvas.drawRect(center - half, getHeight() - mIndicatorHeight, center + half, getHeight(), mIndicatorPaint);
    }
}
