package com.renlatro.seek.listener;

import android.content.Context;

import com.renlatro.seek.utils.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * The app's QQ callback for a request of the given scope; callers override what they handle.
 */
public class BaseUiListener implements IUiListener {

    private static final String TAG = "BaseUiListener";
    protected Context mContext;
    protected String mScope;

    /**
     * mScope only labels the log lines. Every callback here just logs, so results are dropped
     * unless a subclass overrides it.
     */
    public BaseUiListener(Context context, String scope) {
        mContext = context;
        mScope = scope;
    }

    @Override
    public void onComplete(Object response) {
        LogUtil.d(TAG, mScope + " complete: " + response);
    }

    @Override
    public void onError(UiError e) {
        // Only the error code is logged.
        LogUtil.d(TAG, mScope + " error: " + e.errorCode);
    }

    @Override
    public void onCancel() {
        LogUtil.d(TAG, mScope + " cancel");
    }
}
