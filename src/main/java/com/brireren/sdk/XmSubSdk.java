/*
 * Static facade for the game: logout goes straight to the LoginImpl singleton's logoutSuccess.
 */
package com.brireren.sdk;

import android.app.Activity;

import com.brireren.sdk.impl.LoginImpl;

public class XmSubSdk {

    //结束登录会话
    public static void logout(Activity activity) {
        LoginImpl.getInstance().logoutSuccess();
    }
}
