package com.webank.faceaction.ui.liveness;

/**
 * Opens the camera on the camera thread (surfaceCreated).
 */
class OpenCameraTask implements Runnable {
    final Recorder owner;

    OpenCameraTask(Recorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // There is no state check here, so each run calls openCamera again.
        this.owner.openCamera();
    }
}
