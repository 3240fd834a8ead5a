/*
 * Hosts the app's five main screens as tabs of a TabActivity and keeps a bottom menu of icon and
 * label pairs in step with the selected tab. On creation the activity registers itself with the
 * application's activity manager. That same manager is asked to pop every activity when the user
 * confirms exit from the back-press dialog. Tabs are tagged "1" to "5", and tab "3", ActHomePage,
 * is shown first.
 */
package com.tortemex.hxedu.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.hxedu.R;
import com.tortemex.hxedu.app.MUSorftApplication;
import com.tortemex.hxedu.constant.ConstantString;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_main)
public class ActMain extends TabActivity implements View.OnClickListener {
    private TabHost tabHost;
    @ViewInject(R.id.iv_tab_home)
    ImageView ivTabHome;
    @ViewInject(R.id.iv_tab_HomePage)
    ImageView ivTabHomePage;
    @ViewInject(R.id.iv_tab_orz)
    ImageView ivTabOrz;
    @ViewInject(R.id.iv_tab_fun)
    ImageView ivTabFun;
    @ViewInject(R.id.iv_tab_my)
    ImageView ivTabMy;
    @ViewInject(R.id.tv_menu_home)
    TextView tvMenuHome;
    @ViewInject(R.id.tv_menu_HomePage)
    TextView tvMenuHomPage;
    @ViewInject(R.id.tv_menu_orz)
    TextView tvMenuOrz;
    @ViewInject(R.id.tv_menu_fun)
    TextView tvMenuFun;
    @ViewInject(R.id.tv_menu_my)
    TextView tvMenyMy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        MUSorftApplication.getInstance().getActivityManager().pushActivity(this);
        InitTab();
    }

    /**
     * The tags given here are the strings onClick selects by, so a tab's tag and its menu case
     * must stay matched.
     */
    private void InitTab(){
        tabHost = this.getTabHost();
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1").setContent(new Intent(this,ActSience.class)));
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2").setContent(new Intent(this,ActEdu.class)));
        tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3").setContent(new Intent(this,ActHomePage.class)));
        tabHost.addTab(tabHost.newTabSpec("4").setIndicator("4").setContent(new Intent(this,ActTeacher.class)));
        tabHost.addTab(tabHost.newTabSpec("5").setIndicator("5").setContent(new Intent(this,ActTechnology.class)));
        tabHost.setCurrentTabByTag("3");
        // The starting flags match the lv_tab_HomePage case in onClick, with only the home page
        // icon and label enabled.
        tvMenuHomPage.setEnabled(true);
        ivTabHomePage.setEnabled(true);
        ivTabHome.setEnabled(false);
        tvMenuHome.setEnabled(false);
        ivTabOrz.setEnabled(false);
        ivTabFun.setEnabled(false);
        ivTabMy.setEnabled(false);
        tvMenuOrz.setEnabled(false);
        tvMenuFun.setEnabled(false);
        tvMenyMy.setEnabled(false);
    }

    /**
     * Each case switches to one tab and sets all ten menu views, enabling only that tab's icon and
     * label so exactly one pair stays marked. lv_tab_school selects "1" (ActSience),
     * lv_tab_ornizetion "2" (ActEdu), lv_tab_HomePage "3", lv_tab_fun "4" (ActTeacher) and
     * lv_tab_my "5" (ActTechnology); other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lv_tab_school:
                tabHost.setCurrentTabByTag("1");
                ivTabHome.setEnabled(true);
                tvMenuHome.setEnabled(true);
                ivTabFun.setEnabled(false);
                tvMenuFun.setEnabled(false);
                ivTabMy.setEnabled(false);
                tvMenuHomPage.setEnabled(false);
                ivTabHomePage.setEnabled(false);
                tvMenuOrz.setEnabled(false);
                ivTabOrz.setEnabled(false);
                tvMenyMy.setEnabled(false);
                break;
            case R.id.lv_tab_ornizetion:
                tabHost.setCurrentTabByTag("2");
                ivTabOrz.setEnabled(true);
                tvMenuOrz.setEnabled(true);
                ivTabHome.setEnabled(false);
                tvMenuHome.setEnabled(false);
                tvMenuHomPage.setEnabled(false);
                ivTabHomePage.setEnabled(false);
                ivTabFun.setEnabled(false);
                tvMenuFun.setEnabled(false);
                tvMenyMy.setEnabled(false);
                ivTabMy.setEnabled(false);
                break;
            case R.id.lv_tab_HomePage:
                tabHost.setCurrentTabByTag("3");
                tvMenuHomPage.setEnabled(true);
                ivTabHomePage.setEnabled(true);
                ivTabHome.setEnabled(false);
                tvMenuHome.setEnabled(false);
                ivTabOrz.setEnabled(false);
                tvMenuOrz.setEnabled(false);
                ivTabFun.setEnabled(false);
                tvMenuFun.setEnabled(false);
                ivTabMy.setEnabled(false);
                tvMenyMy.setEnabled(false);
                break;
            case R.id.lv_tab_fun:
                tabHost.setCurrentTabByTag("4");
                ivTabHome.setEnabled(false);
                tvMenuHome.setEnabled(false);
                ivTabOrz.setEnabled(false);
                tvMenuHomPage.setEnabled(false);
                ivTabHomePage.setEnabled(false);
                tvMenuOrz.setEnabled(false);
                ivTabFun.setEnabled(true);
                tvMenuFun.setEnabled(true);
                ivTabMy.setEnabled(false);
                tvMenyMy.setEnabled(false);
                break;
            case R.id.lv_tab_my:
                tabHost.setCurrentTabByTag("5");
                ivTabMy.setEnabled(true);
                tvMenyMy.setEnabled(true);
                ivTabFun.setEnabled(false);
                tvMenuFun.setEnabled(false);
                ivTabHome.setEnabled(false);
                ivTabOrz.setEnabled(false);
                tvMenuHome.setEnabled(false);
                tvMenuOrz.setEnabled(false);
                tvMenuHomPage.setEnabled(false);
                ivTabHomePage.setEnabled(false);
                break;
        }
    }

    /**
     * Time of the last back press that showed the toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms open the exit dialog. A press at t and another at t + 1500 ms
        // shows the dialog, while a second press at t + 2500 ms shows the toast again and restarts
        // the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.ic_launcher)
                    .setTitle(R.string.exit_title)
                    .setMessage(getString(R.string.exit, ConstantString.APP_NAME))
                    .setPositiveButton(getResources().getString(R.string.sure),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Exit is handed to the activity manager, which holds this
                                    // activity because onCreate pushed it there.
                                    MUSorftApplication.getInstance().getActivityManager()
                                            .popAllActivity();
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.cancel), null)
                    .create();
            builder.show();
        }
    }
}
