/*
 * Moves a row down by half its height, then animates it back into place over 300 ms; a row 120 px
 * tall starts 60 px lower.
 */
package com.tortemex.sdk.widget.jazzlistview;

import android.view.View;

/**
 * 新出现的行从下方滑入到位
 */
public class UpSlideInEffect {
    private static final int DURATION = 300;

    public void initView(View item) {
        item.setTranslationY(item.getHeight() / 2f);
        item.animate().translationY(0).setDuration(DURATION);
    }
}
