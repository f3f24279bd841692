/*
 * Callable that checks one preview frame for a face: call returns the FaceStatus from the
 * manager's detectFrame for the stored bytes and preview size, so the check can run off the
 * caller's thread.
 */
package com.webank.faceaction.ui.liveness;

import com.tencent.youtulivecheck.YoutuLiveCheck;

import java.util.concurrent.Callable;

class FaceCheckTask implements Callable {
    final FaceDetectManager checker;
    /**
     * Stored as given, not copied.
     */
    final byte[] frameData;
    final int previewWidth;
    final int previewHeight;

    FaceCheckTask(FaceDetectManager checker, byte[] frameData, int previewWidth, int previewHeight) {
        this.checker = checker;
        this.frameData = frameData;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    public YoutuLiveCheck.FaceStatus checkFace() {
        return this.checker.detectFrame(this.frameData, this.previewWidth, this.previewHeight);
    }

    @Override
    public Object call() {
        return this.checkFace();
    }
}
