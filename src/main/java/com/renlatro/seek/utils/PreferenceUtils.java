/*
 * Keeps small app values on the device, each in its own private SharedPreferences file named after
 * the value, through one shared instance that holds no state besides itself. Every method opens
 * its file from the Context it is given, so any Context of the app reaches the same data. Writes
 * use apply, which updates memory at once and saves to disk in the background. String getters
 * return "" when nothing has been stored yet. The daily-launch pair depends on call order:
 * setIsFirstLaunchOnDay records the launch and decides the flag, and getIsFirstLaunchOnDay then
 * reads and clears it.
 */
package com.renlatro.seek.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Date;
import java.util.UUID;

public class PreferenceUtils {
    /**
     * Created on the first getInstance call and reused after that; all persistent data lives in
     * the preference files, not in this object.
     */
    private static PreferenceUtils instance;

    private PreferenceUtils() {
    }

    public static PreferenceUtils getInstance() {
        if (instance == null) {
            instance = new PreferenceUtils();
        }
        return instance;
    }


    public void setHomeData(Context context, String homeData) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("homeData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("homeData", homeData);
        editor.apply();
    }

    public String getHomeData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("homeData", Context.MODE_PRIVATE);
        // Returns "" before the first setHomeData call, so callers must treat an empty string as
        // "no cached data".
        return sharedPreferences.getString("homeData", "");
    }


    public void setCardMarketData(Context context, String cardMarketData) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cardMarketData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cardMarketData", cardMarketData);
        editor.apply();
    }

    public String getCardMarketData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cardMarketData", Context.MODE_PRIVATE);
        String cardMarketData = sharedPreferences.getString("cardMarketData", "");
        return cardMarketData;
    }


    public void setFirstLaunch(Context context, boolean isFirstLaunch) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("firstLaunch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirstLaunch", isFirstLaunch);
        editor.apply();
    }

    public boolean getFirstLaunch(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("firstLaunch", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reads true until setFirstLaunch(context, false) has
        // been called once.
        return sharedPreferences.getBoolean("isFirstLaunch", true);
    }


    /**
     * 设置是否为当天第一次启动
     * @param context
     */
    public void setIsFirstLaunchOnDay(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("IsFirstLaunchOnDay", Context.MODE_PRIVATE);
        // A missing value gives 0, the epoch, whose date never matches today, so the very first
        // call always marks a new day.
        long lastLaunchTime = sharedPreferences.getLong("lastLaunchTime",0);
        long curTime = System.currentTimeMillis();

        Date lastDate = new Date(lastLaunchTime);
        Date curDate = new Date(curTime);

        boolean isFirstLaunchOnDay = false;

        // Compares local calendar fields, not elapsed time: launches at 23:50 and then 00:10 the
        // next day give true although only 20 minutes apart, while launches at 10:00 and 22:00 on
        // the same day give false.
        if (lastDate.getYear()!=curDate.getYear() || lastDate.getMonth()!=curDate.getMonth() || lastDate.getDate()!=curDate.getDate()){
            isFirstLaunchOnDay = true;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The current time is stored on every call, so each call moves the reference day forward
        // even when the flag is false.
        editor.putLong("lastLaunchTime",curTime);
        editor.putBoolean("isFirstLaunchOnDay",isFirstLaunchOnDay);
        editor.apply();
    }

    /**
     * Reading consumes the flag: after a new day is detected, this returns true once and false on
     * every later call until setIsFirstLaunchOnDay detects another new day.
     */
    public boolean getIsFirstLaunchOnDay(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("IsFirstLaunchOnDay", Context.MODE_PRIVATE);
        boolean isFirstLaunchOnDay = sharedPreferences.getBoolean("isFirstLaunchOnDay",false);

        if (isFirstLaunchOnDay){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isFirstLaunchOnDay", false);
            editor.apply();
        }

        return isFirstLaunchOnDay;
    }


    public String getUUID(Context mcontext) {
        String uuid = "";
        SharedPreferences sp = mcontext.getSharedPreferences("UUID",
                Context.MODE_PRIVATE);
        uuid = sp.getString("uuid", "");
        // An id is generated only when none is stored, so the same value is returned on every
        // later call.
        if (TextUtils.isEmpty(uuid)) {
            try {
                String s = UUID.randomUUID().toString();
                if (s.contains("-")) {
                    // A random UUID string has 36 characters including four hyphens; removing them
                    // leaves 32 hex characters, e.g. "1b4e28ba2fa1..." with no dashes.
                    uuid = s.replace("-", "");
                } else {
                    uuid = s;
                }
                SharedPreferences.Editor er = sp.edit();
                er.putString("uuid", uuid);
                er.apply();
            } catch (Exception e) {
                // Storing "" on failure keeps the stored value empty, so the next call tries to
                // generate an id again.
                uuid = "";
                SharedPreferences.Editor er = sp.edit();
                er.putString("uuid", uuid);
                er.apply();
            }
        }
        return uuid;
    }

    /**
     * 储存推送id
     *
     * @param context
     * @param pushMsgId
     */
    public void setPushMsgID(Context context, String pushMsgId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pushMsgId", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("pushMsgId", pushMsgId);
        editor.apply();
    }

    /**
     * 获取推送id
     *
     * @param context
     */
    public String getPushMsgId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pushMsgId", Context.MODE_PRIVATE);
        return sharedPreferences.getString("pushMsgId", "");
    }

    public void setShopingMallData(Context mContext, String s) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("shopMall", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("shopMall", s);
        editor.apply();
    }

    public String getShopingMallData(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("shopMall", Context.MODE_PRIVATE);
        String shopMallJson = sharedPreferences.getString("shopMall", "");
        return shopMallJson;
    }
}
