/*
 * Holds camera setup values in one process-wide instance and turns them into an ExifInterface
 * orientation tag. Callers set screen rotation, camera facing and sensor angle in any order before
 * calling computeOrientation. Fields that were never set stay 0, and 0 is the value of
 * CAMERA_FACING_BACK, so an unset facing counts as the back camera.
 */
package com.webank.faceaction.tools;

import android.hardware.Camera;
import android.media.ExifInterface;

public class CameraRotation {

    /**
     * Holder idiom: the instance is built the first time getInstance touches InstanceHolder, and
     * class initialization makes that happen only once.
     */
    private static class InstanceHolder {
        private final static CameraRotation instance = new CameraRotation();
    }

    public static CameraRotation getInstance() {
        return InstanceHolder.instance;
    }

    private CameraRotation() {
    }

    /**
     * 屏幕旋转方向，为1时按横屏处理
     */
    private int screenRotation;
    /**
     * 摄像头方向.<br>
     * {@link Camera.CameraInfo#CAMERA_FACING_BACK} 或 <br>
     * {@link Camera.CameraInfo#CAMERA_FACING_FRONT}
     */
    private int cameraFacing;
    /**
     * 传感器角度.<br>
     * 即{@link Camera#setDisplayOrientation(int)}设置的角度或默认的 <br>
     * {@link Camera.CameraInfo#orientation}
     */
    private int sensorAngle;

    public void setScreenRotation(int screenRotation) {
        this.screenRotation = screenRotation;
    }

    /**
     * 获取ExifInterface相关定义的orientation
     *
     * @see ExifInterface#ORIENTATION_NORMAL
     * @see ExifInterface#ORIENTATION_TRANSPOSE
     * @see ExifInterface#ORIENTATION_ROTATE_90
     * @see ExifInterface#ORIENTATION_TRANSVERSE
     */
    public int computeOrientation() {
        // 默认orientation为1
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        // 横屏
        if (screenRotation == 1) {
            // 前置摄像头
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Only a screen rotation of 1 reaches here: a front camera at 90 gives TRANSPOSE
                // and at 270 gives TRANSVERSE, while a back camera at 90 gives ROTATE_90.
                if (sensorAngle == 90) {
                    orientation = ExifInterface.ORIENTATION_TRANSPOSE;
                } else if (sensorAngle == 270) {
                    orientation = ExifInterface.ORIENTATION_TRANSVERSE;
                }
            } else if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // 后置摄像头
                if (sensorAngle == 90) {
                    orientation = ExifInterface.ORIENTATION_ROTATE_90;
                }
            }
        }
        // Every other combination keeps ORIENTATION_NORMAL, e.g. any portrait case, or a back
        // camera at 270.
        return orientation;
    }

    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public void setSensorAngle(int sensorAngle) {
        this.sensorAngle = sensorAngle;
    }

}
