/*
 * Hosts a web page in a bridge-enabled WebView and links it to native login, sharing, an ad banner
 * and game-recharge payment. The start intent supplies the page url, an optional title, share
 * extras and ad extras. initViews reads them, sets up the WebView's settings, navigation client
 * and chrome client, then loads the page at once unless isNeedRefresh moves loading to onResume.
 * Page script calls native code through the KKD_Control object. Login results return through
 * onActivityResult, which resyncs cookies and reloads, while pay and share outcomes are pushed
 * back into the page as JavaScript function calls.
 */
package com.renlatro.seek.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.seek.wayaajni.RenlatroSign;
import com.renlatro.seek.Enviroment;
import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.listener.OnPayResultListener;
import com.renlatro.seek.listener.OnRequestPermissionsListener;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.AliRep;
import com.renlatro.seek.network.entity.JSADData;
import com.renlatro.seek.network.entity.PayJsonData;
import com.renlatro.seek.network.entity.PayToJS;
import com.renlatro.seek.network.entity.ShareToJS;
import com.renlatro.seek.network.entity.WxRep;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.DialogUtils;
import com.renlatro.seek.utils.LogUtil;
import com.renlatro.seek.utils.ReadPhoneMsgUtils;
import com.renlatro.seek.utils.SeekWebViewClient;
import com.renlatro.seek.utils.SystemUtils;
import com.renlatro.seek.utils.pay.PayUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnKeyListener so the WebView's hardware back key is routed to onKey, which walks
 * the page history before closing the screen.
 */
