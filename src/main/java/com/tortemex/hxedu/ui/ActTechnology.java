/*
 * Shows a paged news list with pull-to-refresh and load-more, and a toolbar button that opens
 * login or confirms logout depending on the stored token. GetData, onRefresh and onLoadMore each
 * build the same list request but tag it with a different query code. Replies come back to
 * onSuccessReply or onFailureReply with that code, which decides whether indexList is appended to,
 * replaced, or the page number rolled back. isRefresh and curpage are shared by all of these paths
 * and keep a single list request in flight at a time.
 */
package com.tortemex.hxedu.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.hxedu.R;
import com.tortemex.hxedu.adapter.AdapterXListview;
import com.tortemex.hxedu.app.MUSorftApplication;
import com.tortemex.hxedu.constant.ConstantUrl;
import com.tortemex.hxedu.model.HomeIndexEntity;
import com.tortemex.hxedu.model.LogoutEntity;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.GetFocus4Edit;
import com.tortemex.sdk.widget.MU_TipView;
import com.tortemex.sdk.widget.jazzlistview.JazzyListView;
import com.tortemex.sdk.widget.jazzlistview.UpSlideInEffect;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 科技
 */
@ContentView(R.layout.act_common)
public class ActTechnology extends ActHomeBase {
    /**
     * Built directly on indexList, so changes to indexList reach the view only through
     * notifyDataSetChanged, which onSuccessReply calls after every reply.
     */
    private AdapterXListview adapter;
    /**
     * Each request passes one of these query codes, and each reply handler switches on the same
     * code.
     */
    private static final int NET_LOGOUT = 1;
    private static final int NET_INDEXLIST = 2;// 获取第一页数据
    private static final int NET_INDEXLIS_REFRESH = 3;// 刷新
    private static final int NET_INDEXLIST_MORE = 4;// 获取更多数据

