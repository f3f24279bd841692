// Replacement of the com.webank.mbank.wehttp HTTP library's request (real HTTP through OkHttp,
// called members only). Callbacks run on the UI thread through the main Looper, onStart on the
// caller's thread.
package com.webank.mbank.wehttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WeReq {
    /** errCode in onFailed: no answer (network), an HTTP status other than 2xx, an unreadable body. */
    private static final int ERR_NETWORK = -1, ERR_HTTP = -2, ERR_BODY = -3;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private final boolean post;
    private Object body;

    WeReq(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    /** The object sent as the JSON body of a POST. */
    public WeReq bodyJson(Object body) {
        this.body = body;
        return this;
    }

    /** Sends the request; the JSON answer is read as the given type. */
    public <T> void execute(final Class<T> type, final WeCallback<T> callback) {
        callback.onStart(this);
        Request.Builder request = new Request.Builder().url(WeHttp.resolve(url));
        if (post) {
            request.post(RequestBody.create(JSON, WeHttp.gson().toJson(body)));
        }
        WeHttp.client().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, 0, ERR_NETWORK, e.toString(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                try {
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        deliverFailure(callback, code, ERR_HTTP, "HTTP " + code, null);
                        return;
                    }
                    final T result = WeHttp.gson().fromJson(text, type);
                    ui(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(WeReq.this, result);
                            callback.onFinish();
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(callback, code, ERR_NETWORK, e.toString(), e);
                } catch (RuntimeException e) {
                    deliverFailure(callback, code, ERR_BODY, e.toString(), null);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverFailure(final WeCallback<?> callback, final int httpCode, final int errCode,
                                final String msg, final IOException e) {
        ui(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(WeReq.this, httpCode, errCode, msg, e);
                callback.onFinish();
            }
        });
    }

    private static void ui(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Hears one request: onStart, then onSuccess or onFailed, then onFinish. */
    public interface WeCallback<T> {
        void onStart(WeReq request);

        void onSuccess(WeReq request, T result);

        void onFailed(WeReq request, int httpCode, int errCode, String errMsg, IOException e);

        void onFinish();
    }
}
