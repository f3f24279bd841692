/*
 * Callback pair: a result code with either a payload or an error message.
 */
package com.renlatro.seek.network.manager;

public interface HttpCallBack {
    void onSuccess(int code, Object t);

    void onFailure(int code, String msg);
}
