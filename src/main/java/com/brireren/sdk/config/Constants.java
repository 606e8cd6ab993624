/*
 * Exposes the SDK version string and reads the app id and key from MetaManager on every call.
 */
package com.brireren.sdk.config;

public class Constants {

    /*
     * SDK版本号
     */
    public static final String SDK_VERSION = "1.3.5";
    /*
     * 游戏ID、游戏Key从元数据中读取
     */
    public static String getAppId(){
        return MetaManager.instance().getAppId();
    }
    public static String getAppKey(){
        return MetaManager.instance().getAppKey();
    }
}
