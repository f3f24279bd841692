package com.webank.faceaction.ui.liveness;

/**
 * Stops recording on the camera thread and sets the shared recordIdle flag.
 */
class StopMediaRecordTask implements Runnable {
    final Recorder owner;

    StopMediaRecordTask(Recorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The flag is set only after stopMediaRecord returns. If it throws, the flag keeps its old
        // value.
        this.owner.stopMediaRecord();
        Recorder.recordIdle = true;
    }
}
