/*
 * Callback pair reporting whether a payment succeeded or failed.
 */
package com.renlatro.seek.listener;

public interface OnPayResultListener {
    /**
     * 支付成功
     */
    void onSuccess();

    /**
     * 支付失败
     */
    void onFailed();

}
