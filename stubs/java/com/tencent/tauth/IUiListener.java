/*
 * Plain stand-in of the QQ SDK's IUiListener: how the QQ sign-in and share stand-in answers.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
