/*
 * Collects a phone number and password, checks them locally, and posts them with the device IMEI
 * to the login endpoint. On a successful reply it stores the returned token, phone number and
 * password as preferences, then opens ActMain and closes this screen. The phone field is prefilled
 * from the USERNAME preference that the last successful login saved.
 */
package com.tortemex.hxedu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.hxedu.R;
import com.tortemex.hxedu.app.MUSorftApplication;
import com.tortemex.hxedu.constant.ConstantUrl;
import com.tortemex.hxedu.model.LoginEntity;
import com.tortemex.hxedu.widget.EditTextWithDel;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.GetFocus4Edit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

@ContentView(R.layout.act_login)
public class ActLogin extends ActHomeBase{
    MUSorftApplication app;
    @ViewInject(R.id.tv_version)
    TextView tvVersion;
    @ViewInject(R.id.et_phoneno)
    EditTextWithDel etPhone;
    @ViewInject(R.id.et_passsword)
    EditTextWithDel etPasssword;
    @ViewInject(R.id.act_login_btn_login)
    Button btnLogin;
    @ViewInject(R.id.act_login_find)
    TextView tvFind;

    private String mUserName;

    private static final int NET_LOGIN = 1; //登录

    /**
     * Kept in fields so that onSuccessReply stores exactly the values sent in the request, even if
     * the inputs were edited while it was pending.
     */
    private String phone;
    private String pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Defaults to an empty string, so the setSelection call in initView gets a valid length of
        // 0 on first use.
        mUserName = ActionCommon.readPreference(this,"USERNAME","");
        // initView assigns app, which initData needs for the version text, so this order must
        // stay.
        initView();
        initData();
    }

    @Override
    public void initView(){
        super.initView();
        app = (MUSorftApplication)getApplication();
        etPhone.setText(mUserName);
        // Puts the cursor after the prefilled number.
        etPhone.setSelection(mUserName.length());
    }

    @Override
    public void initData(){
        super.initData();
        tvVersion.setText("V"+app.getAppVersion());
    }

    @OnClick({R.id.act_login_btn_login,R.id.act_login_find})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.act_login_btn_login:
                Login();
                break;
            case R.id.act_login_find:
                GetFocus4Edit.jump2Act(this,ActGetPwd.class);
                break;
        }
    }

    private void Login(){
        phone = etPhone.getText().toString();
        pwd = etPasssword.getText().toString();
        // The checks run in order and stop at the first failure, each with its own toast; only
        // input that passes all three is sent.
        if (phone.equals("")){
            Toast.makeText(this,"请输入电话号码",Toast.LENGTH_SHORT).show();
        }else if (!GetFocus4Edit.checkStringStyle(phone,"^1[3-9]\\d{9}$")){
            Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
        }else if (pwd.equals("")){
            Toast.makeText(this,"您还没有输入密码",Toast.LENGTH_SHORT).show();
        }else{
            RequestParams requestParams = new RequestParams();
            requestParams.put("account",phone);
            requestParams.put("pwd",pwd);
            requestParams.put("imei",app.getIMEI());
            IFPostNetworkData(ConstantUrl.ACCOUNT_LOGIN,requestParams, LoginEntity.class,NET_LOGIN);
        }

    }

    @Override
    public void onSuccessReply(Object result, int queryCode) {
        super.onSuccessReply(result, queryCode);
        switch (queryCode){
            case NET_LOGIN:
                LoginEntity data = (LoginEntity)result;
                // ActHomePage reads this token to choose between its login and logout buttons and
                // sends it with each list request.
                ActionCommon.writePreference(this,"token",data.getData().token);
                ActionCommon.writePreference(this, "USERNAME", phone);
                ActionCommon.writePreference(this, "USERPWD", pwd);
                startHomeActivity();
                break;
        }
    }

    @Override
    public void onFailureReply(String message, int queryCode) {
        super.onFailureReply(message, queryCode);
    }

    private void startHomeActivity() {
        GetFocus4Edit.jump2Act(this, ActMain.class);
        finish();
    }
}
