/*
 * Opened when a push notification is tapped; it reads the message payload and routes the user to
 * HomeActivity or LoginActivity. onMessage parses a message id from the body and compares it with
 * the id that PreferenceUtils stored earlier. It then picks the target by whether UserDbUtils has
 * a top user and whether a task rooted at HomeActivity is running, which isExistMainActivity
 * checks in the recent task list. addMessageToIntent and Remove are helpers for copying message
 * fields into an intent and for looking up a task.
 */
package com.renlatro.seek.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;
import com.renlatro.seek.R;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.PreferenceUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class  MipushTestActivity extends UmengNotifyClickActivity {
    private Context context;
    private String extra;
    private String id;
    private static String TAG =("PUBLIC");
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Kept so the preference and intent calls in onMessage use this activity as their context.
        context = this;
        setContentView(R.layout.activity_mipush_test);

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        final String body = intent.getStringExtra("body");

        System.out.println(body+"/////Intent");
        try {
            // The body must be JSON with an "extra" string that itself holds JSON with
            // "message_id"; any parse failure skips all routing and closes this screen.
            extra =   new JSONObject(body).getString("extra");
            System.out.println(extra+"........");
            id =  new JSONObject(extra).getString("message_id");
            System.out.println(id+"message_id....");

              // A new, non-empty id is saved before routing, so a later delivery with the same id
              // takes the else branches. For example, with "a" stored, an incoming "b" is saved
              // and routed here, while an incoming "a" falls to the else-if branch.
              if(!TextUtils.isEmpty(id)&&!id.equals(PreferenceUtils.getInstance().getPushMsgId(context))){
                  PreferenceUtils.getInstance().setPushMsgID(context, id);
                  if(UserDbUtils.getTopUser()!=null) {
                      // If home is already the root of a running task, this screen just closes and
                      // leaves that task as it is; otherwise home is started with the message id.
                      if (isExistMainActivity(HomeActivity.class)) {
                          System.out.println(isExistMainActivity(HomeActivity.class) + "HHHHHH");
                          finish();
                      } else {
                          System.out.println(isExistMainActivity(HomeActivity.class) + "不存在");
                          Intent intentM = new Intent(context, HomeActivity.class);
                          intentM.putExtra("id", id);
                          // NEW_TASK together with CLEAR_TASK clears the existing task before
                          // starting the target, so back does not return to earlier screens.
                          intentM.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                          startActivity(intentM);
                      }
                  }else{
                      // With no stored user, a new message always leads to the login screen.
                      Intent  intentLogin =  new Intent(context, LoginActivity.class);
                      intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                      startActivity(intentLogin);
                  }
              }else if(UserDbUtils.getTopUser() != null) {
                  Intent intentM = new Intent(context, HomeActivity.class);

                  intentM.putExtra("id", "");
                  intentM.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                  startActivity(intentM);
              }else{
                  Intent  intentLogin =  new Intent(context, LoginActivity.class);
                  intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                  startActivity(intentLogin);
              }



        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }

        Log.i(TAG,body);
        System.out.println("MMeessaaggee///"+body);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 将消息内的字段加入intent中，
     * 方便后续Activity可以直接获取到这些字段。
     */
    private Intent addMessageToIntent(Intent intent, Map<String, String> msg) {
        // If either argument is null, the intent is returned unchanged; entries with null keys are
        // skipped, while null values are still copied.
        if (intent == null || msg == null) {
            return intent;
        }
        for (Map.Entry<String, String> entry : msg.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null) {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /**
     * 判断该Activity是否为正在运行的任务的根Activity，是则return true
     */
    private  boolean isExistMainActivity(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Only the ten most recent tasks are checked, so an older task rooted at the activity
            // is not found.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);  //获取最近的10个任务
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                // The match uses the task's base activity, so a task rooted at home still counts
                // when other screens are on top of it.
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
    /**
     * 在最近的任务列表中查找以该Activity为根的任务，找到则将其从列表中移除并return true
     */
    private  boolean Remove(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            // 获取最近的10个任务
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    // 说明它已经启动了
                    flag = true;
                    // The loop breaks right after removing, so the list is not iterated again
                    // after it has changed.
                    taskInfoList.remove(taskInfo);
                    break;
                }
            }
        }
        return flag;
    }

}
