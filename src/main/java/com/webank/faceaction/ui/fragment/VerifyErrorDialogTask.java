/*
 * Runnable that shows a final error dialog, keeping the error code and message that its listener
 * later reports.
 */
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.R;
import com.webank.faceaction.ui.component.ConfirmDialog;

/**
 * Task to show VerifyErrorDialog
 */
class VerifyErrorDialogTask implements Runnable{
    final FaceRecordFragment fragment;
    final String message;
    final int errorCode;
    final String resultMessage;

    VerifyErrorDialogTask(FaceRecordFragment fragment,
                             String message,
                             int errorCode,
                             String resultMessage) {
        this.fragment = fragment;
        this.message = message;
        this.errorCode = errorCode;
        this.resultMessage = resultMessage;
    }

    @Override
    public void run() {
        // 验证失败，无需重试，流程结束。
        if(fragment.loadingDialog == null) {
            if(fragment.getActivity() == null) {
                return;
            }
            // No no text is set, so ConfirmDialog hides that button and a click can reach only
            // onConfirm.
            fragment.loadingDialog = new ConfirmDialog(fragment.getActivity())
                    .withTitle(fragment.getStringRes(R.string.wbcf_verify_error))
                    .withTip(message)
                    .withYesText("知道了");

            fragment.loadingDialog.setListener(new VerifyErrorDialogListener(this));
        }
        // A gone or finishing activity skips the show.
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.loadingDialog.show();
        }
    }
}
