/*
 * Static helpers for starting an activity by class, optionally with one string extra, for checking
 * a string against a regex, and for focusing an EditText.
 */
package com.tortemex.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

/**
 * 界面跳转, 输入校验和输入框焦点
 */
public class GetFocus4Edit {

    public static void jump2Act(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void jump2Act(Activity activity, Class<?> cls, String key, String value) {
        activity.startActivity(new Intent(activity, cls).putExtra(key, value));
    }

    /** 字符串是否符合正则 */
    public static boolean checkStringStyle(String str, String regex) {
        // matches requires the whole string to fit the regex: \d{3} accepts "123" but not "1234".
        // A null string gives false.
        return str != null && str.matches(regex);
    }

    /** 输入框获得焦点, 光标移到末尾 */
    public static void getFocus(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }
}
