/*
 * Replacement of SmartRefreshLayout's InternalClassics (1.x API), which no registry serves: the
 * common view of the classic header and footer, a centred text row with an arrow and a progress
 * ring on its left (plain shapes), and their chainable setters.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends RelativeLayout {
    protected final LinearLayout mCenterLayout;
    protected final TextView mTitleText;
    protected final ImageView mArrowView;
    protected final ImageView mProgressView;
    protected final ShapeDrawable mArrowDrawable;
    protected final GradientDrawable mProgressDrawable;
    protected int mFinishDuration = 500;

    public InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(60));
        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setId(View.generateViewId());
        mCenterLayout.setOrientation(LinearLayout.VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(16);
        mCenterLayout.addView(mTitleText);
        LayoutParams lpCenter = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpCenter.addRule(CENTER_IN_PARENT);
        addView(mCenterLayout, lpCenter);

        Path arrow = new Path(); // a triangle pointing down
        arrow.moveTo(0, 5);
        arrow.lineTo(20, 5);
        arrow.lineTo(10, 17);
        arrow.close();
        mArrowDrawable = new ShapeDrawable(new PathShape(arrow, 20, 20));
        mProgressDrawable = new GradientDrawable();
        mProgressDrawable.setShape(GradientDrawable.OVAL);
        mArrowView = addIcon(context, mArrowDrawable);
        mProgressView = addIcon(context, mProgressDrawable);
        mProgressView.setVisibility(GONE);
        setAccentColor(0xFF666666);
    }

    private ImageView addIcon(Context context, Drawable drawable) {
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(drawable);
        LayoutParams lp = new LayoutParams(dp(20), dp(20));
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(LEFT_OF, mCenterLayout.getId());
        lp.rightMargin = dp(20);
        addView(icon, lp);
        return icon;
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @NonNull
    public View getView() {
        return this;
    }

    /** Size of the arrow and progress ring, in dp. */
    public T setDrawableSize(float dp) {
        for (ImageView icon : new ImageView[]{mArrowView, mProgressView}) {
            LayoutParams lp = (LayoutParams) icon.getLayoutParams();
            lp.width = lp.height = dp(dp);
            icon.setLayoutParams(lp);
        }
        return (T) this;
    }

    /** Gap between the icons and the text, in dp. */
    public T setDrawableMarginRight(float dp) {
        for (ImageView icon : new ImageView[]{mArrowView, mProgressView}) {
            LayoutParams lp = (LayoutParams) icon.getLayoutParams();
            lp.rightMargin = dp(dp);
            icon.setLayoutParams(lp);
        }
        return (T) this;
    }

    /** Title size in sp. */
    public T setTextSizeTitle(float size) {
        mTitleText.setTextSize(size);
        return (T) this;
    }

    public T setTextSizeTitle(int unit, float size) {
        mTitleText.setTextSize(unit, size);
        return (T) this;
    }

    /** Colour of the text and icons. */
    public T setAccentColor(int accentColor) {
        mTitleText.setTextColor(accentColor);
        mArrowDrawable.getPaint().setColor(accentColor);
        mArrowView.invalidate();
        mProgressDrawable.setStroke(dp(2), accentColor);
        return (T) this;
    }

    /** How long the finish text stays in sight, in ms. */
    public T setFinishDuration(int delay) {
        mFinishDuration = delay;
        return (T) this;
    }

    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColor(colors[1]);
        }
    }

    /** Shows the title with the arrow (pointing down unless flipped), or with the ring while busy. */
    protected void show(String title, boolean busy, boolean flipArrow) {
        mTitleText.setText(title);
        mArrowView.setVisibility(busy ? GONE : VISIBLE);
        // The arrow flips at once and the ring never spins; the library animates both.
        mArrowView.setRotation(flipArrow ? 180 : 0);
        mProgressView.setVisibility(busy ? VISIBLE : GONE);
    }

    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mArrowView.setVisibility(GONE);
        mProgressView.setVisibility(GONE);
        return mFinishDuration;
    }
}
