package com.webank.faceaction.ui.liveness;

/**
 * Stops the preview and releases the camera on the camera thread (surfaceDestroyed).
 */
class CloseCameraTask implements Runnable {
    final Recorder owner;

    CloseCameraTask(Recorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // There is no state check here, so each run calls closeCamera again.
        this.owner.closeCamera();
    }
}
