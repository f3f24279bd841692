/*
 * Key listener that ends the face verification when back is released. It marks the status FINISHED
 * and flags the SDK as finished. If a result listener is set, it reports a cancel result with code
 * 22000. It then drops the fragment's dialog and finishes the host activity.
 */
package com.webank.faceaction.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.webank.faceaction.ui.FaceVerifyStatus;
import com.webank.normal.tools.WLogger;

/**
 * KeyListener that cancels the verification when the back key is released
 */
class BackKeyListener implements View.OnKeyListener {

    final FaceRecordFragment fragment;
    BackKeyListener(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release is handled, so one press ends the flow once; the press itself and other
        // keys return false and pass on.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                WLogger.d(FaceRecordFragment.TAG, "KEYCODE_BACK");
                fragment.status.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.FINISHED);
                fragment.verifySdk.setIsFinishedVerify(true);
                if (fragment.verifySdk.getFaceVerifyResultForSecureListener() != null) {
                    fragment.verifySdk.getFaceVerifyResultForSecureListener()
                            .onFinish(22000,
                                    false,
                                    null,
                                    "手机返回键：用户验证中取消",
                                    null, null);
                }
                if (fragment.loadingDialog != null) {
                    fragment.loadingDialog.dismiss();
                    // Clearing the field makes a later dialog task build a fresh dialog.
                    fragment.loadingDialog = null;
                }
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
                return true;
            }
        }

        return false;
    }
}
