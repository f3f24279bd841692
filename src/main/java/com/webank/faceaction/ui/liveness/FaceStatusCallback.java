/*
 * UI-thread callback for a detection result: callback casts the data to FaceStatus, and
 * onFaceStatus then has the detector run processFaceStatus without passing that status on.
 */
package com.webank.faceaction.ui.liveness;

import com.tencent.youtulivecheck.YoutuLiveCheck;
import com.webank.normal.thread.ThreadOperate;

class FaceStatusCallback implements ThreadOperate.UiThreadCallback {
    final FaceDetectManager detector;

    FaceStatusCallback(FaceDetectManager detector) {
        this.detector = detector;
    }

    public void onFaceStatus(YoutuLiveCheck.FaceStatus faceStatus) {
        this.detector.processFaceStatus();
    }

    @Override
    public void callback(Object data) {
        this.onFaceStatus((YoutuLiveCheck.FaceStatus) data);
    }
}
