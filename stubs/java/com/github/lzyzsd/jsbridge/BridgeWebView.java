/*
 * Replacement of JsBridge's BridgeWebView, which no registry serves: a WebView whose page and
 * native code call each other's named handlers and answer through callbacks.
 * The page side is a script put in each loaded page: window.WebViewJavascriptBridge with
 * registerHandler(name, function(data, answer)) and callHandler(name, data, function(answer)),
 * announced by a "WebViewJavascriptBridgeReady" document event. Messages are JSON
 * ({handlerName, data, callbackId} or {responseId, responseData}); the page sends them through
 * the "WebViewJavascriptBridgeNative" JavaScript interface, native code through evaluateJavascript.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";
    private static final String PAGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(m){" + NATIVE_NAME + ".send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){m.callbackId='js_cb_'+(++uid);callbacks[m.callbackId]=cb;}send(m);},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];"
            + "if(cb)cb(m.responseData);return;}"
            + "var h=handlers[m.handlerName];if(!h)return;"
            + "h(m.data,function(d){if(m.callbackId)send({responseId:m.callbackId,responseData:d});});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    /** Messages for the page kept until its side of the bridge is there (null once it is). */
    private List<String> mStartupMessages = new ArrayList<>();
    private long mUniqueId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** The page calls this handler by name. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler of this name; callBack gets its answer. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++mUniqueId);
                mCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        dispatch(message.toString());
    }

    private void dispatch(String message) {
        if (mStartupMessages != null) {
            mStartupMessages.add(message);
        } else {
            evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
        }
    }

    /**
     * A page that starts loading holds messages again until its bridge script has run; JsBridge
     * queues them only until the first page has finished.
     */
    void onPageStarting() {
        if (mStartupMessages == null) {
            mStartupMessages = new ArrayList<>();
        }
    }

    void onPageLoaded() {
        evaluateJavascript(PAGE_SCRIPT, null);
        List<String> messages = mStartupMessages;
        mStartupMessages = null;
        if (messages != null) {
            for (String message : messages) {
                dispatch(message);
            }
        }
    }

    /** A message from the page: an answer to a native call, or a call of a native handler. */
    private void handleMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            if (message.has("responseId")) {
                CallBackFunction callBack = mCallbacks.remove(message.getString("responseId"));
                if (callBack != null) {
                    callBack.onCallBack(message.optString("responseData"));
                }
                return;
            }
            // A name with no registered handler is dropped here with no answer; JsBridge hands
            // such a call to its default handler instead.
            BridgeHandler handler = mHandlers.get(message.optString("handlerName"));
            if (handler == null) {
                return;
            }
            final String callbackId = message.optString("callbackId", null);
            handler.handler(message.optString("data"), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    JSONObject answer = new JSONObject();
                    try {
                        answer.put("responseId", callbackId);
                        answer.put("responseData", data);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    dispatch(answer.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class NativeSide {
        /** Called by the page on the JavaScript thread; handled on the main thread. */
        @JavascriptInterface
        public void send(final String message) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessage(message);
                }
            });
        }
    }
}
