/*
 * Runnable that asks the user whether to retry after a failed check or request. It keeps the
 * failure's code, data and message so RetryDialogListener can report them if the user declines.
 */
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.R;
import com.webank.faceaction.ui.component.ConfirmDialog;

/**
 * Task to show RetryDialog
 */
class RetryDialogTask implements Runnable{
    final FaceRecordFragment fragment;
    final String title;
    final String message;
    final int errorCode;
    final String resultData;
    final String resultMessage;

    RetryDialogTask(FaceRecordFragment fragment, String title,
                    String message, int errorCode,
                    String resultData,
                    String resultMessage) {
        this.fragment = fragment;
        this.title = title;
        this.message = message;
        this.errorCode = errorCode;
        this.resultData = resultData;
        this.resultMessage = resultMessage;
    }

    @Override
    public void run() {
        // A dialog already held by the fragment, of any kind, is shown as it is instead of
        // building one, because loadingDialog is a single shared slot.
        if(fragment.loadingDialog == null) {
            if(fragment.getActivity() == null) {
                return;
            }
            //检测单元或者网络返回的结果，提示用户是否重试。
            fragment.loadingDialog = new ConfirmDialog(fragment.getActivity())
                    .withTitle(title)
                    .withTip(message)
                    .withYesText(fragment.getStringRes(R.string.wbcf_try_again))
                    .withNoText(fragment.getStringRes(R.string.wbcf_no_try));

            fragment.loadingDialog.setListener(new RetryDialogListener(this));
        }
        // Showing is skipped when the activity is gone or finishing; the dialog stays stored.
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.loadingDialog.show();
        }
    }
}
