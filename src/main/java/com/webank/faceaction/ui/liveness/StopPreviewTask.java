package com.webank.faceaction.ui.liveness;

/**
 * Runnable that stops the recorder preview when posted.
 */
class StopPreviewTask implements Runnable {
    final Recorder owner;

    StopPreviewTask(Recorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.closeCamera();
    }
}
