/*
 * Stand-in for the QQ SDK (com.tencent.tauth): QQ itself can't be had here. Receives the outcome of a share.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
