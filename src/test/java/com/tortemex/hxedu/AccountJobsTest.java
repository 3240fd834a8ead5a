/*
 * Robolectric tests of the account screens, run against the server reached through stub. They
 * cover the splash screen's first-run and stored-account paths, field checks and server refusals
 * on login and password change, logout, and a stale token sending a list screen to login. Replies
 * arrive asynchronously, so the tests await them with waitFor, while timed steps on the main
 * looper are advanced with idleFor or idle. Helper methods store preferences, fill in forms and
 * log in directly through IFNetworkGeneralAction.
 */
package com.tortemex.hxedu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.tortemex.hxedu.model.HomeIndexEntity;
import com.tortemex.hxedu.model.LoginEntity;
import com.tortemex.hxedu.ui.ActEdu;
import com.tortemex.hxedu.ui.ActGetPwd;
import com.tortemex.hxedu.ui.ActLogin;
import com.tortemex.hxedu.ui.ActMain;
import com.tortemex.hxedu.ui.ActSience;
import com.tortemex.hxedu.ui.ActSplash;
import com.tortemex.sdk.action.IFNetworkGeneralAction;
import com.tortemex.sdk.callback.IFOnNetworkListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Splash, login, change of password, logout and session expiry against the stand-in server. */
public class AccountJobsTest extends StubTest {

