/*
 * Provides a base activity that each screen extends by supplying a layout id, initViews and
 * initToolBar. onCreate calls these in a fixed order, after it tints the status bar and binds
 * views with ButterKnife. The class also holds shared UI helpers: status bar color with matching
 * text contrast, a single centered toast, optional keyboard hiding on touch, and a refresh header
 * pushed below the status bar. The share methods open a dialog from DialogUtils and send the
 * chosen target to the QQ, Qzone or WeChat helpers. Those helpers pass requests to the SDK objects
 * held by BaseApplication. getCacheFile looks up a URL in Glide's default disk cache directory.
 */
package com.renlatro.seek.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.EmptySignature;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.renlatro.seek.Enviroment;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.LoginActivity;
import com.renlatro.seek.glide.OriginalKey;
import com.renlatro.seek.glide.SafeKeyGenerator;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.share.ShareView;
import com.renlatro.seek.share.ThreadManager;
import com.renlatro.seek.utils.DialogUtils;
import com.renlatro.seek.utils.FileUtils;
import com.renlatro.seek.utils.SystemBarTintManager;
import com.renlatro.seek.utils.SystemUtils;
import com.renlatro.seek.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Abstract, so every screen must provide getLayoutId, initViews and initToolBar. It extends
 * RxAppCompatActivity, so subclasses can tie Rx streams to this activity's lifecycle.
 */
public abstract class RxBaseActivity extends RxAppCompatActivity {
    /**
     * Created in initTintManager and stays null if that setup throws; the color setters then fail
     * inside their own try blocks and only print the trace.
     */
    protected SystemBarTintManager mTintManager;
    protected Context mContext = this;
    /**
     * Assigned in onCreate right after setContentView and released in onDestroy.
     */
    private Unbinder bind;

    /**
     * Holds the last toast so showToast can cancel it before showing the next one.
     */
    private Toast mToast;
    /**
     * When a subclass sets this to true, dispatchTouchEvent hides the soft keyboard on every touch
     * event.
     */
    protected boolean isNeedHideInput = false;

    public ShareSuccessCallBack shareSuccessCallBack;
    public void setShareSuccessCallBack(ShareSuccessCallBack shareSuccessCallBack) {
        this.shareSuccessCallBack=shareSuccessCallBack;
    }
    /**
     * Single-method hook that the callback variant of toShareURL calls after it hands the chosen
     * target to its share helper.
     */
    public interface ShareSuccessCallBack {
        void shareSuc();
    }
    /**
     * 获取布局id
     *
     * @return 布局id
     */
    public
    @LayoutRes
    abstract int getLayoutId();

    /**
     * 页面启动时预处理Intent得到的数据
     */
    protected void getIntentData() {

    }

    /**
     * 请求数据
     */
    protected void requestData() {
    }

    /**
     * 请求数据
     */
    protected void requestData(boolean showLoading) {

    }


    /**
     * Empty hook; onCreate here never calls it, so a subclass that overrides it must call it
     * itself.
     */
    public void initRecyclerView() {
    }

    /**
     * Empty hook, also never called from onCreate; subclasses call it themselves.
     */
    public void initRefreshLayout() {
    }

    /**
     * 初始化View
     *
     */
    public abstract void initViews(Bundle savedInstanceState);

    /**
     * 初始化ToolBar
     */
    public abstract void initToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the window flags and the tint view are in place before
        // the layout is attached.
        initTintManager();
        setContentView(getLayoutId());
        // Binding must follow setContentView, because ButterKnife looks up the annotated views in
        // the content just set; initViews and initToolBar then run with those fields filled.
        this.bind = ButterKnife.bind(this);
        this.initViews(savedInstanceState);

