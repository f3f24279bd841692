package com.webank.faceaction.ui.liveness;

/**
 * Runnable that resumes the recorder when posted.
 */
class ResumeTask implements Runnable {
    final Recorder owner;

    ResumeTask(Recorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.openCamera();
    }
}
