/*
 * A text view whose wording follows the loading state. It starts with the retry text and shows the
 * loading text only after setOnRefresh(true) is called.
 */
package com.tortemex.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 列表的提示视图: 加载中显示加载提示, 否则提示点击重试
 */
public class MU_TipView extends TextView {

    public MU_TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefresh(false);
    }

    public void setOnRefresh(boolean refreshing) {
        setText(refreshing ? "正在加载..." : "暂无数据，点击重试");
    }
}
