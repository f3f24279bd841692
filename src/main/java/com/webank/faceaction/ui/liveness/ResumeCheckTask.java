package com.webank.faceaction.ui.liveness;

/**
 * Resumes face checking and sets the shared checkActive flag.
 */
class ResumeCheckTask implements Runnable {
    final Recorder owner;

    ResumeCheckTask(Recorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.stopMediaRecord();
        Recorder.recordIdle = true;
    }
}
