/*
 * A WebChromeClient with no overrides; the constructor ignores its context, so it behaves as the
 * default client.
 */
package com.tortemex.hxedu.utils;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * 详情页的 WebChromeClient
 */
public class MWebChromeClient extends WebChromeClient {

    public MWebChromeClient(Context context) {
    }
}
