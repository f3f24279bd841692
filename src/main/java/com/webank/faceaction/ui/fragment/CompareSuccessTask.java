/*
 * Copies a successful compare reply onto the record fragment and opens the result page once the
 * upload progress ends.
 */
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.Request.GetFaceCompareResultMidMode;
import com.webank.faceaction.ui.component.ProgressView;
import com.webank.normal.tools.WLogger;

/**
 * Same mapping as SrcCompareSuccessTask: "0" gives success, another code gives 10000, missing data
 * gives 34000.
 */
class CompareSuccessTask implements ProgressView.ProgressCallback {
    final CompareCallback owner;
    final GetFaceCompareResultMidMode.GetResultMidModeResponse response;

    CompareSuccessTask(CompareCallback owner, GetFaceCompareResultMidMode.GetResultMidModeResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void callback() {
        if (this.response != null) {
            // result holds the sign, scores and retry flag; it can be absent even when the reply
            // parsed.
            GetFaceCompareResultMidMode.Result result = this.response.result;
            // Code and message are copied before result is checked, so the missing-result path
            // still carries the server's message.
            this.owner.owner.faceCode = this.response.code;
            this.owner.owner.faceMsg = this.response.msg;
            if (result != null) {
                WLogger.i("FaceRecordFragment", "Mid Mode upload  faceCode=" + this.owner.owner.faceCode + "; faceMsg=" + this.owner.owner.faceMsg + "; sign=" + result.sign + "; retry=" + result.retry);
                this.owner.owner.sign = result.sign;
                this.owner.owner.liveRate = result.liveRate;
                this.owner.owner.similarity = result.similarity;
                // Null scores become a fixed placeholder string, so the scores reported later are
                // not null on this path.
                if (this.owner.owner.liveRate == null) {
                    this.owner.owner.liveRate = "分数为空";
                }

                if (this.owner.owner.similarity == null) {
                    this.owner.owner.similarity = "分数为空";
                }

                // Without a retry field the earlier retryFlag stays.
                if (result.retry != null) {
                    this.owner.owner.retryFlag = result.retry;
                }

                if (this.owner.owner.faceCode != null) {
                    // Only the exact string "0" is success; "1" or "00" opens the page with 10000
                    // and success false.
                    if (this.owner.owner.faceCode.equals("0")) {
                        WLogger.i("FaceRecordFragment", "Mid Mode verify success");
                        this.owner.owner.goToResultPage(0, true);
                    } else {
                        WLogger.i("FaceRecordFragment", "mid Mode verify failed!");
                        this.owner.owner.goToResultPage(10000, false);
                    }
                } else {
                    WLogger.e("FaceRecordFragment", "Mid Mode upload failed! faceCode is null!");
                    this.owner.owner.goToResultPage(34000, false);
                }
            } else {
                WLogger.e("FaceRecordFragment", "Mid Mode upload failed! result is null! baseResponse.code:" + this.response.code + "; baseResponse.msg:" + this.response.msg);
                // Cleared so a sign from an earlier attempt is not reported with this failure.
                this.owner.owner.sign = null;
                this.owner.owner.goToResultPage(34000, false);
            }
        } else {
            WLogger.i("FaceRecordFragment", "mid Mode upload failed! baseResponse is null！");
            // faceCode is left as it was, since there is no response to read.
            this.owner.owner.faceMsg = "返回baseResponse为空";
            this.owner.owner.goToResultPage(34000, false);
        }

    }
}
