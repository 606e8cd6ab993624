/*
 * Reads the XM_APP_ID and XM_APP_KEY meta-data entries from the host app's manifest, through the
 * Context that InitImpl.init stores. An entry that is absent, or a manifest with no meta-data
 * block at all, gives "", so callers never get null.
 */
package com.brireren.sdk.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brireren.sdk.impl.InitImpl;

public class MetaManager {

    private MetaManager() {

    }

    /**
     * Holder-class idiom: the singleton is built on the first instance() call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class Instance {
        private static MetaManager mInstance = new MetaManager();
    }

    public static MetaManager instance() {
        return Instance.mInstance;
    }

    public String getAppId() {
        return getMetaValue("XM_APP_ID");
    }

    public String getAppKey() {
        return getMetaValue("XM_APP_KEY");
    }

    /**
     * InitImpl.init must run first; before it the context is null and getPackageManager throws a
     * NullPointerException that is not caught here.
     */
    private String getMetaValue(String name) {
        Context context = InitImpl.getInstance().getContext();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // toString also covers non-text values; a manifest value made only of digits is stored
            // as an Integer, not a String.
            return metaData == null || metaData.get(name) == null ? "" : metaData.get(name).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
