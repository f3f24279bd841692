/*
 * Drives face checking for a camera liveness flow. Frames go through submitFrame to a background
 * task, and detectFrame runs the native detector and keeps its result in faceStatus.
 * processFaceStatus turns that stored result into tips, border colors, saved photos and step
 * changes on the shared FaceVerifyStatus. In FINDFACE it requires the face to sit inside the head
 * frame at a suitable size with eyes, nose and mouth visible, then saves a photo and moves on; in
 * ACTIVEDETECT it repeats the visibility checks, resets detection on any failure and waits for the
 * requested blink, mouth or head action. The constructor prepares model files, sound and
 * thresholds, and setPreviewSize, setVerifyStatus and setViews must be called before any frame is
 * processed.
 */
package com.webank.faceaction.ui.liveness;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.youtulivecheck.YoutuLiveCheck;
import com.webank.faceaction.R;
import com.webank.faceaction.tools.Action;
import com.webank.faceaction.tools.CameraRotation;
import com.webank.faceaction.tools.FileCopyUtil;
import com.webank.faceaction.tools.WbCloudFaceVerifySdk;
import com.webank.faceaction.ui.FaceVerifyStatus;
import com.webank.faceaction.ui.component.PreviewFrameLayout;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 人脸检测管理器，负责人脸检测、声音播放，计时器控制
 */
class FaceDetectManager {
    private static final String TAG = "FaceDetect";

    /**
     * Native detector and live-check engine; created in the constructor after copyModelAssets has
     * run the static Init, and used by every detection, photo and reset call.
     */
    private YoutuLiveCheck liveChecker;
    /**
     * Process-wide SDK singleton holding configuration (thresholds, color mode, video recording)
     * and state shared across frames: the ever-face flag, the control count and the reset flag.
     */
    private WbCloudFaceVerifySdk faceVerifySdk = WbCloudFaceVerifySdk.getInstance();

    /**
     * Set once the requested action is seen; while true processFaceStatus returns at once, so
     * later frames cannot change the step.
     */
    boolean livenessPassed;

    private SoundPool soundPool;
    /**
     * Key 0 maps to the id of the success sound loaded in initSound, and onLivenessPassed plays
     * that key.
     */
    private HashMap<Integer, Integer> soundIds = new HashMap<>();

    private Context context;

    /**
     * Must be set through setVerifyStatus before frames are processed; processFaceStatus reads and
     * writes its current step, live type and start time.
     */
    FaceVerifyStatus verifyStatus;
    /**
     * True while a red warning is showing; showRedTip sets it, and only the FINDFACE photo path
     * clears it, after several good frames in a row.
     */
    private boolean redTipActive;
    private int previewWidth, previewHeight;
    private TextView tipText;
    private Action action;
    private PreviewFrameLayout previewLayout;
    /**
     * Keeps the detector from running re-entrantly: a call that arrives while it is set returns
     * null and leaves faceStatus alone.
     */
    private volatile boolean detecting;
    private byte[] frameData = null;
    /**
     * Latest detector result, kept between frames; processFaceStatus reads this field rather than
     * a parameter, so it acts on whatever detectFrame last stored.
     */
    private YoutuLiveCheck.FaceStatus faceStatus = null;
    /**
     * lastRedTipId 0 means no red tip yet. sameCount counts repeated requests for the same red tip
     * and blueCount counts good frames while red; both debounce tip changes.
     */
    private int lastRedTipId = 0, sameCount, blueCount;
    /**
     * Head-frame rectangle in screen coordinates. It is only assigned during FINDFACE, and
     * ACTIVEDETECT relies on that earlier value for its containment test.
     */
    private RectF faceBgRect;
    //活体最佳照片路径
    private String liveCheckPicPath, findFacePicPath;
    /**
     * Area of faceBgRect; the denominator of the face-size ratio and the limit in the too-big
     * test.
     */
    private float faceBgArea;
    /**
     * Thresholds from the SDK: the allowed face-to-frame area ratio range, the fraction of a
     * feature's points that may be hidden, and the visibility score below which a point counts as
     * hidden.
     */
    private float lightFaceAreaMin, lightFaceAreaMax, lightPointsPercent, lightPointsVis;
    /**
     * Lets StartLiveCheck run only once per detection attempt; resetDetection clears it.
     */
    private boolean liveCheckStarted;

