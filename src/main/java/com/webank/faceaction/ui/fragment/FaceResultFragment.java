/*
 * Shows the outcome of a verification and reports it to the SDK's result listener. onCreate copies
 * the success flag, error code, server code and message, sign, retry flag and scores from the
 * arguments; onViewReady adds the result layout, hides the title bar and fills the success or
 * failure view. Complete, exit and the back key report through onFinish and close the activity,
 * retry reopens the record page, and the shared finished flag lets only the first of these act.
 */
package com.webank.faceaction.ui.fragment;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.webank.faceaction.R;
import com.webank.faceaction.tools.FaceUtils;
import com.webank.faceaction.tools.WbCloudFaceVerifySdk;
import com.webank.faceaction.ui.FaceVerifyActivity;
import com.webank.normal.tools.WLogger;

public class FaceResultFragment extends BaseVerifyFragment {
    /**
     * Package-visible so ResultKeyListener can read these values when back is released.
     */
    boolean isSuccess;
    int errorCode;
    String faceCode;
    String faceMsg;
    String sign;
    /**
     * showFailure calls isRetry.equals, so a failure result needs this argument; "0" hides the
     * retry button, any other value shows it.
     */
    private String isRetry;
    String liveRate;
    String similarity;
    WbCloudFaceVerifySdk sdk;
    private ImageView successIcon;
    private ImageView failIcon;
    private TextView tipType;
    private LinearLayout reasonLayout;
    private TextView reasonText;
    private TextView reason2Text;
    private TextView reason3Text;
    private TextView completeButton;
    private TextView retryButton;
    private TextView exitButton;
    /**
     * Set by the first finishing action, button or back key; later clicks and key events then do
     * nothing.
     */
    boolean finished;

    public FaceResultFragment() {
    }

    /**
     * The ids live in the content layout, so this runs only after addContentView in onViewReady.
     */
    private void bindViews() {
        this.successIcon = this.findView(R.id.mid_verify_result_sucess);
        this.failIcon = this.findView(R.id.mid_verify_result_fail);
        this.tipType = this.findView(R.id.mid_tip_type);
        this.reasonLayout = this.findView(R.id.mid_reasonLl);
        this.reasonText = this.findView(R.id.mid_reason);
        this.reason2Text = this.findView(R.id.mid_reason2);
        this.reason3Text = this.findView(R.id.mid_reason3);
        this.completeButton = this.findClickableView(R.id.mid_complete_button);
        this.retryButton = this.findClickableView(R.id.mid_retry_button);
        this.exitButton = this.findClickableView(R.id.mid_exit_button);
        if (this.isSuccess) {
            this.showSuccess();
        } else {
            this.showFailure();
        }

    }

    private void showSuccess() {
        this.tipType.setText(R.string.wbcf_verify_success);
        this.successIcon.setVisibility(View.VISIBLE);
        this.reasonLayout.setVisibility(View.GONE);
        this.completeButton.setVisibility(View.VISIBLE);
    }

    private void showFailure() {
        this.tipType.setText(R.string.wbcf_verify_failed);
        this.failIcon.setVisibility(View.VISIBLE);
        // With no retry allowed, the exit button is restyled with white text and the button
        // background so it stands alone.
        if (this.isRetry.equals("0")) {
            this.retryButton.setVisibility(View.GONE);
            this.exitButton.setText(R.string.wbcf_quit_verify);
            this.exitButton.setTextColor(this.getResources().getColor(R.color.wbcf_white));
            this.exitButton.setBackgroundResource(R.drawable.wbcf_button_bg);
        } else {
            this.retryButton.setVisibility(View.VISIBLE);
        }

        this.exitButton.setVisibility(View.VISIBLE);
        if (this.faceCode != null) {
            // "-200" is set by the compare fail tasks for a failed request; it shows a fixed
            // request-failure text instead of the server message.
            if (this.faceCode.equals("-200")) {
                WLogger.d("FaceResultFragment", "请求返回非200");
                this.reasonText.setText(this.getResources().getString(R.string.wbcf_request_fail));
                this.reason2Text.setVisibility(View.GONE);
                this.reason3Text.setVisibility(View.GONE);
                return;
            }
        }

        if (this.faceMsg != null) {

            // faceMsg may carry up to three reasons separated by ';'
            if (this.faceMsg.contains(";")) {
                // Example: "a;b;c" gives "a", "b", "c"; "a;b" gives "a", "b" and an empty third
                // line; "a;b;c;d" gives "a", "b", "cd", since separators after the second are
                // removed rather than split.
                int i = this.faceMsg.indexOf(";");
                String reason1 = this.faceMsg.substring(0, i);
                String temp = this.faceMsg.substring(i + 1);
                WLogger.d("FaceResultFragment", "i=" + i + " ;" + "reason1=" + reason1 + " ;temp=" + temp);
                i = temp.indexOf(";");
                String reason2 = i >= 0 ? temp.substring(0, i) : temp;
                temp = i >= 0 ? temp.substring(i + 1) : "";
                WLogger.d("FaceResultFragment", "i=" + i + " ;" + "reason2=" + reason2 + " ;temp=" + temp);
                String reason3 = temp.replaceAll(";", "");
                WLogger.d("FaceResultFragment", "i=" + i + " ;" + "reason3=" + reason3);
                this.reasonText.setText(reason1);
                this.reason2Text.setText(reason2);
                this.reason3Text.setText(reason3);
            } else {
                // No separator: the whole message fills the first line and the other two are
                // hidden.
                this.reasonText.setText(this.faceMsg);
                this.reason2Text.setVisibility(View.GONE);
                this.reason3Text.setVisibility(View.GONE);
            }
        } else {
            WLogger.d("FaceResultFragment", "faseMsg is null！");
            // A null message shows a generic error text.
            this.reasonText.setText(this.getResources().getString(R.string.wbcf_error_msg));
            this.reason2Text.setVisibility(View.GONE);
            this.reason3Text.setVisibility(View.GONE);
        }

    }

