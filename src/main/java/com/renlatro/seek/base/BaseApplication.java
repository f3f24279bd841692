/*
 * Starts app-wide services when the process creates the application. A static block, run at class
 * load, gives SmartRefreshLayout default header and footer factories. onCreate then stores the
 * instance, sets up the database controller and crash handler, registers with WeChat and QQ, and
 * initializes Umeng analytics. The WeChat and QQ API handles sit in public static fields for other
 * code to use. In debug builds, a hidden ActivityThread flag is also set by reflection before the
 * rest of the setup.
 */
package com.renlatro.seek.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.multidex.MultiDexApplication;
import android.util.TypedValue;
import android.view.LayoutInflater;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.renlatro.seek.Enviroment;
import com.renlatro.seek.R;
import com.renlatro.seek.seekdatabase.DbController;
import com.renlatro.seek.utils.CrashHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class BaseApplication extends MultiDexApplication  {


    /**
     * 客户端id，微信申请的
     */
       public static final String WX_APPID = "YOUR_WX_APP_ID";

    /**
     * Handle from the WeChat open SDK, while mWxApi below comes from the older SDK package.
     * registerToTencent fills both with the same app id.
     */
    public static IWXAPI mWXAPi;
    /**
     * 微信主要接口
     */
    public static com.tencent.mm.sdk.openapi.IWXAPI mWxApi;

    /**
     * QQ SDK instance created in registerToTencent, so it is null until onCreate has run.
     */
    public static Tencent mTencent;
    private static BaseApplication instance;

    //友盟id

    public static final String pushSecret = "YOUR_PUSH_SECRET";

    //小米推送相关id
    public final static String XIAOMI_KEY = "YOUR_XIAOMI_APP_KEY";
    public final static String XIAOMI_ID = "YOUR_XIAOMI_APP_ID";


    //魅族推送相关id
    public final static String meizuAppId = "YOUR_MEIZU_APP_ID";
    public final static String meizuAppKey = "YOUR_MEIZU_APP_KEY";


    public static String device_token;

    /**
     * onCreate assigns instance, so after it this returns the application object the system
     * created.
     */
    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    static {
        // Runs once when the class loads, so SmartRefreshLayouts created later use these factories
        // for their default header and footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {

                ClassicsHeader classicsHeader;
                // The custom layout is tried first. If inflating it or casting its root to
                // ClassicsHeader throws, a plain ClassicsHeader built in code is styled the same
                // way instead.
                try {
                    classicsHeader = (ClassicsHeader) LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, null);
                } catch (Exception e) {
                    classicsHeader = new ClassicsHeader(context);
                }

                // A finish duration of 0 drops the pause after a refresh completes, and the
                // last-refresh time line is turned off.
                classicsHeader
                        .setDrawableSize(16)
                        .setDrawableMarginRight(10)
                        .setTextSizeTitle(14)
                        .setAccentColor(Color.parseColor("#FF999999"))
                        .setFinishDuration(0)
                        .setEnableLastTime(false);

                return classicsHeader;
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter classicsFooter;
                try {

                    classicsFooter = (ClassicsFooter) LayoutInflater.from(context).inflate(R.layout.layout_refresh_footer, null);

                } catch (Exception e) {
                    classicsFooter = new ClassicsFooter(context);
                }
                // The footer uses the same grey accent and icon sizing, but sets its title size of
                // 14 with an explicit sp unit.
                classicsFooter
                        .setAccentColor(Color.parseColor("#FF999999"))
                        .setDrawableMarginRight(10)
                        .setDrawableSize(16)
                        .setFinishDuration(0)
                        .setTextSizeTitle(TypedValue.COMPLEX_UNIT_SP, 14);

                return classicsFooter;
            }
        });
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so getInstance returns this application during the
        // calls that follow.
        instance = this;

        closeAndroidPDialog();
        DbController.getInstance();
        CrashHandler.getInstance().init(getApplicationContext());
        registerToTencent();
        initUmeng();

    }

    private void closeAndroidPDialog() {
        // Only debug builds touch these hidden classes. Each block has its own try, so a failure
        // in the first still lets the second run.
        if (Enviroment.IS_DEBUG) {
            try {
                Class aClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                // Marks the hidden-API warning as already shown on the current ActivityThread, so
                // that warning is treated as having been raised.
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void initUmeng() {

        // Logging and init run in every build. The return below only skips setting the normal
        // scenario type when the debug or dev flag is on.
        UMConfigure.setLogEnabled(true);
        //普通初始化
        UMConfigure.init(getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, pushSecret);

        if (Enviroment.IS_DEBUG || Enviroment.IS_DEV) return;
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

    }


    /**
     * 注册到微信和qq
     */
    private void registerToTencent() {
        // The old WeChat SDK and the open SDK each create and register an API object with the same
        // app id. The false argument turns off signature checking in createWXAPI.
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APPID, false);
        mWxApi.registerApp(WX_APPID);

        mWXAPi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, WX_APPID, false);
        mWXAPi.registerApp(WX_APPID);

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

    }


    /**
     * Resolves cls to a component, then scans up to ten running tasks from getRunningTasks and
     * returns true when one has that component as its base activity. A class that does not resolve
     * gives false without querying any tasks.
     */
    private boolean isExistMainActivity(Class<?> cls) {
        boolean isExist = false;
        Intent launcherIntent = new Intent(this, cls);
        ComponentName cmpName = launcherIntent.resolveActivity(getPackageManager());
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;

    }
}