    /**
     * FaceDetectManager 构造函数
     */
    public FaceDetectManager(Context context, Action action) {
        this.context = context;
        this.action = action;
        // The model files must be in place and the static Init called before a checker is created
        // and used, so this runs first.
        copyModelAssets();
        if (liveChecker == null) {
            liveChecker = new YoutuLiveCheck();
        }
        initSound();
        // Each threshold is parsed here once; a value that is not a number makes Float.parseFloat
        // throw and construction fail.
        loadLightParams();
    }

    /**
     * 转换成坐标
     */
    private Rect faceStatusToRect(YoutuLiveCheck.FaceStatus faceStatus) {
        // Detector coordinates are doubled for previews wider than 640 pixels, then the box is
        // narrowed by 20 on each side and moved up by 20. With a 1280-wide preview and x=100,
        // y=50, w=h=200: left 20+200=220, top -20+100=80, right 200+400-20=580, bottom
        // 100-20+400=480.
        int scale = 1;
        if (previewWidth > 640) {
            scale = 2;
        }

        return new Rect(
                20 + faceStatus.x * scale,
                -20 + faceStatus.y * scale,
                faceStatus.x * scale + faceStatus.w * scale - 20,
                faceStatus.y * scale - 20 + faceStatus.h * scale);


    }




    /**
     * 展示红色提示语
     */
    private void showRedTip(int txtId) {
        // Any red request zeroes the good-frame count, so the red-to-blue switch in FINDFACE needs
        // an unbroken run of good frames.
        blueCount = 0;
        WLogger.d(TAG, "红色想要切换提示语");
        // A red tip is applied at once when none is showing; once red, a different tip must be
        // asked for repeatedly before it replaces the current one.
        if (!redTipActive || lastRedTipId == 0) {
            WLogger.d(TAG, "直接切换 蓝变红或者第一次变红 lastRedStatus=" + lastRedTipId + ";new=" + txtId);
            sameCount = 0;
            lastRedTipId = txtId;
            //设置初始化圈圈颜色
            previewLayout.getHeadBorderView().setBorderColor(Color.parseColor("#e94b2c"));
            tipText.setTextColor(context.getResources().getColor(R.color.wbcf_red));

            tipText.setText(txtId);
        } else {
            // Trace while red shows A: a call with B stores B and zeroes sameCount, three more B
            // calls raise it to 3, and the fifth B call shows B. A different id in between
            // restarts the count.
            if (sameCount > 2) {
                WLogger.d(TAG, "红色提示语切换成功");
                //设置初始化圈圈颜色
                previewLayout.getHeadBorderView().setBorderColor(Color.parseColor("#e94b2c"));
                tipText.setTextColor(context.getResources().getColor(R.color.wbcf_red));

                tipText.setText(txtId);
                sameCount = 0;
                lastRedTipId = txtId;
            } else {
                if (lastRedTipId == txtId) {
                    sameCount++;
                    WLogger.d(TAG, "sameCount+1, now samCount=" + sameCount);
                } else {
                    WLogger.d(TAG, "不足三次，切换提示语失败");
                    sameCount = 0;
                    lastRedTipId = txtId;
                }
            }
        }
        redTipActive = true;
    }

    /**
     * Writes the bitmap as a quality-90 JPEG into a fixed subfolder of the app's files directory,
     * named IMG_<millis>.jpg, or LIVE_IMG_<millis>.jpg for live-check images, and records the path
     * for getBestPicPath. A null bitmap writes nothing, and if the file cannot be opened the
     * method returns before recording, so the previous path stays.
     */
    private void saveBitmap(Bitmap bitmap, boolean isLiveCheck) {
        if (bitmap != null) {
            File mediaStorageDir = new File(context.getFilesDir().getPath()
                    + File.separator + "WebankImage");

            // A failed mkdirs is only logged; opening the file then fails and the method returns
            // early.
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    WLogger.i(TAG, "failed to createAdapter media dir!");
                }
            }
            String timeStamp = "" + System.currentTimeMillis();
            String postfix = "IMG_" + timeStamp + ".jpg";
            if (isLiveCheck) {
                postfix = "LIVE_" + postfix;
            }
            File mediaFile = new File(mediaStorageDir, postfix);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mediaFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            try {
                if (fos != null) {
                    fos.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Each call overwrites the stored path for its kind, so the most recently saved photo
            // wins.
            if (isLiveCheck) {
                WLogger.d(TAG, "liveCheck已拉到最佳照片");
                liveCheckPicPath = mediaStorageDir.getPath() + File.separator + postfix;
            } else {
                WLogger.d(TAG, "findFace已拉到最佳照片");
                findFacePicPath = mediaStorageDir.getPath() + File.separator + postfix;
            }
        }
    }


