/*
 * Starts the preview on the given surface and then face checking, so checking begins only after
 * the preview is running.
 */
package com.webank.faceaction.ui.liveness;

import android.view.SurfaceHolder;

class StartPreviewTask implements Runnable {
    final Recorder owner;
    final SurfaceHolder holder;

    StartPreviewTask(Recorder owner, SurfaceHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void run() {
        this.owner.startPreview(this.holder);
        this.owner.startFaceCheck();
    }
}
