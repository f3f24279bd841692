/*
 * Wraps the record fragment's startActiveDetect call so it can be passed wherever a Runnable is
 * expected.
 */
package com.webank.faceaction.ui.fragment;

class StartActiveDetectTask implements Runnable {
    final FaceRecordFragment owner;

    StartActiveDetectTask(FaceRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.startActiveDetect();
    }
}
