/*
 * Error callback that also receives the response's typed data payload.
 */
package com.renlatro.seek.network.manager;

public interface OberverOnErrorDataListener<T> {
    void Error(int code, String describ,T data);
}
