/*
 * Sends every request through one shared AsyncHttpClient, adding the base url set by init in front
 * of relative paths. Its thread pool wraps each request so that, once the request has run, a
 * message holding it goes to the main looper.
 */
package com.tortemex.sdk.manager;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求管理: 基础地址加相对地址, 由同一个 AsyncHttpClient 发出
 */
public class IFNetworkManager {
    private static final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * The base url stays empty until init runs, so until then relative paths are sent as given.
     * The base is joined to the path with no separator: base "B" and path "/Account/login" give
     * "B/Account/login".
     */
    private static String baseUrl = "";
    /** 会话过期 (返回信息含 "请登录") 时打开的登录界面 */
    public static Class<?> loginClass;

    /**
     * This handler is bound to the main looper, so its messages are handled on the UI thread in
     * the order they were sent.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // async-http 1.4.4 在主线程只经弱引用找到 handler. 请求 (持有 handler) 随后排入主线程队列,
        // 直到它之前发出的回复都处理完才放开, 以免 handler 中途被回收而丢失回复.
        client.setThreadPool(new ThreadPoolExecutor(10, 10, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()) {
            // The pool has ten fixed threads and an unbounded queue: at most ten requests run at
            // once, and any further ones wait in the queue.
            @Override
            public Future<?> submit(final Runnable request) {
                return super.submit(new Runnable() {
                    @Override
                    public void run() {
                        request.run();
                        // The message has no handling code; its only purpose is to keep the
                        // request referenced until the main looper reaches it.
                        mainHandler.obtainMessage(0, request).sendToTarget();
                    }
                });
            }
        });
    }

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
