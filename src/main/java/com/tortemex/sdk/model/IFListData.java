/*
 * The base for list replies: each subclass chooses which of its lists getListItem returns.
 */
package com.tortemex.sdk.model;

import java.util.List;

/**
 * 列表数据: 列表请求回调的是 getListItem()
 */
public abstract class IFListData {
    public abstract List<?> getListItem();
}
