/*
 * Returns the host app's versionName through InitImpl's stored context. It gives "" if the package
 * lookup fails, and a NullPointerException if init has not run.
 */
package com.brireren.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brireren.sdk.impl.InitImpl;

public class AppUtils {

    public static String getVersionName() {
        Context context = InitImpl.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
