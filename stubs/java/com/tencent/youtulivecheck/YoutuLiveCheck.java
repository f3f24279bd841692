// Plain stand-in of the native face detector (called members only). Its licence check always
// refuses. It cannot see: from each preview frame it is given it reads the scene before the
// camera (YoutuLiveCheck.scene, set by a test); without a scene it finds no face.
package com.tencent.youtulivecheck;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Arrays;

public class YoutuLiveCheck {
    /** What stands before the camera; null: nobody. */
    public static volatile Scene scene;

    /** The last frontal face box since DoDetectionInit, and since StartLiveCheck. */
    private volatile Rect photo, livePhoto;
    private volatile boolean liveChecking;

    /** Points the detector at its model files. */
    public static void Init(String modelDir) {
    }

    /** The licence check: 0 would accept the licence; this stand-in always refuses. */
    public static int initLicenceStr(Context context, String licence) {
        return -1;
    }

    public void DoDetectionInit() {
        photo = null;
    }

    /** Detects a face in an NV21 frame; null when none is found. */
    public FaceStatus DoDetectionProcessWithRotation(byte[] frame, int width, int height, boolean front, int orientation) {
        Scene now = scene;
        if (frame == null || now == null || now.face == null) {
            return null;
        }
        FaceStatus status = new FaceStatus();
        status.x = now.face.left;
        status.y = now.face.top;
        status.w = now.face.width();
        status.h = now.face.height();
        Arrays.fill(status.pointsVis, 1f);
        status.yaw = now.headTurned ? 30 : 0;
        boolean frontal = !now.headTurned && !now.eyesClosed && !now.mouthOpen;
        status.save_photo = frontal ? 1 : 0;
        status.liveness_eye = now.eyesClosed ? 1 : 0;
        status.liveness_mouth = now.mouthOpen ? 1 : 0;
        status.liveness_head = now.headTurned ? 1 : 0;
        if (frontal) {
            photo = now.face;
            if (liveChecking) {
                livePhoto = now.face;
            }
        }
        return status;
    }

    public void StartLiveCheck() {
        livePhoto = null;
        liveChecking = true;
    }

    public void EndLiveCheck() {
        liveChecking = false;
    }

    /** The best face photo of the detection; null when there is none. */
    public Bitmap GetResultImage() {
        return picture(photo);
    }

    /** The best photo of the live check; null when there is none. */
    public Bitmap GetResultLiveCheckImage() {
        return picture(livePhoto);
    }

    /** A blank picture the size of the face box: this stand-in keeps no pixels. */
    private static Bitmap picture(Rect box) {
        return box == null ? null : Bitmap.createBitmap(box.width(), box.height(), Bitmap.Config.ARGB_8888);
    }

    /** A face at a box (upright frame pixels, halved above 640 wide), its eyes, mouth and head. */
    public static class Scene {
        public final Rect face;
        public boolean eyesClosed, mouthOpen, headTurned;

        public Scene(Rect face) {
            this.face = face;
        }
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
