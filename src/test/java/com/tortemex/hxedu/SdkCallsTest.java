/*
 * Drives each public IFNetworkGeneralAction call against StubServer through the shared Replies
 * recorder and checks the recorded lines, then feeds raw bodies straight to the two response
 * handlers to pin down how they read a reply. The network tests wait on waitFor because their
 * replies arrive later and in any order. The handler test calls onSuccess and onFailure itself, so
 * its lines come in call order.
 */
package com.tortemex.hxedu;

import static org.junit.Assert.assertEquals;

import com.loopj.android.http.RequestParams;
import com.tortemex.hxedu.model.HomeIndexEntity;
import com.tortemex.sdk.action.IFNetworkGeneralAction;
import com.tortemex.sdk.action.IFNetworkListResponseHandler;
import com.tortemex.sdk.action.IFNetworkResponseHandler;
import com.tortemex.sdk.callback.IFListCallBack;
import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.tortemex.sdk.model.SimpleModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The sdk's public calls against the stand-in server, and the rules of its reply handlers. */
public class SdkCallsTest extends StubTest {

    /** Records each reply as "ok:<what>" or "fail:<message>". */
    private static class Replies implements IFOnNetworkListener, IFListCallBack {
        final List<String> got = new ArrayList<>();

        public void onSuccessReply(Object object, int queryCode) {
            // Any object that is not a HomeIndexEntity is cast to SimpleModel, so the text after
            // ok: is a list size for news pages and the server's msg otherwise.
            got.add(queryCode + " ok:" + (object instanceof HomeIndexEntity
                    ? ((HomeIndexEntity) object).getData().getList().size() : ((SimpleModel) object).msg));
        }

        public void onSuccessReply(List<?> list, int queryCode) {
            // Needs a non-empty list: it reads the first item's title and the count, giving lines
            // such as 科普新闻第11条/10.
            got.add(queryCode + " ok:" + ((HomeIndexEntity.DataEntity.ListEntity) list.get(0)).getTitle() + "/" + list.size());
        }

        public void onFailureReply(String message, int queryCode) {
            got.add(queryCode + " fail:" + message);
        }
    }

    @Test
    public void getAndPostCallsReportTheServersReply() {
        Replies replies = new Replies();
        // The 6 is the size of one page of type 4, which fits in the stub's default page of ten
        // items.
        IFNetworkGeneralAction.getData(replies, "/Content/getNewsList", params("type", "4"), HomeIndexEntity.class, 1);
        // StubServer answers 账号或密码错误 when the account is unknown or its stored password is not x.
        IFNetworkGeneralAction.postData(replies, "/Account/login", params("account", "13800000001", "pwd", "x"), SimpleModel.class, 2);
        // Page 2 at the default ten per page starts at the eleventh item of every type, hence
        // 科普新闻第11条 and ten items.
        IFNetworkGeneralAction.getListData(replies, "/Content/getIndexList", params("page", "2"), HomeIndexEntity.class, 3);
        IFNetworkGeneralAction.postListData(replies, "/Content/getNewsList", params("type", "2"), HomeIndexEntity.class, 4);
        // The stub's logout succeeds with 已注销 whatever the token.
        IFNetworkGeneralAction.getSimpleData(replies, "/Account/logout", params("token", "t"), 5);
        IFNetworkGeneralAction.postSimpleData(replies, "/Account/modifyPwd", params("account", "13000000000"), 6);
        waitFor(() -> replies.got.size() == 6);
        // Each line starts with its single-digit query code, so natural string order puts the
        // replies back in call order.
        replies.got.sort(null);
        assertEquals(List.of("1 ok:6", "2 fail:账号或密码错误", "3 ok:科普新闻第11条/10", "4 ok:教育新闻第1条/10",
                "5 ok:已注销", "6 fail:账号不存在"), replies.got);
    }

    @Test
    public void bySeparitorCallsSendTheParamsInThePath() {
        Replies replies = new Replies();
        RequestParams params = params("page", "2", "nums", "5", "type", "1");
        // With nums 5 the stub serves five items per page, so page 2 of type 1 starts at the sixth
        // item, which the list call reports as 科普新闻第6条/5.
        IFNetworkGeneralAction.getDataBySeparitor(replies, "/Content/getNewsList/", params, HomeIndexEntity.class, 1);
        IFNetworkGeneralAction.getListDataBySeparitor(replies, "/Content/getNewsList/", params, HomeIndexEntity.class, 2);
        // Any token other than -1 that no login handed out makes the stub answer 登录已过期，请登录.
        IFNetworkGeneralAction.getSimpleDataBySeparitor(replies, "/Content/getIndexList/", params("token", "bad"), 3);
        waitFor(() -> replies.got.size() == 3);
        replies.got.sort(null);
        assertEquals(List.of("1 ok:5", "2 ok:科普新闻第6条/5", "3 fail:登录已过期，请登录"), replies.got);
    }

    @Test
    public void handlersReportBadRepliesAndDropAByteOrderMark() {
        Replies replies = new Replies();
        // A body that is not JSON, and one without a json object, are both expected to give 暂无数据.
        new IFNetworkResponseHandler<>(replies, "u", SimpleModel.class, 1).onSuccess("<html></html>");
        new IFNetworkListResponseHandler<>(replies, "u", HomeIndexEntity.class, 2).onSuccess("{\"other\": {}}");
        // A json object without state, or with state 1 but no data for the list handler, is
        // expected to give 未知错误.
        new IFNetworkResponseHandler<>(replies, "u", SimpleModel.class, 3).onSuccess("{\"json\": {\"msg\": \"m\"}}");
        new IFNetworkListResponseHandler<>(replies, "u", HomeIndexEntity.class, 4).onSuccess("{\"json\": {\"state\": \"1\"}}");
        // The leading U+FEFF byte order mark has to be dropped before parsing for this to come
        // back as ok:好.
        new IFNetworkResponseHandler<>(replies, "u", SimpleModel.class, 5)
                .onSuccess("\ufeff{\"json\": {\"state\": \"1\", \"msg\": \"好\"}}");
        // On failure the listener is expected to get the exception's message.
        new IFNetworkListResponseHandler<>(replies, "u", HomeIndexEntity.class, 6).onFailure(new Exception("断开"), null);
        assertEquals(List.of("1 fail:暂无数据", "2 fail:暂无数据", "3 fail:未知错误", "4 fail:未知错误", "5 ok:好", "6 fail:断开"),
                replies.got);
    }

    /**
     * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static RequestParams params(String... pairs) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }
}
