package com.tortemex.sdk.manager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求管理: 基础地址加相对地址, 由同一个 AsyncHttpClient 发出
 */
public class IFNetworkManager {
    private static final AsyncHttpClient client = new AsyncHttpClient();
    private static String baseUrl = "";
    /** 会话过期 (返回信息含 "请登录") 时打开的登录界面 */
    public static Class<?> loginClass;

    public static void init(String url) {
        baseUrl = url;
    }

    public static void setTimeout(int timeout) {
        client.setTimeout(timeout);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler, boolean isFullUrl) {
        client.get(isFullUrl ? url : baseUrl + url, params, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler, boolean isFullUrl) {
        client.post(isFullUrl ? url : baseUrl + url, params, handler);
    }
}