    @ViewInject(R.id.lv_homepage)
    JazzyListView mListview;
    MUSorftApplication app;
    /**
     * Read once in onCreate, with "-1" as the default when no token is stored; the list requests
     * and Logout send this cached value.
     */
    private String TOKEN;
    private List<HashMap<String, String>> list = new ArrayList<>();
    /**
     * Backs the adapter and the item clicks; first-page and load-more replies append to it, and a
     * refresh reply replaces its contents.
     */
    private List<HomeIndexEntity.DataEntity.ListEntity> indexList = new ArrayList();
    @ViewInject(R.id.tip)
    private MU_TipView tipView;
    private long reTime = 0;
    private String mTitle;
    /**
     * Busy flag set when a list request starts and cleared by either reply; while it is set,
     * GetData, onRefresh and onLoadMore do nothing.
     */
    private boolean isRefresh = false;
    /**
     * curpage is the 1-based page last requested. rows is sent as nums and is also the size below
     * which a page counts as the last one.
     */
    int curpage = 1;
    int rows = 10;
    int total = Integer.MAX_VALUE;
    /**
     * Sent as the type parameter on every list request.
     */
    private String type="4";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, which uses mListview and tipView. TOKEN must be read
        // before GetData puts it into the request.
        ViewUtils.inject(this);
        app = (MUSorftApplication) getApplication();
        TOKEN = ActionCommon.readPreference(this, "token", "-1");
        mTitle = getResources().getString(R.string.menu_name_four);
        initView();
        GetData();
        SetOnClickListener();
        mListview.setTransitionEffect(new UpSlideInEffect());
    }

    @Override
    public void initView() {
        super.initView();
        setToolbar();
        setLeftButton(-1);
        // A stored token of "-1", the default when none is stored, means logged out: the button
        // then opens ActLogin and closes this screen; otherwise it asks to confirm logout.
        if(ActionCommon.readPreference(instant,"token","-1").equals("-1"))
            setRightTitleAndOCL(mTitle, "登录", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GetFocus4Edit.jump2Act(instant, ActLogin.class);
                    finish();
                }
            });
        else {
            setRightTitleAndOCL(mTitle, "注销", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(instant);
                    dialog.setIcon(R.mipmap.ic_launcher)
                            .setTitle("提示")
                            .setMessage("是否注销?")
                            .setPositiveButton(getResources().getString(R.string.sure),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Logout sends the TOKEN field cached in onCreate, so
                                            // running clearPref first does not change the token it
                                            // sends; the screen moves on without waiting for the
                                            // logout reply.
                                            app.clearPref();
                                            Logout();
                                            GetFocus4Edit.jump2Act(instant, ActLogin.class);
                                            finish();
                                        }
                                    }).setNegativeButton(getResources().getString(R.string.cancel), null).create();
                    dialog.show();
                }
            });
        }
        // The tip view is shown while the list is empty, so tapping it retries the first-page
        // request.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetData();
            }
        });
        mListview.setEmptyView(tipView);
        tipView.setOnRefresh(true);
        mListview.setPullLoadEnable(true);
        mListview.setPullRefreshEnable(true);

        adapter = new AdapterXListview(context, indexList);
        mListview.setAdapter(adapter);
    }

    /**
     * Asks for page curpage under NET_INDEXLIST; its reply is appended to indexList rather than
     * replacing it.
     */
    private void GetData() {
        if (!isRefresh) {
            isRefresh = true;
            tipView.setOnRefresh(true);
            RequestParams params = new RequestParams();
            params.put("page",""+curpage);
            params.put("nums",""+rows);
            params.put("token",TOKEN);
            params.put("type",type);
            IFGetNetworkData(ConstantUrl.CONTENT_GETNEWSLIST, params, HomeIndexEntity.class, NET_INDEXLIST);
        }
    }

    /**
     * Not guarded by isRefresh, so it can run while a list request is pending.
     */
    private void Logout() {
        RequestParams params=new RequestParams();
        params.put("token",TOKEN);
        IFPostNetworkData(ConstantUrl.ACCOUNT_LOGOUT, params, LogoutEntity.class, NET_LOGOUT);
    }

    private void SetOnClickListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicked positions are one higher than the matching index in indexList, so the
                // first data row is at position 1.
                GetFocus4Edit.jump2Act(instant, ActDetail.class, "url", indexList.get(position -1).getUrl());
            }
        });
        mListview.setXListViewListener(new JazzyListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resets curpage to 1 before asking; the reply clears indexList before adding, so
                // the list is replaced rather than extended.
                if (!isRefresh) {
                    isRefresh = true;
                    curpage = 1;
                    RequestParams params = new RequestParams();
                    params.put("page", "" +  curpage);
                    params.put("nums","" + rows);
                    params.put("token", TOKEN);
                    params.put("type", type);
                    IFGetNetworkData(ConstantUrl.CONTENT_GETNEWSLIST, params, HomeIndexEntity.class, NET_INDEXLIS_REFRESH);
                }
            }

            @Override
            public void onLoadMore() {
                if (!isRefresh) {
                    isRefresh = true;
                    // curpage moves ahead before the reply arrives, for example from 2 to 3;
                    // onFailureReply moves it back to 2 if the request fails.
                    curpage = curpage + 1;
                    RequestParams params = new RequestParams();
                    params.put("page", "" + curpage);
                    params.put("nums","" + rows);
                    params.put("token", TOKEN);
                    params.put("type", type);
                    IFGetNetworkData(ConstantUrl.CONTENT_GETNEWSLIST, params, HomeIndexEntity.class, NET_INDEXLIST_MORE);
                }
            }
        });
    }

    @Override
    public void onSuccessReply(Object object, int queryCode) {
        super.onSuccessReply(object, queryCode);
        // Done for every reply code, including NET_LOGOUT, which has no case below.
        isRefresh = false;
        if (tipView != null)
            tipView.setOnRefresh(false);
        switch (queryCode) {
            case NET_INDEXLIST:
                isRefresh = false;
                if (tipView != null)
                    tipView.setOnRefresh(false);
                mListview.stopLoadMore();
                mListview.stopRefresh();
                HomeIndexEntity data = (HomeIndexEntity) object;
                indexList.addAll(data.getData().getList());
                // Load-more turns off once a page comes back shorter than rows.
                if(data.getData().getList().size()<rows)
                    mListview.setPullLoadEnable(false);
                else
                    mListview.setPullLoadEnable(true);
                break;
            case NET_INDEXLIS_REFRESH:
                isRefresh = false;
                if (tipView != null)
                    tipView.setOnRefresh(false);
                mListview.stopLoadMore();
                mListview.stopRefresh();
                // Cleared only once a refresh succeeds, so a failed refresh keeps the old rows on
                // screen.
                indexList.clear();
                data = (HomeIndexEntity) object;
                indexList.addAll(data.getData().getList());
                if(data.getData().getList().size()<rows)
                    mListview.setPullLoadEnable(false);
                else
                    mListview.setPullLoadEnable(true);
                break;
            case NET_INDEXLIST_MORE:
                isRefresh = false;
                if (tipView != null)
                    tipView.setOnRefresh(false);
                mListview.stopLoadMore();
                mListview.stopRefresh();
                data = (HomeIndexEntity) object;
                indexList.addAll(data.getData().getList());
                if(data.getData().getList().size()<rows)
                    mListview.setPullLoadEnable(false);
                else
                    mListview.setPullLoadEnable(true);
                break;
        }
        // Runs for every query code, so the view is redrawn after any list change.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailureReply(String message, int queryCode) {
        super.onFailureReply(message, queryCode);
        // A failed load-more steps the page back, and a failed refresh goes back to the last page in
        // indexList. The guard, the spinner and the list's header and footer are reset so the user
        // can retry.
        isRefresh = false;
        if (tipView != null)
            tipView.setOnRefresh(false);
        if (queryCode == NET_INDEXLIST_MORE)
            curpage--;
        // Example: 25 items held with rows 10 gives (25 + 9) / 10 = 3; an empty list gives 0,
        // which is raised to 1.
        if (queryCode == NET_INDEXLIS_REFRESH)
            curpage = Math.max(1, (indexList.size() + rows - 1) / rows);
        mListview.stopLoadMore();
        mListview.stopRefresh();
    }
}
