// Replacement of the com.webank.mbank.wehttp HTTP library (real HTTP through OkHttp, JSON
// through Gson; called members only). The base address is a setting: relative paths are
// resolved against config().baseUrl(...), absolute URLs are called as given.
package com.webank.mbank.wehttp;

import android.content.Context;
import android.webkit.CookieManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class WeHttp {
    private static final Config CONFIG = new Config();
    private static final Gson GSON = new Gson();
    private static OkHttpClient client;

    public static Config config() {
        return CONFIG;
    }

    public static WeReq get(String url) {
        return new WeReq(url, false);
    }

    public static WeReq post(String url) {
        return new WeReq(url, true);
    }

    static Gson gson() {
        return GSON;
    }

    static HttpUrl resolve(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        return HttpUrl.get(CONFIG.baseUrl).resolve(url);
    }

    static synchronized OkHttpClient client() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(CONFIG.connectSeconds, TimeUnit.SECONDS)
                    .readTimeout(CONFIG.readSeconds, TimeUnit.SECONDS)
                    .writeTimeout(CONFIG.writeSeconds, TimeUnit.SECONDS);
            if (CONFIG.webViewCookies) {
                builder.cookieJar(new WebViewCookieJar());
            }
            client = builder.build();
        }
        return client;
    }

    /** Settings of every request; a change makes the next request build a new client. */
    public static class Config {
        String baseUrl;
        long connectSeconds = 10, readSeconds = 10, writeSeconds = 10;
        boolean webViewCookies;

        /** Timeouts in seconds. */
        public Config timeout(long connect, long read, long write) {
            synchronized (WeHttp.class) {
                connectSeconds = connect;
                readSeconds = read;
                writeSeconds = write;
                client = null;
            }
            return this;
        }

        /** Level NONE: the logger is never called. */
        public Config log(WeLog.Level level, WeLog.Logger logger) {
            // Both arguments are ignored here, so no level ever sends lines to the logger, unlike
            // the library, which logs at the levels it defines.
            return this;
        }

        /** Shares cookies with WebView through its CookieManager. */
        public Config cookieWebView(Context context) {
            synchronized (WeHttp.class) {
                webViewCookies = true;
                client = null;
            }
            return this;
        }

        public Config baseUrl(String url) {
            baseUrl = url;
            return this;
        }
    }

    private static class WebViewCookieJar implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                CookieManager.getInstance().setCookie(url.toString(), cookie.toString());
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            String header = CookieManager.getInstance().getCookie(url.toString());
            if (header != null) {
                for (String pair : header.split(";")) {
                    Cookie cookie = Cookie.parse(url, pair.trim());
                    if (cookie != null) {
                        cookies.add(cookie);
                    }
                }
            }
            return cookies;
        }
    }
}
