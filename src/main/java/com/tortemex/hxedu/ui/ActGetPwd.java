/*
 * Password-change form: the user enters an account, the current password, and the new password
 * twice. Three checkboxes each switch their own field between masked and plain text. Submitting
 * validates the trimmed inputs in a fixed order and stops at the first problem, focusing that
 * field and showing a toast. Only when all checks pass does it post account, oldPwd and newPwd to
 * ACCOUNT_FIND_PWD. A successful reply stores the account under USERNAME, opens ActLogin and
 * closes this screen.
 */
package com.tortemex.hxedu.ui;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tortemex.hxedu.R;
import com.tortemex.hxedu.constant.ConstantUrl;
import com.tortemex.hxedu.model.GetPwdEntity;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.GetFocus4Edit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

@ContentView(R.layout.activity_get_password)
public class ActGetPwd extends ActBase {
    /**
     * The only query code this screen sends; onSuccessReply uses it to route the reply.
     */
    private static final int NET_GET_PWD = 1;
    @ViewInject(R.id.et_input_name)
    private EditText etName;
    @ViewInject(R.id.et_input_old_pwd)
    private EditText etOldPwd;
    @ViewInject(R.id.et_input_new_pwd)
    private EditText etNewpwd;
    @ViewInject(R.id.et_input_sure_pwd)
    private EditText etNewPwdSure;
    @ViewInject(R.id.show_old_pwd)
    private CheckBox cbOldPwd;
    @ViewInject(R.id.show_new_pwd)
    private CheckBox cbNewPwd;
    @ViewInject(R.id.show_new_pwd_sure)
    private CheckBox cbSurePwd;
    /**
     * Trimmed copies of the fields, refreshed on each submit.
     */
    String userName;
    String oldPwd;
    String newSurePwd;
    String newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();

    }

    @Override
    public void initView() {
        super.initView();
        setToolbar("修改密码");
        // The boxes start unchecked. Each click listener reads the new checked state: checked
        // shows plain text, unchecked masks the field.
        cbOldPwd.setChecked(false);
        cbNewPwd.setChecked(false);
        cbSurePwd.setChecked(false);
        cbOldPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbOldPwd.isChecked()) {
                    etOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor after the last character once the display mode changes, e.g.
                    // at 8 for an 8-character password.
                    etOldPwd.setSelection(etOldPwd.getText().length());
                } else {
                    etOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etOldPwd.setSelection(etOldPwd.getText().length());
                }
            }
        });
        cbNewPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbNewPwd.isChecked()) {
                    etNewpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etNewpwd.setSelection(etNewpwd.getText().length());
                } else {
                    etNewpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etNewpwd.setSelection(etNewpwd.getText().length());
                }
            }
        });
        cbSurePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbSurePwd.isChecked()) {
                    etNewPwdSure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etNewPwdSure.setSelection(etNewPwdSure.getText().length());
                } else {
                    etNewPwdSure.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etNewPwdSure.setSelection(etNewPwdSure.getText().length());
                }
            }
        });
    }

    @OnClick({R.id.btn_find_pwd})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_find_pwd:
                // Because of trimming, a field that holds only spaces counts as empty, and
                // passwords lose leading and trailing spaces before they are compared and sent.
                userName = etName.getText().toString().trim();
                oldPwd = etOldPwd.getText().toString().trim();
                newPwd = etNewpwd.getText().toString().trim();
                newSurePwd = etNewPwdSure.getText().toString().trim();
                // The first failing check wins. The account must match ^1[3-9]\d{9}$, so
                // 13812345678 passes, 12812345678 fails on its second digit, and a 10-digit number
                // fails on length. The two new-password entries must be equal after trimming, and
                // the old password is never compared with the new one.
                if (userName.equals("")) {
                    GetFocus4Edit.getFocus(etName);
                    showToast("请输入用户名~");
                } else if (!GetFocus4Edit.checkStringStyle(userName, "^1[3-9]\\d{9}$")) {
                    GetFocus4Edit.getFocus(etName);
                    showToast("请输入正确的用户名~");
                } else if (oldPwd.equals("")) {
                    GetFocus4Edit.getFocus(etOldPwd);
                    showToast("请输入原密码~");
                } else if (newPwd.equals("")) {
                    GetFocus4Edit.getFocus(etNewpwd);
                    showToast("请输入新密码~");
                } else if (newSurePwd.equals("")) {
                    GetFocus4Edit.getFocus(etNewPwdSure);
                    showToast("请再次输入新密码~");
                } else if (!newPwd.equals(newSurePwd)) {
                    GetFocus4Edit.getFocus(etNewPwdSure);
                    showToast("请输入相同的密码~");
                } else {
                    // Reached only when every check passes; the request carries the trimmed
                    // values.
                    RequestParams params = new RequestParams();
                    params.put("account", userName);
                    params.put("oldPwd", oldPwd);
                    params.put("newPwd", newPwd);
                    IFPostNetworkData(ConstantUrl.ACCOUNT_FIND_PWD, params,
                            GetPwdEntity.class, NET_GET_PWD);
                }


                break;

            default:
                break;
        }
    }


    @Override
    public void onSuccessReply(Object object, int queryCode) {
        super.onSuccessReply(object, queryCode);
        switch (queryCode) {
            case NET_GET_PWD:
                // Reads the name field again instead of using userName, giving the same trimmed
                // text unless the field was edited while the request ran. USERNAME is the same key
                // that clearPref removes.
                ActionCommon.writePreference(this, "USERNAME", etName.getText().toString().trim());
                GetFocus4Edit.jump2Act(this, ActLogin.class);
                finish();
                break;


        }
    }

}
