/*
 * Replacement of SmartRefreshLayout's ClassicsHeader (1.x API), which no registry serves: a
 * header with a state title, an optional last-refresh time line, and an arrow or progress ring.
 * Layouts may use it as their root (a (Context, AttributeSet) constructor; no custom attributes).
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {
    private static final String REFRESH_HEADER_PULLING = "下拉可以刷新";
    private static final String REFRESH_HEADER_REFRESHING = "正在刷新...";
    private static final String REFRESH_HEADER_RELEASE = "释放立即刷新";
    private static final String REFRESH_HEADER_FINISH = "刷新完成";
    private static final String REFRESH_HEADER_FAILED = "刷新失败";
    private static final String REFRESH_HEADER_LASTTIME = "上次更新 ";

    protected final TextView mLastUpdateText;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextSize(12);
        mCenterLayout.addView(mLastUpdateText);
        // The time starts at construction and lives only in memory, unlike the library, which
        // reads the last saved time and saves each new one.
        setLastUpdateTime(new Date());
        show(REFRESH_HEADER_PULLING, false, false);
    }

    /** Shows or hides the last-refresh time line. */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        mLastUpdateText.setVisibility(enable ? VISIBLE : GONE);
        return this;
    }

    @Override
    public ClassicsHeader setAccentColor(int accentColor) {
        super.setAccentColor(accentColor);
        if (mLastUpdateText != null) {
            mLastUpdateText.setTextColor(accentColor & 0x00ffffff | 0xcc000000);
        }
        return this;
    }

    private void setLastUpdateTime(Date time) {
        mLastUpdateText.setText(REFRESH_HEADER_LASTTIME
                + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(time));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                show(REFRESH_HEADER_PULLING, false, false);
                break;
            case ReleaseToRefresh:
                show(REFRESH_HEADER_RELEASE, false, true);
                break;
            case Refreshing:
                show(REFRESH_HEADER_REFRESHING, true, false);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mTitleText.setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
        if (success) {
            setLastUpdateTime(new Date());
        }
        return super.onFinish(layout, success);
    }
}
