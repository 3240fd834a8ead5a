/*
 * A pair of callbacks for one request; requests are told apart by the queryCode given when each
 * was sent.
 */
package com.tortemex.sdk.callback;

/**
 * 网络请求回调: 成功时得到解析后的对象, 失败时得到错误信息
 */
public interface IFOnNetworkListener {
    void onSuccessReply(Object object, int queryCode);

    void onFailureReply(String message, int queryCode);
}
