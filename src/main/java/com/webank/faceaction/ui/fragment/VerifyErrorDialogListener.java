/*
 * Callback for the error dialog's only button. It closes the dialog, marks verification finished,
 * reports the stored code and message with no result data, and finishes the host activity.
 */
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.ui.component.ConfirmDialog;

/**
 * Callback of VerifyErrorDialog, called when user select "知道了"
 */
class VerifyErrorDialogListener implements ConfirmDialog.ButtonListener {

    final VerifyErrorDialogTask parentTask;
    VerifyErrorDialogListener(VerifyErrorDialogTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onConfirm() {
        if(parentTask.fragment.loadingDialog != null) {
            parentTask.fragment.loadingDialog.dismiss();
        }
        // The flag is set before the result listener is called, so the SDK already counts as
        // finished while that listener runs.
        parentTask.fragment.verifySdk.setIsFinishedVerify(true);
        if(parentTask.fragment.verifySdk.getFaceVerifyResultForSecureListener() != null) {
            parentTask.fragment.verifySdk.getFaceVerifyResultForSecureListener().onFinish(parentTask.errorCode, false, null, parentTask.resultMessage, null, null);
        }
        if (parentTask.fragment.getActivity() != null) {
            parentTask.fragment.getActivity().finish();
        }
    }

    @Override
    public void onCancel() {

    }
}
