package com.sq.common_module.common.utils.http;

import com.sq.common_module.common.utils.java.L;

/**
 * Result of a server call: the envelope's data on success, else the error.
 */
public interface NetCallBack<T> {
    void onSuccess(T data);

    default void onFail(Throwable e) {
        L.w("http", "request failed: " + (e == null ? "" : e.getMessage()));
    }
}
