package com.renlatro.seek.network.manager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttpClient that the Rx service of KkdHttpClient sends its requests through.
 */
public class KkOkHttpClient {

    private static KkOkHttpClient mInstance;
    private OkHttpClient mPageClient;

    /**
     * Synchronized so two threads cannot each build an instance on first use.
     */
    public static synchronized KkOkHttpClient getInstance() {
        if (mInstance == null) {
            mInstance = new KkOkHttpClient();
        }
        return mInstance;
    }

    /**
     * The shared client, built on first use with 60 second timeouts.
     */
    public synchronized OkHttpClient pageOkHttpClient() {
        // Built once and reused, so all requests share its connection pool, and the 60 second
        // timeouts hold for every request.
        if (mPageClient == null) {
            mPageClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return mPageClient;
    }
}
