/*
 * Bridges a Retrofit RxJava call to screen callbacks. It subscribes to an
 * Observable<BaseEntity<T>>, keeps the Disposable, and manages one loading dialog and one Toast
 * per instance. onNext reads the envelope code: on 0 it passes the data to the next listener, on
 * -2 it logs the user out, and any other code goes to the error listeners. onError maps the thrown
 * exception to a message. Both onError and onComplete end in cancelRequest, which closes the
 * dialog and disposes the subscription. No constructor accepts both error listener kinds.
 */
package com.renlatro.seek.network.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.renlatro.seek.activity.HomeActivity;
import com.renlatro.seek.base.BaseApplication;
import com.renlatro.seek.network.entity.BaseEntity;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.LoadingDialog;
import com.renlatro.seek.utils.LogUtil;
import com.renlatro.seek.utils.SystemUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public class KkObserver<T> implements Observer<BaseEntity<T>> {

    /**
     * 请求成功
     */
    public static final int SUCCESS = 0;
    /**
     * 用户token过期或无效
     */
    public static final int TOKEN_OUT = -2;
    /**
     * 解析出错
     */
    public static final int RESOLUTION_EXCEPTION = -1000;
    /**
     * 网路未连接
     */
    public static final int NO_NET = -1001;
    /**
     * Set in onSubscribe and disposed by cancelRequest. After disposal, no further events reach
     * this observer.
     */
    protected Disposable disposable;

    /**
     * Receives only the data of a code-0 response. When it is null, a successful response is
     * consumed without any callback.
     */
    private OberverOnNextListener<T> oberverOnNextListener;

    /**
     * Called for token expiry, for non-zero codes, for a null envelope and for every thrown error.
     */
    private OberverOnErrorListener<T> oberverOnErrorListener;

    /**
     * Called only for non-zero codes other than -2, and it also receives the envelope's data.
     */
    private OberverOnErrorDataListener<T> oberverOnErrorDataListener;


    /**
     * Holds the last message built by onError. It is protected, so subclasses can read it.
     */
    protected String errorMsg = "";

    /**
     * Kept so that showToast can cancel the previous toast before showing the next one.
     */
    private Toast mToast;
    private Context mContext;

    private boolean isShowLoading = true;
    /**
     * Defaults to true and can only be set through the constructor that takes two booleans. When
     * it is false, every toast is suppressed, including the token-expiry one.
     */
    private boolean isShowErrToast = true;

    public KkObserver(Context context,
                      OberverOnNextListener<T> oberverOnNextListener) {
        mContext = context;
        this.oberverOnNextListener = oberverOnNextListener;
    }

    public KkObserver(Context context,
                      OberverOnNextListener<T> oberverOnNextListener, OberverOnErrorListener<T> oberverOnErrorListener) {
        mContext = context;
        this.oberverOnNextListener = oberverOnNextListener;
        this.oberverOnErrorListener = oberverOnErrorListener;
    }

    public KkObserver(Context context, boolean isShowLoading,
                      OberverOnNextListener<T> oberverOnNextListener) {
        mContext = context;
        this.isShowLoading = isShowLoading;
        this.oberverOnNextListener = oberverOnNextListener;
    }

    public KkObserver(Context context, boolean isShowLoading,
                      OberverOnNextListener<T> oberverOnNextListener, OberverOnErrorDataListener<T> oberverOnErrorDataListener) {
        mContext = context;
        this.isShowLoading = isShowLoading;
        this.oberverOnNextListener = oberverOnNextListener;
        this.oberverOnErrorDataListener = oberverOnErrorDataListener;
    }

    public KkObserver(Context context, boolean isShowLoading,
                      OberverOnNextListener<T> oberverOnNextListener, OberverOnErrorListener<T> oberverOnErrorListener) {
        mContext = context;
        this.isShowLoading = isShowLoading;
        this.oberverOnNextListener = oberverOnNextListener;
        this.oberverOnErrorListener = oberverOnErrorListener;
    }

    public KkObserver(Context context, boolean isShowLoading,
                      boolean isShowErrToast,
                      OberverOnNextListener<T> oberverOnNextListener) {
        mContext = context;
        this.isShowLoading = isShowLoading;
        this.isShowErrToast = isShowErrToast;
        this.oberverOnNextListener = oberverOnNextListener;
    }


    /**
     * 订阅时保存Disposable并显示加载框
     */
    @Override
    public void onSubscribe(Disposable d) {
        // Stored first, so cancelRequest can dispose the subscription even if the request fails at
        // once.
        this.disposable = d;

        showLoadingDialog();
    }

    @Override
    public void onNext(BaseEntity<T> value) {
        // Closing the dialog before branching means no path through this method leaves the loading
        // dialog open.
        dismissLoadingDialog();

        if (value != null) {
            // The token check comes before the success check, so an expired session never reaches
            // the next listener.
            if (value.getCode()==TOKEN_OUT) { // token失效
                showToast("token 失效");

                if (oberverOnErrorListener != null) {
                    oberverOnErrorListener.Error(TOKEN_OUT, "token 失效");
                }

                // Deletes the stored user rows, then restarts HomeActivity from the application
                // context. NEW_TASK is required when an activity is started from a non-Activity
                // context, and CLEAR_TASK drops the existing back stack.
                UserDbUtils.deleteAll();
                Intent intent = new Intent(BaseApplication.getInstance(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                BaseApplication.getInstance().startActivity(intent);

            } else if (value.getCode() == SUCCESS) {
                if (oberverOnNextListener != null)
                    oberverOnNextListener.onNext(value.getData());
            } else {
                showToast(value.getDesc());

                if (oberverOnErrorListener != null) {
                    oberverOnErrorListener.Error(value.getCode(), value.getDesc());
                }

                // When both error listeners are set, both fire for the same response.
                if (oberverOnErrorDataListener != null) {
                    oberverOnErrorDataListener.Error(value.getCode(), value.getDesc(), value.getData());
                }
            }
        } else {
            // A null envelope is reported with RESOLUTION_EXCEPTION. The data listener is not
            // called in this case.
            showToast("网络异常,请检查网络状态");

            if (oberverOnErrorListener != null) {
                oberverOnErrorListener.Error(RESOLUTION_EXCEPTION, "网络异常,请检查网络状态");
            }

        }
    }

    /**
     * 对错误进行统一处理
     * 隐藏ProgressDialog
     *
     */
    @Override
    public void onError(Throwable e) {
        // Connectivity is checked before the exception type, so any failure while offline reports
        // 无网络 whatever its cause.
        if (!SystemUtils.isConnect(BaseApplication.getInstance())) {
            errorMsg = "无网络";
        } else if (e instanceof ConnectException ||
                e instanceof UnknownHostException) {
            // These checks must come before the plain IOException branch. ConnectException,
            // UnknownHostException and InterruptedIOException, which SocketTimeoutException
            // extends, are all IOException subclasses and would otherwise be reported as 网络出错.
            errorMsg = "连接出错";
        } else if (e instanceof InterruptedIOException) {
            errorMsg = "连接超时";
        } else if (e instanceof HttpException) {
            // Appends the HTTP status: for example, a 404 reply gives 网络请求出错  404.
            errorMsg = "网络请求出错  " + ((HttpException) e).code();
        } else if (e instanceof IOException) {
            errorMsg = "网络出错";
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            errorMsg = "解析出错";
            LogUtil.error("JSON解析异常", e.toString());
        } else {
            errorMsg = e.toString();
        }

        showToast(errorMsg);
        // The error path must release the dialog and the subscription itself, because RxJava never
        // calls onComplete after onError.
        cancelRequest();

        // Every thrown error is reported with RESOLUTION_EXCEPTION, so the message text is the
        // only sign of the cause. The data listener is not called.
        if (oberverOnErrorListener != null) {
            oberverOnErrorListener.Error(RESOLUTION_EXCEPTION, errorMsg);
        }
    }

    @Override
    public void onComplete() {
        cancelRequest();
    }

    /**
     * 显示提示
     *
     * @param hintLanguage
     */
    public void showToast(String hintLanguage) {
        if (isShowErrToast) {
            // Cancelling the earlier toast first keeps only one toast on screen when several
            // errors arrive close together.
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            mToast = Toast.makeText(mContext, hintLanguage, Toast.LENGTH_SHORT);
            // Bottom gravity with a y offset of 200 pixels places the toast above the bottom edge.
            mToast.setGravity(Gravity.BOTTOM, 0, 200);
            mToast.show();
        }

    }

    /**
     * 加载框
     */
    private Dialog mLoadingDialog;

    /**
     * 显示进度条
     */
    public void showLoadingDialog() {
        if (isShowLoading) {
            // Any dialog left from an earlier subscription is cancelled first, so the field never
            // loses track of an open dialog.
            if (mLoadingDialog != null) {
                mLoadingDialog.cancel();
                mLoadingDialog = null;
            }

            mLoadingDialog = new LoadingDialog
                    .Builder(mContext)
                    .create();
        }
    }

    /**
     * 隐藏进度条
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    /**
     * 取消订阅关系
     */
    public void cancelRequest() {
        dismissLoadingDialog();
        // The null check covers a call made before onSubscribe. The isDisposed check means a
        // second call does not dispose the subscription again.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
