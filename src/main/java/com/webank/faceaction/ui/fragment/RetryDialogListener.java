/*
 * Button callbacks for the retry dialog. Confirm sends the fragment back to the preview step for
 * another attempt. Cancel ends verification, reports the saved failure to the result listener and
 * then finishes the activity.
 */
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.ui.FaceVerifyStatus;
import com.webank.faceaction.ui.component.ConfirmDialog;

/**
 * Callback of retry dialog, called when user select try again or no
 */
class RetryDialogListener implements ConfirmDialog.ButtonListener{

    final RetryDialogTask parentTask;
    RetryDialogListener(RetryDialogTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onConfirm() {
        // The dialog stays in loadingDialog, so a later RetryDialogTask shows this same instance
        // again.
        if(parentTask.fragment.loadingDialog != null) {
            parentTask.fragment.loadingDialog.dismiss();
        }
        parentTask.fragment.isTryAgain = true;
        parentTask.fragment.status.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.PREVIEW);
    }

    @Override
    public void onCancel() {
        if(parentTask.fragment.loadingDialog != null) {
            parentTask.fragment.loadingDialog.dismiss();
        }
        parentTask.fragment.verifySdk.setIsFinishedVerify(true);
        if(parentTask.fragment.verifySdk.getFaceVerifyResultForSecureListener() != null) {
            // Passes the failure code, data and message stored in the task that built the dialog.
            parentTask.fragment.verifySdk.getFaceVerifyResultForSecureListener().onFinish(parentTask.errorCode, false, parentTask.resultData, parentTask.resultMessage, null, null);
        }

        if (parentTask.fragment.getActivity() != null) {
            parentTask.fragment.getActivity().finish();
        }
    }
}
