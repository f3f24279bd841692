/*
 * Plain stand-in of Umeng push's UmengNotifyClickActivity (the push service is not here): the
 * screen a notification click opens. Like the push SDK, it hands the intent that started it (and
 * each new one) to onMessage, after onCreate has finished, when it carries a push "body".
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliver(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        deliver(intent);
    }

    private void deliver(final Intent intent) {
        if (intent == null || !intent.hasExtra("body")) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onMessage(intent);
            }
        });
    }

    /** The push message of a notification click; its "body" extra holds the message JSON. */
    public void onMessage(Intent intent) {
    }
}
