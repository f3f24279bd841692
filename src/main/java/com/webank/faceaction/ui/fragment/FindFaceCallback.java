/*
 * Action that hands the find-face reset to the UI thread by posting a FindFaceTask, so it can be
 * triggered from another thread.
 */
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.tools.Action;
import com.webank.normal.thread.ThreadOperate;

class FindFaceCallback implements Action {
    final FaceRecordFragment owner;

    FindFaceCallback(FaceRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        ThreadOperate.runOnUiThread(new FindFaceTask(this));
    }
}
