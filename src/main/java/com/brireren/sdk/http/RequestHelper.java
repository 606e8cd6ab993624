/*
 * Builds the parameter map for each platform endpoint and passes it, with the caller's callback,
 * to XmRequest's post. Every request here is a POST, and its result arrives only through that
 * HttpCallback. All endpoints hang off one base URL, taken from the xm.base_url system property or
 * the default. Almost every request carries package_id plus the token held by InitImpl. getInit is
 * the exception: it sends device and version details instead of a token. The URLs and PACKAGE_ID
 * are fixed when the class is first loaded.
 */
package com.brireren.sdk.http;

import android.app.Activity;
import android.text.TextUtils;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.config.Constants;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.utils.AppUtils;
import com.brireren.sdk.utils.DeviceUtils;
import com.brireren.sdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestHelper {
    /**
     * The system property is read once, during class initialisation, so it must be set before this
     * class is first used; changing it later has no effect.
     */
    private static final String BASE_URL = System.getProperty("xm.base_url", "https://api.game.example");

    /**
     * Evaluated once at class load and never reassigned, so MetaManager must already hold the app
     * id when RequestHelper is first touched; otherwise every request carries whatever value it
     * returned at that moment.
     */
    private static String PACKAGE_ID = Constants.getAppId();
    /**
     * Looked up on each request rather than cached, so it reflects the token InitImpl holds at the
     * moment of the call.
     */
    private static String getToken(){
        return InitImpl.getInstance().getToken();
    }
    private static final String URL_PLATFORM = BASE_URL+"/platformv1/";
    private static final String URL_INIT = URL_PLATFORM+"init";
    private static final String URL_QUICK_REGISTER = URL_PLATFORM+"quickregister";
    private static final String URL_REGISTER = URL_PLATFORM+"register";
    /**
     * This login path sits under /publishv1/ rather than /platformv1/, and the role and game-info
     * paths below sit under /common/.
     */
    private static final String URL_LOGIN_WITH_PARAMS = BASE_URL+"/publishv1/login";
    private static final String URL_LOGIN = URL_PLATFORM+"login";
    private static final String URL_GET_PAY_LIST = URL_PLATFORM+"paylist";
    private static final String URL_GET_ORDER = URL_PLATFORM+"topay/app";
    private static final String URL_ROLE_CREATE = BASE_URL+"/common/role/createrole";
    private static final String URL_ROLE_ENTER_GAME = BASE_URL+"/common/role/entergame";
    private static final String URL_ROLE_BEHAVIOR = BASE_URL+"/common/role/behavior";
    private static final String URL_GAME_INFO = BASE_URL+"/common/game/platforminfo";
    /**
     * 初始化
     *
     */
    public static void getInit(Activity activity, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", PACKAGE_ID);
        params.put("random_id", DeviceUtils.getRandomId());
        params.put("imei", DeviceUtils.getImei());
        params.put("mac", DeviceUtils.getMac());
        params.put("sdk_version", Constants.SDK_VERSION);
        params.put("game_version", AppUtils.getVersionName());
        params.put("brand", DeviceUtils.getBrand());
        params.put("model", DeviceUtils.getModel());
        params.put("os_version", DeviceUtils.getSystemVersion());
        XmRequest.getInstance().post(activity,URL_INIT,params, callback);
    }
    public static void quickRegister(Activity activity,HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        XmRequest.getInstance().post(activity,URL_QUICK_REGISTER,params,callback);
    }
    public static void loginWithParams(Activity activity,Map<String, Object> params,HttpCallback callback){
        if(params==null){
            params = new HashMap<>();
        }
        // The keys are written into the caller's own map, so the map passed in is changed and any
        // package_id or token it already held is overwritten.
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        XmRequest.getInstance().post(activity,URL_LOGIN_WITH_PARAMS,params,callback);
    }
    public static void login(Activity activity,String userName, String password,HttpCallback callback){
        // On empty input only a toast is shown and no request is sent; the callback is not invoked
        // on this path.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showShort("用户名不能为空！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort("密码不能为空！");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        params.put("user_name", userName);
        params.put("password", password);
        XmRequest.getInstance().post(activity,URL_LOGIN,params,callback);
    }
    public static void getPayList(Activity activity, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        XmRequest.getInstance().post(activity,URL_GET_PAY_LIST, params, callback);
    }
    public static void getOrder(Activity activity,String platform_name, PayInfo payInfo, HttpCallback callback){
        // Rejects a missing PayInfo or pay type with a toast and returns without calling the
        // callback.
        if(payInfo==null||TextUtils.isEmpty(platform_name)){
            ToastUtil.showShort("支付参数有误，请重试");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        // pay_type carries platform_name as given, and money is whatever getAmount returns, sent
        // without conversion.
        params.put("pay_type",platform_name);
        params.put("money",payInfo.getAmount());
        params.put("role_id", payInfo.getRoleInfo().getRoleId());
        params.put("role_name", payInfo.getRoleInfo().getRoleName());
        params.put("exinfo",payInfo.getExtraInfo());
        params.put("product_title",payInfo.getProductName());
        params.put("product_desc",payInfo.getProductDesc());
        params.put("product_id",payInfo.getProductId());
        XmRequest.getInstance().post(activity,URL_GET_ORDER, params, callback);
    }
    public static void setRoleCreate(Activity activity,Map<String, Object> params, HttpCallback callback) {
        // A null map is replaced by a fresh one so the request still carries package_id and token;
        // a non-null map is modified in place.
        if(params==null){
            params = new HashMap<>();
        }
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        XmRequest.getInstance().post(activity,URL_ROLE_CREATE, params, callback);
    }
    public static void setRoleEnterGame(Activity activity,Map<String, Object> params, HttpCallback callback) {
        if(params==null){
            params = new HashMap<>();
        }
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        XmRequest.getInstance().post(activity,URL_ROLE_ENTER_GAME, params, callback);
    }
    public static void setRoleBehavior(Activity activity,String behavior, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        params.put("behavior",behavior);
        XmRequest.getInstance().post(activity,URL_ROLE_BEHAVIOR, params, callback);
    }
    public static void getPlatformInfo(Activity activity,HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        XmRequest.getInstance().post(activity,URL_GAME_INFO, params, callback);
    }
}
