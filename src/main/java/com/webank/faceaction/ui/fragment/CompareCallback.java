/*
 * Receives the HTTP reply of a compare upload and lets the upload progress view finish before the
 * result is handled: a parsed body goes to CompareSuccessTask, an error message to
 * CompareFailTask.
 */
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.Request.GetFaceCompareResultMidMode;
import com.webank.mbank.wehttp.WeReq;

import java.io.IOException;

/**
 * Same as SrcCompareCallback, but for the upload of the other compare types (requestExec); results
 * go through CompareSuccessTask and CompareFailTask after 1000 ms of progress.
 */
class CompareCallback implements WeReq.WeCallback {
    final FaceRecordFragment owner;

    CompareCallback(FaceRecordFragment owner) {
        this.owner = owner;
    }

    public void onCompareResult(WeReq request, GetFaceCompareResultMidMode.GetResultMidModeResponse baseResponse) {
        this.owner.previewLayout.getUploadProgressView().finishProgress(1000, new CompareSuccessTask(this, baseResponse));
    }

    @Override
    public void onFailed(WeReq request, int err, int code, String errMsg, IOException e) {
        this.owner.previewLayout.getUploadProgressView().finishProgress(1000, new CompareFailTask(this, errMsg));
    }

    @Override
    public void onStart(WeReq request) {
    }

    @Override
    public void onSuccess(WeReq request, Object o) {
        // The body is cast to GetResultMidModeResponse; a null body still reaches
        // CompareSuccessTask, which opens the result page with 34000.
        this.onCompareResult(request, (GetFaceCompareResultMidMode.GetResultMidModeResponse) o);
    }

    @Override
    public void onFinish() {
    }
}
