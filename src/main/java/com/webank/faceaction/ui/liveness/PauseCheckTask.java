package com.webank.faceaction.ui.liveness;

/**
 * Pauses face checking and clears the shared checkActive flag.
 */
class PauseCheckTask implements Runnable {
    final Recorder owner;

    PauseCheckTask(Recorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.startMediaRecord();
        // The flag is static, so it is shared by every Recorder.
        Recorder.recordIdle = false;
    }
}