        initToolBar();
    }

    /**
     * 初始化沉侵式,Android 4.4以上支持
     */
    private void initTintManager() {

        // Any exception in this block is swallowed silently, and the tint setup below still runs.
        try {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists from API 21; on older versions only the
            // fullscreen flag is cleared, so the status bar stays visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {

        }

        try {
            // A translucent status bar from API 19 lets the tint manager draw its colored view
            // behind the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }
            mTintManager = new SystemBarTintManager(this);
            // Both bars are tinted. The status bar starts white, and through isLightColor that
            // also switches the status bar text to dark on API 23 and up.
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            setStatausBarColorRes(R.color.white);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        // Only the translucent-status bit changes; other window flags are kept by OR-ing the bit
        // in or masking it out. setAttributes is needed so the edited params take effect.
        try {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setStatausBarColorRes(@ColorRes int colorRes) {
        try {
            // If mTintManager is null, the NullPointerException is caught here, so the text color
            // step is skipped as well.
            mTintManager.setStatusBarTintResource(colorRes);//通知栏所需颜色
            setStatusBarTextColorRes(colorRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态修改状态栏文字颜色
     */
    public void setStatusBarTextColorRes(@ColorRes int colorRes) {
        try {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, and earlier versions keep their
            // default text color. Either branch replaces the whole system UI flag set on the decor
            // view, so it clears any other flags set there.
            if (Build.VERSION.SDK_INT >= 23) {
                if (isLightColor(ContextCompat.getColor(this, colorRes))) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 用来判断颜色是不是亮色
     */
    private boolean isLightColor(@ColorInt int color) {
        try {
            // calculateLuminance runs from 0 for black to 1 for white. White gives 1.0, counts as
            // light and gets dark status text; black gives 0 and keeps light text. If the call
            // throws, the color is treated as light.
            return ColorUtils.calculateLuminance(color) >= 0.5;
        } catch (Exception e) {
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent tracking runs only when Enviroment.IS_DEBUG and IS_DEV are both false.
        // onPause checks the same pair, so resume and pause calls stay paired.
        if (!Enviroment.IS_DEBUG && !Enviroment.IS_DEV) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!Enviroment.IS_DEBUG && !Enviroment.IS_DEV) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind is assigned in onCreate, so this relies on onCreate having reached the ButterKnife
        // call.
        bind.unbind();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected ClassicsHeader getClassicsHeaderFullScreen() {
        ClassicsHeader classicsHeader;
        try {
            // The layout's root must be a ClassicsHeader, and every child must carry
            // RelativeLayout params. Any inflation error or failed cast drops to the catch, which
            // builds a default header without the offsets.
            classicsHeader = (ClassicsHeader) LayoutInflater.from(RxBaseActivity.this).inflate(R.layout.layout_refresh_header_home, null);
            for (int i = 0; i < classicsHeader.getChildCount(); i++) {
                View child = classicsHeader.getChildAt(i);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
                if (child instanceof LinearLayout) {
                    // addRule with 0 clears a rule, so the text block stops being centered in the
                    // parent. It is then centered horizontally, pushed down by the status bar
                    // height and fixed at 20dp tall.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    ((LinearLayout) child).setGravity(Gravity.CENTER_VERTICAL);
                    layoutParams.topMargin = SystemUtils.getStatusBarHeight(RxBaseActivity.this);
                    layoutParams.height = SystemUtils.dip2px(RxBaseActivity.this, 20);
                } else {
                    // Every non-LinearLayout child loses vertical centering and sits 2dp below the
                    // status bar, near the top of the 20dp text block.
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    layoutParams.topMargin = SystemUtils.getStatusBarHeight(RxBaseActivity.this) + SystemUtils.dip2px(RxBaseActivity.this, 2);
                }
                child.setLayoutParams(layoutParams);
            }

        } catch (Exception e) {
            classicsHeader = new ClassicsHeader(this);
        }
        // This styling applies to both the inflated header and the fallback one: drawable size 16,
        // title text 14, margin 10, gray accent, no delay after finishing, and no last-updated
        // time.
        classicsHeader.setDrawableSize(16f)
                .setTextSizeTitle(14)
                .setDrawableMarginRight(10)
                .setAccentColor(Color.parseColor("#FF999999"))
                .setFinishDuration(0)
                .setEnableLastTime(false);
        return classicsHeader;
    }

    public void showToast(@StringRes int hintLanguage) {
        showToast(getString(hintLanguage));
    }

    public void showToast(String hintLanguage) {
        // Cancelling the previous toast makes rapid calls replace the message on screen instead of
        // queuing several toasts.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(RxBaseActivity.this, hintLanguage, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event of a gesture (down, move and up) before normal dispatch. The event
        // is still passed on, so touches keep working.
        if (isNeedHideInput) { // 隐藏键盘
            hideInputWindow(this);
        }

        return super.dispatchTouchEvent(ev);
    }

    public void hideInputWindow(Activity context) {
        if (null != context) {
            try {
                // peekDecorView returns null when the window has no decor yet, and a view without
                // a window token is not attached. Both are checked before InputMethodManager is
                // asked to hide the keyboard.
                View v = context.getWindow().peekDecorView();
                if (v != null && v.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Same as setStatausBarColorRes, but takes a resolved color int such as Color.WHITE instead of
     * a resource id.
     */
    public void setStatausBarColor(@ColorInt int color) {
        try {
            mTintManager.setStatusBarTintColor(color);//通知栏所需颜色
            setStatusBarTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态修改状态栏文字颜色
     */
    public void setStatusBarTextColor(@ColorInt int color) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (isLightColor(color)) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        } catch (Exception e) {

        }
    }

    // 为5时QQ分享取消不再提示
    private static int shareType=1 ;


    public void toShareURL(final Context activity, final String shareUrl, final String title, final String content, final String logo, int isShareQQ) {
        // indexOf must be greater than 0, so the marker counts only after the first character, as
        // in "p?isLogin=1". When UserDbUtils.getTopUser returns null, the login screen opens and
        // no dialog is shown. A null shareUrl throws here.
        if (shareUrl.indexOf("isLogin") > 0 && UserDbUtils.getTopUser() == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // startActivity is called on this activity, not on the passed context.
            startActivity(intent);
        } else {
            // isShareQQ goes to DialogUtils unchanged. Each target picked in the dialog calls the
            // matching helper with the same url, title, content and logo; the Sina target does
            // nothing.
            Dialog mDialog = DialogUtils.generateShareActDialog(activity, isShareQQ, new ShareView.ShareCallback() {
                @Override
                public void onShareToSina() {

                }

                @Override
                public void onShareToQQ() {
                    share2QQ(activity, shareUrl, title, content, logo);
                }

                @Override
                public void onShareToWx() {
                    share2WX(activity, shareUrl, title, content, logo, true);
                }

                @Override
                public void onShareToWxCycle() {
                    share2WX(activity, shareUrl, title, content, logo, false);
                }

                @Override
                public void onShareToQzone() {
                    share2QQZone(activity, shareUrl, title, content, logo);
                }
            });
            mDialog.show();
        }
    }


    /**
     * Same flow as the overload above, except the given callback's shareSuc runs after each share
     * helper returns. The callback must be non-null, or picking a target throws.
     */
    public void toShareURL(final Context activity, final String shareUrl, final String title, final String content, final String logo, int isShareQQ,
                           final ShareSuccessCallBack shareSuccessCallBack) {
        if (shareUrl.indexOf("isLogin") > 0 && UserDbUtils.getTopUser() == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
        } else {
            Dialog mDialog = DialogUtils.generateShareActDialog(activity, isShareQQ, new ShareView.ShareCallback() {
                @Override
                public void onShareToSina() {

                }

                @Override
                public void onShareToQQ() {
                    share2QQ(activity, shareUrl, title, content, logo);
                    shareSuccessCallBack.shareSuc();
                }

                @Override
                public void onShareToWx() {
                    share2WX(activity, shareUrl, title, content, logo, true);
                    shareSuccessCallBack.shareSuc();
                }

                @Override
                public void onShareToWxCycle() {
                    share2WX(activity, shareUrl, title, content, logo, false);
                    shareSuccessCallBack.shareSuc();
                }

                @Override
                public void onShareToQzone() {
                    share2QQZone(activity, shareUrl, title, content, logo);
                    shareSuccessCallBack.shareSuc();
                }
            });
            mDialog.show();
        }
    }

    /**
     * Variant for a drawable resource logo. WeChat takes the resource id directly, while QQ and
     * Qzone need a file path, so the drawable is decoded and written to a file first.
     */
    public void toShareURL(final Context activity, final String shareUrl, final String title, final String content, final int logo, int isShareQQ) {
        if (shareUrl.indexOf("isLogin") > 0 && UserDbUtils.getTopUser() == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
        } else {
            Dialog mDialog = DialogUtils.generateShareActDialog(activity, isShareQQ, new ShareView.ShareCallback() {
                @Override
                public void onShareToSina() {

                }

                @Override
                public void onShareToQQ() {
                    // Each pick writes a new PNG, named by the current milliseconds, under
                    // FileUtils.getKKDRootPath(), then passes that path on.
                    String filePath = FileUtils.getKKDRootPath() + System.currentTimeMillis() + ".png";
                    FileUtils.bitmapToFile(BitmapFactory.decodeResource(activity.getResources(), logo), filePath);
                    share2QQPath(activity, shareUrl, title, content, filePath);
                }

                @Override
                public void onShareToWx() {
                    share2WX(activity, shareUrl, title, content, logo, true);
                }

                @Override
                public void onShareToWxCycle() {
                    share2WX(activity, shareUrl, title, content, logo, false);
                }

                @Override
                public void onShareToQzone() {
                    // Qzone gets a file written the same way; share2QQZone wraps the path in its
                    // image list.
                    String filePath = FileUtils.getKKDRootPath() + System.currentTimeMillis() + ".png";
                    FileUtils.bitmapToFile(BitmapFactory.decodeResource(activity.getResources(), logo), filePath);
                    share2QQZone(activity, shareUrl, title, content, filePath);
                }
            });
            mDialog.show();
        }
    }

    public void share2QQ(Context ctx, String inviteFriendUrl, String title, String content, String logo) {
        final Bundle params = new Bundle();
        // Keys and values are passed as the QQ SDK's shareToQQ expects them, with req_type 1 and
        // cflag 0 fixed.
        params.putInt("req_type", 1);
        params.putString("title", title);// 标题
        params.putString("summary", content);// 摘要
        params.putString("targetUrl", inviteFriendUrl);// 内容地址
        params.putString("appName", "示例应用");// 应用名称
        int mExtarFlag = 0x00;
        params.putInt("cflag", mExtarFlag);
        // A local image path is added only when logo is non-empty; otherwise the share goes out
        // without imageLocalUrl.
        if (!TextUtils.isEmpty(logo)) {
            params.putString("imageLocalUrl", logo);
            // The SDK call is posted to the main handler, and the request is silently dropped if
            // BaseApplication has no mTencent. ctx must be an Activity, because it is cast when
            // the runnable runs.
            ThreadManager.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (BaseApplication.getInstance().mTencent != null)
                        BaseApplication.getInstance().mTencent.shareToQQ((Activity) ctx,
                                params, qqShareListener);
                }
            });
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (BaseApplication.getInstance().mTencent != null)
                        BaseApplication.getInstance().mTencent.shareToQQ((Activity) ctx,
                                params, qqShareListener);
                }
            });
        }
    }

    /**
     * Static, so it reaches the WeChat API through BaseApplication.getInstance().mWxApi rather
     * than through this activity. isWx true sends to a chat session; false sends to the timeline.
     */
    protected static void share2WX(final Context ctx, String inviteFriendUrl, String title, final String content, String logo, boolean isWx) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = inviteFriendUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        if (!TextUtils.isEmpty(logo)) {
            // With a logo URL, sending waits for Glide to load the image. The request is built
            // only in onResourceReady, so if no bitmap arrives, nothing is sent.
            Glide.with(BaseApplication.getInstance()).load(logo).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The thumbnail is scaled to 100 by 100 before it is turned into bytes.
                    Bitmap thumb = FileUtils.zoomBitmap(resource, 100, 100);
                    msg.thumbData = Util.bmpToByteArray(thumb, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = isWx ? SendMessageToWX.Req.WXSceneSession
                            : SendMessageToWX.Req.WXSceneTimeline;
                    BaseApplication.getInstance().mWxApi.sendReq(req);
                }
            });
        } else {
            // Without a logo, the message goes out at once with no thumbnail.
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = isWx ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;
            BaseApplication.getInstance().mWxApi.sendReq(req);
        }

    }

    public void share2QQZone(Context ctx, String inviteFriendUrl, String title, String content, String logo) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);// 标题
        params.putString("summary", content);// 摘要
        params.putString("targetUrl", inviteFriendUrl);// 内容地址
        ArrayList<String> imageUrls = new ArrayList<String>();
        // The list always holds exactly one entry, which is null when logo is null.
        imageUrls.add(logo);
        params.putStringArrayList("imageUrl", imageUrls);
        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (BaseApplication.getInstance().mTencent != null)
                    BaseApplication.getInstance().mTencent.shareToQzone((Activity) ctx, params,
                            qZoneShareListener);
            }
        });
    }

    /**
     * Appends the current milliseconds to the type, so "webpage" at 1234 gives "webpage1234", and
     * calls in different milliseconds differ. A null type yields only the digits.
     */
    private static String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System
                .currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Instance field, so its toasts use this activity's application context. The cancel toast is
     * suppressed only while the static shareType equals 5.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (shareType != 5){
                Toast.makeText(getApplicationContext(), "分享取消", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onComplete(Object response) {

            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(getApplicationContext(), "分享异常", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Shows the same messages as qqShareListener, but its cancel toast has no shareType check.
     */
    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {

            Toast.makeText(getApplicationContext(), "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(getApplicationContext(), "分享异常", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Builds the same bundle as share2QQ, but always sets imageLocalUrl, because the caller has
     * already written the file.
     */
    public void share2QQPath(Context ctx, String inviteFriendUrl, String title, String content, String logo) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);// 标题
        params.putString("summary", content);// 摘要
        params.putString("targetUrl", inviteFriendUrl);// 内容地址
        params.putString("appName", "示例应用");// 应用名称
        int mExtarFlag = 0x00;
        params.putInt("cflag", mExtarFlag);
        params.putString("imageLocalUrl", logo);
        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (BaseApplication.getInstance().mTencent != null)
                    BaseApplication.getInstance().mTencent.shareToQQ((Activity) ctx,
                            params, qqShareListener);
            }
        });
    }


    /**
     * Resource-id variant: decodes the drawable synchronously, scales it to 200 by 200 (twice the
     * size used for URL logos), then sends at once.
     */
    protected static void share2WX(final Context ctx, String inviteFriendUrl, String title, final String content, int logo, boolean isWx) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = inviteFriendUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        Bitmap thumb = BitmapFactory.decodeResource(ctx.getResources(), logo);
        Bitmap bitmap = FileUtils.zoomBitmap(thumb, 200, 200);
        msg.thumbData = Util.bmpToByteArray(bitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isWx ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        BaseApplication.getInstance().mWxApi.sendReq(req);

    }

    /**
     * Returns the file that Glide's disk cache holds for url, or null on a miss or an IOException.
     */
    public File getCacheFile(String url) {
        // The key is built from the url and EmptySignature, so it matches only entries cached
        // without a custom signature.
        OriginalKey originalKey = new OriginalKey(url, EmptySignature.obtain());
        SafeKeyGenerator safeKeyGenerator = new SafeKeyGenerator();
        String safeKey = safeKeyGenerator.getSafeKey(originalKey);
        try {
            // Opens the cache with app version 1 and one value per entry, so value.getFile(0) is
            // the single stored file. The cache is closed once the entry is read.
            DiskLruCache diskLruCache = DiskLruCache.open(
                    new File(getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR),
                    1, 1, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
            // A miss gives a null value, which this method returns as null, the same as a failed
            // open.
            DiskLruCache.Value value = diskLruCache.get(safeKey);
            // The cache is closed before getFile is called; value still holds the file reference
            // obtained from get.
            diskLruCache.close();
            if (value != null) {
                return value.getFile(0);
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
