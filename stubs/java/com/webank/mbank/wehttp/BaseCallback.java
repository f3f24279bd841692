// Replacement of the com.webank.mbank.wehttp HTTP library's callback base (called members
// only): onStart and onFinish do nothing.
package com.webank.mbank.wehttp;

public abstract class BaseCallback<T> implements WeReq.WeCallback<T> {
    @Override
    public void onStart(WeReq request) {
    }

    @Override
    public void onFinish() {
    }
}
