/*
 * Plain stand-in of Umeng push's UmengMeizuPushReceiver (the Meizu push channel is not here):
 * receives and does nothing.
 */
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
