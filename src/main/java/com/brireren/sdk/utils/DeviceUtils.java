/*
 * Collects device identity values for SDK requests. The id, IMEI and MAC calls go through
 * InitImpl's context, while brand, model and OS version come from Build.
 */
package com.brireren.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brireren.sdk.impl.InitImpl;

import java.util.UUID;

public class DeviceUtils {

    /**
     * The UUID is made once and then kept under random_id in the xm_sdk preferences, so it stays
     * the same across launches until app data is cleared. A missing value and an empty value both
     * lead to a new id.
     */
    public static String getRandomId() {
        String randomId = (String) SpUtil.get("random_id", "");
        if (TextUtils.isEmpty(randomId)) {
            randomId = UUID.randomUUID().toString();
            SpUtil.put("random_id", randomId);
        }
        return randomId;
    }

    public static String getImei() {
        try {
            // Without phone-state permission getDeviceId throws SecurityException, which is caught
            // here; newer Android versions also throw for ordinary apps. Both that case and a null
            // id give "".
            String imei = ((TelephonyManager) InitImpl.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMac() {
        // Returns whatever WifiInfo reports; since Android 6 that is a fixed placeholder rather
        // than the hardware address.
        return ((WifiManager) InitImpl.getInstance().getContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }

    public static String getBrand() {
        // The Build fields are static values read without any context, so these three getters work
        // even before init.
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