public class SeekWebViewJSBridgeActivity extends RxBaseActivity implements View.OnKeyListener {

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.treat_top_tv)
    TextView title_tv;
    @BindView(R.id.treaty_web)
    public BridgeWebView mBWebView;
    @BindView(R.id.web_increase)
    public ProgressBar mBWebViewPB;
    /* 登录 */
    private static final int TO_LOGIN  = 1000;
    private static final int H5_LOGIN  = 1003;

    /**
     * The page address exactly as received; the channel/version query is appended only when
     * loading, so isSpcUrl and shareCommodity see the bare value.
     */
    private String url;
    private String titleName;//可从上一个页面传递过来
    /**
     * Set when the url contains "isLogin=true", e.g. "page.html?isLogin=true", which makes loadweb
     * demand a stored user before loading anything.
     */
    private boolean isLogin = false;
    /**
     * Raised by loadweb and consumed by the next onPageFinished, so the first page of a load
     * starts with an empty back history.
     */
    private boolean isLoadWebClearHis = false;
    /**
     * Chooses whether loading happens once in initViews or on every onResume; nothing in this
     * class changes it from false.
     */
    private boolean isNeedRefresh = false;
    /**
     * Created with the activity on the main thread, so the bridge methods use it to move UI work
     * off the WebView's JavaScript thread; onDestroy drops whatever is still queued.
     */
    private Handler mHandler = new Handler();
    /**
     * Static reference to the most recently created instance, assigned in initViews.
     */
    public static SeekWebViewJSBridgeActivity mIntance;
    private boolean isNeedShare;
    private String shareImg, shareTitle, commodityId;
    @BindView(R.id.rel_AD)
    RelativeLayout relAD;
    /**
     * Start empty but are overwritten by intent extras, which may be null; a non-empty ADImgUrl
     * shows the banner, and ADLinkUrl is opened when the banner is tapped.
     */
    private String ADImgUrl = "";
    private String ADLinkUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_seek_web_view_jsbridge;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // getIntentData must run before loadweb, because loadweb reads url and isLogin, which only
        // getIntentData sets.
        mIntance = this;
        getIntentData();
        initWebView();
        if (!isNeedRefresh)
            loadweb();
    }

    @Override
    public void initToolBar() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedRefresh)
            loadweb();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message keeps queued bridge runnables, such as showPayDialog,
        // from running against a destroyed activity.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        clearWebViewCache();
        mBWebViewPB.setProgress(0);
        super.onDestroy();
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        titleName = intent.getStringExtra("titleName");
        // TextUtils.isEmpty guards the contains call, so a missing url extra leaves isLogin false
        // rather than throwing here.
        isLogin = !TextUtils.isEmpty(url) && url.contains("isLogin=true");
        isNeedShare = intent.getBooleanExtra("isNeedShare", false);//是否需要分享
        // The share icon appears only when the caller passes isNeedShare true; otherwise it is
        // removed from the layout.
        share.setVisibility(isNeedShare ? View.VISIBLE : View.GONE);
        ADImgUrl = intent.getStringExtra("ADImgUrl");
        ADLinkUrl = intent.getStringExtra("ADLinkUrl");
        // A non-empty ad image url shows the banner and loads the image without animation, falling
        // back to img_default_ad; otherwise the banner is hidden entirely.
        if (!TextUtils.isEmpty(ADImgUrl)) {
            relAD.setVisibility(View.VISIBLE);
            ImageView iv_AD = findViewById(R.id.iv_AD);
            SystemUtils.setViewHeightWithWidth(1125, 180, SystemUtils.getScreenWidth(mContext), iv_AD);
            GlideManager.getInstance().loadPicBaseNoAnimate(ADImgUrl, R.drawable.img_default_ad, iv_AD);
        } else {
            relAD.setVisibility(View.GONE);
        }
        // These commodity extras are used only by shareCommodity: image and name as share content,
        // id echoed back to the page.
        shareImg = intent.getStringExtra("commodityImg");
        shareTitle = intent.getStringExtra("commodityName");
        commodityId = intent.getStringExtra("commodityId");
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface", "NewApi"})
    private void initWebView() {
        // Starts from an empty back history before any settings are applied.
        clearWebViewCache();
        WebSettings webSettings = mBWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mBWebView.getSettings().setDefaultTextEncodingName("utf-8");
        String userAgent = webSettings.getUserAgentString();
        // Appends "/Finder/" and the app's version name to the default user agent, so every
        // request from this WebView carries the app version.
        webSettings.setUserAgentString(userAgent + "/Finder/" + SystemUtils.getVersionName(mContext));//设置User Agent
        String userAgentReset = webSettings.getUserAgentString();
        LogUtil.e("UA---", "User Agent:" + userAgentReset);//打印当前的User Agent
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        // LOAD_NO_CACHE makes every load, including reloads after login, fetch from the network
        // instead of cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);  //设置https程序混合模式的加载
        }

        // Geolocation storage setup sits in its own try, so any failure here is ignored and the
        // remaining settings still apply.
        try {
            webSettings.setDatabaseEnabled(true);
            webSettings.setGeolocationEnabled(true);
            String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            webSettings.setGeolocationDatabasePath(dir);
        } catch (Exception e) {
        }
        webSettings.setDomStorageEnabled(true);
        // Returning true consumes long presses, so the WebView's default long-press handling never
        // runs.
        mBWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mBWebView.setOnKeyListener(this);
        mBWebView.setWebViewClient(new SeekWebViewClient(mBWebView) {
            // Routes every navigation; result starts true, meaning the WebView does not load the
            // target itself unless a branch hands it to the parent client. An empty target, or one
            // no branch matches, is swallowed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
                boolean result = true;
                if (!TextUtils.isEmpty(targetUrl)) {//首先拒绝无用的url
                    // This branch depends on the activity's own url, not the target: when this
                    // screen shows one of the two special pages, any http(s) link opens in a new
                    // instance of this activity.
                    if ((isSpcUrl(Enviroment.getH5Url() + "public/jdactivity.html") || isSpcUrl(Enviroment.getH5Url() + "api/recharge/goods/detail"))
                            && (targetUrl.startsWith("http") || targetUrl.startsWith("https"))) {//在新的页面中打开
                        // Own-host links get the channel/version query unless it is already
                        // present, e.g. "x.html?id=3" becomes
                        // "x.html?id=3&channel=Android&version=" plus the version name, and
                        // "x.html" gets "?" instead of "&".
                        if (targetUrl.startsWith(Enviroment.getH5Url()) && !targetUrl.contains("channel=Android&version=")) {
                            String postdata = "channel=Android&version=" + SystemUtils.getVersionName(mContext);//拼接一些重要数据
                            if (targetUrl.contains("?")) {
                                targetUrl += "&" + postdata;
                            } else {
                                targetUrl += "?" + postdata;
                            }
                        }
                        Intent intent = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                        intent.putExtra("url", targetUrl);
                        startActivity(intent);
                    } else if (targetUrl.startsWith("tel:")) {//拨打电话
                        final String telUrls = targetUrl;
                        SystemUtils.requestPermissions(SeekWebViewJSBridgeActivity.this, "请开启拨打电话权限", new OnRequestPermissionsListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telUrls));
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String errDesc) {
                                showToast(errDesc);
                            }
                        }, Manifest.permission.CALL_PHONE);
                    } else if (targetUrl.startsWith(Enviroment.getH5Url())) {
                        // The contains check stops the query being appended twice when an already
                        // tagged url passes through here again.
                        if (!targetUrl.contains("channel=Android&version=")) {
                            String postdata = "channel=Android&version=" + SystemUtils.getVersionName(mContext);//拼接一些重要数据
                            if (targetUrl.contains("?")) {
                                targetUrl += "&" + postdata;
                            } else {
                                targetUrl += "?" + postdata;
                            }
                        }
                        // The tagged url is handed to SeekWebViewClient, whose return value
                        // decides whether the WebView loads it.
                        result = super.shouldOverrideUrlLoading(view, targetUrl);
                    } else if (isUrlScheme(targetUrl)) {
                        try {
                            Uri uri = Uri.parse(targetUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else if (targetUrl.startsWith("http:") || targetUrl.startsWith("https:")) {
                        result = super.shouldOverrideUrlLoading(view, targetUrl);
                    }

                }
                return result;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    if (isLoadWebClearHis) {//清除首次加载的时候的历史
                        isLoadWebClearHis = false;
                        mBWebView.clearHistory();
                    } else if (!TextUtils.isEmpty(url) && (url.contains("public/fyBao.html") || url.contains("public/zzTong.html")))//返一宝活动页
                        mBWebView.clearHistory();
                    // A title passed in by the caller wins over the page's own title on every page
                    // load.
                    if (TextUtils.isEmpty(titleName))
                        title_tv.setText(view.getTitle());
                    else
                        title_tv.setText(titleName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {//是否显示关闭叉叉-----------------------------------------------
                    // The close button appears once there is history to go back through and is
                    // never hidden again, giving a way to leave without stepping back page by
                    // page.
                    if (close.getVisibility() != View.VISIBLE && mBWebView.canGoBack()) {
                        close.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets the WebView fetch every request normally.
                return null;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures reach the older four-argument onReceivedError, so a
                // failing image or script does not trigger page-level error handling.
                if (request.isForMainFrame())
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any page with a certificate error is not loaded, because the request is
                // cancelled.
                handler.cancel();
            }
        });

        mBWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                try {
                    // The bar is shown when progress restarts at 0 and hidden at 100, with each
                    // step in between written to it.
                    if (newProgress == 0)
                        mBWebViewPB.setVisibility(View.VISIBLE);
                    mBWebViewPB.setProgress(newProgress);
                    if (newProgress == 100)
                        mBWebViewPB.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // While the activity is finishing, returning true reports the dialog as handled,
                // so none is shown on a closing screen.
                if (!isFinishing()) {
                    return super.onJsAlert(view, url, message, result);
                }
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                if (!isFinishing()) {
                    return super.onJsConfirm(view, url, message, result);
                }
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (!isFinishing()) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                try {
                    // Grants geolocation to every requesting origin; the false third argument
                    // means the grant is not remembered for later requests.
                    callback.invoke(origin, true, false);
                } catch (Exception e) {
                }
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        mBWebView.registerHandler("（自定义方法名字）", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    JSONObject jsonObject = new JSONObject(data);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });//registerHandler
        // Exposes JsInteration to page script as window.KKD_Control, so a call like
        // KKD_Control.appLogin() reaches the matching method below.
        mBWebView.addJavascriptInterface(new JsInteration(), "KKD_Control");
    }

    public void loadweb() {
        // The flag is set before loading, so the onPageFinished that follows this load clears
        // history.
        isLoadWebClearHis = true;
        // Cookies are written before either path, so the page, or the reload after login, already
        // carries the credentials.
        syncCookie(mContext, url);
        User user = UserDbUtils.getTopUser();
        // A page flagged isLogin with no stored user is not loaded; login finishes through
        // onActivityResult, and reloadWeb then calls loadweb again because the WebView still has
        // no url.
        if (isLogin && user == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivityForResult(intent, TO_LOGIN);
        } else {
            // Unlike shouldOverrideUrlLoading, this appends the channel/version query even if the
            // url already contains one.
            String postdata = "channel=Android&version=" + SystemUtils.getVersionName(this);//拼接一些重要数据
            if (url.contains("?"))
                mBWebView.loadUrl(url + "&" + postdata);
            else
                mBWebView.loadUrl(url + "?" + postdata);
        }
    }

    /**
     * Only clears back/forward history, ignoring any exception from the WebView.
     */
    private void clearWebViewCache() {
        try {
            mBWebView.clearHistory();
        } catch (Exception e) {
        }
    }

    /**
     * 判断当前页面的url是否为指定的特殊url
     */
    private boolean isSpcUrl(String spcUrl) {
        // Matches the stored url exactly or followed by a query, e.g. spcUrl "a/jdactivity.html"
        // matches "a/jdactivity.html?x=1" but not "a/jdactivity.html#top" or "a/jdactivity.htmlx".
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(spcUrl) && (url.equals(spcUrl) || url.startsWith(spcUrl + "?"));
    }

    /**
     * 从url中提取出host,同步cookie
     */
    private void syncCookie(Context context, String url) {
        String hostUrl;
        try {
            hostUrl = url.split("/")[2];
        } catch (Exception e) {
            hostUrl = url;
        }
        try {
            // Other hosts still receive JSESSIONID and TOKEN cookies, but with empty values.
            User topUser = isH5Url(url) ? UserDbUtils.getTopUser() : null;//只给本应用的H5页面带上用户凭证
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Session cookies are removed before the new ones are written, so values from an
            // earlier user or load don't linger.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookie();
            } else {
                cookieManager.removeSessionCookies(null);
            }
            cookieManager.setCookie(hostUrl, "JSESSIONID=" + (topUser == null ? "" : topUser.getUserId()));
            cookieManager.setCookie(hostUrl, "TOKEN=" + (topUser == null ? "" : topUser.getToken()));
            // The same timestamp is passed to the signer with the device id and written as num, so
            // sign and num describe one moment.
            String currentTimeMillis = String.valueOf(System.currentTimeMillis());
            cookieManager.setCookie(hostUrl, "deviceId=" + ReadPhoneMsgUtils.getIMEI(this));
            cookieManager.setCookie(hostUrl, "sign=" + new RenlatroSign().sign(ReadPhoneMsgUtils.getIMEI(this), currentTimeMillis));
            cookieManager.setCookie(hostUrl, "num=" + currentTimeMillis);
            // Cookies are persisted with CookieSyncManager.sync before Lollipop and
            // CookieManager.flush from Lollipop on, matching how each API level stores them.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断url是否为本应用的H5页面
     */
    private boolean isH5Url(String url) {
        // A null or empty url is never treated as one of the app's own pages.
        return !TextUtils.isEmpty(url) && url.startsWith(Enviroment.getH5Url());
    }

    private boolean isUrlScheme(String urlScheme) {
        // Only four fixed scheme prefixes count; any other custom scheme falls through
        // shouldOverrideUrlLoading and is swallowed.
        boolean result = false;
        if (!TextUtils.isEmpty(urlScheme)) {
            if (urlScheme.startsWith("openapp.jdmobile://")) {
                result = true;//京东
            } else if (urlScheme.startsWith("suning://")) {
                result = true;//苏宁
            } else if (urlScheme.startsWith("tbopen://")) {
                result = true;//淘宝
            } else if (urlScheme.startsWith("tmall://")) {
                result = true;//天猫
            }
        }
        return result;
    }

    /**
     * Its methods are called from page script on the WebView's JavaScript thread, which is why the
     * ones that touch views or dialogs post through mHandler.
     */
    public class JsInteration {

        @JavascriptInterface
        public void jumptoWebActivity(String url) {//跳到webactivity
            // Opens the url in a new instance of this screen with no title, share or ad extras, so
            // that page uses its own title and shows no share icon.
            Intent intent = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }

        @JavascriptInterface
        public void appLogin() {//触发H5登录
            // Deletes every stored user before opening login; after returning, onActivityResult
            // reloads only if a new user was saved, otherwise the page stays logged out.
            UserDbUtils.deleteAll();
            startActivityForResult(new Intent(mContext, LoginActivity.class), H5_LOGIN);
        }

        @JavascriptInterface
        public void getUserInfo() {
            // The user is read on the bridge thread, but the decision runs on the main thread:
            // with no user, login opens under TO_LOGIN, which closes this screen if abandoned.
            final User topUser = UserDbUtils.getTopUser();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (topUser == null) {
                            startActivityForResult(new Intent(mContext, LoginActivity.class), TO_LOGIN);
                        } else if (isH5Url(mBWebView.getUrl())) {
                            mBWebView.callHandler("getUserId", new Gson().toJson(topUser), new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void shareUrl(final String url, final String title, final String content, final String imgurl) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty image url falls back to the bundled icon_share drawable.
                    if (TextUtils.isEmpty(imgurl))
                        toShareURL(mContext, url, title, content, R.drawable.icon_share, 0);
                    else
                        toShareURL(mContext, url, title, content, imgurl, 0);
                }
            });
        }

        @JavascriptInterface
        public void appGoBuy(final String JsonData) {
            // With no stored user the purchase is not started and login opens under TO_LOGIN
            // instead.
            if (UserDbUtils.getTopUser() == null) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivityForResult(intent, TO_LOGIN);
            } else {
                // The order fields are copied into activity fields that toPay reads later, so each
                // call replaces any earlier unpaid order.
                PayJsonData payJsonData = new Gson().fromJson(JsonData, PayJsonData.class);
                productId = payJsonData.getAmountId();
                buyCount = payJsonData.getBuyCount();
                sumAmount = payJsonData.getSumAmount();
                account = payJsonData.getAccount();
                gameName = payJsonData.getGameName();
                rechargeType = payJsonData.getRechargeType();
                chargeRegion = payJsonData.getGarmePartitionId1();
                chargeServer = payJsonData.getGarmePartitionId2();
                // The pay dialog must be built on the main thread, so it is posted rather than
                // shown from the bridge thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPayDialog();
                    }
                });
            }
        }

        /**
         * 解析传入的json数据,打开其中url对应的页面,并带上广告图片和广告链接
         */
        @JavascriptInterface
        public void getAdLink(String jsonData) {
            try {
                // Parse failures are caught and nothing opens; an empty url also opens nothing.
                JSADData jsadData = new Gson().fromJson(jsonData, JSADData.class);
                String url = jsadData.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("ADImgUrl", jsadData.getAdImg());
                    intent.putExtra("ADLinkUrl", jsadData.getAdLink());
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_LOGIN) {
            if (UserDbUtils.getTopUser() == null) {
                // The page required login and none happened, so the screen closes rather than
                // showing it without credentials.
                finish();
            } else {
                reloadWeb();
            }
        } else if(requestCode == H5_LOGIN){
            if (UserDbUtils.getTopUser() != null) {
                reloadWeb();
            }
        }
    }

    private void reloadWeb() {
        // If a page is already loaded, cookies are resynced for its current host, which may differ
        // from the original url, before reloading; otherwise the first load never ran and loadweb
        // does it.
        String curLoadUrl = mBWebView.getUrl();
        if (!TextUtils.isEmpty(curLoadUrl)) {
            syncCookie(mContext, curLoadUrl);
            mBWebView.reload();
        } else
            loadweb();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN on the WebView is consumed; key-up events and all other
        // keys return false and pass on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.treaty_web:
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mBWebView.canGoBack())
                            mBWebView.goBack();
                        else
                            finish();
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    @OnClick({R.id.back, R.id.share, R.id.close_AD, R.id.rel_AD, R.id.close})
    public void onClick(View view) {
        // back mirrors the hardware back key, close finishes regardless of history, close_AD hides
        // the banner for this screen only, and a banner tap opens ADLinkUrl in a new instance when
        // it is set.
        switch (view.getId()) {
            case R.id.back:
                if (mBWebView.canGoBack())
                    mBWebView.goBack();
                else
                    finish();
                break;
            case R.id.close:
                finish();
                break;
            case R.id.close_AD:
                relAD.setVisibility(View.GONE);
                break;
            case R.id.rel_AD:
                if (!TextUtils.isEmpty(ADLinkUrl)) {
                    Intent intent_AD = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                    intent_AD.putExtra("url", ADLinkUrl);
                    startActivity(intent_AD);
                }
                break;

            case R.id.share:
                shareCommodity();
                break;
        }
    }

    /**
     * 分享商品,分享成功后回调给js
     */
    private void shareCommodity() {
        // Shares the stored url without the channel/version suffix; on success the page's
        // appShareCallBack receives the Gson JSON of a ShareToJS with code 0 and commodityId as
        // its data.
        toShareURL(this, url, shareTitle, "", shareImg, 1, new ShareSuccessCallBack() {
            @SuppressLint("NewApi")
            @Override
            public void shareSuc() {
                ShareToJS shareToJS = new ShareToJS();
                shareToJS.setCode(0);
                shareToJS.setDesc("成功");
                ShareToJS.DataBean sd = new ShareToJS.DataBean();
                sd.setId(commodityId);
                shareToJS.setData(sd);
                mBWebView.evaluateJavascript("javascript:appShareCallBack(" + (new Gson().toJson(shareToJS)) + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // 此处为 js 返回的结果
                        System.out.println("WEBVIEW-{JS return}:" + value);
                    }
                });
            }
        });
    }

    /**
     * Held as a field so the pay button's handler can cancel it and drop the reference.
     */
    private Dialog payDialog;
    private ImageView imgZfb, imgWx;
    /**
     * 0 : ali
     * 1 : wx
     */
    private int payType;

    /**
     * Order details written by appGoBuy and sent unchanged by both branches of toPay.
     */
    private String productId;
    private int buyCount;
    private String sumAmount;
    private String account;
    private String gameName;
    private String chargeRegion;//游戏大区
    private String chargeServer;//服务区
    private int rechargeType;//游戏充值方式  1卡密  2充值

    private void showPayDialog() {
        payType = 0;
        // Taps on bt_wx and bt_zfb swap the check icons and payType; bt_pay starts payment with
        // the current payType and then closes the dialog.
        payDialog = DialogUtils.payDialog(mContext, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_wx:
                        imgZfb.setImageResource(R.drawable.icon_pay_uncheck);
                        imgWx.setImageResource(R.drawable.icon_pay_check);
                        payType = 1;
                        break;
                    case R.id.bt_zfb:
                        imgZfb.setImageResource(R.drawable.icon_pay_check);
                        imgWx.setImageResource(R.drawable.icon_pay_uncheck);
                        payType = 0;
                        break;
                    case R.id.bt_pay:
                        toPay(payType);
                        if (payDialog != null) {
                            payDialog.cancel();
                            payDialog = null;
                        }
                        break;
                }
            }
        });
        // The icon views are looked up after the dialog is built but before it is shown, so they
        // are set before any tap can reach the listener.
        imgZfb = payDialog.findViewById(R.id.img_zfb_checkable);
        imgWx = payDialog.findViewById(R.id.img_wx_checkable);
        payDialog.show();
    }

    private void toPay(int payType) {
        // The user is re-read at pay time, so the credentials sent are those of the current top
        // user.
        User user = UserDbUtils.getTopUser();
        if (payType == 1) {
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // where PayUtil starts the client payment flow.
            KkdHttpClient.getRxService()
                    .payWx(user.getUserId(), user.getToken(), productId, buyCount, sumAmount, account, chargeRegion, chargeServer, gameName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new KkObserver<WxRep>(mContext, new OberverOnNextListener<WxRep>() {
                        @Override
                        public void onNext(WxRep wxRep) {
                            new PayUtil(mContext, wxRep, new OnPayResultListener() {
                                @Override
                                public void onSuccess() {
                                    // Both outcomes open the result screen and notify the page, so
                                    // the page hears about a failure as well as a success.
                                    toGPRActivity(true);
                                    payCallJs("成功");
                                }

                                @Override
                                public void onFailed() {
                                    toGPRActivity(false);
                                    payCallJs("失败");
                                }
                            });
                        }
                    }));
        } else {
            // The ali branch sends the same fields as the wx branch and reports the result the
            // same way.
            KkdHttpClient.getRxService()
                    .payAli(user.getUserId(), user.getToken(), productId, buyCount, sumAmount, account, chargeRegion, chargeServer, gameName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new KkObserver<AliRep>(mContext, new OberverOnNextListener<AliRep>() {
                        @Override
                        public void onNext(AliRep aliRep) {
                            new PayUtil(mContext, aliRep, new OnPayResultListener() {
                                @Override
                                public void onSuccess() {
                                    toGPRActivity(true);
                                    payCallJs("成功");
                                }

                                @Override
                                public void onFailed() {
                                    toGPRActivity(false);
                                    payCallJs("失败");
                                }
                            });
                        }
                    }));
        }
    }

    private void toGPRActivity(Boolean isSuccess) {
        // rechargeType 1 and 2 each pick their own delivery notice; any other value, and every
        // failure, opens the result screen without desc_info.
        if (isSuccess) {
            Intent intent = new Intent(mContext, GamePayResultActivity.class);
            if (rechargeType == 1)
                intent.putExtra("desc_info", "卡密正在生成中,稍后请到'个人中心'-'我的订单'里获取卡密~");
            else if (rechargeType == 2)
                intent.putExtra("desc_info", "充值中，预计10分钟到账");
            intent.putExtra("imgRes", R.drawable.icon_pay_success);
            intent.putExtra("desc", "支付成功");
            intent.putExtra("channel", 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, GamePayResultActivity.class);
            intent.putExtra("imgRes", R.drawable.icon_pay_failed);
            intent.putExtra("desc", "支付失败");
            intent.putExtra("channel", 1);
            startActivity(intent);
        }
    }

    @SuppressLint("NewApi")
    private void payCallJs(String desc) {
        PayToJS payToJS = new PayToJS();
        // The code is 0 only when desc is exactly "成功"; payCallJs("失败") gives -1. The page's
        // appGoBuyCallBack then receives the Gson JSON of that PayToJS.
        payToJS.setCode(desc.equals("成功") ? 0 : -1);
        payToJS.setDesc(desc);
        mBWebView.evaluateJavascript("javascript:appGoBuyCallBack(" + (new Gson().toJson(payToJS)) + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // 此处为 js 返回的结果
                System.out.println("WEBVIEW-{JS return}:" + value);
            }
        });
    }
}
