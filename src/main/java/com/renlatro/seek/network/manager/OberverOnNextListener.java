/*
 * Callback interface that receives one parsed entity object through onNext.
 */
package com.renlatro.seek.network.manager;

/**
 *
 * @description:返回数据为实体类的监听
 *
 */

public interface OberverOnNextListener<T> {
    void onNext(T t);
}
