/*
 * Drives the legacy android.hardware.Camera for a face-liveness flow: it opens the front camera,
 * chooses focus mode, preview size and frame rate, shows the preview on a bound SurfaceHolder, and
 * records an MP4 through MediaRecorder. The SurfaceHolder callbacks set the order of work:
 * surfaceCreated opens the camera, surfaceChanged starts the preview, and surfaceDestroyed closes
 * it. With useThread set, these steps and the record start and stop are posted as tasks to one
 * background HandlerThread; otherwise they run on the calling thread. While face checking runs,
 * each preview frame goes to a FaceDetectManager during the detection steps, and in the upload
 * step one frame is blurred and handed back through CameraCallback. Success and failure are both
 * reported through one reused CameraError, with code 0 for success and negative codes for
 * failures.
 */
package com.webank.faceaction.ui.liveness;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.TextView;

import com.webank.faceaction.tools.Action;
import com.webank.faceaction.tools.BlurUtil;
import com.webank.faceaction.tools.CameraRotation;
import com.webank.faceaction.tools.FaceUtils;
import com.webank.faceaction.tools.WbCloudFaceVerifySdk;
import com.webank.faceaction.ui.FaceVerifyStatus;
import com.webank.faceaction.ui.component.PreviewFrameLayout;
import com.webank.normal.tools.WLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class Recorder implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Static, so it is shared by all instances. On the non-threaded path it is cleared after a
     * record start and set after a record stop; it is read through isRecordIdle.
     */
    static boolean recordIdle = true;
    /**
     * Static idle flags. Each is cleared when its HandlerThread starts and set again when that
     * thread has been stopped.
     */
    private static boolean cameraThreadIdle = true;
    private static boolean faceCheckIdle = true;
    /**
     * Public views passed to the frame processor in startPreview. They must be assigned before the
     * preview starts, or the processor receives the initial null values.
     */
    public PreviewFrameLayout previewLayout = null;
    public TextView hintView = null;
    /**
     * Read by stopMediaRecord to pick the stop path. setVerifyMode must run before a recording is
     * stopped, because the field is dereferenced there.
     */
    private FaceVerifyStatus.Mode verifyMode;
    private Context context;
    private FaceVerifyStatus faceStatus;
    private Camera camera = null;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Index of the opened camera. It stays 0 when the device has a single camera. It is used for
     * the CamcorderProfile lookups and to re-read CameraInfo.
     */
    private int cameraId = 0;
    private SurfaceHolder surfaceHolder = null;
    /**
     * previewing keeps startPreview from starting twice and is required by prepareRecorder.
     * recording keeps a start from running twice and keeps a stop from running when nothing
     * records.
     */
    private boolean cameraOpened = false;
    private boolean recording = false;
    private boolean previewing = false;
    private boolean startedFlag = false;
    private MediaRecorder mediaRecorder = null;
    /**
     * Chosen in selectVideoProfile. Its frame size is then rewritten to fit the preview or the
     * supported video sizes, and prepareRecorder sets bit rate, sample rate, codec and format
     * before handing it to MediaRecorder.
     */
    private CamcorderProfile camcorderProfile = null;
    /**
     * Set by selectVideoProfile, then applied to the camera parameters and passed to the frame
     * processor. toBitmap and the YUV rotation helpers also read these values.
     */
    private int previewWidth;  //in pixels
    private int previewHeight;
    private CameraCallback callback;
    /**
     * Chooses whether camera work is posted to cameraHandler or runs inline on the caller's
     * thread.
     */
    private boolean useThread;
    private HandlerThread cameraThread = null;
    private Handler cameraHandler = null;
    private String videoPath;
    private boolean faceCheckEnabled;
    private HandlerThread faceCheckThread = null;
    /**
     * Gates onPreviewFrame. It is true only between startFaceCheck and stopFaceCheck.
     */
    private boolean faceCheckRunning = false;
    private FaceDetectManager frameProcessor;
    /**
     * Rotation in degrees for recorded video, computed in openCamera and passed to
     * MediaRecorder.setOrientationHint.
     */
    private int orientationHint;
    /**
     * Ensures at most one blurred frame is produced. Only onPreviewFrame sets it, and this class
     * never clears it.
     */
    private boolean blurDone;
    /**
     * A single instance is reused for every report. Any reference a callback keeps is overwritten
     * by the next report or by reset in surfaceCreated.
     */
    private CameraError result;

    /**
     * Only stores dependencies and creates the FaceDetectManager; the camera is opened later, from
     * surfaceCreated, once bindSurfaceHolder has registered this object. check enables the
     * face-check thread and, through faceCheckRunning, the routing of frames.
     */
    public Recorder(Context context, CameraCallback callback, boolean useThread, boolean check, FaceVerifyStatus faceStatus, Action action) {
        this.context = context;
        cameraOpened = false;
        recording = false;
        previewing = false;
        this.callback = callback;
        this.result = new CameraError();
        cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        this.useThread = useThread;
        cameraThread = null;
        faceCheckEnabled = check;
        faceCheckThread = null;
        frameProcessor = new FaceDetectManager(context, action);
        this.faceStatus = faceStatus;
        frameProcessor.setVerifyStatus(faceStatus);

    }

    /**
     * Rates are in the Camera API's scaled units (fps × 1000), so 30000 means 30 fps. First it
     * looks for a fixed range equal to the target. For example, with [15000,15000] and
     * [30000,30000] and a target of 30000, it applies [30000,30000] and returns 30000. That early
     * return sets only the fps range, not the legacy frame rate.
     */
    public static int chooseFpsRange(Camera.Parameters parameters, int targeFps) {
        //checking support fps ranges, if equals wanted range, use it.
        List<int[]> list = parameters.getSupportedPreviewFpsRange();
        for (int[] range : list) {
            WLogger.i("we-camera", "entry: " + range[0] + " - " + range[1]);
            if ((range[0] == range[1]) && (range[0] == targeFps)) {
                parameters.setPreviewFpsRange(range[0], range[1]);
                WLogger.i("we-camera", "use preview fps range: " + range[0] + " " + range[1]);
                return range[0];
            }
        }

        // Without an exact fixed match, the target is forced into the camera's current range. A
        // current range of [7000,24000] with a target of 30000 gives 24000. A fixed current range
        // replaces the target with its value.
        int[] minimumRange = new int[2];
        parameters.getPreviewFpsRange(minimumRange);
        if (minimumRange[0] == minimumRange[1]) {
            targeFps = minimumRange[0];
        } else {
            if (targeFps > minimumRange[1]) {
                targeFps = minimumRange[1];
            }
            if (targeFps < minimumRange[0]) {
                targeFps = minimumRange[0];
            }
        }

        // The legacy key holds a comma-separated list of whole fps values. When the target's
        // whole-fps text is not found in it, the first listed rate above the target is applied.
        // For example, "15,20,25" with a target of 24000: "24" is absent, 15000 and 20000 are not
        // above 24000, and 25000 is, so the rate becomes 25 and 25000 is returned.
        String previewFrameValues = parameters.get("preview-frame-rate-values");
        if (!TextUtils.isEmpty(previewFrameValues) && !(previewFrameValues.contains(targeFps / 1000 + ""))) {
            String[] splits = previewFrameValues.split(",");
            for (String s : splits) {
                int frame = Integer.parseInt(s) * 1000;
                if (targeFps < frame) {
                    targeFps = frame;
                    parameters.setPreviewFrameRate(targeFps / 1000);
                    return targeFps;
                }
            }
            // When no listed rate is above the target, the target is capped at the last entry. For
            // example, "15,20" with 24000 gives 20000.
            if (splits.length > 0) {
                int frame = Integer.parseInt(splits[splits.length - 1]) * 1000;
                if (targeFps > frame) {
                    targeFps = frame;
                }
            }
        }
        // setPreviewFrameRate takes whole fps, so the scaled value is divided by 1000 with integer
        // division; 24500 becomes 24.
        parameters.setPreviewFrameRate(targeFps / 1000);
        return targeFps;
    }

    /**
     * Converts an NV21 buffer to a Bitmap by compressing it to JPEG at quality 90 and decoding the
     * result. Width is taken from previewHeight and height from previewWidth, which matches a
     * frame whose sides were swapped by rotateYuv90 or rotateYuv270. For example, a 640x480
     * preview gives a 480-wide, 640-tall bitmap, and data must hold 480*640*3/2 bytes.
     */
    private Bitmap toBitmap(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.reset();
        android.graphics.Rect area = new Rect(0, 0, getPreviewHeight(), getPreviewWidth());
        YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, getPreviewHeight(), getPreviewWidth(), null);
        yuvimage.compressToJpeg(area, 90, out);
        Bitmap previewBmp = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        //construct a bitmap from camera preview data
        try {
            out.reset();
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return previewBmp;
    }

    /**
     * The target ratio is long side over short side, and the target height is the short side.
     * Sizes whose width/height ratio is within 0.001 of it compete on closeness of height. For
     * example, for 720x480 (ratio 1.5, height 480), 640x480 (ratio 1.333) is skipped and 720x480
     * wins with a difference of 0. On ties the strict < keeps the earlier size. It returns null
     * only for a null or empty list.
     */
    private Camera.Size chooseBestPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) {
            return null;
        }
        double minDiff = java.lang.Double.MAX_VALUE;
        int targetHeight = Math.min(width, height);
        double targetRatio = (double) Math.max(width, height) / Math.min(width, height);
        WLogger.d("we-camera", "sizes size=" + sizes.size());
        Camera.Size optimalSize = null;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.001) {
                continue;
            }

            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // No size has the target ratio, so a second pass ignores the ratio and picks the height
        // closest to the target height.
        if (optimalSize == null) {
            WLogger.i("we-camera", "No preview size match the aspect ratio");
            minDiff = java.lang.Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Builds a path in the app-private files directory, under "openaccount", named "VID_" plus the
     * current milliseconds and ".mp4". It returns null when the directory cannot be created. Two
     * calls within the same millisecond yield the same path.
     */
    public static String createVideoFilePath(Context context) {
        String mFilePath = null;
        File dir = new File(context.getFilesDir().getPath() + File.separator + "openaccount");
        if (dir != null) {
            if (!dir.exists()) {
                // create the directory if it doesn't exist
                if (!dir.mkdirs()) {
                    WLogger.i("we-camera", "failed to createAdapter media dir!");
                    dir = null;
                }
            }
            if (dir != null) {
                String timeStamp = "" + System.currentTimeMillis();
                mFilePath = ("VID_" + timeStamp + ".mp4");
                mFilePath = dir.getPath() + File.separator + mFilePath;
                WLogger.d("we-camera", "test video path=" + mFilePath);
            }
        }

        return mFilePath;
    }

    /**
     * Picks a camcorder profile, 480P first, then 720P, else QUALITY_HIGH, for cameraId. It then
     * sets previewWidth and previewHeight and rewrites the profile's frame size. It must run after
     * openCamera has set cameraId and read the parameters.
     */
    private void selectVideoProfile(Camera.Parameters parameters) {

        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
            camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
            WLogger.d("TAG", "480P mCamcorderProfile:" + camcorderProfile.videoFrameWidth + "x"
                    + camcorderProfile.videoFrameHeight);

        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
            camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
            WLogger.d("TAG", "720P mCamcorderProfile:" + camcorderProfile.videoFrameWidth + "x"
                    + camcorderProfile.videoFrameHeight);

        } else {
            camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
            WLogger.d("TAG", "High mCamcorderProfile:" + camcorderProfile.videoFrameWidth + "x"
                    + camcorderProfile.videoFrameHeight);
        }

        if (parameters.getSupportedVideoSizes() != null) {
            for (Camera.Size s : parameters.getSupportedVideoSizes()) {
                WLogger.i("we-camera", "video size : " + s.width + " " + s.height);
            }
        }

        if (parameters.getSupportedPreviewSizes() != null) {
            for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
                WLogger.i("we-camera", "preview size : " + s.width + " " + s.height);
            }
        }

        if (camcorderProfile != null) {
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            // When the camera lists no separate video sizes, the preview size closest to the
            // profile's frame is used. The profile's frame is then set to that same size, so
            // recording and preview agree.
            if (parameters.getSupportedVideoSizes() == null) {
                // Video sizes may be null, which indicates
                // that all the supported
                // preview sizes are supported for video
                // recording.
                previewHeight = camcorderProfile.videoFrameHeight;
                previewWidth = camcorderProfile.videoFrameWidth;

                WLogger.i("we-camera", "preview size from profile is : " + previewWidth + " " + previewHeight);
                Camera.Size optimalSize = chooseBestPreviewSize(sizes, camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);

                if (optimalSize != null) {
                    previewWidth = optimalSize.width;
                    previewHeight = optimalSize.height;

                } else {
                    WLogger.i("we-camera", "do not find proper preview size, use default");
                    // Reached when the preview size list is null or empty; 640x480 is the
                    // fallback.
                    previewWidth = 640;
                    previewHeight = 480;
                }

                camcorderProfile.videoFrameWidth = previewWidth;
                camcorderProfile.videoFrameHeight = previewHeight;

            } else {

                // With separate video sizes, preview sizes with more pixels than the preferred
                // preview size for video are dropped before choosing. For example, a preferred
                // 1280x720 gives 921600, so 1920x1080 (2073600) is removed and 1280x720 stays. The
                // removal edits the list returned by getSupportedPreviewSizes in place.
                Camera.Size preferred = parameters.getPreferredPreviewSizeForVideo();
                int product = preferred.width * preferred.height;
                WLogger.d("we-camera", "preferred.width=" + preferred.width + ";preferred.height=" + preferred.height + "; product=" + product);

                if (sizes != null) {
                    WLogger.d("we-camera", "before sizes size=" + sizes.size());
                    Iterator<Camera.Size> iter = sizes.iterator();
                    while (iter.hasNext()) {
                        Camera.Size newSize = iter.next();
                        WLogger.i("we-camera", "size: " + newSize.width + "<>" + newSize.height);
                        if ((newSize.width * newSize.height) > product) {
                            iter.remove();
                            WLogger.d("we-camera", "> true,removed");
                        }
                    }
                }

                WLogger.d("we-camera", "after sizes size=" + sizes.size());

                Camera.Size optimalSize = chooseBestPreviewSize(sizes, camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                if (optimalSize != null) {
                    previewWidth = optimalSize.width;
                    previewHeight = optimalSize.height;
                } else {
                    WLogger.i("we-camera", "do not find proper preview size, use default");
                    previewWidth = 640;
                    previewHeight = 480;
                }

                WLogger.d("we-camera", "build.model=" + Build.MODEL);
                // Per-model overrides of the chosen preview size, selected by exact Build.MODEL
                // match. They replace whatever chooseBestPreviewSize returned.
                if (Build.MODEL.equals("GT-I9508")) {
                    WLogger.d("we-camera", "GT-I9508 need to reform preview size");
                    previewWidth = 1280;
                    previewHeight = 720;
                } else if (Build.MODEL.equals("Coolpad 5263S")) {
                    WLogger.d("we-camera", "Coolpad 5263S need to reform preview size");
                    previewWidth = 640;
                    previewHeight = 480;
                }
            }

            WLogger.i("we-camera", "select preview size is : " + previewWidth + " " + previewHeight);

            // When the profile's frame size is not among the supported video sizes, recording
            // falls back to 640x480 while the preview keeps its own size. When video sizes are
            // null, this check is skipped.
            List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
            if (videoSizes != null) {
                boolean found = false;
                for (int j = 0; j < videoSizes.size(); j++) {
                    final Camera.Size s = videoSizes.get(j);
                    if (s.width == camcorderProfile.videoFrameWidth && s.height == camcorderProfile.videoFrameHeight) {
                        found = true;
                    }
                }
                if (!found) {
                    camcorderProfile.videoFrameWidth = 640;
                    camcorderProfile.videoFrameHeight = 480;
                }
            }

            WLogger.d("we-camera", "select video size mCamcorderProfile:" + camcorderProfile.videoFrameWidth + "x"
                    + camcorderProfile.videoFrameHeight);

        } else {
            // With no profile, the preview uses 640x480, except for the one model override.
            // prepareRecorder later returns false because camcorderProfile is null.
            WLogger.e("we-camera", "CamcorderProfile is null!");

            WLogger.i("we-camera", "do not find proper preview size, use default");

            previewWidth = 640;
            previewHeight = 480;

            if (Build.MODEL.equals("GT-I9508")) {
                WLogger.d("we-camera", "GT-I9508 need to reform preview size");
                previewWidth = 1280;
                previewHeight = 720;
            }
        }
    }

    /**
     * Reads the static flag shared by all instances.
     */
    public static boolean isRecordIdle() {
        return recordIdle;
    }

    /**
     * Acts only when a camera is open and no preview runs yet, so repeated surfaceChanged calls do
     * not restart it. The display and frame callback are set, and the detector is initialised
     * before camera.startPreview, so frames reach an initialised processor. Success is reported as
     * code 0 with "success". An IOException or RuntimeException is reported as -2.
     */
    void startPreview(SurfaceHolder holder) {

        try {
            if (camera != null && !previewing) {
                camera.setPreviewDisplay(holder);
                camera.setPreviewCallback(this);

                startProcessor();

                camera.startPreview();
                previewing = true;

                WLogger.i("we-camera", "start preview, is previewing");
                // Views are passed after previewing becomes true. A failure in startPreview skips
                // this and the success report.
                frameProcessor.setViews(previewLayout, hintView);

                result.setCode(0);
                result.setMessage("success");
                callback.onResult(result);
            }

        } catch (IOException e) {
            e.printStackTrace();
            reportError(-2, "IOException in camera preview: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reportError(-2, "RunException in camera preview: " + e.getMessage());
        }
    }

    /**
     * Reads the orientation stored in CameraRotation by openCamera and rotates the NV21 data with
     * the helper picked for that case. It converts the data with toBitmap, mirrors it horizontally
     * with postScale(-1,1) for the two mirrored cases, blurs it, and delivers it through
     * onBlurredFrame. Any other orientation value produces no callback. A null bitmap or null blur
     * result is only logged.
     */
    private void showBlurredPic(byte[] data) {
        WLogger.d("we-camera", "showLastPic");

        switch (CameraRotation.getInstance().computeOrientation()) {
            case ExifInterface.ORIENTATION_NORMAL: // no rotation
                WLogger.d("we-camera", "showLastPic ROTATE_CLOCKWISE_0");
                Bitmap previewBmp0 = toBitmap(data);
                if (previewBmp0 != null) {
                    Bitmap blurred = BlurUtil.blur(context, previewBmp0);
                    if (blurred != null) {
                        callback.onBlurredFrame(blurred);
                    } else {
                        WLogger.e("we-camera", "showLastPic blur is null");
                    }
                } else {
                    WLogger.e("we-camera", "onPreviewFrame bitmap is null");
                }
                break;
            case ExifInterface.ORIENTATION_ROTATE_90: // rotated 90 degrees clockwise
                WLogger.d("we-camera", "showLastPic ROTATE_CLOCKWISE_90");
                Bitmap previewBmp = toBitmap(FaceUtils.rotateYuv270(data, previewWidth, previewHeight));
                if (previewBmp != null) {
                    Bitmap blurred = BlurUtil.blur(context, previewBmp);
                    if (blurred != null) {
                        callback.onBlurredFrame(blurred);
                    } else {
                        WLogger.e("we-camera", "showLastPic blur is null");
                    }
                } else {
                    WLogger.e("we-camera", "onPreviewFrame bitmap is null");
                }
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE: // rotated 270 degrees clockwise and mirrored
                WLogger.d("we-camera", "showLastPic ROTATE_CLOCKWISE_270_MIRROR");
                Bitmap previewBmpW = toBitmap(FaceUtils.rotateYuv90(data, previewWidth, previewHeight));
                if (previewBmpW != null) {
                    Matrix matrix90 = new Matrix();
                    matrix90.postScale(-1.0F, 1.0F);
                    previewBmpW = Bitmap.createBitmap(previewBmpW, 0, 0, previewBmpW.getWidth(),
                            previewBmpW.getHeight(),
                            matrix90, true);
                    Bitmap blurred = BlurUtil.blur(context, previewBmpW);
                    if (blurred != null) {
                        callback.onBlurredFrame(blurred);
                    } else {
                        WLogger.e("we-camera", "showLastPic blur is null");
                    }
                } else {
                    WLogger.e("we-camera", "onPreviewFrame bitmap is null");
                }
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE: // rotated 90 degrees clockwise and mirrored
                WLogger.d("we-camera", "showLastPic ROTATE_CLOCKWISE_90_MIRROR");
                Bitmap preMirror = toBitmap(FaceUtils.rotateYuv270(data, previewWidth, previewHeight));
                if (preMirror != null) {
                    Matrix matrix90 = new Matrix();
                    matrix90.postScale(-1.0F, 1.0F);
                    preMirror = Bitmap.createBitmap(preMirror, 0, 0, preMirror.getWidth(), preMirror.getHeight(), matrix90, true);
                    Bitmap blurredMirror = BlurUtil.blur(context, preMirror);
                    if (blurredMirror != null) {
                        callback.onBlurredFrame(blurredMirror);
                    } else {
                        WLogger.e("we-camera", "showLastPic blur is null");
                    }
                } else {
                    WLogger.e("we-camera", "onPreviewFrame bitmap is null");
                }
                break;
            default:
        }
    }

    /**
     * Returns true only after every parameter step has run and onCameraOpened has fired. Each
     * failure before that is reported with code -1 and returns false. The sequence is: pick and
     * open the camera, set focus, read CameraInfo, compute orientations, choose sizes, choose fps,
     * then read back the result.
     */
    final boolean openCamera() {

        WLogger.i("we-camera", "start open camera");
        cameraOpened = false;
        int cameraIdx = 0;
        int camerasNumber = 0;

        int videoOrientation = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        try {

            camerasNumber = Camera.getNumberOfCameras();

            if (camerasNumber < 1) {
                reportError(-1, "no camera device found");
                return cameraOpened;

            } else {

                // With several cameras, the first one whose facing equals cameraFacing (front) is
                // opened. With exactly one camera, index 0 is opened whatever its facing. If no
                // camera matches, camera stays null and "do not find front camera" is reported.
                if (camerasNumber != 1) {
                    for (cameraIdx = 0; cameraIdx < camerasNumber; cameraIdx++) {
                        Camera.getCameraInfo(cameraIdx, cameraInfo);
                        if (cameraInfo.facing == cameraFacing) {
                            cameraId = cameraIdx;
                            camera = Camera.open(cameraId);
                            break;
                        }
                    }
                } else {
                    camera = Camera.open(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            reportError(-1, "Open Camera error: " + e.toString());
            return cameraOpened;
        }

        if (camera == null) {
            reportError(-1, "do not find front camera");

        } else {

            WLogger.i("we-camera", "camera id: " + cameraId);

            if (camera != null) {

                boolean oneFocusMode = false;

                Camera.Parameters parameters = null;

                // Without parameters the camera is released and cleared, so closeCamera finds
                // nothing to release.
                try {
                    parameters = camera.getParameters();
                } catch (Exception e) {
                    e.printStackTrace();
                    WLogger.i("we-camera", "Camera.getParameters failed!!: " + e.getLocalizedMessage());
                    camera.release();
                    camera = null;
                    reportError(-1, "cant get camera parameters!");
                    return cameraOpened;
                }

                final List<String> suporrtedFocusModes = parameters.getSupportedFocusModes();
                for (int i = 0; i < suporrtedFocusModes.size(); i++) {
                    WLogger.i("we-camera", "suporrtedFocusModes " + i + " :" + suporrtedFocusModes.get(i));
                }

                // A camera whose only focus mode is fixed sets oneFocusMode, which later skips
                // chooseFpsRange in favour of the variable-range path.
                if (suporrtedFocusModes != null && suporrtedFocusModes.size() == 1 && suporrtedFocusModes.indexOf(Camera.Parameters.FOCUS_MODE_FIXED) >= 0) {
                    oneFocusMode = true;
                    WLogger.i("we-camera", "focus mode has only one mode : fixed");
                }

                // When hasGioneeAccount finds its component, auto focus is forced. Otherwise
                // continuous-video focus is preferred, then auto focus; if neither is listed, the
                // mode is left unchanged.
                if (hasGioneeAccount()) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    WLogger.i("we-camera", "Gionee Phone set camera focus mode auto");
                } else {
                    if (suporrtedFocusModes != null && suporrtedFocusModes.indexOf(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) >= 0) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        WLogger.i("we-camera", "set camera focus mode continuous video");
                    } else if (suporrtedFocusModes != null && suporrtedFocusModes.indexOf(Camera.Parameters.FOCUS_MODE_AUTO) >= 0) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        WLogger.i("we-camera", "set camera focus mode auto");
                    }
                    WLogger.i("we-camera", "NOT set camera focus mode");
                }

                // Each setParameters is wrapped on its own and followed by a fresh getParameters,
                // so the next step starts from what the camera accepted. A rejected step is logged
                // and opening continues.
                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                    WLogger.i("we-camera", "Camera.setParameters.setPreviewSize failed!!: " + e.getLocalizedMessage());
                }


                try {
                    parameters = camera.getParameters();
                } catch (Exception e) {
                    e.printStackTrace();
                    WLogger.i("we-camera", "mCamera.getParameters failed!" + e.getLocalizedMessage());
                }

                Camera.getCameraInfo(cameraId, cameraInfo);

                int degrees = 0;
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int rotation = wm.getDefaultDisplay().getRotation();

                // Converts the display rotation constant to degrees for the orientation math
                // below.
                switch (rotation) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                }

                // Front camera: hint = (sensor + display) % 360, and the display orientation is
                // its complement, which offsets the preview mirroring. For example, sensor 270 and
                // display 0 give a hint of 270 and a display orientation of 90. Back camera:
                // (sensor - display + 360) % 360 is used for both, so sensor 90 and display 0 give
                // 90.
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    orientationHint = (cameraInfo.orientation + degrees) % 360;
                    videoOrientation = (360 - orientationHint) % 360;
                    WLogger.i("we-camera", "debug camera orientation is " + cameraInfo.orientation + " ui degrees is " + degrees);
                } else {
                    videoOrientation = (cameraInfo.orientation - degrees + 360) % 360;
                    orientationHint = videoOrientation;
                    WLogger.i("we-camera", "debug camera orientation is " + cameraInfo.orientation + " ui degrees is " + degrees);
                }

                // For this one model, when hasGioneeAccount is true, the front-camera formula is
                // applied whatever the facing. The result therefore differs from above only for a
                // back camera.
                if (hasGioneeAccount() && Build.MODEL.equals("M5")) {
                    orientationHint = (degrees + cameraInfo.orientation) % 360;
                    videoOrientation = (360 - orientationHint) % 360;
                }

                try {
                    camera.setDisplayOrientation(videoOrientation);
                } catch (Exception e) {
                    e.printStackTrace();
                    WLogger.e("we-camera", "mCamera.setDisplayOrientation failed:" + e.getMessage());
                }

                WLogger.i("we-camera", "videoOrietation is" + videoOrientation);
                WLogger.i("we-camera", "hintOrietation is" + orientationHint);
                // Stores facing, sensor angle and a fixed screen rotation value of 1 in the
                // CameraRotation singleton. showBlurredPic later reads these back through
                // computeOrientation.
                CameraRotation.getInstance().setScreenRotation(1);
                CameraRotation.getInstance().setCameraFacing(cameraInfo.facing);
                CameraRotation.getInstance().setSensorAngle(cameraInfo.orientation);

                WLogger.d("we-camera", "cameraOpened ,tag=" + CameraRotation.getInstance().computeOrientation());
                // selectVideoProfile fills previewWidth and previewHeight, which are then applied
                // to the camera and passed to the frame processor.
                selectVideoProfile(parameters);

                parameters.setPreviewSize(previewWidth, previewHeight);
                frameProcessor.setPreviewSize(previewWidth, previewHeight);

                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                    WLogger.i("we-camera", "Camera.setParameters.setPreviewSize failed!!: " + e.getLocalizedMessage());
                }

                try {
                    parameters = camera.getParameters();
                } catch (Exception e) {
                    e.printStackTrace();
                    WLogger.i("we-camera", "mCamera.getParameters failed!" + e.getLocalizedMessage());
                }

                // For cameras that are not fixed-focus-only and not in this model list, the target
                // is 30 fps (30000). Otherwise the current range is kept, unless it is fixed: a
                // fixed range is replaced by the first variable range supported.
                if (!oneFocusMode && !Build.MODEL.equals("SM-G9008V") && !Build.MODEL.equals("SM-N9106W")
                        && !Build.MODEL.equals("vivo Y67A") && !Build.MODEL.equals("M2017")
                        && !Build.MODEL.equals("SM-G9006V") && !Build.MODEL.equals("SM-G9006W")
                        && !Build.MODEL.equals("SM-G9009W") && !Build.MODEL.equals("SM-G9008W")
                        && !Build.MODEL.equals("HTC D10w") && !Build.MODEL.equals("LG-K430")) {
                    WLogger.i("we-camera", "choose camera fps is : " + chooseFpsRange(parameters, 30000));
                } else {
                    WLogger.d("we-camera", "The Phone Model is " + Build.MODEL);
                    for (int[] entry : parameters.getSupportedPreviewFpsRange()) {
                        WLogger.i("we-camera", "entry: " + entry[0] + " - " + entry[1]);
                    }

                    int[] minimumRange = new int[2];
                    parameters.getPreviewFpsRange(minimumRange);
                    WLogger.d("we-camera", "parameters getPreviewFpsRange=" + minimumRange[0] + "-" + minimumRange[1]);
                    // a fixed range is replaced by the first variable range supported
                    if (minimumRange[0] == minimumRange[1]) {
                        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
                            if (range[0] == range[1]) {
                                continue;
                            }
                            parameters.setPreviewFpsRange(range[0], range[1]);
                            WLogger.d("we-camera", "new choose range is " + range[0] + "-" + range[1]);
                            break;
                        }
                    }
                }

                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                    WLogger.i("we-camera", "Camera.setParameters.preview fps failed!!: " + e.getLocalizedMessage());
                }

                try {
                    parameters = camera.getParameters();
                } catch (Exception e) {
                    e.printStackTrace();
                    WLogger.i("we-camera", "mCamera.getParameters failed!" + e.getLocalizedMessage());
                }
                // Reads back the rate and size the camera actually applied. They are used only for
                // logging.
                int[] fps = new int[2];
                parameters.getPreviewFpsRange(fps);

                int realFps = parameters.getPreviewFrameRate();
                WLogger.d("we-camera", "after set parameters getPreviewFpsRange=" + fps[0] + "-" + fps[1] + " ;after set parameter fps=" + realFps);
                Camera.Size realSize = parameters.getPreviewSize();

                WLogger.i("we-camera", "camera preview size is " + realSize.width + " " + realSize.height);

                // onCameraOpened fires after all parameter steps, even if some setParameters calls
                // failed. The size actually applied is the one logged just above.
                cameraOpened = true;
                callback.onCameraOpened();
            }
        }

        return cameraOpened;
    }

    /**
     * Does nothing when camera is null. An active recording is stopped first, because
     * MediaRecorder holds the unlocked camera. Then the preview is stopped, the frame callback is
     * cleared so no more frames arrive, and the processor is released. The finally block leaves
     * camera null even if release throws.
     */
    final void closeCamera() {

        WLogger.i("we-camera", "closeCamera start");

        if (camera != null) {
            //close recorder if it's running
            if (recording) {
                stopMediaRecord();
            }

            try {
                if (previewing) {
                    // previewing is cleared before stopPreview, so it is already false if
                    // stopPreview throws.
                    previewing = false;
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                    frameProcessor.release();
                    WLogger.i("we-camera", "stop preview, not previewing");
                }
            } catch (Exception e) {
                e.printStackTrace();
                WLogger.i("we-camera", "Error setting camera preview: " + e.toString());
            }

            try {
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
                WLogger.i("we-camera", "Error setting camera preview: " + e.toString());
            } finally {
                camera = null;
            }

        }

        WLogger.i("we-camera", "closeCamera end");
    }

    /**
     * Takes the camera back after MediaRecorder used it, then restarts the preview on the stored
     * surfaceHolder with this frame callback. Any failure is reported as -60.
     */
    private void reconnectCamera() {
        if (null != camera) {
            try {
                camera.reconnect();
                camera.stopPreview();
                camera.setPreviewDisplay(surfaceHolder);
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (Exception e1) {
                e1.printStackTrace();
                WLogger.d("we-camera", "reconnect camera failed:" + e1.toString());
                reportError(-60, "reconnect camera failed:" + e1.toString());
            }
        }
    }

    /**
     * Returns true only when the recorder is prepared. It requires a running preview and a chosen
     * profile, otherwise it returns false at once. The call order follows MediaRecorder's rules:
     * unlock the camera, attach it, set the sources before setProfile, then the output file, the
     * preview surface, and prepare.
     */
    private boolean prepareRecorder() {
        boolean retVal = false;
        if (!previewing || camcorderProfile == null) {
            return retVal;
        }

        //some default values
        camcorderProfile.videoBitRate = 800 * 1024;
        camcorderProfile.audioSampleRate = 16000;

        WLogger.i("we-camera", "recorder video size: " + camcorderProfile.videoFrameWidth + " x " + camcorderProfile.videoFrameHeight);

        try {
            mediaRecorder = new MediaRecorder();
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setOrientationHint(orientationHint);

            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            // Codec and container are set on the profile rather than the recorder, because
            // setProfile applies all profile fields at once.
            camcorderProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
            camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;

            mediaRecorder.setProfile(camcorderProfile);

            videoPath = createVideoFilePath(this.context);
            // Without a path, recording is aborted only when isCheckVideo is true: the recorder is
            // released, the camera relocked, and -10 reported. Otherwise it proceeds to
            // setOutputFile with that value.
            if (null == videoPath) {
                WLogger.d("we-camera", "get video file path failed");

                if (WbCloudFaceVerifySdk.getInstance().isCheckVideo()) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                    camera.lock();
                    reportError(-10, "get video file path failed");
                    return retVal;
                }
            }
            WLogger.i("we-camera", "Video Path: " + videoPath);
            mediaRecorder.setOutputFile(videoPath);

            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

            mediaRecorder.prepare();
            retVal = true;

        } catch (Exception e) {
            e.printStackTrace();
            WLogger.i("we-camera", "Exception preparing MediaRecorder: " + e.getMessage());
            if (null != mediaRecorder) {
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }

            camera.lock();
            if (WbCloudFaceVerifySdk.getInstance().isCheckVideo()) {
                reportError(-20, "Exception preparing MediaRecorder: " + e.getMessage());
            } else {
                WLogger.d("we-camera", "ignore Exception preparing MediaRecorder,reconnect camera");
                reconnectCamera();
            }
        }

        return retVal;
    }

    /**
     * Overwrites the shared result, logs the message, and forwards it only when a callback is set.
     */
    public void reportError(int code, String message) {
        result.setCode(code);
        result.setMessage(message);
        WLogger.e("we-camera", message);

        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Must be called before the surface is created, since the registered callbacks drive opening,
     * preview and closing. prepareRecorder and reconnectCamera also use the stored holder.
     */
    public void bindSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        surfaceHolder.addCallback(this);
    }

    public void setVerifyMode(FaceVerifyStatus.Mode verifyMode) {
        this.verifyMode = verifyMode;
    }

    /**
     * Runs only when face checking was enabled in the constructor and no face-check thread exists
     * yet. Setting faceCheckRunning is what makes onPreviewFrame start routing frames.
     */
    public void startFaceCheck() {

        if (faceCheckEnabled && null == faceCheckThread) {
            WLogger.i("we-camera", "start faceCheck thread");
            faceCheckRunning = true;
            faceCheckIdle = false;
            faceCheckThread = new HandlerThread("facecheck");
            faceCheckThread.start();
        }
    }

    /**
     * Waits 500 ms, then quits the thread. On API 18+ quitSafely is used, which lets queued
     * messages run first; older versions use quit. join blocks until the thread ends. If join is
     * interrupted the thread reference is kept, but the running and idle flags are still reset.
     */
    public void stopFaceCheck() {
        if (faceCheckEnabled && null != faceCheckThread) {
            WLogger.i("we-camera", "stop faceCheck thread");

            try {
                Thread.sleep(500, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (android.os.Build.VERSION.SDK_INT >= 18) {
                faceCheckThread.quitSafely();
            } else {
                faceCheckThread.quit();
            }

            try {
                faceCheckThread.join();
                faceCheckThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            faceCheckRunning = false;
            faceCheckIdle = true;
            WLogger.i("we-camera", "stop faceCheck thread finish");
        }
    }

    /**
     * The Handler is bound to the new thread's Looper. Tasks posted to it run one at a time in
     * posting order, so open, preview, record and close keep the order in which they were
     * requested.
     */
    public void startCameraThread() {

        if (useThread && null == cameraThread) {
            WLogger.i("we-camera", "start camera thread");
            cameraThreadIdle = false;
            cameraThread = new HandlerThread("CameraBackground");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());
        }
    }

    /**
     * Same shutdown steps as stopFaceCheck. Once the handler is cleared, later async calls report
     * -30 until a new thread is started.
     */
    public void stopCameraThread() {

        if (useThread && null != cameraThread) {
            WLogger.i("we-camera", "stop camera thread");

            try {
                Thread.sleep(500, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (android.os.Build.VERSION.SDK_INT >= 18) {
                cameraThread.quitSafely();
            } else {
                cameraThread.quit();
            }

            try {
                cameraThread.join();
                cameraThread = null;
                cameraHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            cameraThreadIdle = true;
            WLogger.i("we-camera", "stop camera thread finish");
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * With useThread, a start task is posted, or -30 is reported when no background thread exists.
     * Without it, recording starts inline and recordIdle is cleared after the call returns.
     */
    public void startRecordAsync() {

        WLogger.i("we-camera", "interface start media record : ");
        if (useThread) {
            if (null != cameraHandler) {
                cameraHandler.post(new StartMediaRecordTask(this));
            } else {
                reportError(-30, "back thread is not running");
            }
        } else {
            startMediaRecord();
            Recorder.recordIdle = false;
        }
    }

    /**
     * Mirrors startRecordAsync. The inline path sets recordIdle back to true after stopMediaRecord
     * returns.
     */
    public void stopRecordAsync() {

        WLogger.i("we-camera", "interface stop media record : ");
        if (useThread) {
            if (null != cameraHandler) {
                cameraHandler.post(new StopMediaRecordTask(this));
            } else {
                reportError(-30, "back thread is not running");
            }
        } else {
            stopMediaRecord();
            Recorder.recordIdle = true;
        }
    }

    /**
     * When no preview runs, -2 is reported. Execution continues, but prepareRecorder then returns
     * false, so nothing starts. A second start while recording is ignored. If MediaRecorder.start
     * throws, the error is reported as -21 when video checking is required; otherwise the preview
     * is restored with reconnectCamera.
     */
    public void startMediaRecord() {
        WLogger.i("we-camera", "startMediaRecord start");

        if (!previewing) {
            reportError(-2, "start record,but camera is not previewing");

        }

        if (recording) {
            WLogger.i("we-camera", "waring is already in recode state");
            return;
        }

        if (prepareRecorder()) {
            try {
                mediaRecorder.start();
                recording = true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                WLogger.d("we-camera", "start media record failed: " + e.toString());

                if (WbCloudFaceVerifySdk.getInstance().isCheckVideo()) {
                    reportError(-21, "start media record failed: " + e.toString());
                } else {
                    WLogger.d("we-camera", "ignore start record failed,reconnect camera");
                    reconnectCamera();
                }
            }
        }

        WLogger.i("we-camera", "startMediaRecord end");
    }

    /**
     * Only acts while recording. In modes other than MIDDLE, it stops and releases the recorder
     * and relocks the camera for preview use. In MIDDLE mode it stops and releases the recorder,
     * then takes the camera back through reconnectCamera, which also restarts the preview.
     */
    public void stopMediaRecord() {
        WLogger.i("we-camera", "stop media record : " + recording);

        if (recording) {

            if (!verifyMode.equals(FaceVerifyStatus.Mode.MIDDLE)) {
                WLogger.i("we-camera", "Easy or Advanced mode stops Record!");

                if (mediaRecorder != null) {
                    try {
                        // recording is cleared before stop, so a throwing stop cannot leave the
                        // flag set.
                        recording = false;
                        mediaRecorder.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                        WLogger.i("we-camera", "stop media recode failed: " + e.toString());
                        // A failed stop still releases the recorder and takes the camera back.
                        mediaRecorder.reset();
                        mediaRecorder.release();
                        mediaRecorder = null;
                        if (camera != null) {
                            camera.lock();
                        }
                        reportError(-20, "stop media recode failed: " + e.toString());
                        return;
                    }
                }

                if (mediaRecorder != null) {
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                }

                if (camera != null) {
                    camera.lock();
                }
            } else {
                WLogger.i("we-camera", "Middle mode stops Record!");

                // In this branch, a failed stop aborts with -20 only when video checking is
                // required. Otherwise the code still falls through to reconnectCamera.
                if (mediaRecorder != null) {
                    try {
                        recording = false;
                        mediaRecorder.stop();
                        mediaRecorder.reset();
                        mediaRecorder.release();
                        mediaRecorder = null;
                    } catch (Exception e) {
                        e.printStackTrace();

                        WLogger.i("we-camera", "stop media recode failed: " + e.toString());
                        // A failed stop still releases the recorder.
                        mediaRecorder.reset();
                        mediaRecorder.release();
                        mediaRecorder = null;
                        if (WbCloudFaceVerifySdk.getInstance().isCheckVideo()) {
                            reportError(-20, "stop media recode failed: " + e.toString());
                            return;
                        }
                    }

                }


                WLogger.i("we-camera", "midMode reconnect camera");
                reconnectCamera();
            }
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Delegates to the frame processor, which holds the chosen picture path.
     */
    public String getProcessedPath() {
        return frameProcessor.getBestPicPath();
    }

    /**
     * True when the package manager resolves at least one activity for this explicit component.
     * openCamera uses the result for its focus mode and orientation choices.
     */
    public boolean hasGioneeAccount() {
        Intent intent = new Intent();
        intent.setClassName("com.gionee.account", "com.gionee.account.activity.LoginActivity");
        if (context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Called from startPreview before camera.startPreview, so the detector is ready for the first
     * frame.
     */
    public void startProcessor() {
        frameProcessor.initDetector();
    }

    /**
     * Camera delivers frames on the thread that opened it, so with useThread this runs on the
     * background camera thread. Frames are used only while face checking runs. In the PREVIEW,
     * FINDFACE and ACTIVEDETECT steps each frame is submitted with the preview size. In UPLOAD
     * exactly one frame is blurred.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (faceCheckRunning) {
            if (faceStatus.getCurrentStep() != null) {
                if (faceStatus.getCurrentStep().equals(FaceVerifyStatus.FaceVerifyStep.PREVIEW)
                        || faceStatus.getCurrentStep().equals(FaceVerifyStatus.FaceVerifyStep.FINDFACE)
                        || faceStatus.getCurrentStep().equals(FaceVerifyStatus.FaceVerifyStep.ACTIVEDETECT)) {
                    frameProcessor.submitFrame(data, previewWidth, previewHeight);
                } else if (faceStatus.getCurrentStep().equals(FaceVerifyStatus.FaceVerifyStep.UPLOAD)) {
                    if (!blurDone) {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            showBlurredPic(data);
                        } else {
                            WLogger.e("we-camera", "android version is below 17! CANT BLUR!");
                        }
                        // blurDone is set even when the API level is below 17 and no blur ran, so
                        // the attempt happens once either way.
                        blurDone = true;
                    }
                }
            } else {
                WLogger.e("we-camera", "faceVerifyStatus.getmCurrentStep()=null");
            }
        }
    }

    /**
     * The preview starts here rather than in surfaceCreated, once the surface has a size. Repeated
     * calls are ignored by startPreview's previewing check.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        WLogger.i("we-camera", "surfaceChanged");

        //about start preview: make sure that surface is valid befor starting preview
        if (surfaceHolder.getSurface() != null) {

            if (useThread) {
                if (null != cameraHandler) {
                    cameraHandler.post(new StartPreviewTask(this, holder));
                } else {
                    reportError(-30, "back thread is not running");
                }
            } else {
                startPreview(holder);
            }
        }
    }

    /**
     * Clears the shared result to code 0 before opening. With useThread, the background thread is
     * started first, so the open task has a handler to go to.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        WLogger.i("we-camera", "surfaceCreated");
        result.reset();

        if (useThread) {
            startCameraThread();
            if (null != cameraHandler) {
                cameraHandler.post(new OpenCameraTask(this));
            } else {
                reportError(-30, "back thread is not running");
            }
        } else {
            openCamera();
        }
    }

    /**
     * The callback is removed first so no further surface events reach this object. With
     * useThread, the close task is posted before the threads are stopped. On API 18+ quitSafely
     * lets that task run before the camera thread's looper exits.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        WLogger.i("we-camera", "surfaceDestroyed");
        holder.removeCallback(this);

        if (useThread) {
            if (null != cameraHandler) {
                cameraHandler.post(new CloseCameraTask(this));
                if (faceCheckRunning) {
                    stopFaceCheck();
                }
                stopCameraThread();
            } else {
                reportError(-30, "back thread is not running");
            }
        } else {
            closeCamera();
        }
    }

    /**
     * Receives the opened-camera event, the single blurred frame from the upload step, and every
     * success or error report.
     */
    public interface CameraCallback {

        void onCameraOpened();

        void onBlurredFrame(Bitmap bitmap);

        void onResult(CameraError error);
    }

    /**
     * Mutable code and message pair shared through reportError. Code 0 means success. The negative
     * codes used here are -1 open, -2 preview or record start, -10 video path, -20 recorder
     * prepare or stop, -21 recorder start, -30 no background thread, and -60 reconnect.
     */
    public class CameraError {

        private int code = 0;
        private String message = null;

        public void reset() {
            code = 0;
            message = null;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

}
