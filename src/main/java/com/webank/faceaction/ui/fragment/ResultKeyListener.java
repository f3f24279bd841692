/*
 * Ends the verification from the result page on back. Only a release of back while finished is
 * false has an effect: it sets finished, marks the SDK verification finished, reports to the
 * listener's onFinish, closes the activity and consumes the event.
 */
package com.webank.faceaction.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

class ResultKeyListener implements View.OnKeyListener {
    final FaceResultFragment owner;

    ResultKeyListener(FaceResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean result = false;
        // back key released: report the result once and close
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && !this.owner.finished) {
            this.owner.finished = true;
            Bundle data;
            // On success the scores are always sent, but no picture is sent, unlike with the
            // complete button.
            if (this.owner.isSuccess) {
                this.owner.sdk.setIsFinishedVerify(true);
                if (this.owner.sdk.getFaceVerifyResultForSecureListener() != null) {
                    data = new Bundle();
                    data.putString("liveRate", this.owner.liveRate);
                    data.putString("similiraty", this.owner.similarity);
                    this.owner.sdk.getFaceVerifyResultForSecureListener().onFinish(this.owner.errorCode, false, this.owner.faceCode, this.owner.faceMsg, this.owner.sign, data);
                }

                if (this.owner.getActivity() != null) {
                    this.owner.getActivity().finish();
                }
            } else if (this.owner.getActivity() != null) {
                this.owner.sdk.setIsFinishedVerify(true);
                if (this.owner.sdk.getFaceVerifyResultForSecureListener() != null) {
                    data = new Bundle();
                    // Scores are sent only for 10000, matching the exit button.
                    if (this.owner.errorCode == 10000) {
                        data.putString("liveRate", this.owner.liveRate);
                        data.putString("similiraty", this.owner.similarity);
                    }

                    this.owner.sdk.getFaceVerifyResultForSecureListener().onFinish(this.owner.errorCode, false, this.owner.faceCode, this.owner.faceMsg, this.owner.sign, data);
                }

                this.owner.getActivity().finish();
            }
            result = true;
        }

        // Other keys and the press of back are not consumed.
        return result;
    }
}
