package com.webank.faceaction.ui.fragment;

/**
 * Runnable that starts active detection when posted.
 */
class RecordStartTask implements Runnable {
    final FaceRecordFragment owner;

    RecordStartTask(FaceRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.startActiveDetect();
    }
}
