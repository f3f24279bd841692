/*
 * Runs one face liveness screen. It creates a FaceVerifyStatus with itself as both step handler
 * and change listener, and each step callback (preview, find face, record, active detect, upload,
 * finished) updates the prompt text, border colour, voice and timers. Preview checks the network
 * and fetches action types, record starts a camera recording, active detection hands the action
 * types to the status, and upload checks the recorded files and posts them for comparison.
 * Callback objects bring the answers back to goToResultPage, onError or onFaceResult. The FINISHED
 * step is the shared stop signal: record, detection and upload return early once errors, back,
 * Home or onStop set it.
 */
package com.webank.faceaction.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.webank.faceaction.R;
import com.webank.faceaction.Request.GetFaceActiveCompareType;
import com.webank.faceaction.Request.GetFaceCompareResultMidMode;
import com.webank.faceaction.Request.Param;
import com.webank.faceaction.tools.FaceUtils;
import com.webank.faceaction.tools.IntervalTimer;
import com.webank.faceaction.tools.WakeLockTimeout;
import com.webank.faceaction.tools.WbCloudFaceVerifySdk;
import com.webank.faceaction.ui.FaceVerifyActivity;
import com.webank.faceaction.ui.FaceVerifyStatus;
import com.webank.faceaction.ui.component.ConfirmDialog;
import com.webank.faceaction.ui.component.HeadBorderView;
import com.webank.faceaction.ui.component.HomeWatcher;
import com.webank.faceaction.ui.component.PreviewFrameLayout;
import com.webank.faceaction.ui.liveness.Recorder;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;

import java.io.File;

/**
 * Acts as both StatusActionHandler and StatusChangeListener of its own FaceVerifyStatus; onPreview
 * is the only step callback here that returns true, the others return false.
 */
