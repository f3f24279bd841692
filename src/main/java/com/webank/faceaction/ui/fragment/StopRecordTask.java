package com.webank.faceaction.ui.fragment;

import com.webank.normal.tools.WLogger;

/**
 * Stops the recording and checks for its end after a delay
 */
class StopRecordTask implements Runnable {
    final FaceRecordFragment fragment;

    StopRecordTask(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WLogger.i(FaceRecordFragment.TAG, "stopRecord");
        // Stopping is not taken as the end of recording; the check runs later on the UI thread via
        // the command text view.
        fragment.recorder.stopRecordAsync();
        // 延迟300毫秒后检查录像是否结束
        fragment.commandText.postDelayed(new DelayedStopTask(this), 300);
    }
}
