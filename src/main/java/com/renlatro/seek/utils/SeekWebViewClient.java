/*
 * Supplies the JsBridge WebView client and adds nothing to its behaviour.
 */
package com.renlatro.seek.utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * 管理WebView加载
 */

public class SeekWebViewClient extends BridgeWebViewClient {


    public SeekWebViewClient(BridgeWebView webView) {
        super(webView);

    }

}
