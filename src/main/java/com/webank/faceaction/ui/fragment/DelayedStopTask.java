package com.webank.faceaction.ui.fragment;

/**
 * Checks whether the record process is finished
 */
class DelayedStopTask implements Runnable{
    final StopRecordTask stopTask;
    DelayedStopTask(StopRecordTask stopTask){
        this.stopTask = stopTask;
    }

    @Override
    public void run() {
        // Runs 300 ms after the recorder was told to stop, giving it time to finish writing.
        stopTask.fragment.checkRecordFinished();
    }
}
