/*
 * Shows a short toast through the application context that InitImpl kept, so init must have run,
 * and the caller must be on a Looper thread such as the main thread.
 */
package com.brireren.sdk.utils;

import android.widget.Toast;

import com.brireren.sdk.impl.InitImpl;

public class ToastUtil {

    public static void showShort(String msg) {
        Toast.makeText(InitImpl.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
