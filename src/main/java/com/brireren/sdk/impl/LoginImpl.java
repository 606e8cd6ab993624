/*
 * Keeps the single login state for the SDK, routes each login attempt to one of three requests,
 * and reports the outcome to the registered UserCallBack. When login is given a parameter map, it
 * sends that map straight to the publish login. Otherwise it shows a dialog offering quick login,
 * which uses stored credentials when both exist and quick registration when either is missing.
 * Every request result ends in loginSuccess or loginError, and both clear the in-progress flag.
 * setUserCallback must be called first, because login and logout refuse to run without a callback.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.brireren.sdk.XmSubSdk;
import com.brireren.sdk.bean.User;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.SpUtil;
import com.brireren.sdk.utils.ToastUtil;

import java.util.Map;

public class LoginImpl {

    private LoginImpl() {

    }

    /**
     * Holder class: the instance is created when getInstance first touches Instance, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class Instance {
        private static LoginImpl mInstance = new LoginImpl();
    }

    /**
     * loggingIn blocks a second login while one is pending and is cleared only by loginSuccess or
     * loginError; hasLogin starts false and becomes true only after a successful response.
     */
    private boolean loggingIn = false,hasLogin;
    private UserCallBack userCallback;

    public boolean hasLogin() {
        return hasLogin;
    }

    public static LoginImpl getInstance() {
        return Instance.mInstance;
    }

    //设置用户登录回调监听
    public void setUserCallback(UserCallBack userCallback) {
        LogUtils.i("设置用户登录监听");
        this.userCallback = userCallback;
    }

    //用户登录
    public void login(Activity activity, Map<String, Object> params) {
        LogUtils.i("sdk登录");
        if (userCallback == null) {
            ToastUtil.showShort("未设置登录回调监听，请设置后再登录");
            return;
        }
        if (loggingIn) {
            LogUtils.e("正在登录，等待有回调结果后才能调用登录");
            return;
        }
        loggingIn = true;
        hasLogin = false;
        if (params != null) {
            LogUtils.e(JsonUtils.mapToJsonString(params));
            xmParamsLogin(activity,params);
            return;
        }
        // The stored values are read once here and captured by the dialog's listener, so they are
        // not read again when the button is pressed.
        String userName = (String) SpUtil.get("user_name", "");
        String password = (String) SpUtil.get("password", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("登录");
        // Back and outside touches cannot dismiss the dialog, so the user must press one of the
        // two buttons, each of which leads on to a request or to loginError.
        builder.setCancelable(false);
        builder.setMessage("快速登录！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    xmQuickRegister(activity);
                } else {
                    xmLogin(activity,userName, password);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                loginError("取消登录");
            }
        });
        // 创建并显示对话框
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    private void xmLogin(Activity activity,String userName, String password) {
        RequestHelper.login(activity,userName,password, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                loginSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                loginError(msg);
            }
        });
    }
    private void xmParamsLogin(Activity activity,Map<String, Object>params) {
        RequestHelper.loginWithParams(activity,params, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                loginSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                loginError(msg);
            }
        });
    }
    private void xmQuickRegister(Activity activity) {
        RequestHelper.quickRegister(activity, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                loginSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                loginError(msg);
            }
        });
    }
    /**
     * Only checks that a callback is set and then delegates; hasLogin stays true until
     * logoutSuccess is called.
     */
    public void logout(Activity activity) {
        if (userCallback == null) {
            ToastUtil.showShort("未设置登录回调监听，请设置后再登录");
            return;
        }
        LogUtils.i( "sdk登出");
        XmSubSdk.logout(activity);
    }

    public void loginSuccess(String data) {
        // An empty response is treated as a failure, so the flags are reset and onLoginFailed
        // fires instead of onLoginSuccess.
        if(TextUtils.isEmpty(data)){
            loginError("服务器数据有误："+data);
            return;
        }
        String user_id = JsonUtils.getStringValue(data,"user_id");
        String sdk_flag = JsonUtils.getStringValue(data,"sdk_flag");
        String timestamp = JsonUtils.getStringValue(data,"timestamp");
        String sign = JsonUtils.getStringValue(data,"sign");
        String user_name = JsonUtils.getStringValue(data,"user_name");
        String password = JsonUtils.getStringValue(data,"password");
        // Credentials are saved only when the response contains them, so a later login() finds
        // both and takes the xmLogin branch instead of quick registration; user_name and password
        // are not put on the User.
        if(!TextUtils.isEmpty(user_name)){
            SpUtil.put("user_name",user_name);
        }
        if(!TextUtils.isEmpty(password)){
            SpUtil.put("password",password);
        }
        User user = new User();
        user.setSdk_flag(sdk_flag);
        user.setSign(sign);
        user.setTimestamp(timestamp);
        user.setUser_id(user_id);
        LogUtils.i( "登录成功");
        // Flags are updated before the callback, so code it runs sees hasLogin true and may start
        // another login.
        hasLogin = true;
        loggingIn = false;
        if (userCallback != null) {
            userCallback.onLoginSuccess(user);
        }
    }

    public void loginError(String data) {
        hasLogin = false;
        loggingIn = false;
        LogUtils.i("登录失败："+data);
        if (userCallback != null) {
            userCallback.onLoginFailed(data);
        }
    }
    /**
     * Leaves loggingIn untouched, so a login that is still pending keeps blocking new ones.
     */
    public void logoutSuccess() {
        LogUtils.i("成功退出登录");
        hasLogin = false;
        if (userCallback != null) {
            userCallback.onLogout();
        }
    }
}
