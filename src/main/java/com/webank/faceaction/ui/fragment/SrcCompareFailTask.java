/*
 * Runs after the progress ends for a failed source compare request: it logs the error, sets
 * faceCode to "-200" with the error text as the message, copies both and the current retryFlag
 * into resultBundleData, and opens the result page with 34000 and success false.
 */
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.ui.component.ProgressView;
import com.webank.normal.tools.WLogger;

class SrcCompareFailTask implements ProgressView.ProgressCallback {
    final SrcCompareCallback owner;
    final String message;

    SrcCompareFailTask(SrcCompareCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void callback() {
        WLogger.w("FaceRecordFragment", "upload failed！" + this.message);
        this.owner.owner.faceCode = "-200";
        this.owner.owner.faceMsg = this.message;
        // FaceResultFragment shows its request-failure text for "-200" and uses isRetry to choose
        // whether to offer retry.
        this.owner.owner.resultBundleData.putString("faceCode", this.owner.owner.faceCode);
        this.owner.owner.resultBundleData.putString("faceMsg", this.owner.owner.faceMsg);
        this.owner.owner.resultBundleData.putString("isRetry", this.owner.owner.retryFlag);
        this.owner.owner.goToResultPage(34000, false);
    }
}