    private void registerKeyListener() {
        // The root view must be focusable and focused to receive the back key.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new ResultKeyListener(this));
    }

    @Override
    public void onViewReady() {
        // Content must be added before bindViews looks up its views.
        this.addContentView(R.layout.wbcfmid_verify_result_layout);
        this.hideTitleBar();
        this.bindViews();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        int i = v.getId();
        // Complete reports the result with the scores and the picture at the SDK's pic path as
        // Base64, then closes the activity.
        if (i == R.id.mid_complete_button) {
            if (!this.finished) {
                this.finished = true;
                String picPath = this.sdk.getPicPath();
                String picBase64 = null;

                try {
                    // On failure picBase64 stays null and the result is
                    // still reported.
                    picBase64 = Base64.encodeToString(FaceUtils.readFileBytes(picPath), Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                    WLogger.e("FaceResultFragment", "返回base64 string exception：" + e.getMessage());
                }

                // Marked finished before the listener is called.
                this.sdk.setIsFinishedVerify(true);
                if (this.sdk.getFaceVerifyResultForSecureListener() != null) {
                    Bundle data = new Bundle();
                    data.putString("liveRate", this.liveRate);
                    data.putString("similiraty", this.similarity);
                    data.putString("userImg", picBase64);
                    this.sdk.getFaceVerifyResultForSecureListener().onFinish(this.errorCode, false, this.faceCode, this.faceMsg, this.sign, data);
                }

                // When detached, the result is still reported but no activity is closed.
                if (this.getActivity() != null) {
                    this.getActivity().finish();
                }
            }
        } else if (i == R.id.mid_retry_button) {
            if (!this.finished) {
                this.finished = true;
                // Goes back to the record page with isTryAgain set; nothing is reported to the
                // listener.
                bundle.putBoolean("isTryAgain", true);
                ((FaceVerifyActivity) this.getActivity()).switchFragment(FaceVerifyActivity.FaceVerifyPage.FaceRecordFragment, bundle);
            }
        } else if (i == R.id.mid_exit_button && !this.finished) {
            this.finished = true;
            // If detached, finished is already set, so nothing is reported and later clicks are
            // ignored.
            if (this.getActivity() != null) {
                this.sdk.setIsFinishedVerify(true);
                Bundle data = new Bundle();
                // Scores go in only for 10000, the code the compare success tasks use when the
                // server code is not "0"; other failures send an empty Bundle, and no picture is
                // sent on this path.
                if (this.errorCode == 10000) {
                    data.putString("liveRate", this.liveRate);
                    data.putString("similiraty", this.similarity);
                }

                if (this.sdk.getFaceVerifyResultForSecureListener() != null) {
                    this.sdk.getFaceVerifyResultForSecureListener().onFinish(this.errorCode, false, this.faceCode, this.faceMsg, this.sign, data);
                }

                this.getActivity().finish();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK singleton supplies the picture path and the result listener.
        this.sdk = WbCloudFaceVerifySdk.getInstance();
        // Without arguments the fields keep their defaults, so isSuccess is false and the failure
        // view is built.
        if (this.getArguments() != null) {
            Bundle bundle = this.getArguments();
            this.isSuccess = bundle.getBoolean("FACE_UPLOAD_VERIFY_SUCCESS");
            this.errorCode = bundle.getInt("errorCode");
            this.faceCode = bundle.getString("faceCode");
            this.faceMsg = bundle.getString("faceMsg");
            this.sign = bundle.getString("sign");
            this.isRetry = bundle.getString("isRetry");
            this.liveRate = bundle.getString("liveRate");
            // The same "similiraty" key is used in the Bundle given to the listener.
            this.similarity = bundle.getString("similiraty");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume so the root view regains focus when the fragment returns.
        this.registerKeyListener();
    }
}
