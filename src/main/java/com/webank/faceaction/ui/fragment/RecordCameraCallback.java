/*
 * Routes camera events from the recorder to the fragment. On open it copies the recorder's preview
 * width and height into the fragment before setPreviewSize runs. Blurred frames go to
 * onCaptureBitmap. Results are mapped by code to a string resource and an error code for
 * fragment.onError, except that codes not listed mark the recording as started.
 */
package com.webank.faceaction.ui.fragment;

import android.graphics.Bitmap;

import com.webank.faceaction.R;
import com.webank.faceaction.ui.liveness.Recorder;
import com.webank.normal.tools.WLogger;

/**
 * WeCameraCallback handle all camera message during verify
 */
class RecordCameraCallback implements Recorder.CameraCallback{

    final FaceRecordFragment fragment;
    RecordCameraCallback(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraOpened() {
        WLogger.e(FaceRecordFragment.TAG, "FaceLiveFragment WeCameraCallback opened" + Thread.currentThread().getName());
        fragment.previewWidth = fragment.recorder.getPreviewWidth();
        fragment.previewHeight = fragment.recorder.getPreviewHeight();
        fragment.setPreviewSize();
    }

    @Override
    public void onBlurredFrame(Bitmap bm) {
        fragment.onCaptureBitmap(bm);
    }

    /**
     * Called when catch a error happens in camera manager
     *
     * @param error camera error
     */
    @Override
    public void onResult(Recorder.CameraError error) {
        // Results are ignored once the fragment is detached from its activity.
        if(fragment.getActivity() == null) {
            return;
        }

        switch (error.getCode()) {
            case -1:
            case -2: {
                //用户的摄像头权限被拒绝了
                if(!fragment.recordStarted) {
                    String errorMsg = fragment.getStringRes(R.string.wbcf_open_camera_permission);
                    WLogger.e(FaceRecordFragment.TAG, errorMsg+": " + error.getMessage());
                    fragment.onError(errorMsg, 50000, error.getMessage());
                } else {
                    WLogger.w(FaceRecordFragment.TAG, "restart camera error");
                }
                break;
            }

            case -10:
            case -20: {
                //预览、录像报错
                if(fragment.verifySdk.isCheckVideo()) {
                    String errorMsg = fragment.getStringRes(R.string.wbcf_video_record_failed);
                    WLogger.e(FaceRecordFragment.TAG, errorMsg+": " + error.getMessage());
                    fragment.onError(errorMsg, 60000, error.getMessage());
                }
                break;
            }

            case -21: {
                //音频录制权限被拒绝了
                if (fragment.verifySdk.isCheckVideo()) {
                    String errorMsg = fragment.getStringRes(R.string.wbcf_open_audio_permission);
                    WLogger.e(FaceRecordFragment.TAG, errorMsg+": " + error.getMessage());
                    fragment.onError(errorMsg, 60000, error.getMessage());
                }
                break;
            }

            case -40: {
                //拍照报错
                String errorMsg = fragment.getStringRes(R.string.wbcf_get_pic_failed);
                WLogger.e(FaceRecordFragment.TAG, errorMsg+": " + error.getMessage());
                fragment.onError(errorMsg, 60000, error.getMessage());
                break;
            }

            case -50: {
                //录像报错
                String errorMsg = fragment.getStringRes(R.string.wbcf_video_record_failed);
                WLogger.e(FaceRecordFragment.TAG, errorMsg+": " + error.getMessage());
                fragment.onError(errorMsg, 60000, error.getMessage());
                break;
            }

            case -60: {
                //重新打开摄像头失败
                String errorMsg = fragment.getStringRes(R.string.wbcf_reconncet_camera_failed);
                WLogger.e(FaceRecordFragment.TAG, errorMsg+": " + error.getMessage());
                fragment.onError(errorMsg, 50000, error.getMessage());
                break;
            }
            default: {
                // Any code not listed above sets recordStarted, which turns later -1 and -2
                // results into log lines only.
                fragment.recordStarted = true;
                break;
            }
        }
    }
}
