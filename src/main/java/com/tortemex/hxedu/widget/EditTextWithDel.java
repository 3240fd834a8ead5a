/*
 * An EditText that shows a delete icon at its right end while it holds text, and clears itself
 * when a touch is released over that icon. A text watcher keeps the icon in step with every edit.
 */
package com.tortemex.hxedu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: 有内容时右侧显示清除按钮, 点击清空
 */
public class EditTextWithDel extends EditText {
    private final Drawable delImage;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        delImage = context.getResources().getDrawable(android.R.drawable.ic_delete, null);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });
        // This call covers text that is already present when the view is built, which the watcher
        // added above did not see.
        setDrawable();
    }

    private void setDrawable() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, length() > 0 ? delImage : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon's area is the total right padding, which includes the compound drawable. With a
        // width of 600 and a total right padding of 80, a release at any x above 520 clears the
        // text. Clearing fires afterTextChanged, which then removes the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
