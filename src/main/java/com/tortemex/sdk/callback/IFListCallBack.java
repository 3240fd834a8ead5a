package com.tortemex.sdk.callback;

import java.util.List;

/**
 * 列表请求回调: 成功时得到 IFListData.getListItem() 的列表, 失败时得到错误信息
 */
public interface IFListCallBack {
    void onSuccessReply(List<?> list, int queryCode);

    void onFailureReply(String message, int queryCode);
}
