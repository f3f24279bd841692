package com.webank.faceaction.ui.liveness;

/**
 * Starts recording on the camera thread and clears the shared recordIdle flag.
 */
class StartMediaRecordTask implements Runnable {
    final Recorder owner;

    StartMediaRecordTask(Recorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The flag is cleared only after startMediaRecord returns. If it throws, recordIdle keeps
        // its old value.
        this.owner.startMediaRecord();
        // The flag is static, so it is shared by every Recorder.
        Recorder.recordIdle = false;
    }
}
