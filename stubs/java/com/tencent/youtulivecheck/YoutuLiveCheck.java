// Plain stand-in of the native face detector (called members only). Its licence check always
// refuses; with no detector behind it, no frame holds a face.
package com.tencent.youtulivecheck;

import android.content.Context;
import android.graphics.Bitmap;

public class YoutuLiveCheck {

    /** Points the detector at its model files. */
    public static void Init(String modelDir) {
    }

    /** The licence check: 0 would accept the licence; this stand-in always refuses. */
    public static int initLicenceStr(Context context, String licence) {
        return -1;
    }

    public void DoDetectionInit() {
    }

    /** Detects a face in an NV21 frame; null when none is found. */
    public FaceStatus DoDetectionProcessWithRotation(byte[] frame, int width, int height, boolean front, int orientation) {
        return null;
    }

    public void StartLiveCheck() {
    }

    public void EndLiveCheck() {
    }

    /** The best face photo of the detection; null when there is none. */
    public Bitmap GetResultImage() {
        return null;
    }

    /** The best photo of the live check; null when there is none. */
    public Bitmap GetResultLiveCheckImage() {
        return null;
    }

    /** One detected face: box, pose, quality scores, landmark visibility and action results. */
    public static class FaceStatus {
        public int x, y, w, h;
        public float pitch, yaw, roll;
        public float illumination_score, blur_score;
        public float[] pointsVis = new float[90];
        public int save_photo;
        public int liveness_eye, liveness_mouth, liveness_head;
    }
}
