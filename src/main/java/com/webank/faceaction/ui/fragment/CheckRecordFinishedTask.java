package com.webank.faceaction.ui.fragment;

/**
 * Checks whether the record process is finished and counts the checks
 */
class CheckRecordFinishedTask implements Runnable
{

    final FaceRecordFragment fragment;
    CheckRecordFinishedTask(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Each run counts one more check, so the fragment can bound how long it keeps waiting for
        // the recording to end.
        fragment.checkRecordFinished();
        // Counted after the check, so checkRecordFinished sees the count before this run.
        fragment.checkStopCount ++;
    }
}
