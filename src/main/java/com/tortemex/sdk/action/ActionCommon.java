/*
 * Static string storage in the app's private SharedPreferences file, which is named after the
 * package. Keys can be read with a default, written and removed.
 */
package com.tortemex.sdk.action;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储: 以键值对读写 SharedPreferences
 */
public class ActionCommon {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String readPreference(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void writePreference(Context context, String key, String value) {
        // commit writes synchronously, so a read right after it sees the new value; its success
        // result is discarded.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void removePreference(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }
}
