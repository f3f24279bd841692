package com.webank.faceaction.ui.fragment;

/**
 * Applies the camera preview size to the preview layout
 */
class ApplyPreviewSizeTask implements Runnable
{
    /**
     * The sizes are read when run, so the latest stored size is the one applied.
     */
    final FaceRecordFragment fragment;
    ApplyPreviewSizeTask(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Posted as a task so the layout is changed on the thread that owns the view, using the
        // size stored when the camera opened.
        fragment.previewLayout.applyPreviewSize(fragment.previewWidth, fragment.previewHeight);
    }
}
