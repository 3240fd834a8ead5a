/*
 * Robolectric tests of the tabbed main screen, the exit dialog, the five news lists with paging,
 * refresh and retry, and the detail page. List checks count only news rows and read items by their
 * list position, where position 0 is the refresh header. Failures are forced by calling
 * IFNetworkManager.init with the base url plus "x", so that relative paths no longer match the
 * server's. They are undone by calling init with the plain base url again.
 */
package com.tortemex.hxedu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.tortemex.hxedu.model.HomeIndexEntity;
import com.tortemex.hxedu.ui.ActDetail;
import com.tortemex.hxedu.ui.ActEdu;
import com.tortemex.hxedu.ui.ActHomePage;
import com.tortemex.hxedu.ui.ActLogin;
import com.tortemex.hxedu.ui.ActMain;
import com.tortemex.hxedu.ui.ActSience;
import com.tortemex.hxedu.ui.ActTeacher;
import com.tortemex.hxedu.ui.ActTechnology;
import com.tortemex.sdk.manager.IFNetworkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main tabs, the five news lists and the detail page against the stand-in server. */
public class ScreensTest extends StubTest {
    /** Each list screen, the title prefix of its news and how many the server holds for it. */
    private static final Object[][] LISTS = {{ActHomePage.class, "科普新闻第", 41}, {ActSience.class, "科普新闻第", 12},
            {ActEdu.class, "教育新闻第", 11}, {ActTeacher.class, "教师新闻第", 12}, {ActTechnology.class, "科技新闻第", 6}};

    @Test
    public void bottomBarSwitchesTabsAndHighlightsOnlyItsOwn() {
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        TabHost tabHost = main.getTabHost();
        // Tag "3", the home page, is the tab shown at start.
        assertEquals("3", tabHost.getCurrentTabTag());
        Class<?>[] screens = {ActSience.class, ActEdu.class, ActHomePage.class, ActTeacher.class, ActTechnology.class};
        int[] items = {R.id.lv_tab_school, R.id.lv_tab_ornizetion, R.id.lv_tab_HomePage, R.id.lv_tab_fun, R.id.lv_tab_my};
        int[][] marks = {{R.id.iv_tab_home, R.id.tv_menu_home}, {R.id.iv_tab_orz, R.id.tv_menu_orz},
                {R.id.iv_tab_HomePage, R.id.tv_menu_HomePage}, {R.id.iv_tab_fun, R.id.tv_menu_fun}, {R.id.iv_tab_my, R.id.tv_menu_my}};
        // The tags run from "1" to "5" in the order of screens. Clicking an item selects its tab,
        // and only that item's icon and text stay enabled, which is how the bar marks the current
        // tab.
        for (int i = 0; i < items.length; i++) {
            String tag = String.valueOf(i + 1);
            Intent content = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
            assertEquals(screens[i].getName(), content.getComponent().getClassName());
            main.findViewById(items[i]).performClick();
            assertEquals(tag, tabHost.getCurrentTabTag());
            for (int j = 0; j < marks.length; j++) {
                for (int id : marks[j]) {
                    assertEquals(i == j, main.findViewById(id).isEnabled());
                }
            }
        }
    }