public class FaceRecordFragment extends BaseVerifyFragment implements
        FaceVerifyStatus.StatusActionHandler, FaceVerifyStatus.StatusChangeListener {
    static final String TAG = "FaceRecordFragment";
    int previewWidth;
    int previewHeight;
    boolean recordStarted = false;
    /**
     * Read by checkRecordFinished, which stops waiting for the recorder once this exceeds 5; it
     * starts at 0 and this class only reads it.
     */
    int checkStopCount = 0;
    /**
     * Result values that goToResultPage forwards either to the secure listener or into
     * resultBundleData; sign starts as null.
     */
    String sign = null;
    String faceCode;
    String faceMsg;
    String liveRate;
    String similarity;
    /**
     * Read from the fragment arguments in onCreate; when true, onPreview hides the system UI
     * again, resets the preview and always fetches action types anew.
     */
    boolean isTryAgain;
    WbCloudFaceVerifySdk verifySdk;
    private SurfaceView surfaceView;
    /**
     * Each action step cancels and nulls the other two timers before starting its own, and
     * cancelAllTimers cancels and nulls all three.
     */
    IntervalTimer blinkTimer;
    /**
     * Created anew by each playVoice call; cancelAllTimers stops and releases it only when
     * soundStreamId is above 0.
     */
    private SoundPool soundPool;
    /**
     * Holds the value returned by SoundPool.load, which PlayVoiceListener plays once loading
     * completes.
     */
    private int soundStreamId;
    /**
     * Every exit path that finishes the Activity dismisses and nulls it first; onPreview only
     * nulls it.
     */
    ConfirmDialog loadingDialog;
    Recorder recorder;
    PreviewFrameLayout previewLayout;
    private HeadBorderView overlay;
    FaceVerifyStatus status;
    private ImageView backIcon;
    TextView commandText;
    IntervalTimer shakeHeadTimer;
    IntervalTimer openMouthTimer;
    private View tipHeightView;
    private FaceVerifyStatus.Mode faceMode;
    /**
     * Constructed with 2 * 60 * 1000 = 120000; the wake lock is acquired in onResume and released
     * in onPause.
     */
    private WakeLockTimeout timeoutTimer = new WakeLockTimeout(2 * 60 * 1000);
    /**
     * Watching runs from onResume until onPause, so Home presses are handled only while the screen
     * is resumed.
     */
    private HomeWatcher homeMonitor;
    /**
     * Built at field initialisation with this fragment and handed to the Recorder created in
     * initRecorder.
     */
    private Recorder.CameraCallback recorderCallback = new RecordCameraCallback(this);
    /**
     * Filled only by the last branch of goToResultPage, which writes every key again on each call
     * before passing the bundle to switchFragment.
     */
    Bundle resultBundleData = new Bundle();
    /**
     * Passed as "isRetry" to the result page: "1" until a comparison answer brings the service's
     * retry flag (Compare*Task).
     */
    String retryFlag = "1";

    /**
     * Picks one of three exits. Success with the SDK success page turned off, and failure with the
     * fail page turned off, both mark verification finished, call the secure listener's onFinish,
     * dismiss the dialog and finish the Activity. Otherwise the results go to the in-app result
     * fragment.
     */
    final void goToResultPage(int errorCode, boolean isSuccess) {
        // Results that arrive after the fragment is detached or its Activity is finishing are
        // dropped with only a log line.
        if (getActivity() == null) {
            WLogger.d("FaceRecordFragment", "Activity is null");
            return;
        } else if (getActivity().isFinishing()) {
            WLogger.d("FaceRecordFragment", "Activity is finishing!");
            return;
        }
        WLogger.d("FaceRecordFragment", "goToResultPage");

        if (isSuccess && !verifySdk.isShowSuccessPage()) {
            // encode stays null if reading or encoding the picture throws, and the listener then
            // receives a null userImg.
            String encode = null;
            // The picture path was stored on the SDK by uploadFaceVideo before the comparison
            // request was sent.
            String userImage = verifySdk.getPicPath();
            try {
                byte[] originBytes = FaceUtils.readFileBytes(userImage);
                encode = Base64.encodeToString(originBytes, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                WLogger.e("FaceRecordFragment", "返回base64 string exception：" + e.getMessage());
            }
            verifySdk.setIsFinishedVerify(true);
            if (verifySdk.getFaceVerifyResultForSecureListener() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("liveRate", liveRate);  // 不加密
                // The key spelling similiraty is shared by all three branches of this method.
                bundle.putString("similiraty", similarity);  // 不加密
                bundle.putString("userImg", encode);  // 不加密
                verifySdk.getFaceVerifyResultForSecureListener().onFinish(errorCode, false, faceCode, faceMsg, sign, bundle);
            }

            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (!isSuccess && !verifySdk.isShowFailPage()) {
            verifySdk.setIsFinishedVerify(true);
            if (verifySdk.getFaceVerifyResultForSecureListener() != null) {
                Bundle bundle = new Bundle();
                // Only errorCode 10000 carries the scores on failure; for example 30000 from
                // checkNetwork sends an empty bundle.
                if (errorCode == 10000) {
                    bundle.putString("liveRate", liveRate);  // 不加密
                    bundle.putString("similiraty", similarity);  // 不加密
                }
                verifySdk.getFaceVerifyResultForSecureListener().onFinish(errorCode, false, faceCode, faceMsg, sign, bundle);
            }

            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            // Reached when the matching show page flag is true: success with isShowSuccessPage, or
            // failure with isShowFailPage. The cast requires the host Activity to be a
            // FaceVerifyActivity.
            resultBundleData.putInt("errorCode", errorCode);
            resultBundleData.putString("faceCode", faceCode);
            resultBundleData.putString("faceMsg", faceMsg);
            resultBundleData.putString("sign", sign);
            resultBundleData.putString("liveRate", liveRate);
            resultBundleData.putString("similiraty", similarity);
            resultBundleData.putString("isRetry", retryFlag);
            resultBundleData.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", isSuccess);
            ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.FaceVerifyPage.FaceResultFragment, resultBundleData);
        }
    }

    /**
     * Does nothing for a null or empty path or a missing file; a failed delete is only logged.
     */
    final void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                boolean isDelete = file.delete();
                if (!isDelete) {
                    WLogger.i("file detele failed!");
                }
            }
        }
    }

    /**
     * Sets FINISHED on the calling thread before posting the dialog, so record, detection and
     * upload steps already stop before VerifyErrorDialogTask runs on the UI thread.
     */
    final void onError(final String text, final int errorCode, final String  msg) {
        status.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.FINISHED);
        ThreadOperate.runOnUiThread(new VerifyErrorDialogTask(this, text, errorCode, msg));
    }

    /**
     * Same order as onError: FINISHED first, then RetryDialogTask runs on the UI thread with the
     * message, error type and both image sources.
     */
    final void onFaceResult(final String msg, final String text,final int errorType, final String imageBestSrc, final String  imageActionSrc) {
        status.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.FINISHED);
        ThreadOperate.runOnUiThread(new RetryDialogTask(this, msg, text,errorType, imageBestSrc, imageActionSrc));
    }

    /**
     * Builds the action type query with version and csrf token. compareType none uses the
     * actionlive endpoint and every other type the middle endpoint; isRetry becomes "1" or "0",
     * and CompareTypeCallback receives the answer.
     */
    private void requestActiveType(boolean isRetry) {
        String compareType = verifySdk.getCompareType();

        String getActiveTypeVersion = Param.getVersion();
        String getActiveTypeCsrfToken = Param.getCsrfToken();

        String isRetryStr;
        if (isRetry) {
            isRetryStr = "1";
        } else {
            isRetryStr = "0";
        }

        String exec = "api/middle/getactivetype?version=" + getActiveTypeVersion + "&csrfToken=" + getActiveTypeCsrfToken;
        if (compareType.equals("none")) {
            exec = "api/actionlive/getactivetype?version=" + getActiveTypeVersion + "&csrfToken=" + getActiveTypeCsrfToken;
        }
        // 新拉活体動作
        GetFaceActiveCompareType.requestExec(exec, compareType, verifySdk.isEncrypt(),
                verifySdk.isHasUserInfo(), isRetryStr, new CompareTypeCallback(this));
    }

    /**
     * Starts the upload progress animation, stores the recorder's video and processed picture
     * paths on the SDK, and posts them. sourceImage sends the source photo type and data through
     * requestSrcExec; none posts to actionlive/upload; other types post to middle/facecompare.
     * isRetry passes through unchanged.
     */
    private void uploadFaceVideo(boolean isRetry) {
        if (status.getCurrentStep().equals(FaceVerifyStatus.FaceVerifyStep.FINISHED)) {
            WLogger.d("FaceRecordFragment", "On finish Step,No more works!");
            return;
        }
        WLogger.d("FaceRecordFragment", "startFaceUplaod!");
        // 显示最终百分比动画
        previewLayout.getUploadProgressView().setVisibility(View.VISIBLE);
        // top是人脸框顶部距离预览界面顶部的高度；
        float top = previewLayout.getHeadBorderRect().top;
        // bottom是人脸框底部距离预览界面顶部的高度；
        float bottom = previewLayout.getHeadBorderRect().bottom;
        // height是预览界面的高度
        float height = previewLayout.getHeight();

        // init=height-bottom,人脸框底部到预览界面底部的距离；
        float init = height - bottom;
        // end=bottom-top，人脸框的高度；
        float end = bottom - top;
        WLogger.d("FaceRecordFragment", "top=" + top + ";bottom=" + bottom + ";height=" + height + "" +
                ";init=" + init + ";end =" + end);
        // Example: a 1000 px preview with the border from 200 to 700 gives init = 300 and end =
        // 500.
        previewLayout.getUploadProgressView().setInitHeight(init);
        previewLayout.getUploadProgressView().setEndHeight(end);
        // The animation starts before the request is sent, using 5 * 1000 = 5000 and 0.6f.
        previewLayout.getUploadProgressView().startProgress(5 * 1000, 0.6f);

        // Both paths are stored on the SDK first, so the reads below and goToResultPage's picture
        // read all use the same values.
        verifySdk.setVideoPath(recorder.getVideoPath());
        verifySdk.setPicPath(recorder.getProcessedPath());
        String faceImage = verifySdk.getPicPath();
        String videoZip = verifySdk.getVideoPath();
        String compareType = verifySdk.getCompareType();
        String activeType = verifySdk.getActivityTypes();
        String selfLogic;
        // The flag string keeps its leading and trailing semicolons and is passed to the request
        // as is.
        if (verifySdk.getPicPath().contains("LIVE")) {
            selfLogic = ";liveImage=1;";
        } else {
            selfLogic = ";liveImage=0;";
        }
        if (compareType.equals("sourceImage")) {
            GetFaceCompareResultMidMode.requestSrcExec("api/middle/facecompare", verifySdk.getSrcPhotoType(), verifySdk.getSrcPhotoString(), isRetry, verifySdk.isHasUserInfo(),
                    videoZip, faceImage, activeType, selfLogic, new SrcCompareCallback(this));
        } else {
            String exec;
            exec = "api/middle/facecompare";
            if (compareType.equals("none")) {
                exec = "api/actionlive/upload";
            }
            GetFaceCompareResultMidMode.requestExec(exec, compareType, verifySdk.isEncrypt(), isRetry, videoZip, faceImage, activeType, selfLogic, new CompareCallback(this));
        }
    }

    /**
     * Returns 0, a fully transparent colour, when the fragment is detached, so getResources is
     * never called in that state.
     */
    private int getColorCompat(int id) {
        int color = 0;
        if (isAdded()) {
            color = getResources().getColor(id);
        } else {
            WLogger.e("FaceRecordFragment", "the faceRecordFragment is not attached to Activity");
        }
        return color;
    }

    /**
     * Returns an empty string when detached, so messages built from it can be blank.
     */
    final String getStringRes(int id) {
        if (isAdded()) {
            return getResources().getString(id);
        } else {
            WLogger.e("FaceRecordFragment", "the faceRecordFragment is not attached to Activity");
            return "";
        }
    }

    /**
     * Stores the network type on the SDK first. NETWORN_NONE and NETWORN_2G end the flow through
     * onError with code 30000, and the false result makes onPreview skip the voice prompt and the
     * action type request.
     */
    private boolean checkNetwork() {
        String netType = FaceUtils.getNetworkType(getActivity().getApplicationContext());
        boolean isNetOK = true;
        WbCloudFaceVerifySdk.setNetType(netType);
        if (netType.equals("NETWORN_NONE") || netType.equals("NETWORN_2G")) {
            isNetOK = false;
            onError(getStringRes(R.string.wbcf_network_not_surport), 30000, "无网络或2G网络");
        }
        return isNetOK;
    }

    private void initViews() {
        bindViews();
        initRecorder();
    }

    /**
     * Looks up the views and sets their starting colours and positions; it must run after the
     * layout is added in onViewReady.
     */
    private void bindViews() {
        previewLayout = findView(R.id.mid_previewLayout);
        surfaceView = previewLayout.getSurfaceView();
        overlay = previewLayout.getHeadBorderView();

        tipHeightView = findView(R.id.mid_tipHeight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipHeightView.getLayoutParams();
        int left = tipHeightView.getLeft();
        int right = tipHeightView.getRight();
        int bottom = tipHeightView.getBottom();
        // The border top is measured now; left, right and bottom come from the tip view's current
        // position and are reused as margins.
        int top = previewLayout.getHeadBorderView().computeScreenRect(getActivity()).top;
        WLogger.d("test", "origin top=" + top);
        // Lifts the tip view by 11% of the border top: a top of 400 gives distance 44 and a final
        // top margin of 356.
        int distance = (int) (top * 0.11f);
        top = top - distance;
        WLogger.d("test", "distance=" + distance + "; final top=" + top);
        params.setMargins(left, top, right, bottom);
        tipHeightView.setLayoutParams(params);

        commandText = findView(R.id.mid_face_command);
        backIcon = findView(R.id.wbcf_back_iv);

        // White mode fills the border view with white and tints the back icon dark; mutate keeps
        // the tint off other users of the same drawable.
        if (verifySdk.getColorMode().equals("white")) {
            previewLayout.getHeadBorderView().setFillColor(Color.parseColor("#ffffff"));
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.wbcf_back);
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTint(drawable, Color.parseColor("#171A23"));
            backIcon.setImageDrawable(drawable);
        }
        // This white border is replaced later by onPreview and setOverlayColor.
        overlay.setBorderColor(Color.parseColor("#ffffff"));
        // Initial preview size; setPreviewSize later applies the size again through
        // ApplyPreviewSizeTask on the UI thread.
        previewLayout.applyPreviewSize(640, 480);
    }

    /**
     * Must run after bindViews, because the recorder receives commandText and previewLayout, and
     * after onCreate, which creates status and faceMode.
     */
    private void initRecorder() {
        FindFaceCallback findFaceCallback = new FindFaceCallback(this);

        recorder = new Recorder(getActivity().getApplicationContext(), recorderCallback, true, true, status, findFaceCallback);
        recorder.hintView = commandText;
        recorder.previewLayout = previewLayout;
        recorder.setVerifyMode(faceMode);
        // onStart also starts the camera thread again when a recorder already exists.
        recorder.startCameraThread();
    }

    /**
     * Recording stops 2500 ms after it begins; active detection starts once the recorder has
     * stopped.
     */
    private void startRecord() {
        if (status.getCurrentStep().equals(FaceVerifyStatus.FaceVerifyStep.FINISHED)) {
            WLogger.d("FaceRecordFragment", "On finish Step,No more works!");
            return;
        }
        recorder.startRecordAsync();
        WLogger.i("FaceRecordFragment", "startRecord");
        ThreadOperate.runOnUiThreadDelay(new StopRecordTask(this), 2500);
    }

    /**
     * Decides whether to upload and with which retry flag. A missing processed picture reports -40
     * and nothing is uploaded. With video recording on, a file over 2000000 bytes reports -50, and
     * one under 10 * 5500 = 55000 bytes reports -10, when checking is on; otherwise either uploads
     * with isRetry true. A size in between uploads with false. For example, a 30000 byte file with
     * checking off uploads with true.
     */
    private void checkRecordFile() {
        WLogger.d("FaceRecordFragment", "checkRecordFile");
        if (recorder != null) {
            if (recorder.getProcessedPath() == null) {
                WLogger.e("FaceRecordFragment", "mCamera.getCapturePicFile is null!");
                recorder.reportError(-40, "The Capture Pic Path is null!");
            } else if (verifySdk.isRecordVideo()) {
                if (recorder.getVideoPath() != null) {
                    File outFile = new File(recorder.getVideoPath());
                    if (outFile.length() > 2000000) {
                        WLogger.e("FaceRecordFragment", "The Record File Size is too Big! outFile length=" + outFile.length());
                        if (verifySdk.isCheckVideo()) {
                            recorder.reportError(-50, "The Record File Size is too Big! outFile length=" + outFile.length());
                        } else {
                            uploadFaceVideo(true);
                        }
                    } else if (outFile.length() < 10 * 5500) {
                        WLogger.e("FaceRecordFragment", "MID MODE:The Record File Size is too small! outFile length=" + outFile.length());
                        if (verifySdk.isCheckVideo()) {
                            recorder.reportError(-10, "MID MODE:The Record File Size is too small! outFile length=" + outFile.length());
                        } else {
                            uploadFaceVideo(true);
                        }
                    } else {
                        uploadFaceVideo(false);
                    }
                } else {
                    WLogger.e("FaceRecordFragment", "mCamera.getMediaFile is null!");
                    if (verifySdk.isCheckVideo()) {
                        recorder.reportError(-10, "The Record File Path is null!");
                    } else {
                        WLogger.e("FaceRecordFragment", "ignore mCamera.getMediaFile is null, upload a null file");
                        uploadFaceVideo(true);
                    }
                }
            } else {
                // With recording turned off, the upload always uses isRetry true.
                WLogger.e("FaceRecordFragment", "no need record, upload a null file");
                uploadFaceVideo(true);
            }
        }
    }

    /**
     * Polls every 250 on the UI thread through CheckRecordFinishedTask until
     * Recorder.isRecordIdle() is true, then starts detection; once checkStopCount exceeds 5 it
     * starts detection even though the recorder is still busy.
     */
    final void checkRecordFinished() {
        WLogger.i("FaceRecordFragment", "checkRecordIsFinished! checkIsRecordStoppedNum=" + checkStopCount);

        if (Recorder.isRecordIdle()) {
            startActiveDetect();
        } else if (checkStopCount > 5) {
            WLogger.i("FaceRecordFragment", "error: media record do not finish, but check start==========");
            startActiveDetect();
        } else {
            ThreadOperate.runOnUiThreadDelay(new CheckRecordFinishedTask(this), 250);
        }
    }

    /**
     * The guard keeps a stopped flow from moving back into ACTIVEDETECT.
     */
    final void startActiveDetect() {
        if (status.getCurrentStep().equals(FaceVerifyStatus.FaceVerifyStep.FINISHED)) {
            WLogger.d("FaceRecordFragment", "On finish Step,No more works!");
            return;
        }
        status.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.ACTIVEDETECT);
    }

    /**
     * Each timer and the sound pool are nulled after release, so repeated calls from onPause,
     * onDestroy and the step callbacks skip what is already gone.
     */
    final void cancelAllTimers() {
        if (blinkTimer != null) {
            WLogger.d("FaceRecordFragment", "cancel blinkCdt");
            blinkTimer.cancel();
            blinkTimer = null;
        }
        if (shakeHeadTimer != null) {
            WLogger.d("FaceRecordFragment", "cancel shakeHeadCdt");
            shakeHeadTimer.cancel();
            shakeHeadTimer = null;
        }
        if (openMouthTimer != null) {
            WLogger.d("FaceRecordFragment", "cancel openMouthCdt");
            openMouthTimer.cancel();
            openMouthTimer = null;
        }
        if (soundPool != null && soundStreamId > 0) {
            WLogger.d("FaceRecordFragment", "release voice unloop");
            soundPool.stop(soundStreamId);
            soundPool.release();
            soundPool.setOnLoadCompleteListener(null);
            soundPool = null;
        }
    }

    /**
     * Sets the border to the blue matching the colour mode; called on record, active detection and
     * upload.
     */
    private void setOverlayColor() {
        if (verifySdk.getColorMode().equals("white")) {
            overlay.setBorderColor(Color.parseColor("#007eff"));
        } else {
            overlay.setBorderColor(Color.parseColor("#409eff"));
        }
    }

    /**
     * Focus in touch mode lets the root view receive key events for BackKeyListener; it is bound
     * again on every onResume.
     */
    private void bindKeyListener() {
        // listen the back key click
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * Moves the bitmap to the UI thread, where BlurImageTask handles it.
     */
    public void onCaptureBitmap(Bitmap bitmap) {
        ThreadOperate.runOnUiThread(new BlurImageTask(this, bitmap));
    }

    /**
     * Cancels the blink and shake timers before showing the open mouth prompt.
     */
    @Override
    public boolean onOpenMouthStep() {
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
        if (shakeHeadTimer != null) {
            shakeHeadTimer.cancel();
            shakeHeadTimer = null;
        }
        WLogger.i("FaceRecordFragment", "openMouth");
        commandText.setText(R.string.wbcf_open_mouth);

        // start() returns the timer, which is kept so cancelAllTimers and the other steps can
        // cancel it.
        openMouthTimer = new OpenMouthTimer(this, 15000L, 3000).start();

        return false;
    }

    /**
     * Cancels the blink and open mouth timers before starting the shake countdown and prompt.
     */
    @Override
    public boolean onShakeHeadStep() {
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
        if (openMouthTimer != null) {
            openMouthTimer.cancel();
            openMouthTimer = null;
        }
        WLogger.i("FaceRecordFragment", "shakeHead");
        shakeHeadTimer = new ShakeHeadTimer(this, 15000L, 3000).start();
        commandText.setText(R.string.wbcf_shake_head);

        return false;
    }

    /**
     * Cancels the shake and open mouth timers before starting the blink countdown and prompt.
     */
    @Override
    public boolean onBlinkStep() {
        if (shakeHeadTimer != null) {
            shakeHeadTimer.cancel();
            shakeHeadTimer = null;
        }
        if (openMouthTimer != null) {
            openMouthTimer.cancel();
            openMouthTimer = null;
        }
        WLogger.i("FaceRecordFragment", "wbcf_blinking");
        blinkTimer = new BlinkTimer(this, 15000L, 3000).start();
        commandText.setText(R.string.wbcf_blink);

        return false;
    }

    /**
     * Builds a new SoundPool on each call; playback begins later in PlayVoiceListener when loading
     * completes. Load errors are only logged, and nothing happens when detached.
     */
    public void playVoice(int voiceId) {
        WLogger.d("FaceRecordFragment", "PlayVoice IN");
        if (getActivity() != null) {
            try {
                // At most one stream at a time, on the system audio stream.
                soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);
                soundStreamId = soundPool.load(getActivity().getApplicationContext(), voiceId, 1);
                soundPool.setOnLoadCompleteListener(new PlayVoiceListener(soundStreamId));
            } catch (Exception e) {
                e.printStackTrace();
                WLogger.e("FaceRecordFragment", "playVoice exception:" + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Resets colours and the prompt, then fetches action types when the network is usable: always
     * for compareType none or a retry; otherwise only when login left getActivityTypes() null, and
     * then the request is flagged as a retry. For example, sourceImage with types already set
     * sends no request and only logs.
     */
    @Override
    public boolean onPreview() {
        WLogger.i("FaceRecordFragment", "preview");
        if (isTryAgain) {
            // 重新开启全屏
            hideSystemUi();
            // A retry resets the preview left over from the earlier attempt.
            previewLayout.resetPreview();
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        if (verifySdk.getColorMode().equals("white")) {
            commandText.setTextColor(getColorCompat(R.color.wbcf_sdk_base_blue_white));
            overlay.setBorderColor(Color.parseColor("#007eff"));
        } else {
            commandText.setTextColor(getColorCompat(R.color.wbcf_white));
            overlay.setBorderColor(Color.parseColor("#b3ffffff"));
        }
        commandText.setText(R.string.wbcf_keep_face_in);
        if (checkNetwork()) {
            playVoice(R.raw.wbcf_keep_face_in);
            // 1、非对比类型,一定请求
            if (verifySdk.getCompareType().equals("none")) {
                requestActiveType(false);
            } else {
                if (isTryAgain) {
                    requestActiveType(false);
                } else {
                    // 登录时未取到活体动作类型时才重新请求
                    if (verifySdk.getActivityTypes() == null) {
                        WLogger.d("FaceRecordFragment", "Oops! Login didnt get activeTypes!Try again!");
                        requestActiveType(true);
                    }
                    WLogger.d("FaceRecordFragment", "Already Has activeTypes!mWbCloudFaceVerifySdk.getActivityTypes() =" + verifySdk.getActivityTypes());
                }
            }
        }
        return true;
    }

    /**
     * Clears the SDK reset flag once a face is found.
     */
    @Override
    public boolean onFindFace() {
        WLogger.i("FaceRecordFragment", "findFace");
        verifySdk.setReset(false);
        return false;
    }

    /**
     * Applies the colour mode to the prompt and border, then either records or, on the models
     * listed below, schedules detection without recording.
     */
    @Override
    public boolean onRecord() {
        WLogger.i("FaceRecordFragment", "record");
        if (verifySdk.getColorMode().equals("white")) {
            commandText.setTextColor(getColorCompat(R.color.wbcf_sdk_base_blue_white));
        } else {
            commandText.setTextColor(getColorCompat(R.color.wbcf_white));
        }
        setOverlayColor();
        // These device models record nothing; active detection starts 1500 ms later.
        if (Build.MODEL.equals("OS105") || Build.MODEL.equals("OD103") || Build.MODEL.equals("MI 5s Plus")
                || Build.MODEL.contains("EBEN") || Build.MODEL.contains("8848")) {
                WLogger.d("FaceRecordFragment", "not record,this phone is "+Build.MODEL );
            ThreadOperate.runOnUiThreadDelay(new StartActiveDetectTask(this), 1500);
        } else {
            startRecord();
        }
        return false;
    }

    /**
     * Marks detection active, so onActiveTimeout later reports 72000 rather than 71000, and stops
     * every timer. Only in MIDDLE mode are the SDK's action types loaded into the status and the
     * actions started.
     */
    @Override
    public boolean onActiveDetect() {
        WLogger.i("FaceRecordFragment", "activeDetect");
        status.setActiveDetecting(true);
        cancelAllTimers();
        setOverlayColor();
        if (faceMode.equals(FaceVerifyStatus.Mode.MIDDLE)) {
            status.setActivityTypes(verifySdk.getActivityTypes());//MIDDLE模式
            status.startActiveActions();
        }
        return false;
    }

    /**
     * Stops the timers and voice before checkRecordFile, which either uploads or reports an error
     * through the recorder.
     */
    @Override
    public boolean onUpload() {
        cancelAllTimers();
        WLogger.i("FaceRecordFragment", "upload");

        setOverlayColor();
        commandText.setText("验证中");
        if (verifySdk.getColorMode().equals("white")) {
            commandText.setTextColor(getColorCompat(R.color.wbcf_sdk_base_blue_white));
        } else {
            commandText.setTextColor(getColorCompat(R.color.wbcf_white));
        }
        checkRecordFile();

        return false;
    }

    /**
     * Picks the error by phase: 72000 once active detection has begun, else 71000 for the face in
     * frame wait. It reports straight to the listener and finishes the Activity without setting
     * FINISHED.
     */
    @Override
    public boolean onActiveTimeout() {
        verifySdk.setIsFinishedVerify(true);
        if (status.isActiveDetecting()) {
            if (verifySdk.getFaceVerifyResultForSecureListener() != null) {
                verifySdk.getFaceVerifyResultForSecureListener().onFinish(72000,
                        false, null, "活体检测超时", null, null);
            }
        } else {
            if (verifySdk.getFaceVerifyResultForSecureListener() != null) {
                verifySdk.getFaceVerifyResultForSecureListener().onFinish(71000,
                        false, null, "人脸在框检测超时", null, null);
            }
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }

        return false;
    }

    /**
     * Reports code 80000 to the secure listener, then dismisses the dialog and finishes the
     * Activity.
     */
    @Override
    public boolean onFaceOutOfFrame() {
        verifySdk.setIsFinishedVerify(true);

        if (verifySdk.getFaceVerifyResultForSecureListener() != null) {
            verifySdk.getFaceVerifyResultForSecureListener().onFinish(80000,
                    false, null, "活体检测脸部移动出框外或被遮挡", null, null);
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }

        return false;
    }

    /**
     * Only cleans up timers and the voice; the result is reported elsewhere.
     */
    @Override
    public boolean onFinished() {
        WLogger.i("FaceRecordFragment", "finished!");
        cancelAllTimers();
        return false;
    }

    /**
     * The layout must be added before initViews, whose findView calls look up ids in it.
     */
    @Override
    public void onViewReady() {
        WLogger.d("FaceRecordFragment", "setFragmentView");
        addContentView(R.layout.wbcfmid_face_record_layout);
        hideTitleBar();
        findClickableView(R.id.wbcf_back_rl);
        initViews();
    }

    /**
     * API 12 to 18 passes View.GONE's value as the visibility flags; 19 and above hide navigation
     * and status bars in sticky immersive mode; 11 and below change nothing.
     */
    protected void hideSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = getActivity().getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * May be called from a non UI thread, as the logged thread name shows, so the size is applied
     * through a UI thread task.
     */
    public void setPreviewSize() {
        WLogger.e("FaceRecordFragment", "FaceLiveFragmentNew  setPreviewSize" + Thread.currentThread().getName());
        ThreadOperate.runOnUiThread(new ApplyPreviewSizeTask(this));
    }

    /**
     * The top left back button sets FINISHED before reporting code 22000, so pending step work
     * stops before the Activity finishes.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wbcf_back_rl) {
            WLogger.d("FaceRecordFragment", "onLeftClick() ");
            status.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.FINISHED);
            verifySdk.setIsFinishedVerify(true);

            if (verifySdk.getFaceVerifyResultForSecureListener() != null) {
                verifySdk.getFaceVerifyResultForSecureListener().onFinish(22000,
                        false, null, "左上角返回键：用户验证中取消", null, null);
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * status must exist before onViewReady, since initRecorder passes it to the Recorder.
     * HomeKeyHandler receives the current loadingDialog value and the Activity, and does not see
     * later changes to the field.
     */
    @Override
    public void onCreate(Bundle bundle) {
        WLogger.d("FaceRecordFragment", "onCreate");
        super.onCreate(bundle);
        if (getArguments() != null) {
            isTryAgain = getArguments().getBoolean("isTryAgain");
            WLogger.d("FaceRecordFragment", "isTryAgain =" + isTryAgain);
        }
        verifySdk = WbCloudFaceVerifySdk.getInstance();
        faceMode = verifySdk.getFaceMode();
        status = new FaceVerifyStatus(faceMode, this, this);
        homeMonitor = new HomeWatcher(getActivity().getApplicationContext());
        homeMonitor.setListener(new HomeKeyHandler(verifySdk, loadingDialog, getActivity(), status));
    }

    /**
     * Stops timers and the voice in case onPause did not run cancelAllTimers after they were
     * restarted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WLogger.i("FaceRecordFragment", "onDestroy");
        cancelAllTimers();
    }

    /**
     * Timers, Home watching and the wake lock end together; onResume restarts the watching and the
     * wake lock, and the next step callbacks create new timers.
     */
    @Override
    public void onPause() {
        WLogger.d("FaceRecordFragment", "onPause");
        super.onPause();
        cancelAllTimers();
        if (homeMonitor != null) {
            homeMonitor.stopWatch();
        }
        timeoutTimer.releaseWakeLock();
    }

    /**
     * Setting PREVIEW on every resume restarts the flow from the preview step, including after
     * onStop has set FINISHED.
     */
    @Override
    public void onResume() {
        super.onResume();
        WLogger.d("FaceRecordFragment", "onResume");
        bindKeyListener();
        if (homeMonitor != null) {
            homeMonitor.startWatch();
        }
        timeoutTimer.acquireWakeLock(getActivity().getApplicationContext());
        status.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.PREVIEW);
    }

    /**
     * Skipped until initRecorder has created the recorder; afterwards each start binds the surface
     * again and keeps the screen on.
     */
    @Override
    public void onStart() {
        WLogger.d("FaceRecordFragment", "onStart");
        super.onStart();
        if (recorder != null) {
            SurfaceHolder holder = surfaceView.getHolder();
            holder.setKeepScreenOn(true);
            recorder.bindSurfaceHolder(holder);
            recorder.startCameraThread();
        }
    }

    /**
     * Setting FINISHED makes any delayed record, detection or upload work that runs after the
     * screen stops return early.
     */
    @Override
    public void onStop() {
        WLogger.i("FaceRecordFragment", "onStop");
        super.onStop();
        if (!status.getCurrentStep().equals(FaceVerifyStatus.FaceVerifyStep.FINISHED)) {
            status.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.FINISHED);
        }

    }

    /**
     * Static, so it keeps no reference to the fragment; plays the loaded sound once at full volume
     * on both channels, with no loop and normal rate.
     */
    private final static class PlayVoiceListener implements SoundPool.OnLoadCompleteListener {
        private int soundId;

        public PlayVoiceListener(int sound) {
            this.soundId = sound;
        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            WLogger.d("FaceRecordFragment", "PlayVoice BEGIN");
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }

    /**
     * Static, with its dependencies passed in, so it does not hold the fragment itself.
     */
    static class HomeKeyHandler implements HomeWatcher.HomeWatcherListener {
        private WbCloudFaceVerifySdk verifySdk;
        private ConfirmDialog dialog;
        private Activity activity;
        private FaceVerifyStatus status;

        public HomeKeyHandler(WbCloudFaceVerifySdk verifySdk,ConfirmDialog dialog,Activity activity,FaceVerifyStatus status) {
            this.verifySdk = verifySdk;
            this.dialog = dialog;
            this.activity = activity;
            this.status = status;
        }

        /**
         * Same exit as the back button: FINISHED, verification marked finished, code 22000, then
         * the Activity finishes.
         */
        @Override
        public void onHomePressed() {
            WLogger.d("FaceRecordFragment", "onHomePressed");
            status.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.FINISHED);
            verifySdk.setIsFinishedVerify(true);
            if (verifySdk.getFaceVerifyResultForSecureListener() != null) {
                verifySdk.getFaceVerifyResultForSecureListener().onFinish(22000,
                        false, null, "手机home键：用户验证中取消", null, null);
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            activity.finish();
        }

        /**
         * A recent apps press is only logged and does not end verification.
         */
        @Override
        public void onRecentAppsPressed() {
            WLogger.e("FaceRecordFragment", "onHomeLongPressed");
        }
    }
}
