/*
 * Builds and caches Retrofit services for HttpInterFace. getService lazily creates one
 * OkHttpClient with 60-second timeouts and an interceptor that adds the app version and channel to
 * every request. It then builds one Retrofit instance over Enviroment's server URL, using Gson
 * conversion and the RxJava2 call adapter. getRxService caches a second service built over
 * KkOkHttpClient's client, while getLeeService builds a new one on every call.
 */
package com.renlatro.seek.network.manager;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.renlatro.seek.Enviroment;
import com.renlatro.seek.base.BaseApplication;
import com.renlatro.seek.utils.SystemUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KkdHttpClient {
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
    private String Tag = "KkdHttpClient";
    /**
     * Every service method and cache field is static, so this instance carries no state of its
     * own.
     */
    private static KkdHttpClient Instance;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static KkdHttpClient getInstance() {
        if (Instance == null) {
            Instance = new KkdHttpClient();
        }
        return Instance;

    }

    public static HttpInterFace mInterface;
    public static HttpInterFace mRxInterFace;
    private static OkHttpClient okHttpClient;


    /**
     * okhttp添加统一的请求参数和请求头
     *
     * @return
     */
    public static OkHttpClient getOkHttpClient() {
        // Built once and reused, so every request made through getService shares this connection
        // pool and interceptor.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request original = chain.request();
                            // addQueryParameter appends rather than replaces, so an endpoint
                            // argument with the same name would be sent twice. The version code
                            // and version name are read again for each request.
                            HttpUrl url = original.url().newBuilder()
                                    .addQueryParameter("versionId", String.valueOf(SystemUtils.getVersionCode(BaseApplication.getInstance())))
                                    .addQueryParameter("ver", SystemUtils.getVersionName(BaseApplication.getInstance()))
                                    .addQueryParameter("channel", "Android")
                                    .build();

                            // Rebuilding with the original method and body keeps each POST intact
                            // while swapping in the new URL. header() replaces any existing header
                            // of the same name.
                            Request request = original.newBuilder()
                                    .method(original.method(), original.body())
                                    .url(url)
                                    .header("versionId", String.valueOf(SystemUtils.getVersionCode(BaseApplication.getInstance())))
                                    .header("ver", SystemUtils.getVersionName(BaseApplication.getInstance()))
                                    .build();

                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return okHttpClient;
    }

    /**
     * 初始化retrofit
     * 配置HttpClient,请求地址，添加转换器，添加配置
     */
    public static HttpInterFace getService() {

        // The first call fixes the base URL, and later changes to Enviroment.getServerUrl() are
        // not picked up because the cached mInterface is returned. Retrofit requires the base URL
        // to end in '/'.
        if (mInterface == null) {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Enviroment.getServerUrl())
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mInterface = retrofit.create(HttpInterFace.class);
        }
        return mInterface;
    }

    public static HttpInterFace getRxService() {

        // Uses the same caching rule as getService, but does not go through getOkHttpClient. Its
        // timeouts and interceptors are whatever KkOkHttpClient's pageOkHttpClient configures.
        if (mRxInterFace == null) {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Enviroment.getServerUrl())
                    .client(KkOkHttpClient.getInstance().pageOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mRxInterFace = retrofit.create(HttpInterFace.class);
        }
        return mRxInterFace;
    }
    /**
     * Not cached: each call builds a new Retrofit and service over a base address fixed in the
     * code, instead of Enviroment.getServerUrl().
     */
    public static HttpInterFace getLeeService() {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://10.1.3.161:8080/api/")
                    .client(KkOkHttpClient.getInstance().pageOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            HttpInterFace leeInterFace = retrofit.create(HttpInterFace.class);

        return leeInterFace;
    }
}
