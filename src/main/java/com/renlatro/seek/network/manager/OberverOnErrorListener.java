/*
 * Error callback that receives only a result code and a description.
 */
package com.renlatro.seek.network.manager;

public interface OberverOnErrorListener<T> {
    void Error(int code, String describ);
}
