/*
 * Receives the HTTP reply of the source compare upload and, through the upload progress view, runs
 * SrcCompareSuccessTask with the parsed body or SrcCompareFailTask with the error message once the
 * progress finishes; start and finish events do nothing.
 */
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.Request.GetFaceCompareResultMidMode;
import com.webank.mbank.wehttp.WeReq;

import java.io.IOException;

class SrcCompareCallback implements WeReq.WeCallback {
    final FaceRecordFragment owner;

    SrcCompareCallback(FaceRecordFragment owner) {
        this.owner = owner;
    }

    public void onCompareResult(WeReq request, GetFaceCompareResultMidMode.GetResultMidModeResponse baseResponse) {
        this.owner.previewLayout.getUploadProgressView().finishProgress(1000, new SrcCompareSuccessTask(this, baseResponse));
    }

    @Override
    public void onFailed(WeReq request, int err, int code, String errMsg, IOException e) {
        this.owner.previewLayout.getUploadProgressView().finishProgress(1000, new SrcCompareFailTask(this, errMsg));
    }

    @Override
    public void onStart(WeReq request) {
    }

    @Override
    public void onSuccess(WeReq request, Object o) {
        // The body is cast to GetResultMidModeResponse; a null body still reaches
        // SrcCompareSuccessTask, which opens the result page with 34000.
        this.onCompareResult(request, (GetFaceCompareResultMidMode.GetResultMidModeResponse) o);
    }

    @Override
    public void onFinish() {
    }
}