    /**
     * Runs the native detector on one preview frame with the current camera orientation and stores
     * the result in faceStatus. It returns null when a detection is already running or data is
     * null, and in both cases faceStatus keeps its old value. The width and height come from the
     * parameters, not from the fields set by setPreviewSize.
     */
    final YoutuLiveCheck.FaceStatus detectFrame(byte[] data, int previewWidth, int previewHeight) {
        if (!detecting) {
            detecting = true;

            frameData = data;
            if (null == frameData) {
                WLogger.i( "FrameData is null!");
                detecting = false;
            } else {
                faceStatus = liveChecker.DoDetectionProcessWithRotation(frameData,
                        previewWidth, previewHeight, true,CameraRotation.getInstance().computeOrientation());
                detecting = false;
                return faceStatus;
            }
        }
        return null;
    }


    /**
     * The SDK supplies each threshold as a string. They are parsed once at construction, so later
     * changes in the SDK are not picked up.
     */
    private void loadLightParams() {
        lightFaceAreaMin = Float.parseFloat(faceVerifySdk.getLightFaceAreaMin());
        lightFaceAreaMax = Float.parseFloat(faceVerifySdk.getLightFaceAreaMax());
        lightPointsPercent = Float.parseFloat(faceVerifySdk.getLightPointsPercent());
        lightPointsVis = Float.parseFloat(faceVerifySdk.getLightPointsVis());
        WLogger.d(TAG, "lightFaceAreaMin=" + lightFaceAreaMin + "; lightFaceAreaMax=" + lightFaceAreaMax + "; lightPointsPercent=" + lightPointsPercent + "; lightPointsVis=" + lightPointsVis);
    }