    @Test
    public void backTwiceOpensTheExitDialogThatFinishesEveryScreen() {
        // The detail screen is opened first, so that more than one screen is open when the exit is
        // confirmed.
        ActDetail detail = Robolectric.buildActivity(ActDetail.class, detailIntent()).setup().get();
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出河西教育吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // Both screens finishing shows that the exit also closes screens other than the one where
        // back was pressed.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void eachListShowsItsFirstPageAndARowOpensTheDetail() {
        for (Object[] list : LISTS) {
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) list[0]).setup().get();
            // The first page holds at most 10 rows: 6 for a list of 6, and 10 for a list of 41.
            ListView listView = loaded(screen, Math.min(10, (Integer) list[2]));
            assertEquals(list[1] + "1条", item(listView, 1).getTitle());
            // Position 1 is the first news row, after the header. Clicking it must start the
            // detail screen with that row's url.
            listView.performItemClick(listView.getChildAt(1), 1, 1);
            Intent intent = started(screen);
            assertEquals(ActDetail.class.getName(), intent.getComponent().getClassName());
            assertEquals(item(listView, 1).getUrl(), intent.getStringExtra("url"));
        }
    }

    @Test
    public void loadMoreAndPullingDownWorkAgainAfterAFailureWithoutSkippingAPage() {
        for (Object[] list : LISTS) {
            int total = (Integer) list[2];
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) list[0]).setup().get();
            ListView listView = loaded(screen, Math.min(10, total));
            // The wrapping adapter hands back the header view itself at position 0 and the footer
            // view itself at the last position.
            TextView header = (TextView) listView.getAdapter().getView(0, null, listView);
            TextView footer = (TextView) listView.getAdapter().getView(listView.getCount() - 1, null, listView);
            // The footer appears only after a full first page of 10 rows; shorter lists have
            // nothing more to load and are skipped.
            assertEquals(total >= 10, footer.getVisibility() == View.VISIBLE);
            if (total < 10) {
                continue;
            }
            // A failed load-more must restore the footer's text. Once the url works again, the
            // next tap must load page 2, whose first row is item 11, so the failure did not
            // advance the page.
            IFNetworkManager.init(stub.baseUrl() + "x");
            footer.performClick();
            waitFor(() -> "加载更多".equals(footer.getText().toString()));
            IFNetworkManager.init(stub.baseUrl());
            footer.performClick();
            waitFor(() -> rows(listView) == Math.min(20, total));
            assertEquals(list[1] + "11条", item(listView, 11).getTitle());
            IFNetworkManager.init(stub.baseUrl() + "x");
            // A four-step drag of 400 grows the header by 200 px, which is past the 50 dp
            // threshold at any density below 4. The forced failure must then reset the header to
            // its pull prompt.
            drag(listView, 0, 400);
            waitFor(() -> "下拉刷新".equals(header.getText().toString()));
            IFNetworkManager.init(stub.baseUrl());
            // Only the 41-item list has a third page to load before refreshing.
            if (total > 20) {
                footer.performClick();
                waitFor(() -> rows(listView) == 30);
                assertEquals("教育新闻第9条", item(listView, 21).getTitle());
            }
            // A working refresh goes back to the first page: 10 rows, with the tenth titled "10条".
            drag(listView, 0, 400);
            waitFor(() -> rows(listView) == 10);
            assertEquals(list[1] + "10条", item(listView, 10).getTitle());
        }
    }

    @Test
    public void theHomeListReloadsItsFirstPageWhenShownAgain() {
        ActivityController<ActHomePage> controller = Robolectric.buildActivity(ActHomePage.class).setup();
        ListView listView = loaded(controller.get(), 10);
        listView.getAdapter().getView(listView.getCount() - 1, null, listView).performClick();
        waitFor(() -> rows(listView) == 20);
        // Pausing and resuming the home list reloads its first page, which drops page 2.
        controller.pause().resume();
        waitFor(() -> rows(listView) == 10);
        assertEquals("科普新闻第1条", item(listView, 1).getTitle());
    }

    @Test
    public void theTipShowsLoadingAndATapRetriesAFailedLoad() {
        IFNetworkManager.init(stub.baseUrl() + "x");
        // Only create is run, and with the failing url. The tip first shows its loading text, then
        // the retry text once the load has failed.
        ActSience screen = Robolectric.buildActivity(ActSience.class).create().get();
        View tip = screen.findViewById(R.id.tip);
        assertEquals("正在加载...", text(tip, R.id.tip));
        waitFor(() -> text(tip, R.id.tip).equals("暂无数据，点击重试"));
        IFNetworkManager.init(stub.baseUrl());
        // A tap on the tip retries the load, and success hides the tip.
        tip.performClick();
        loaded(screen, 10);
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void detailLoadsTheUrlUnderItsToolbar() {
        ActDetail detail = Robolectric.buildActivity(ActDetail.class, detailIntent()).setup().get();
        WebView webView = detail.findViewById(R.id.wv_detail);
        // The WebView loads the url extra. The toolbar's right button offers login when no token
        // is stored, and logout when one is.
        assertEquals(stub.baseUrl(), shadowOf(webView).getLastLoadedUrl());
        assertEquals("详情", text(detail.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("登录", text(detail.getWindow().getDecorView(), R.id.toolbar_right));
        detail.findViewById(R.id.toolbar_right).performClick();
        assertEquals(ActLogin.class.getName(), started(detail).getComponent().getClassName());
        setPref("token", "abc");
        detail = Robolectric.buildActivity(ActDetail.class, detailIntent()).setup().get();
        assertEquals("注销", text(detail.getWindow().getDecorView(), R.id.toolbar_right));
    }

    private static Intent detailIntent() {
        // The base url is passed as the detail url, so the WebView load goes to the server.
        return new Intent().putExtra("url", stub.baseUrl());
    }

    private static ListView loaded(Activity screen, int rows) {
        ListView listView = screen.findViewById(R.id.lv_homepage);
        // After the rows arrive, idle runs pending main-looper work, such as layout, before the
        // checks.
        waitFor(() -> rows(listView) == rows);
        shadowOf(Looper.getMainLooper()).idle();
        return listView;
    }

    /** Rows of news, without the refresh header and the load-more footer. */
    private static int rows(ListView listView) {
        // With 10 news rows plus the header and the footer, getCount is 12, and this method gives
        // 10.
        return listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    private static HomeIndexEntity.DataEntity.ListEntity item(ListView listView, int position) {
        // getItemAtPosition counts the header, so position 1 is the first news entry.
        return (HomeIndexEntity.DataEntity.ListEntity) listView.getItemAtPosition(position);
    }

    /** A finger put on the list and moved down by dy in steps. */
    private static void drag(ListView listView, float y, float dy) {
        // All events share one timestamp. With dy of 400, the moves land at y+100, y+200, y+300
        // and y+400, and JazzyListView adds half of each 100 step to the header.
        long time = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int step = 1; step <= 4; step++) {
            listView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, y + dy * step / 4, 0));
        }
        listView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }
}
