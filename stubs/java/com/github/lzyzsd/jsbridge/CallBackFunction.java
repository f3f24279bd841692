/*
 * Replacement of JsBridge's CallBackFunction, which no registry serves: carries an answer across
 * the bridge.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