    /**
     * Acts on the stored faceStatus for the current step. Nothing happens in PREVIEW, after
     * liveness has passed, or once time has run out. The time check is evaluated last and itself
     * moves the step to OUTOFTIME.
     */
    final void processFaceStatus() {
        FaceVerifyStatus.FaceVerifyStep nowStep = verifyStatus.getCurrentStep();
        if (!nowStep.equals(FaceVerifyStatus.FaceVerifyStep.PREVIEW) && !livenessPassed && !isOutOfTime()) {
            if (faceStatus == null) {
                WLogger.i(TAG, "faceStatus null");
                // The control count grows only when a face seen on an earlier frame disappears,
                // not on every faceless frame; once the count exceeds 4, the step moves to ERROR.
                if (faceVerifySdk.isEverFace()) {
                    faceVerifySdk.setIsEverFace(false);

                    //风险控制，没照到人加一次次数，做累加
                    faceVerifySdk.addControlCount();
                    WLogger.d(TAG, "noface after control count=" + faceVerifySdk.getControlCount());
                    if (faceVerifySdk.getControlCount() > 4) {
                        WLogger.e(TAG, "风险控制超过次数，错误退出！");
                        verifyStatus.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.ERROR);
                    }
                }
                // In ACTIVEDETECT a missing face restarts detection, unless the shared reset flag
                // shows that a reset has already been done.
                if (nowStep.equals(FaceVerifyStatus.FaceVerifyStep.ACTIVEDETECT)) {
                    WLogger.e(TAG, "active detect red!");
                    if (faceVerifySdk.isReset()) {
                        WLogger.d(TAG, "already in reset");
                    } else {
                        resetDetection();
                    }
                } else {
                    showRedTip(R.string.wbcf_no_face);
                    redTipActive = true;
                    blueCount = 0;
                }
            } else {
                WLogger.d(TAG, "is Ever Face!");
                // Records that a face was seen, so a later loss counts toward the control count.
                faceVerifySdk.setIsEverFace(true);
                if (nowStep.equals(FaceVerifyStatus.FaceVerifyStep.FINDFACE)) {



                    Rect YTRect = faceStatusToRect(faceStatus);
                    WLogger.d(TAG, "YTRect=" + YTRect.toString());

                    // The mapped face box is drawn on the head border and compared with the head
                    // frame, both in screen coordinates.
                    RectF YTScreenRect = previewLayout.toScreenRect(YTRect);
                    previewLayout.getHeadBorderView().setHighlightRect(YTScreenRect);

                    faceBgRect = previewLayout.getHeadBorderRect();
                    faceBgArea = faceBgRect.width() * faceBgRect.height();


                    float faceArea = YTScreenRect.width() * YTScreenRect.height();
                    WLogger.d(TAG, "faceArea=" + faceArea);
                    // Example: a 300x300 face (90000) inside a 500x600 frame (300000) gives
                    // percent 0.3, which passes if it lies between lightFaceAreaMin and
                    // lightFaceAreaMax.
                    if (faceBgRect.contains(YTScreenRect)) {
                        WLogger.d(TAG, "faceArea=" + faceArea + "; faceBgArea=" + faceBgArea);
                        float percent = faceArea / faceBgArea;

                        WLogger.d(TAG, "人脸占人脸框的percent=" + percent);
                        if (percent < lightFaceAreaMin) {
                            WLogger.e(TAG, "人脸太小！");
                            showRedTip(R.string.wbcf_near);
                            return;
                        } else if (percent > lightFaceAreaMax) {
                            WLogger.e(TAG, "人脸太大！");
                            showRedTip(R.string.wbcf_faraway);
                            return;
                        } else {
                            WLogger.i(TAG, "人脸大小合适！");
                            // The face top must be at least one eighth of the frame height below
                            // the frame top; with frame top 100 and height 600 the limit is 175.
                            if (YTScreenRect.top < faceBgRect.top + faceBgRect.height() / 8) {
                                WLogger.e(TAG, "人脸下移一点！");
                                showRedTip(R.string.wbcf_mid_out_box);
                                return;
                            }
                            //检测各个部位遮挡
                            //左眼部
                            int pass2PicPointsThresholdEye = (int) (17 * lightPointsPercent);
                            WLogger.d(TAG, "左眼部配准点阈值=" + pass2PicPointsThresholdEye);
                            // Left eye uses 8+8+1 = 17 points, hence the multiplier 17. The limit
                            // is truncated: with lightPointsPercent 0.3, (int) 5.1 = 5, so six or
                            // more hidden points count as covered.
                            int leftEyeOccur = 0;
                            for (int i = 0; i < 8; i++) {
                                if (faceStatus.pointsVis[i] < lightPointsVis) {
                                    leftEyeOccur++;
                                }
                            }
                            for (int i = 16; i < 24; i++) {
                                if (faceStatus.pointsVis[i] < lightPointsVis) {
                                    leftEyeOccur++;
                                }
                            }
                            if (faceStatus.pointsVis[88] < lightPointsVis) {
                                leftEyeOccur++;
                            }
                            //根据leftEye来判断左眼是否被挡住


                            boolean leftEyeOcc = leftEyeOccur > pass2PicPointsThresholdEye;
                            if (leftEyeOcc) {
                                WLogger.d(TAG, "左眼部被挡住，count=" + leftEyeOccur);
                            }
                            //右眼部检测
                            int pass2PicPointsThresholdEye2 = (int) (17 * lightPointsPercent);
                            WLogger.d(TAG, "右眼部配准点阈值=" + pass2PicPointsThresholdEye2);

                            // Right eye likewise uses 8+8+1 = 17 points against the same limit.
                            int rightEyeOccur = 0;
                            for (int i = 8; i < 16; i++) {
                                if (faceStatus.pointsVis[i] < lightPointsVis) {
                                    rightEyeOccur++;
                                }
                            }
                            for (int i = 24; i < 32; i++) {
                                if (faceStatus.pointsVis[i] < lightPointsVis) {
                                    rightEyeOccur++;
                                }
                            }
                            if (faceStatus.pointsVis[89] < lightPointsVis) {
                                rightEyeOccur++;
                            }
                            boolean rightEyeOcc = rightEyeOccur > pass2PicPointsThresholdEye2;
                            if (rightEyeOcc) {
                                WLogger.d(TAG, "右眼部被挡住，count=" + rightEyeOccur);
                            }

                            if (leftEyeOcc || rightEyeOcc) {
                                showRedTip(R.string.wbcf_no_eyes);
                                return;
                            }


                            //鼻子部
                            int pass2PicPointsThresholdNose = (int) (13 * lightPointsPercent);
                            WLogger.d(TAG, "鼻子配准点阈值=" + pass2PicPointsThresholdNose);

                            // Nose uses points 32 to 44, 13 in all, matching its multiplier 13.
                            int noseOccur = 0;
                            for (int i = 32; i < 45; i++) {
                                if (faceStatus.pointsVis[i] < lightPointsVis) {
                                    noseOccur++;
                                }
                            }
                            if (noseOccur > pass2PicPointsThresholdNose) {
                                WLogger.d(TAG, "鼻子被挡住，count=" + noseOccur);
                                showRedTip(R.string.wbcf_no_nose);
                                return;
                            }
                            //嘴巴
                            int pass2PicPointsThresholdMouth = (int) (22 * lightPointsPercent);
                            WLogger.d(TAG, "嘴巴配准点阈值=" + pass2PicPointsThresholdMouth);
                            // Mouth uses points 45 to 66, 22 in all, matching its multiplier 22.
                            int mouthOccur = 0;
                            for (int i = 45; i < 67; i++) {
                                if (faceStatus.pointsVis[i] < lightPointsVis) {
                                    mouthOccur++;
                                }
                            }
                            if (mouthOccur > pass2PicPointsThresholdMouth) {
                                WLogger.d(TAG, "嘴巴被挡住，count=" + mouthOccur);
                                showRedTip(R.string.wbcf_no_mouth);
                                return;
                            }

                            // Only frames the detector flags with save_photo 1 can advance. Other
                            // frames that passed every check leave the tip and the step unchanged.
                            if (faceStatus.save_photo == 1) {
                                // Coming from red, the photo is taken only once blueCount exceeds
                                // 2, that is on the fourth good frame since the last red tip.
                                // blueCount keeps rising afterwards until showRedTip zeroes it.
                                if (redTipActive) {
                                    WLogger.d(TAG, "红想变蓝，blueCount=" + blueCount);
                                    if (blueCount > 2) {
                                        WLogger.d(TAG, "红变蓝成功！");
                                        redTipActive = false;
                                        WLogger.i(TAG, faceStatus.illumination_score + " 角度p|y|r=" + faceStatus.pitch + "|" + faceStatus.yaw + "|" + faceStatus.roll + " 模糊度=" + faceStatus.blur_score + " 保存照片 :D");


                                        Bitmap bmp = liveChecker.GetResultImage();
                                        if (bmp == null) {
                                            WLogger.e(TAG, "find face GetResultImage null");
                                        }
                                        WLogger.e(TAG, "find face GetResultImage success");
                                        // This find-face photo is the fallback that getBestPicPath
                                        // returns when no live-check image is saved later.
                                        saveBitmap(bmp, false);
                                        applyTipColor();


                                        tipText.setText(R.string.wbcf_keep_face_in);

                                        // With video recording on the flow goes to RECORD,
                                        // otherwise straight to the action step.
                                        if (faceVerifySdk.isRecordVideo()) {
                                            verifyStatus.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.RECORD);
                                        } else {
                                            verifyStatus.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.ACTIVEDETECT);
                                        }
                                    }
                                    blueCount++;
                                } else {
                                    WLogger.i(TAG, faceStatus.illumination_score + " 角度p|y|r=" + faceStatus.pitch + "|" + faceStatus.yaw + "|" + faceStatus.roll + " 模糊度=" + faceStatus.blur_score + " 保存照片 :D");


                                    Bitmap bmp = liveChecker.GetResultImage();
                                    if (bmp == null) {
                                        WLogger.e(TAG, "find face GetResultImage null");
                                    }
                                    WLogger.e(TAG, "find face GetResultImage success");
                                    saveBitmap(bmp, false);
                                    applyTipColor();


                                    tipText.setText(R.string.wbcf_keep_face_in);

                                    if (faceVerifySdk.isRecordVideo()) {
                                        verifyStatus.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.RECORD);
                                    } else {
                                        verifyStatus.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.ACTIVEDETECT);
                                    }
                                }
                            }
                        }

                    } else {
                        //人脸不在框里面，需要提示
                        if (YTScreenRect.width()*YTScreenRect.height() >= faceBgArea) {
                            // A face outside the frame counts as too close when its area is at
                            // least the frame's; otherwise it is treated as off-centre.
                            WLogger.e(TAG, "人脸大于框框！");
                            showRedTip(R.string.wbcf_faraway);
                            redTipActive = true;
                            blueCount = 0;
                        } else {
                            WLogger.d(TAG, "框框不包含人脸。");
                            showRedTip(R.string.wbcf_mid_out_box);
                            redTipActive = true;
                            blueCount = 0;
                        }

                    }


                } else if (nowStep.equals(FaceVerifyStatus.FaceVerifyStep.ACTIVEDETECT)) {
                    // Unlike FINDFACE, every feature check runs before the decision. Any failure,
                    // or the face leaving the frame kept from FINDFACE, resets detection instead
                    // of showing a tip.
                    WLogger.e(TAG, "人脸在屏幕内！");

                    Rect YTRect = faceStatusToRect(faceStatus);
                    WLogger.d(TAG, "YTRect=" + YTRect.toString());

                    RectF YTScreenRect = previewLayout.toScreenRect(YTRect);


                    WLogger.d(TAG, "YTScreenRect=" + YTRect.toString());
                    WLogger.d(TAG, "mFaceBgRect=" + faceBgRect.toString());


                    //左眼部
                    int pass2PicPointsThresholdEye = (int) (17 * lightPointsPercent);
                    WLogger.d(TAG, "左眼部配准点阈值=" + pass2PicPointsThresholdEye);

                    int leftEyeOccur = 0;
                    for (int i = 0; i < 8; i++) {
                        if (faceStatus.pointsVis[i] < lightPointsVis) {
                            leftEyeOccur++;
                        }
                    }
                    for (int i = 16; i < 24; i++) {
                        if (faceStatus.pointsVis[i] < lightPointsVis) {
                            leftEyeOccur++;
                        }
                    }
                    if (faceStatus.pointsVis[88] < lightPointsVis) {
                        leftEyeOccur++;
                    }
                    //根据leftEye来判断左眼是否被挡住
                    boolean leftEyeOcc = leftEyeOccur > pass2PicPointsThresholdEye;
                    if (leftEyeOcc) {
                        WLogger.d(TAG, "左眼部被挡住，count=" + leftEyeOccur);
                    }


                    //右眼部检测
                    int pass2PicPointsThresholdEye2 = (int) (17 * lightPointsPercent);
                    WLogger.d(TAG, "右眼部配准点阈值=" + pass2PicPointsThresholdEye2);

                    int rightEyeOccur = 0;
                    for (int i = 8; i < 16; i++) {
                        if (faceStatus.pointsVis[i] < lightPointsVis) {
                            rightEyeOccur++;
                        }
                    }
                    for (int i = 24; i < 32; i++) {
                        if (faceStatus.pointsVis[i] < lightPointsVis) {
                            rightEyeOccur++;
                        }
                    }
                    if (faceStatus.pointsVis[89] < lightPointsVis) {
                        rightEyeOccur++;
                    }
                    boolean rightEyeOcc = rightEyeOccur > pass2PicPointsThresholdEye2;
                    if (rightEyeOcc) {
                        WLogger.d(TAG, "右眼部被挡住，count=" + rightEyeOccur);
                    }

                    //鼻子部
                    int pass2PicPointsThresholdNose = (int) (13 * lightPointsPercent);
                    WLogger.d(TAG, "鼻子配准点阈值=" + pass2PicPointsThresholdNose);

                    int noseOccur = 0;
                    for (int i = 32; i < 45; i++) {
                        if (faceStatus.pointsVis[i] < lightPointsVis) {
                            noseOccur++;
                        }
                    }
                    boolean noseOcc = noseOccur > pass2PicPointsThresholdNose;
                    if (noseOcc) {
                        WLogger.d(TAG, "鼻子被挡住，count=" + noseOccur);
                    }


                    //嘴巴
                    int pass2PicPointsThresholdMouth = (int) (22 * lightPointsPercent);
                    WLogger.d(TAG, "嘴巴配准点阈值=" + pass2PicPointsThresholdMouth);

                    boolean mouthOcc = false;

                    int mouthOccur = 0;
                    for (int i = 45; i < 67; i++) {
                        if (faceStatus.pointsVis[i] < lightPointsVis) {
                            mouthOccur++;
                        }
                    }
                    if (mouthOccur > pass2PicPointsThresholdMouth) {
                        WLogger.d(TAG, "嘴巴被挡住，count=" + mouthOccur);
                        mouthOcc = true;
                    }


                    // Every condition must hold on the same frame before the action result is
                    // judged.
                    if (faceBgRect.contains(YTScreenRect) && !leftEyeOcc && !rightEyeOcc && !noseOcc && !mouthOcc) {

                        // Starts best-photo capture once per attempt; liveCheckStarted blocks
                        // repeats until resetDetection clears it.
                        if (verifyStatus.isLiveCheck()&& !liveCheckStarted) {
                            WLogger.d(TAG, "开始拿最佳照片");
                            liveChecker.StartLiveCheck();
                            liveCheckStarted=true;
                        }
                        WLogger.i(TAG, faceStatus.illumination_score + " 角度p|y|r=" + faceStatus.pitch + "|" + faceStatus.yaw + "|" + faceStatus.roll);
                        applyTipColor();


                        FaceVerifyStatus.LiveType nowLiveType = verifyStatus.getLiveType();
                        if (nowLiveType.equals(FaceVerifyStatus.LiveType.BLINKING)) {//如果是眨眼的活体，进行眨眼动作的判活处理

                            WLogger.d(TAG, "blink nowTime=" + System.currentTimeMillis());
                            // Action results are ignored until 1000 ms have passed since
                            // verifyStatus's start time, so a frame right at the start cannot
                            // pass.
                            if (System.currentTimeMillis() - verifyStatus.getStartTime() > 1000) {
                                if (faceStatus.liveness_eye == 1) {
                                    WLogger.i(TAG, "liveness_eye wbcf_blinking pass");
                                    onLivenessPassed();
                                } else {
                                    WLogger.i(TAG, "liveness_eye wbcf_blinking fail");
                                }
                            }

                        } else if (nowLiveType.equals(FaceVerifyStatus.LiveType.OPENMOUTH)) {
                            if (System.currentTimeMillis() - verifyStatus.getStartTime() > 1000) {
                                if (faceStatus.liveness_mouth == 1) {
                                    WLogger.i(TAG, "liveness_mouth open pass");
                                    onLivenessPassed();
                                } else {
                                    WLogger.i(TAG, "liveness_mouth open fail");
                                }
                            }
                        } else if (nowLiveType.equals(FaceVerifyStatus.LiveType.SHAKEHEAD)) {
                            if (System.currentTimeMillis() - verifyStatus.getStartTime() > 1000) {
                                if (faceStatus.liveness_head == 1) {
                                    WLogger.i(TAG, "liveness_head shaking pass");
                                    onLivenessPassed();
                                } else {
                                    WLogger.i(TAG, "liveness_head shaking fail");
                                }
                            }
                        }

                    } else {
                        //人脸不在框里面或者有遮挡，需要重置检测过程。
                        WLogger.e(TAG, "变光过程中人脸偏移出框或者遮挡");

                        // As in the no-face case, the shared reset flag keeps successive frames
                        // from resetting again.
                        if (faceVerifySdk.isReset()) {
                            WLogger.d("livili", "already in reset");
                        } else {
                            resetDetection();
                        }
                    }


                }
            }
        }
    }

    /**
     * Sets the shared reset flag, ends any live check, re-initialises the detector and clears
     * liveCheckStarted so the next good frame restarts capture; in ACTIVEDETECT it then runs the
     * injected action.
     */
    private void resetDetection() {
        WLogger.d(TAG, "reset");
        faceVerifySdk.setReset(true);

        liveChecker.EndLiveCheck();
        initDetector();

        liveCheckStarted=false;


        if (verifyStatus.getCurrentStep().equals(FaceVerifyStatus.FaceVerifyStep.ACTIVEDETECT)) {
            action.execute();
        }

    }

    /**
     * Restores the normal tip and border colors after a red tip. Color mode "white" gives blue
     * text; any other mode gives white text.
     */
    private void applyTipColor() {


        if (faceVerifySdk.getColorMode().equals("white")) {
            tipText.setTextColor(context.getResources().getColor(R.color.wbcf_sdk_base_blue_white));
            previewLayout.getHeadBorderView().setBorderColor(Color.parseColor("#007eff"));
        } else {
            tipText.setTextColor(context.getResources().getColor(R.color.wbcf_white));
            previewLayout.getHeadBorderView().setBorderColor(Color.parseColor("#409eff"));
        }
    }

    /**
     * livenessPassed is set first so that frames processed meanwhile are ignored.
     */
    private void onLivenessPassed() {
        livenessPassed = true;
        //播放一个声音
        soundPool.play(soundIds.get(0), 1, 1, 1, 0, 1);

        // With live check on, ending it and saving its image gives getBestPicPath a LIVE_ photo to
        // prefer over the find-face one.
        if (verifyStatus.isLiveCheck()) {

            liveChecker.EndLiveCheck();
            Bitmap liveCheckBitmap = liveChecker.GetResultLiveCheckImage();
            if (liveCheckBitmap == null) {
                WLogger.e(TAG, "live check GetResultLiveCheckImage is null!");
            }
            WLogger.d(TAG, "live check GetResultLiveCheckImage success!");
            saveBitmap(liveCheckBitmap, true);
        }
        //启动0.5s的计时器
        new TimeoutTimer(this, 500, 500).start();
    }

    /**
     * Times out 15000 ms after the start time. The step change to OUTOFTIME is a side effect of
     * the check, so calling it can also end the flow.
     */
    private boolean isOutOfTime() {
        if (System.currentTimeMillis() - verifyStatus.getStartTime() > 15000) {
            verifyStatus.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.OUTOFTIME);
            return true;
        }
        return false;
    }

    /**
     * 初始化声音
     */
    private void initSound() {
        // Plays one stream at a time on the system stream. load returns the id at once while
        // decoding goes on in the background, so a play before loading finishes may be silent.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        //加载音频资源
        soundIds.put(0, soundPool.load(context, R.raw.wbcf_good, 1));
    }


    /**
     * 将模型文件从assets中读取并传递给底层
     */
    private void copyModelAssets() {
        // Copies six detector files from assets/detector, two alignment files from assets/align
        // and PE.dat, all into the root of the app files directory. It then passes that directory
        // with a trailing slash to the static Init.
        String[] modelFileNames = {"net_1_bin.rpnproto", "net_1.rpnmodel", "net_2_bin.rpnproto", "net_2.rpnmodel",
                "net_3_bin.rpnproto", "net_3.rpnmodel"};

        for (String fileName : modelFileNames) {
            String dstFileName = context.getFilesDir().getAbsolutePath() + "/" + fileName;
            FileCopyUtil.copyAsset(context.getAssets(), "detector/" + fileName, dstFileName);
        }
        //copy align model data
        String[] alignModelFileNames = {"align580.rpdm", "align580_bin.rpdc"};
        for (String fileName : alignModelFileNames) {
            String dstFileName = context.getFilesDir().getAbsolutePath() + "/" + fileName;
            FileCopyUtil.copyAsset(context.getAssets(), "align/" + fileName, dstFileName);
        }

        //拷贝PE.dat模型文件
        String dstPEFileName = context.getFilesDir().getAbsolutePath() + "/" + "PE.dat";
        FileCopyUtil.copyAsset(context.getAssets(), "PE.dat", dstPEFileName);

        //Prepare both live check and det model
        YoutuLiveCheck.Init(context.getFilesDir().getAbsolutePath() + "/");
    }


    void initDetector() {
        // Resets detection state inside the native checker; resetDetection calls it right after
        // ending a live check.
        liveChecker.DoDetectionInit();
    }


    /**
     * Only faceStatusToRect reads these, to choose the coordinate scale, so they must be set
     * before FINDFACE frames arrive.
     */
    public void setPreviewSize(int previewWidth, int previewHeight) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    public void setVerifyStatus(FaceVerifyStatus verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    /**
     * processFaceStatus, showRedTip and applyTipColor use both views, so this must be called
     * before frames are processed.
     */
    public void setViews(PreviewFrameLayout layout, TextView tipText) {
        this.previewLayout = layout;
        this.tipText = tipText;

    }

    /**
     * The frame and its size are passed unchanged, together with this manager, to both the task
     * and the callback.
     */
    void submitFrame(final byte[] data, final int previewWidth, final int previewHeight) {
        // 先在子线程执行活体人脸检测，再回调处理检测结果
        ThreadOperate.runOnSubThread(new FaceCheckTask(this,data, previewWidth, previewHeight), new FaceStatusCallback(this));
    }

    /**
     * Prefers the live-check photo and, when returning it, deletes the find-face file from disk.
     * Without a live-check photo it returns the find-face path, which is null if nothing was
     * saved.
     */
    public String getBestPicPath() {
        String picPath;
        //优先返回liveCheck
        if (liveCheckPicPath == null) {
            WLogger.d(TAG, "return findFace最佳照片");
            picPath = findFacePicPath;
        } else {
            WLogger.d(TAG, "return liveCheck最佳照片");
            // 删除 findFace 最佳照片
            if (!TextUtils.isEmpty(findFacePicPath)) {
                File file = new File(findFacePicPath);
                if (file.exists()) {
                    if (!file.delete()) {
                        WLogger.i("findFacePic file detele failed!");
                    }
                }
            }
            picPath = liveCheckPicPath;
        }
        return picPath;
    }

    /**
     * Releases the sound pool; onLivenessPassed plays through this pool, so no frame processing
     * may follow release.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
    }
}
