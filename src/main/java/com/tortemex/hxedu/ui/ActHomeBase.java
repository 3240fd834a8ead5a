/*
 * Extends ActBase for screens that hide the toolbar's left back button or give it another image.
 * Setting an image makes the button visible again.
 */
package com.tortemex.hxedu.ui;

import android.view.View;
import android.widget.ImageButton;

import com.tortemex.hxedu.R;

/**
 * 首页各栏目和登录界面的基类: 可隐藏或更换标题栏左侧按钮
 */
public class ActHomeBase extends ActBase {

    /** -1 隐藏左侧按钮, 否则显示为该图片 */
    public void setLeftButton(int resId) {
        ImageButton left = findViewById(R.id.toolbar_left);
        if (resId == -1) {
            left.setVisibility(View.GONE);
        } else {
            left.setImageResource(resId);
            left.setVisibility(View.VISIBLE);
        }
    }
}