    @Test
    public void splashFirstRunOpensLoginAfterTwoSeconds() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // Nothing starts at once; the move to the login screen waits on a delay that idleFor of
        // two seconds lets run.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ActLogin.class.getName(), started(splash).getComponent().getClassName());
        // The splash screen also records IS_FIRST as "1".
        assertEquals("1", pref("IS_FIRST"));
    }

    @Test
    public void splashWithStoredTokenLogsInAgainAndOpensMain() {
        // A stored account with IS_FIRST already set takes the splash screen down the re-login
        // path.
        storeAccount("15900000002", "abc123");
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ActMain.class.getName(), started(splash).getComponent().getClassName());
        // The stored "old" token must be replaced by a new one of 32 hex digits, which shows that
        // the splash screen logged in again with the stored account.
        assertNotEquals("old", pref("token"));
        assertTrue(pref("token").matches("[0-9a-f]{32}"));
    }

    @Test
    public void splashWithStoredWrongPasswordShowsFailureAndOpensLogin() {
        storeAccount("15900000002", "wrong");
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ActLogin.class.getName(), started(splash).getComponent().getClassName());
        // A refused re-login still leads to the login screen, after a failure toast.
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginChecksItsFieldsBeforeAsking() {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        // Each row holds a phone number, a password and the expected toast. Each row breaks
        // exactly one check while the fields before it pass.
        String[][] cases = {{"", "x", "请输入电话号码"}, {"12345678901", "x", "请输入正确的手机号"},
                {"13800000001", "", "您还没有输入密码"}};
        for (String[] c : cases) {
            type(login, R.id.et_phoneno, c[0]);
            type(login, R.id.et_passsword, c[1]);
            login.findViewById(R.id.act_login_btn_login).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loginShowsTheServersRefusal() {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        type(login, R.id.et_phoneno, "17700000004");
        type(login, R.id.et_passsword, "nope");
        login.findViewById(R.id.act_login_btn_login).performClick();
        // The refusal comes back in a reply, so the test waits for the server's text to appear in
        // a toast; no screen may start.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void loginStoresTheAccountAndOpensMain() {
        setPref("USERNAME", "13800000001");
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        // A stored USERNAME prefills the phone field.
        assertEquals("13800000001", text(login.getWindow().getDecorView(), R.id.et_phoneno));
        type(login, R.id.et_passsword, "123456");
        login.findViewById(R.id.act_login_btn_login).performClick();
        assertEquals(ActMain.class.getName(), started(login).getComponent().getClassName());
        // A successful login stores a new 32-hex-digit token and the typed password; after that,
        // the find link opens the password screen.
        assertTrue(pref("token").matches("[0-9a-f]{32}"));
        assertEquals("123456", pref("USERPWD"));
        login.findViewById(R.id.act_login_find).performClick();
        assertEquals(ActGetPwd.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksItsFields() {
        ActGetPwd getPwd = Robolectric.buildActivity(ActGetPwd.class).setup().get();
        // The columns are name, old password, new password, confirmation and the expected toast.
        // Each row passes the checks before the one it breaks; the second row uses a 10-digit
        // name, and the last row has a confirmation that differs from the new password.
        String[][] cases = {{"", "a", "b", "b", "请输入用户名~"}, {"1380000000", "a", "b", "b", "请输入正确的用户名~"},
                {"13800000001", "", "b", "b", "请输入原密码~"}, {"13800000001", "a", "", "b", "请输入新密码~"},
                {"13800000001", "a", "b", "", "请再次输入新密码~"}, {"13800000001", "a", "b", "c", "请输入相同的密码~"}};
        for (String[] c : cases) {
            fillPasswordForm(getPwd, c);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void changePasswordShowsTheServersRefusal() {
        ActGetPwd getPwd = Robolectric.buildActivity(ActGetPwd.class).setup().get();
        // A wrong old password for a known account, and any password for an unknown account, are
        // refused with different messages.
        fillPasswordForm(getPwd, new String[] {"18600000003", "bad", "new1", "new1"});
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        fillPasswordForm(getPwd, new String[] {"19900000005", "bad", "new1", "new1"});
        waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changedPasswordOpensLoginFilledInAndThenLogsIn() {
        ActGetPwd getPwd = Robolectric.buildActivity(ActGetPwd.class).setup().get();
        fillPasswordForm(getPwd, new String[] {"18600000003", "pass888", "pass999", "pass999"});
        // Success opens the login screen with an intent. When a login screen is built from that
        // intent, it prefills the account, and the new password then logs in.
        Intent intent = started(getPwd);
        assertEquals(ActLogin.class.getName(), intent.getComponent().getClassName());
        ActLogin login = Robolectric.buildActivity(ActLogin.class, intent).setup().get();
        assertEquals("18600000003", text(login.getWindow().getDecorView(), R.id.et_phoneno));
        type(login, R.id.et_passsword, "pass999");
        login.findViewById(R.id.act_login_btn_login).performClick();
        assertEquals(ActMain.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheAccountAndTheServerForgetsTheToken() {
        // A real token is needed so that the server's side of the logout can be checked.
        String token = serverLogin("13800000001", "123456");
        storeAccount("13800000001", "123456");
        setPref("token", token);
        ActSience sience = Robolectric.buildActivity(ActSience.class).setup().get();
        // The toolbar's right button asks for confirmation before logging out; idle then runs the
        // main-looper work that is still pending.
        sience.findViewById(R.id.toolbar_right).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pref("USERNAME"));
        // Logout removes the stored account and sets the token to "-1" rather than removing it.
        assertEquals("-1", pref("token"));
        assertEquals(ActLogin.class.getName(), started(sience).getComponent().getClassName());
        // Once the server has dropped the old token, a list request made with it must fail with a
        // message asking the user to log in.
        waitFor(() -> !stub.knows(token));
        String[] reply = new String[1];
        RequestParams params = new RequestParams();
        params.put("token", token);
        IFNetworkGeneralAction.getData(listener(reply), "/Content/getIndexList", params, HomeIndexEntity.class, 0);
        waitFor(() -> reply[0] != null);
        assertTrue(reply[0].contains("请登录"));
    }

    @Test
    public void aStaleTokenSendsTheScreenToLogin() {
        // A token the server does not know makes the list screen's first request fail. The screen
        // then opens the login screen with the server's message and finishes itself.
        setPref("token", "stale");
        ActEdu edu = Robolectric.buildActivity(ActEdu.class).setup().get();
        Intent intent = started(edu);
        assertEquals(ActLogin.class.getName(), intent.getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("请登录"));
        assertTrue(edu.isFinishing());
    }

    /**
     * Setting IS_FIRST sends the splash screen down its stored-account path, and the "old" token
     * lets tests see it being replaced.
     */
    private static void storeAccount(String account, String pwd) {
        setPref("IS_FIRST", "1");
        setPref("token", "old");
        setPref("USERNAME", account);
        setPref("USERPWD", pwd);
    }

    private static void fillPasswordForm(ActGetPwd getPwd, String[] values) {
        // Only the first four values are typed. A fifth value, the expected toast in
        // changePasswordChecksItsFields, is ignored here.
        int[] ids = {R.id.et_input_name, R.id.et_input_old_pwd, R.id.et_input_new_pwd, R.id.et_input_sure_pwd};
        for (int i = 0; i < ids.length; i++) {
            type(getPwd, ids[i], values[i]);
        }
        getPwd.findViewById(R.id.btn_find_pwd).performClick();
    }

    /** Logs in through the sdk, as the login screen does, and returns the token. */
    private static String serverLogin(String account, String pwd) {
        // One-element arrays let the anonymous listener and the lambda write and read a result,
        // because captured local variables must be effectively final.
        String[] token = new String[1];
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("pwd", pwd);
        IFNetworkGeneralAction.postData(new IFOnNetworkListener() {
            public void onSuccessReply(Object object, int queryCode) {
                token[0] = ((LoginEntity) object).getData().token;
            }

            public void onFailureReply(String message, int queryCode) {
            }
        }, "/Account/login", params, LoginEntity.class, 0);
        waitFor(() -> token[0] != null);
        return token[0];
    }

    /** Keeps the failure message of a reply. */
    private static IFOnNetworkListener listener(String[] failure) {
        // On success the listener stores an empty string, so a wait for a non-null value ends
        // either way; on failure it keeps the message so the test can check it.
        return new IFOnNetworkListener() {
            public void onSuccessReply(Object object, int queryCode) {
                failure[0] = "";
            }

            public void onFailureReply(String message, int queryCode) {
                failure[0] = message;
            }
        };
    }
}
