/*
 * Outcome of one XmRequest.post, always delivered on the UI thread: the reply's data text, or an
 * error message.
 */
package com.brireren.sdk.callback;

public interface HttpCallback {
    void onHttpSuccess(String data);

    void onHttpError(String msg);
}
