/*
 * Keeps the application context in a static field, so that no activity is kept alive through it.
 */
package com.tortemex.sdk.manager;

import android.content.Context;

/**
 * 图片管理: 保存应用的 Context
 */
public class IFImageManager {
    private static Context appContext;

    public void initDefault(Context context) {
        appContext = context.getApplicationContext();
    }
}
