/*
 * Turns ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into listener callbacks for the Home and
 * recent-apps keys. setListener stores the listener and creates the receiver, so it must come
 * before startWatch. startWatch then registers that receiver on the given context and stopWatch
 * unregisters it. Both do nothing while no listener has been set.
 */
package com.webank.faceaction.ui.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.webank.normal.tools.WLogger;

/**
 * 通过 CLOSE_SYSTEM_DIALOGS 广播监听 Home 键和最近任务键，并通过接口回调通知
 */
public class HomeWatcher {

    private Context context;
    private IntentFilter filter;
    private HomeReceiver receiver;
    private HomeWatcherListener listener;

    public HomeWatcher(Context context) {
        this.context = context;
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }


    public void startWatch() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter, null, null);
        }
    }

    public void setListener(HomeWatcherListener listener) {
        this.listener = listener;
        // Each call builds a new receiver, and stopWatch only unregisters the current one, so set
        // the listener before startWatch and keep it while watching.
        this.receiver = new HomeReceiver();
    }

    public void stopWatch() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public interface HomeWatcherListener {
        void onHomePressed();

        void onRecentAppsPressed();
    }

    class HomeReceiver extends BroadcastReceiver {
        final String extraKey = "reason";
        final String globalActionsReason = "globalactions";
        final String recentAppsReason = "recentapps";
        final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The reason extra tells which key closed the dialogs; broadcasts without it are
                // ignored.
                String reason = intent.getStringExtra(extraKey);
                if (reason != null) {
                    WLogger.i("HomeWatcher", "action: " + action + ",reason: " + reason);
                    if (listener != null) {
                        // Only homekey and recentapps reach the listener; other reasons are just
                        // logged.
                        if (reason.equals(homeKeyReason)) {
                            listener.onHomePressed();
                        } else if (reason.equals(recentAppsReason)) {
                            listener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }
}
