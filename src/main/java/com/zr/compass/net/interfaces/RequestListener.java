/*
 * Callback for requestData, invoked on the main thread and only for code-200 replies.
 */
package com.zr.compass.net.interfaces;

public interface RequestListener<T> {
    void onSuccess(T data);
}
