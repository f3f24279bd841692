/*
 * Records a failed compare request on the record fragment once the upload progress ends.
 */
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.ui.component.ProgressView;
import com.webank.normal.tools.WLogger;

/**
 * Failure path: code "-200" plus the error text, then the result page with 34000.
 */
class CompareFailTask implements ProgressView.ProgressCallback {
    final CompareCallback owner;
    final String message;

    CompareFailTask(CompareCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void callback() {
        WLogger.w("FaceRecordFragment", "upload failed！" + this.message);
        this.owner.owner.faceCode = "-200";
        this.owner.owner.faceMsg = this.message;
        // Also stored in resultBundleData: FaceResultFragment shows its request-failure text for
        // "-200" and hides the retry button when isRetry is "0".
        this.owner.owner.resultBundleData.putString("faceCode", this.owner.owner.faceCode);
        this.owner.owner.resultBundleData.putString("faceMsg", this.owner.owner.faceMsg);
        this.owner.owner.resultBundleData.putString("isRetry", this.owner.owner.retryFlag);
        // Success is false, so the result page builds its failure view.
        this.owner.owner.goToResultPage(34000, false);
    }
}
