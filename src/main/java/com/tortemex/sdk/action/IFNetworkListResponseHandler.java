/*
 * Parses a list reply and routes it to an IFListCallBack. The handler strips a leading byte-order
 * mark and takes the "json" object, which Gson maps to classOfT. It then reads the public "state"
 * field by reflection: "1" delivers getListItem(), and anything else delivers the "msg" text as a
 * failure. A message containing 请登录 sends an Activity or Fragment callback to
 * IFNetworkManager.loginClass.
 */
package com.tortemex.sdk.action;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.tortemex.sdk.callback.IFListCallBack;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.model.IFListData;
import com.tortemex.sdk.util.MULog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class IFNetworkListResponseHandler<T extends IFListData> extends AsyncHttpResponseHandler {

	// Private Attributes
	private IFListCallBack callBack;
	private String URL;
	private Class<T> classOfT;
	private int queryCode;

	// Constructor
	public IFNetworkListResponseHandler(IFListCallBack callBack, String URL, Class<T> classOfT, int queryCode) {
		this.URL = URL;
		this.callBack = callBack;
		this.classOfT = classOfT;
		this.queryCode = queryCode;
	}

	@Override
	public void onSuccess(String responce) {
		// A leading U+FEFF would make JSONObject reject the text, so it is removed first.
		if (responce.startsWith("\ufeff")) {
			responce = responce.substring(1);
		}
		try {
			JSONObject object = new JSONObject(responce);
			MULog.d(URL, object.toString(4));

			// 先解析到恒定数据结构
			Gson gson = new Gson();
			// 获取动态数据
			T data = gson.fromJson(object.getJSONObject("json").toString(), classOfT);
			Class c = data.getClass();
			
			// 判断是否错误返回信息
			Field fstate = c.getField("state");
			// getField finds only public fields. A missing field throws, and a null state fails on
			// equals; both reach the generic catch.
			if (((String)fstate.get(data)).equals("1")) {
				// 回调接口
				callBack.onSuccessReply(data.getListItem(), queryCode);
			} else {
				Field fmsg = c.getField("msg");
				String msg = (String) fmsg.get(data);
				callBack.onFailureReply(msg, queryCode);

				// onFailureReply has already run before the screen is replaced by the login class
				// with CLEAR_TOP and the current activity is finished.
				if (msg != null && msg.contains("请登录") && IFNetworkManager.loginClass != null) {
					if (callBack instanceof Activity) {
						MULog.d(MULog.makeLogTag(getClass()), "In---Activity---SessionTimeout, relogin");
						Activity act = (Activity) callBack;
						Intent intent = new Intent();
						intent.setClass(act, IFNetworkManager.loginClass);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						act.startActivity(intent);
						act.finish();
					}

					if (callBack instanceof Fragment) {
						MULog.d(MULog.makeLogTag(getClass()), "In---Fragment---SessionTimeout, relogin");
						Fragment act = (Fragment) callBack;
						Intent intent = new Intent();
						intent.setClass(act.getActivity(), IFNetworkManager.loginClass);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						act.startActivity(intent);
						act.getActivity().finish();
					}
				}
			}
		} catch (JSONException e) {
			MULog.w(URL, "不合法的JSON数据");
			MULog.w(URL, responce);
			e.printStackTrace();
			callBack.onFailureReply("暂无数据", queryCode);
		} catch (Exception e) {
			// This catch also takes exceptions thrown inside callBack.onSuccessReply, which then
			// reach the same callback as "未知错误".
			MULog.w(URL, responce);
			e.printStackTrace();
			callBack.onFailureReply("未知错误", queryCode);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// Transport failures pass on the throwable's message, which may be null.
		error.printStackTrace();
		callBack.onFailureReply(error.getMessage(), queryCode);
	}
}
