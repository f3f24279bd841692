/*
 * Puts the record page back to the find-face step on the UI thread. It stops the three action
 * voice timers, calls cancelAllTimers, deletes the recorded best photo and video, then sets the
 * step to FINDFACE.
 */
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.ui.FaceVerifyStatus;
import com.webank.normal.tools.WLogger;

class FindFaceTask implements Runnable {
    final FindFaceCallback owner;

    FindFaceTask(FindFaceCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WLogger.d("FaceRecordFragment", "back to find face");
        // Each voice timer is cancelled and nulled, so its prompt stops and the field no longer
        // holds a stopped timer.
        if (this.owner.owner.blinkTimer != null) {
            this.owner.owner.blinkTimer.cancel();
            this.owner.owner.blinkTimer = null;
        }

        if (this.owner.owner.shakeHeadTimer != null) {
            this.owner.owner.shakeHeadTimer.cancel();
            this.owner.owner.shakeHeadTimer = null;
        }

        if (this.owner.owner.openMouthTimer != null) {
            this.owner.owner.openMouthTimer.cancel();
            this.owner.owner.openMouthTimer = null;
        }

        this.owner.owner.cancelAllTimers();
        WLogger.d("FaceRecordFragment", "删除已有的最佳照片：" + this.owner.owner.recorder.getProcessedPath());
        this.owner.owner.deleteFile(this.owner.owner.recorder.getProcessedPath());
        this.owner.owner.deleteFile(this.owner.owner.recorder.getVideoPath());
        this.owner.owner.status.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.FINDFACE);
    }
}
