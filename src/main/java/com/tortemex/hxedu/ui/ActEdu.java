/*
 * Paged news list screen: fetches items of type "2" from CONTENT_GETNEWSLIST, ten per page, into
 * indexList, which the adapter displays, and tapping an item opens ActDetail with its URL. The
 * first load, the tip-view retry, pull-to-refresh and load-more all share curpage and the
 * isRefresh flag, which allows only one list request at a time. Both reply callbacks clear the
 * flag, and the query code decides whether a reply is appended to the list or replaces it. The
 * toolbar offers login, or logout after a confirmation dialog, based on the stored token.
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

@ContentView(R.layout.act_common)
public class ActEdu extends ActHomeBase {
    MUSorftApplication app;
    @ViewInject(R.id.lv_homepage)
    JazzyListView mListview;
    private AdapterXListview adapter;
    private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    private List<HomeIndexEntity.DataEntity.ListEntity> indexList = new ArrayList<HomeIndexEntity.DataEntity.ListEntity>();
    private long reTime = 0;
    /**
     * Set before each list request and cleared in both reply callbacks, so further taps and pulls
     * are ignored until a reply arrives.
     */
    private boolean isRefresh = false;
    /**
     * Read once in onCreate, so it keeps the old token after clearPref writes "-1", and Logout
     * still sends it.
     */
    private String TOKEN;
    private static final int NET_LOGOUT = 1;
    private static final int NET_INDEXLIST = 2;
    private static final int NET_INDEXLIS_REFRESH = 3;
    private static final int NET_INDEXLIST_MORE = 4;
    private String mTitle;
    @ViewInject(R.id.tip)
    private MU_TipView tipView;
    /**
     * One-based number of the last requested page; load-more increments it before sending the
     * request.
     */
    int curpage = 1;
    /**
     * Page size, sent as "nums" and also used to decide whether another page may exist.
     */
    int rows = 10;
    int total = Integer.MAX_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        app = (MUSorftApplication) getApplication();

        TOKEN = ActionCommon.readPreference(this, "token", "-1");
        mTitle = getResources().getString(R.string.menu_name_one);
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
        if (ActionCommon.readPreference(instant, "token", "-1").equals("-1")) {
            setRightTitleAndOCL(mTitle, "登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetFocus4Edit.jump2Act(instant, ActLogin.class);
                    finish();
                }
            });
        } else {
            setRightTitleAndOCL(mTitle, "注销", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirm, the local login is cleared and the logout request is posted with
                    // TOKEN. The screen then switches to ActLogin without waiting for the reply.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            instant);
                    builder.setIcon(R.mipmap.ic_launcher).setTitle("提示")
                            .setMessage("是否注销?")
                            .setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    app.clearPref();
                                    Logout();
                                    GetFocus4Edit.jump2Act(instant, ActLogin.class);
                                    finish();
                                }
                            }).setNegativeButton(getResources().getString(R.string.cancel), null).create();
                    builder.show();


                }
            });

        }
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetData();
            }
        });
        // The tip view replaces the list while indexList is empty, and tapping it calls GetData to
        // retry.
        mListview.setEmptyView(tipView);
        tipView.setOnRefresh(true);
        mListview.setPullLoadEnable(true);
        mListview.setPullRefreshEnable(true);
        // The adapter holds this same indexList, so the reply handlers change the list in place
        // and then call notifyDataSetChanged.
        adapter = new AdapterXListview(context, indexList);
        mListview.setAdapter(adapter);

    }

    /**
     * Requests the current curpage without resetting it, and its NET_INDEXLIST reply is appended
     * to indexList; the call does nothing while another request is pending.
     */
    private void GetData() {
        if (!isRefresh) {
            isRefresh = true;
            tipView.setOnRefresh(true);
            RequestParams params = new RequestParams();
            params.put("page", curpage + "");
            params.put("nums", rows + "");
            params.put("token", TOKEN);
            params.put("type", "2");
            IFGetNetworkData(ConstantUrl.CONTENT_GETNEWSLIST, params, HomeIndexEntity.class, NET_INDEXLIST);

        }
    }

    /**
     * NET_LOGOUT matches no case in onSuccessReply, so its reply only clears isRefresh and
     * notifies the adapter.
     */
    private void Logout() {
        RequestParams params = new RequestParams();
        params.put("token", TOKEN);
        IFPostNetworkData(ConstantUrl.ACCOUNT_LOGOUT, params, LogoutEntity.class, NET_LOGOUT);

    }

    private void SetOnClickListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is shifted by one before indexing: the row at position 1 opens
                // indexList.get(0), and position 0 maps to no item.
                GetFocus4Edit.jump2Act(instant, ActDetail.class, "url", indexList.get(position - 1).getUrl());

            }
        });

        mListview.setXListViewListener(new JazzyListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                if (!isRefresh) {
                    isRefresh = true;
                    // A refresh restarts at page 1; if it fails, onFailureReply works out curpage
                    // again from the items still shown.
                    curpage = 1;
                    RequestParams params = new RequestParams();
                    params.put("page", curpage + "");
                    params.put("nums", rows + "");
                    params.put("token", TOKEN);
                    params.put("type", "2");
                    IFGetNetworkData(ConstantUrl.CONTENT_GETNEWSLIST, params, HomeIndexEntity.class, NET_INDEXLIS_REFRESH);

                }
            }

            @Override
            public void onLoadMore() {
                if (!isRefresh) {
                    isRefresh = true;
                    // Incremented before the request so that it asks for the next page; a failed
                    // reply decrements it again.
                    curpage++;
                    RequestParams params = new RequestParams();
                    params.put("page", curpage + "");
                    params.put("nums", rows + "");
                    params.put("token", TOKEN);
                    params.put("type", "2");
                    IFGetNetworkData(ConstantUrl.CONTENT_GETNEWSLIST, params, HomeIndexEntity.class, NET_INDEXLIST_MORE);
                }
            }
        });
    }

    @Override
    public void onSuccessReply(Object object, int queryCode) {
        super.onSuccessReply(object, queryCode);
        isRefresh = false;
        if (tipView != null)
            tipView.setOnRefresh(false);
        // NET_LOGOUT matches no case here, so it leaves the list unchanged.
        switch (queryCode) {
            case NET_INDEXLIST: {
                isRefresh = false;
                if (tipView != null)
                    tipView.setOnRefresh(false);
                mListview.stopLoadMore();
                mListview.stopRefresh();
                HomeIndexEntity data = (HomeIndexEntity) object;
                indexList.addAll(data.getData().getList());
                // A short page ends paging. With rows at 10, a page of 7 items turns load-more
                // off; a page of exactly 10 keeps it on, and the next page may come back empty,
                // which then turns it off.
                if (data.getData().getList().size() < rows) {
                    mListview.setPullLoadEnable(false);
                } else {
                    mListview.setPullLoadEnable(true);
                }
            }
            break;

            case NET_INDEXLIS_REFRESH: {
                isRefresh = false;
                if (tipView != null)
                    tipView.setOnRefresh(false);
                mListview.stopLoadMore();
                mListview.stopRefresh();
                // A refresh replaces the list instead of appending to it, so afterwards the list
                // holds only page 1.
                indexList.clear();
                HomeIndexEntity data = (HomeIndexEntity) object;
                indexList.addAll(data.getData().getList());
                if (data.getData().getList().size() < rows) {
                    mListview.setPullLoadEnable(false);
                } else {
                    mListview.setPullLoadEnable(true);
                }
            }
            break;
            case NET_INDEXLIST_MORE: {
                isRefresh = false;
                if (tipView != null)
                    tipView.setOnRefresh(false);
                mListview.stopLoadMore();
                mListview.stopRefresh();
                HomeIndexEntity data = (HomeIndexEntity) object;
                indexList.addAll(data.getData().getList());
                if (data.getData().getList().size() < rows) {
                    mListview.setPullLoadEnable(false);
                } else {
                    mListview.setPullLoadEnable(true);
                }
            }
            break;
        }
        // Runs for every query code, NET_LOGOUT included.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailureReply(String string, int queryCode) {
        super.onFailureReply(string, queryCode);
        isRefresh = false;
        if (tipView != null)
            tipView.setOnRefresh(false);
        // Undoes the increment made in onLoadMore, so the next attempt asks for the same page: 3
        // goes back to 2.
        if (queryCode == NET_INDEXLIST_MORE)
            curpage--;
        // A refresh has already set curpage to 1 while the old items stay listed, so curpage
        // becomes the number of pages those items fill, rounded up. For example, 25 items with
        // rows at 10 give (25+9)/10 = 3, and an empty list gives max(1, 0) = 1.
        if (queryCode == NET_INDEXLIS_REFRESH)
            curpage = Math.max(1, (indexList.size() + rows - 1) / rows);
        mListview.stopLoadMore();
        mListview.stopRefresh();

    }


}
