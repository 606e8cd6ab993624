/*
 * Holds the SDK's process-wide state: the application Context kept at init and the token from the
 * init reply. MetaManager, SpUtil, DeviceUtils, AppUtils and ToastUtil all read that context, so
 * they fail with a null context until init has run. init stores the context, starts the init
 * request through RequestHelper, and on success saves the token before passing the raw data on to
 * the caller.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.content.Context;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.JsonUtils;

public class InitImpl {

    private InitImpl() {

    }

    private static class Instance {
        private static InitImpl mInstance = new InitImpl();
    }

    /**
     * The application context, not the Activity, is kept, so this singleton never pins a screen in
     * memory; null before init.
     */
    private Context context;
    /**
     * Null until an init reply succeeds; a reply without a token field sets it to "", through
     * JsonUtils.
     */
    private String token;

    public static InitImpl getInstance() {
        return Instance.mInstance;
    }

    public Context getContext() {
        return context;
    }

    public String getToken() {
        return token;
    }

    //SDK初始化，游戏最先调用
    public void init(Activity activity, HttpCallback callback) {
        // Set before the request starts, so any helper that calls getContext while the request is
        // being built sees a value.
        context = activity.getApplicationContext();
        RequestHelper.getInit(activity, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                // Stored before the caller is notified, so getToken already works inside the
                // caller's onHttpSuccess.
                token = JsonUtils.getStringValue(data, "token");
                callback.onHttpSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                callback.onHttpError(msg);
            }
        });
    }
}
