/*
 * Shows the web page whose address arrives in the "url" intent extra, with JavaScript enabled. The
 * toolbar button offers login or logout, depending on the stored token. MWebViewClient keeps every
 * followed link inside the same WebView and shows the progress dialog on each navigation and each
 * resource load. It closes the dialog when a page finishes, and again one second after each
 * resource load. onCreate injects the views before calling initView and initData, because both of
 * them use the injected WebView and toolbar.
 */
package com.tortemex.hxedu.ui;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortemex.hxedu.R;
import com.tortemex.hxedu.app.MUSorftApplication;
import com.tortemex.hxedu.utils.MWebChromeClient;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.GetFocus4Edit;
import com.tortemex.sdk.util.MULog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_detail)
public class ActDetail extends ActBase {
    String pageName;
    MUSorftApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        app = (MUSorftApplication) getApplication();

        initView();
        initData();

    }

    @ViewInject(R.id.wv_detail)
    private WebView wv;

    @Override
    public void initData() {
        super.initData();
        pageName = getIntent().getStringExtra("url");
        MULog.d("pageName", pageName);
        MULog.d("path", pageName);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl(pageName);
        MWebViewClient mWebViewClient = new MWebViewClient(wv, instant);
        wv.setWebViewClient(mWebViewClient);
        MWebChromeClient mWebChromeClient = new MWebChromeClient(instant);
        wv.setWebChromeClient(mWebChromeClient);

    }


    /**
     * A non-static inner class, so it can call the activity's initProgressDialog and close.
     */
    public class MWebViewClient extends WebViewClient {
        private WebView webView;
        private Context context;

        public MWebViewClient(WebView webView, Context context) {
            this.webView = webView;
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the URL itself and returns true, so the WebView does not also handle the
            // navigation; the dialog opens for each followed link.
            webView.loadUrl(url);
            initProgressDialog();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("WebActivity", "页面加载完成");
            close();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.e("WebActivity", "onLoadResource");
            super.onLoadResource(view, url);
            // Each resource load opens the dialog again and starts its own one-second timer: three
            // resources start three threads, and each of them calls close() once.
            initProgressDialog();
            // close the progress dialog again after one second
            try {
                Thread t = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        close();
                    }
                });
                t.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load, so pages with certificate errors are not
            // displayed.
            handler.cancel();

        }
    }

    @Override
    public void initView() {
        super.initView();
        setToolbar();

        // Token "-1" is the default and the value clearPref writes, and it means logged out. In
        // that case the button opens ActLogin; otherwise the button clears the stored login first
        // and then opens ActLogin. Both paths finish this screen.
        if (ActionCommon.readPreference(this, "token", "-1").equals("-1")) {
            setRightTitleAndOCL("详情", "登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetFocus4Edit.jump2Act(ActDetail.this, ActLogin.class);
                    finish();
                }
            });
        } else {
            setRightTitleAndOCL("详情", "注销", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.clearPref();
                    GetFocus4Edit.jump2Act(ActDetail.this, ActLogin.class);
                    finish();
                }
            });

        }
    }

}
