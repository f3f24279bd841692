package com.webank.faceaction.ui;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The step machine of one verification: each step change calls the change listener, and the
 * live actions of ACTIVEDETECT (parsed from activeType) call the action handler one after the
 * other. The start time is taken at each step change and each action start.
 */
public class FaceVerifyStatus {

    public enum Mode {
        MIDDLE
    }

    public enum FaceVerifyStep {
        PREVIEW, FINDFACE, RECORD, ACTIVEDETECT, UPLOAD, OUTOFTIME, ERROR, FINISHED
    }

    /** The live actions; their codes in activeType are 1, 2 and 3 in this order. */
    public enum LiveType {
        BLINKING, OPENMOUTH, SHAKEHEAD
    }

    /** Starts the prompt of one live action. */
    public interface StatusActionHandler {
        boolean onBlinkStep();

        boolean onOpenMouthStep();

        boolean onShakeHeadStep();
    }

    /**
     * Hears each step. onPreview returning true moves on to FINDFACE, unless the listener chose
     * another step meanwhile.
     */
    public interface StatusChangeListener {
        boolean onPreview();

        boolean onFindFace();

        boolean onRecord();

        boolean onActiveDetect();

        boolean onUpload();

        /** OUTOFTIME: a step took too long. */
        boolean onActiveTimeout();

        /** ERROR: the face left the frame too often. */
        boolean onFaceOutOfFrame();

        boolean onFinished();
    }

    private final Mode mode;
    private final StatusActionHandler actionHandler;
    private final StatusChangeListener changeListener;
    private FaceVerifyStep currentStep;
    private long startTime;
    private boolean activeDetecting;
    private final List<LiveType> liveTypes = new ArrayList<>();
    private int liveIndex;

    public FaceVerifyStatus(Mode mode, StatusActionHandler actionHandler, StatusChangeListener changeListener) {
        this.mode = mode;
        this.actionHandler = actionHandler;
        this.changeListener = changeListener;
    }

    public FaceVerifyStep getCurrentStep() {
        return currentStep;
    }

    /**
     * startTime is reset before the listener runs. A listener may call setCurrentStep itself, so
     * currentStep can change during this call.
     */
    public void setCurrentStep(FaceVerifyStep step) {
        currentStep = step;
        startTime = System.currentTimeMillis();
        switch (step) {
            case PREVIEW:
                activeDetecting = false;
                // The step check keeps PREVIEW from overriding a step the listener already chose,
                // such as ERROR, even if onPreview returned true.
                if (changeListener.onPreview() && currentStep == FaceVerifyStep.PREVIEW) {
                    setCurrentStep(FaceVerifyStep.FINDFACE);
                }
                break;
            case FINDFACE:
                changeListener.onFindFace();
                break;
            case RECORD:
                changeListener.onRecord();
                break;
            case ACTIVEDETECT:
                // Return values of the other listener calls are ignored.
                changeListener.onActiveDetect();
                break;
            case UPLOAD:
                changeListener.onUpload();
                break;
            case OUTOFTIME:
                changeListener.onActiveTimeout();
                break;
            case ERROR:
                changeListener.onFaceOutOfFrame();
                break;
            case FINISHED:
                changeListener.onFinished();
                break;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isActiveDetecting() {
        return activeDetecting;
    }

    public void setActiveDetecting(boolean activeDetecting) {
        this.activeDetecting = activeDetecting;
    }

    /** Reads the actions from activeType: codes 1-3 separated by commas, e.g. "1,3". */
    public void setActivityTypes(String activeType) {
        // Cleared first so a retry does not append to the previous list.
        liveTypes.clear();
        if (TextUtils.isEmpty(activeType)) {
            return;
        }
        // Unknown codes and blanks are skipped and duplicates kept: "1,,4,2" gives blink then open
        // mouth; "1,1" blinks twice.
        for (String code : activeType.split(",")) {
            String c = code.trim();
            if (c.equals("1")) {
                liveTypes.add(LiveType.BLINKING);
            } else if (c.equals("2")) {
                liveTypes.add(LiveType.OPENMOUTH);
            } else if (c.equals("3")) {
                liveTypes.add(LiveType.SHAKEHEAD);
            }
        }
    }

    /** Starts the first action; with none, goes on to UPLOAD. */
    public void startActiveActions() {
        // Restarts at the first action. This does not set ACTIVEDETECT, and onTimeout only
        // advances once the caller has set it.
        liveIndex = 0;
        startLiveAction();
    }

    /** The current action has passed: starts the next one, or goes on to UPLOAD after the last. */
    public void onTimeout() {
        // A late call after UPLOAD, ERROR or OUTOFTIME does not move the actions on.
        if (currentStep != FaceVerifyStep.ACTIVEDETECT) {
            return;
        }
        liveIndex++;
        startLiveAction();
    }

    private void startLiveAction() {
        if (liveIndex >= liveTypes.size()) {
            // setCurrentStep takes its own start time.
            setCurrentStep(FaceVerifyStep.UPLOAD);
            return;
        }
        // Each action gets its own start time while the step stays ACTIVEDETECT.
        startTime = System.currentTimeMillis();
        switch (liveTypes.get(liveIndex)) {
            case BLINKING:
                // The handler's return value is ignored.
                actionHandler.onBlinkStep();
                break;
            case OPENMOUTH:
                actionHandler.onOpenMouthStep();
                break;
            case SHAKEHEAD:
                actionHandler.onShakeHeadStep();
                break;
        }
    }

    /** The action being checked; null outside the actions. */
    public LiveType getLiveType() {
        // After the last action liveIndex equals the list size, hence null.
        return liveIndex < liveTypes.size() ? liveTypes.get(liveIndex) : null;
    }

    /** MIDDLE mode takes the best photo of the live check as well. */
    public boolean isLiveCheck() {
        return mode == Mode.MIDDLE;
    }
}
