/*
 * Replacement of JsBridge's BridgeHandler, which no registry serves: native code the page calls
 * by name.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    /** data from the page; function answers it. */
    void handler(String data, CallBackFunction function);
}
