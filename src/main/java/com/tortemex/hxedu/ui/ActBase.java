/*
 * The base activity for the screens. It registers itself in ActivityManager on create and removes
 * itself on destroy. It wires up the toolbar's back button, title and right button. It sends GET
 * and POST requests with itself as the reply listener, and it shows or closes one progress dialog
 * that is created on first use. Replies return to onSuccessReply and onFailureReply with the
 * queryCode given when the request was sent, so a subclass overrides them to tell its requests
 * apart; by default a failure toasts its message. The toolbar setters need a layout holding the
 * toolbar ids to be set first.
 */
package com.tortemex.hxedu.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.hxedu.R;
import com.tortemex.hxedu.interfaces.BaseInterface;
import com.tortemex.hxedu.utils.ActivityManager;
import com.tortemex.sdk.action.IFNetworkGeneralAction;
import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.loopj.android.http.RequestParams;

/**
 * 界面基类: 标题栏, 网络请求, 提示和加载框; 每个界面登记到 ActivityManager
 */
public class ActBase extends Activity implements BaseInterface, IFOnNetworkListener {
    protected Activity instant;
    protected Context context;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instant = this;
        context = this;
        ActivityManager.getActivityManager().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // onDestroy runs on the UI thread, so close() dismisses the dialog at once, before the
        // window goes away.
        close();
        ActivityManager.getActivityManager().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean isInternetConnected() {
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void showLoading() {
        initProgressDialog();
    }

    @Override
    public void hideLoading() {
        close();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** 标题栏: 左侧按钮返回 */
    public void setToolbar() {
        findViewById(R.id.toolbar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setToolbar(String title) {
        setToolbar();
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }

    /** 标题和右侧文字按钮 */
    public void setRightTitleAndOCL(String title, String text, View.OnClickListener listener) {
        setToolbar(title);
        TextView right = findViewById(R.id.toolbar_right);
        right.setText(text);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(listener);
    }

    public void IFGetNetworkData(String url, RequestParams params, Class<?> classOfT, int queryCode) {
        IFNetworkGeneralAction.getData(this, url, params, classOfT, queryCode);
    }

    public void IFPostNetworkData(String url, RequestParams params, Class<?> classOfT, int queryCode) {
        IFNetworkGeneralAction.postData(this, url, params, classOfT, queryCode);
    }

    @Override
    public void onSuccessReply(Object object, int queryCode) {
    }

    @Override
    public void onFailureReply(String message, int queryCode) {
        showToast(message);
    }

    /** 显示加载框 */
    public void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在加载...");
        }
        // Showing a dialog for a finishing activity can fail because its window is going away, so
        // the dialog is skipped in that case. A dialog that is already showing is left as it is.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    /** 关闭加载框, 可在任意线程调用 */
    public void close() {
        // runOnUiThread runs the code at once when already on the UI thread and posts it
        // otherwise, so network callbacks on other threads can call this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
