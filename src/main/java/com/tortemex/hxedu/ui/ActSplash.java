/*
 * Shows a version label with a fade-in, then decides where to go after a delay. On the first
 * launch (IS_FIRST not "1") it waits 2 s, opens the login screen and marks IS_FIRST. Later
 * launches wait 3 s, then open the login screen when no token is stored, or log in again with the
 * stored account and password. A successful login stores the new token and credentials and opens
 * ActMain; a failed one shows a toast and falls back to the login screen.
 */
package com.tortemex.hxedu.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.hxedu.R;
import com.tortemex.hxedu.app.MUSorftApplication;
import com.tortemex.hxedu.constant.ConstantUrl;
import com.tortemex.hxedu.constant.Constants;
import com.tortemex.hxedu.model.LoginEntity;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.GetFocus4Edit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

public class ActSplash extends ActBase {
	@ViewInject(R.id.splash_root)
	private RelativeLayout rootLayout;
	@ViewInject(R.id.tv_version)
	private TextView tvVersion;
	private static final int NET_LOGIN = 1;
	String account,pwd;
	MUSorftApplication app;
	/**
	 * A single Handler holds every delayed jump, so onDestroy can cancel all of them with one
	 * removeCallbacksAndMessages(null) call.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);
		app = (MUSorftApplication) getApplication();
		ViewUtils.inject(this);
		initView();
		// Any value other than "1" counts as first launch, including the default "0" when nothing
		// is stored.
		if(!ActionCommon.readPreference(this, Constants.IS_FIRST, "0").equals("1"))
		{
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					GetFocus4Edit.jump2Act(ActSplash.this, ActLogin.class);
					ActionCommon.writePreference(ActSplash.this, Constants.IS_FIRST, "1");
					finish();
				}
			}, 2000);
		}else
			initData();
	}

	@Override
	public void initView() {
		super.initView();
		tvVersion.setText("v" + getVersion());
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(500);
		rootLayout.startAnimation(aa);
	}

	@Override
	public void initData() {
		super.initData();
		account=ActionCommon.readPreference(this, "USERNAME", "-1");
		pwd=ActionCommon.readPreference(this, "USERPWD", "-1");
		// The credentials are read before the delay, so Login sends the values stored at this
		// point. A token of "-1" means no stored session.
		if(ActionCommon.readPreference(this, "token", "-1").equals("-1"))
		{
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					gotoHome();
				}
			}, 3000);
		}else
		{
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Login();
				}
			}, 3000);
		}
	}
	@Override
	protected void onDestroy() {
		// Cancelling the pending runnables keeps a delayed jump or login from firing after the
		// splash is gone, e.g. when the user backs out within the 3 s wait.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void gotoHome() {
		GetFocus4Edit.jump2Act(this, ActLogin.class);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		finish();
	}
	
	private void Login(){
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("pwd", pwd);
		params.put("imei", app.getIMEI());
		IFPostNetworkData(ConstantUrl.ACCOUNT_LOGIN, params, LoginEntity.class, NET_LOGIN);
	}
	@Override
	public void onSuccessReply(Object object, int queryCode) {
		super.onSuccessReply(object, queryCode);
		switch (queryCode) {
		case NET_LOGIN:
			// The token comes from the login reply, while the account and password are written
			// back as they were sent.
			ActionCommon.writePreference(this, "token", ((LoginEntity)object).getData().token);
			ActionCommon.writePreference(this, "USERNAME", account);
			ActionCommon.writePreference(this, "USERPWD", pwd);
			startHomeActivity();
			break;
		}
	}
	@Override
	public void onFailureReply(String error, int queryCode) {
		super.onFailureReply(error, queryCode);
		switch (queryCode) {
		case NET_LOGIN:
			showToast("登录失败！");
			GetFocus4Edit.jump2Act(this, ActLogin.class);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
			break;
		}
	}
	private void startHomeActivity() {
		GetFocus4Edit.jump2Act(this, ActMain.class);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		finish();
	}

	private String getVersion() {
		// Fallback text shown after "v" when the package info lookup throws NameNotFoundException.
		String st = "Version number is wrong";
		PackageManager pm = getPackageManager();
		PackageInfo packinfo;
		try {
			packinfo = pm.getPackageInfo(getPackageName(), 0);
			st = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return st;
	}
}
