package com.renlatro.seek;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.renlatro.seek.activity.LoginActivity;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.ReadPhoneMsgUtils;
import com.renlatro.seek.utils.SystemUtils;
import com.seek.wayaajni.RenlatroSign;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web container, its cookies, the page's KKD_Control calls, links and sharing. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
    }

    @Test
    public void loadsThePageWithItsQueryAndSignedCookies() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13809230101");
        String url = h5("public/goods.html?id=g01");
        SeekWebViewJSBridgeActivity web = open(new Intent().putExtra("url", url));
        String loaded = shadowOf(web.mBWebView).getLastLoadedUrl();
        // The page's own query is kept, and channel and version follow with "&". The version is
        // the app's version name.
        assertEquals(url + "&channel=Android&version=" + SystemUtils.getVersionName(web), loaded);
        String cookies = CookieManager.getInstance().getCookie(loaded);
        // The cookies carry the user id as JSESSIONID and the token as TOKEN.
        assertTrue(cookies.contains("JSESSIONID=" + user.userId) && cookies.contains("TOKEN=" + user.token));
        String deviceId = ReadPhoneMsgUtils.getIMEI(web);
        assertTrue(cookies.contains("deviceId=" + deviceId));
        // num is read back from the cookie, and sign must be RenlatroSign over the device id and
        // that num.
        Matcher num = Pattern.compile("num=(\\d+)").matcher(cookies);
        assertTrue(num.find() && cookies.contains("sign=" + new RenlatroSign().sign(deviceId, num.group(1))));
        // With these cookies the backend answers 200 with the goods page.
        assertTrue(fetch(loaded).contains("<title>商品详情</title>"));
    }

    @Test
    public void aLoginUrlForcesSignInFirst() throws Exception {
        // isLogin=true starts login for a result before anything loads. Cancelling closes the
        // screen; success loads the page with the new user's cookies.
        String url = h5("public/jdactivity.html?isLogin=true");
        SeekWebViewJSBridgeActivity refused = open(new Intent().putExtra("url", url));
        ShadowActivity.IntentForResult login = shadowOf(refused).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertNull(shadowOf(refused.mBWebView).getLastLoadedUrl());
        shadowOf(refused).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());

        SeekWebViewJSBridgeActivity web = open(new Intent().putExtra("url", url));
        login = shadowOf(web).getNextStartedActivityForResult();
        // The user signs in while the login screen is out, as a real login would.
        Backend.User user = AppRun.signIn(backend, "13809230102");
        shadowOf(web).receiveResult(login.intent, Activity.RESULT_OK, null);
        String loaded = shadowOf(web.mBWebView).getLastLoadedUrl();
        assertTrue(loaded.startsWith(url + "&channel=Android"));
        assertTrue(CookieManager.getInstance().getCookie(loaded).contains("JSESSIONID=" + user.userId));
    }

    @Test
    public void answersThePagesCalls() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13809230103");
        SeekWebViewJSBridgeActivity web = open(new Intent().putExtra("url", h5("public/jdactivity.html")));
        SeekWebViewJSBridgeActivity.JsInteration page = (SeekWebViewJSBridgeActivity.JsInteration)
                shadowOf(web.mBWebView).getJavascriptInterface("KKD_Control");
        // The shadow WebView loads no page, so the end of loading is reported by hand.
        shadowOf(web.mBWebView).getWebViewClient().onPageFinished(web.mBWebView, shadowOf(web.mBWebView).getLastLoadedUrl());

        fromPage(page::getUserInfo);
        String js = shadowOf(web.mBWebView).getLastEvaluatedJavascript();
        // getUserInfo answers by script with the user's id and token.
        assertTrue(js.contains("getUserId") && js.contains(user.userId) && js.contains(user.token));

        fromPage(() -> page.jumptoWebActivity(h5("public/shops.html")));
        assertEquals(h5("public/shops.html"), ShopTest.webUrl(web));

        // A page of another host gets neither the user's cookies nor the user's record.
        String other = "http://other.example/page.html";
        fromPage(() -> page.jumptoWebActivity(other));
        SeekWebViewJSBridgeActivity otherWeb = AppRun.follow(web);
        // String.valueOf turns a missing cookie string (null) into "null" instead of failing on
        // contains.
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie(other)).contains(user.token));
        shadowOf(otherWeb.mBWebView).getWebViewClient().onPageFinished(otherWeb.mBWebView, shadowOf(otherWeb.mBWebView).getLastLoadedUrl());
        fromPage(((SeekWebViewJSBridgeActivity.JsInteration) shadowOf(otherWeb.mBWebView).getJavascriptInterface("KKD_Control"))::getUserInfo);
        assertFalse(shadowOf(otherWeb.mBWebView).getLastEvaluatedJavascript().contains(user.token));

        // The ad call opens url in a new web screen, whose banner opens adLink.
        fromPage(() -> page.getAdLink("{\"url\":\"" + h5("public/goods.html?id=g03") + "\",\"adImg\":\"ad.png\",\"adLink\":\"" + h5("public/shop.html?id=s2") + "\"}"));
        SeekWebViewJSBridgeActivity ad = AppRun.follow(web);
        assertTrue(shadowOf(ad.mBWebView).getLastLoadedUrl().startsWith(h5("public/goods.html?id=g03")));
        AppRun.tap(ad.findViewById(R.id.rel_AD));
        assertEquals(h5("public/shop.html?id=s2"), ShopTest.webUrl(ad));

        fromPage(() -> page.shareUrl(h5("public/goods.html?id=g03"), "蓝牙耳机", "好物", ""));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // appLogin removes the stored user and starts login. After a successful login the page
        // reloads once.
        fromPage(page::appLogin);
        assertNull(UserDbUtils.getTopUser());
        ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        AppRun.signIn(backend, "13809230103");
        shadowOf(web).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(web.mBWebView).getReloadInvocations());

        // With no user stored, getUserInfo starts login instead of answering.
        UserDbUtils.deleteAll();
        fromPage(page::getUserInfo);
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void followsThePagesLinks() throws Exception {
        SeekWebViewJSBridgeActivity web = open(new Intent().putExtra("url", h5("public/goods.html?id=g01")));
        WebView view = web.mBWebView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A link on the same site stays in this WebView, gets channel and version appended, and is
        // reported as handled.
        assertTrue(client.shouldOverrideUrlLoading(view, h5("public/shop.html?id=s1")));
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(h5("public/shop.html?id=s1&channel=Android&version=")));

        // Other schemes go to the system as ACTION_VIEW.
        client.shouldOverrideUrlLoading(view, "tbopen://item?id=1");
        Intent store = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("tbopen://item?id=1", store.getDataString());

        // Without CALL_PHONE, a tel link only shows a toast. Once the permission is granted, it
        // calls with ACTION_CALL.
        client.shouldOverrideUrlLoading(view, "tel:95500");
        assertEquals("请开启拨打电话权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        client.shouldOverrideUrlLoading(view, "tel:95500");
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:95500", call.getDataString());

        SeekWebViewJSBridgeActivity activity = open(new Intent().putExtra("url", h5("public/jdactivity.html")));
        WebView activityView = activity.mBWebView;
        // On the activity page, a goods link also gets channel and version appended.
        shadowOf(activityView).getWebViewClient().shouldOverrideUrlLoading(activityView, h5("public/goods.html?id=g02"));
        assertTrue(ShopTest.webUrl(activity).startsWith(h5("public/goods.html?id=g02&channel=Android&version=")));
    }

    @Test
    public void sharingAGoodsCallsThePageBack() throws Exception {
        // WeChat is registered as installed, with a launcher filter, so the share dialog can offer
        // it.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        SeekWebViewJSBridgeActivity web = open(new Intent().putExtra("url", h5("api/recharge/goods/detail?id=g01"))
                .putExtra("commodityId", "g01").putExtra("commodityName", "蓝牙耳机").putExtra("isNeedShare", true));
        View share = web.findViewById(R.id.share);
        assertEquals(View.VISIBLE, share.getVisibility());
        AppRun.tap(share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView targets = dialog.findViewById(R.id.first_line_view);
        // Clicking the first target starts an activity whose name ends in .wxapi.WXEntryActivity.
        targets.getAdapter().getView(0, null, targets).performClick();
        AppRun.idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
        String js = shadowOf(web.mBWebView).getLastEvaluatedJavascript();
        // The page is told of the share through appShareCallBack, with the goods id and code 0.
        assertTrue(js.startsWith("javascript:appShareCallBack(") && js.contains("\"id\":\"g01\"") && js.contains("\"code\":0"));
    }

    private String h5(String page) {
        return backend.url() + Backend.H5 + page;
    }

    private static SeekWebViewJSBridgeActivity open(Intent intent) throws Exception {
        return AppRun.start(intent.setClass(RuntimeEnvironment.getApplication(), SeekWebViewJSBridgeActivity.class));
    }

    /** A call of the page's script: on the WebView's JavaScript thread, not the main thread. */
    private static void fromPage(Runnable call) throws Exception {
        Thread script = new Thread(call);
        // join waits for the call; idle then runs whatever it posted to the main thread.
        script.start();
        script.join();
        AppRun.idle();
    }

    /** The page at this url, as the WebView gets it. */
    static String fetch(String url) throws Exception {
        // toASCIIString escapes non-ASCII characters so URL can take the address.
        HttpURLConnection connection = (HttpURLConnection) new URL(new java.net.URI(url).toASCIIString()).openConnection();
        // Sends the cookies that CookieManager holds for the url, as the WebView would.
        connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(Backend.readAll(in), StandardCharsets.UTF_8);
        }
    }
}
