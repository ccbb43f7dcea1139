/*
 * Sign-in jobs from the running app against the stand-in server: SMS login, the logo's code-less
 * login, WeChat login, binding a mobile, logout, and the token, points and binding dialogs of
 * BaseMvpActivity; then the checks and error paths they rest on. Mobiles start with 1340004.
 */
package com.zalbera.baby.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.about.BusinessActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.launcher.StartupActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.profileedit.ProfileEditActivity;
import com.zalbera.baby.mvp.reg.RegistActivity;
import com.zalbera.baby.mvp.task.TaskActivity;
import com.zalbera.baby.repository.UserRepository;
import com.zalbera.baby.test.TestActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.State;

@RunWith(AppTestRunner.class)
public class SignInTest {

    /**
     * Every activity built by open is kept here so tearDown can close it after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Each activity is paused, stopped and destroyed in the order it was opened.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // Clears every system property the WeChat stub reads, so values set by one test never
        // reach the next.
        for (String key : new String[]{"openid", "nickname", "cancel"}) {
            System.clearProperty("stub.wechat." + key);
        }
        // Resets pushId, so the next test starts with no push id left over from this one.
        InitManager.getInstance().pushId = null;
    }

    @Test
    public void smsLoginKeepsUserAndReturnsOk() {
        InitManager.getInstance().setUser(null);
        // With requestResult set, a successful login finishes this screen with RESULT_OK; without
        // it, the logo test shows it starting MainActivity instead.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("requestResult", true));
        type(login, R.id.phone_nubmber_edit, "13400040001");
        click(login, R.id.get_vcode);
        // The toast is already there when click returns, once the code request has been answered.
        assertEquals("验证码已发送，请查收！", ShadowToast.getTextOfLatestToast());
        TextView getVcode = login.findViewById(R.id.get_vcode);
        // The label reads "59" after the countdown's first tick, and the button stays disabled
        // while it counts.
        AppTests.idleUntil("countdown", () -> "59".equals(getVcode.getText().toString()));
        assertFalse(getVcode.isEnabled());
        type(login, R.id.identifying_code_edit, "1234");
        ((CheckBox) login.findViewById(R.id.chk7)).setChecked(true);
        click(login, R.id.login_submit);
        // Finishing the screen is the sign that the login answer has been handled.
        AppTests.idleUntil("login", login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        User kept = UserRepository.getInstance().getCurrentUser();
        assertEquals("13400040001", kept.mobile);
        // The kept user's id and token must both lead back to the same server record for this
        // mobile.
        State.User server = AppTests.server().byMobile("13400040001");
        assertEquals(String.valueOf(server.id), kept.userId);
        assertEquals(server, AppTests.server().byToken(kept.userToken));
        // The new server record holds 20 points after this first login.
        assertEquals(20, server.points);
    }

    @Test
    public void logoLoginNeedsNoCode() {
        InitManager.getInstance().setUser(null);
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.phone_nubmber_edit, "13400040002");
        // The logo sends a login with the mobile alone; no code is typed here and no agreement box
        // is checked.
        click(login, R.id.login_logo);
        AppTests.idleUntil("code-less login", login::isFinishing);

        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("13400040002", InitManager.getInstance().getUser().mobile);
        assertNotNull(AppTests.server().byMobile("13400040002"));
    }

    @Test
    public void wechatLoginCreatesUserThatMustBindMobile() {
        InitManager.getInstance().setUser(null);
        // These properties feed the WeChat stub: login_sdk then gets this openid and nickname
        // instead of a real authorization.
        System.setProperty("stub.wechat.openid", "wx-40003");
        System.setProperty("stub.wechat.nickname", "微信四");
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("requestResult", true));
        ((CheckBox) login.findViewById(R.id.chk7)).setChecked(true);
        click(login, R.id.login_sdk);
        // The app opens binding with startActivityForResult, so the test waits on the for-result
        // queue, not on a plain start.
        AppTests.idleUntil("WeChat login", () -> shadowOf(login).peekNextStartedActivityForResult() != null);

        assertEquals(BindMobileActivity.class.getName(),
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
        User kept = InitManager.getInstance().getUser();
        assertEquals("wx-40003", kept.openid);
        // A WeChat-only account is kept with an empty token and mobile; the server record has a
        // null mobile.
        assertEquals("", kept.userToken);
        assertEquals("", kept.mobile);
        State.User server = AppTests.server().users.get(Integer.parseInt(kept.userId));
        assertEquals("微信四", server.nickname);
        assertNull(server.mobile);
    }

    @Test
    public void bindMobileIssuesTokenAndReturnsOk() {
        // wechatUser creates the server account and makes it the held user, so the bind screen
        // shows its nickname.
        State.User wx = wechatUser("wx-40004");
        BindMobileActivity bind = open(BindMobileActivity.class, new Intent().putExtra("requestResult", true));
        assertEquals(wx.nickname, ((TextView) bind.findViewById(R.id.bind_nick)).getText().toString());
        type(bind, R.id.phone_nubmber_edit, "13400040004");
        click(bind, R.id.get_vcode);
        TextView getVcode = bind.findViewById(R.id.get_vcode);
        // Only the disabled button is awaited here; the exact countdown value is checked in the
        // SMS test.
        AppTests.idleUntil("countdown", () -> !getVcode.isEnabled());
        type(bind, R.id.identifying_code_edit, "1234");
        click(bind, R.id.bind_submit);
        AppTests.idleUntil("bind", bind::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // wx is the server's own record object, so reading its mobile here shows the server's
        // state after binding.
        assertEquals("13400040004", wx.mobile);
        User kept = UserRepository.getInstance().getCurrentUser();
        assertEquals("13400040004", kept.mobile);
        assertEquals(wx, AppTests.server().byToken(kept.userToken));
    }

    @Test
    public void logoutClearsPushIdAndUserAndRelaunches() {
        User user = AppTests.login("13400040005");
        State.User server = AppTests.server().byMobile("13400040005");
        // Writes to the server records are made while holding the server's lock, as every such
        // write in these tests is.
        synchronized (AppTests.server()) {
            server.clientId = "cid-40005";
        }
        BusinessActivity host = open(BusinessActivity.class, new Intent());
        // ProfileEditActivity is started from a plain host, and next(host) takes the intent it
        // built so open can run it.
        ProfileEditActivity.startForResult(host, user);
        ProfileEditActivity edit = open(ProfileEditActivity.class, next(host));
        click(edit, R.id.profile_logout);
        // Logout resets the push id on the server; an emptied clientId shows that request was
        // made.
        AppTests.idleUntil("push id reset", () -> server.clientId.isEmpty());

        assertNull(UserRepository.getInstance().getCurrentUser());
        assertNull(InitManager.getInstance().getUser());
        Intent relaunch = next(edit);
        assertEquals(StartupActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch must clear the task, so no screen from the signed-in session stays behind
        // StartupActivity.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void tokenExpiredAnswerShowsReloginDialog() {
        User stale = AppTests.login("13400040006");
        // The token is swapped for one the server has not issued, while user id and mobile stay
        // valid.
        stale.userToken = "expired-40006";
        InitManager.getInstance().setUser(stale);
        BusinessActivity screen = open(BusinessActivity.class, new Intent());
        InitManager.getInstance().pushId = "cid-40006";
        // The push id upload is the request that carries the bad token here; its -30 answer raises
        // the relogin dialog over the open screen.
        InitManager.getInstance().uploadPushIdIfNeeded();
        AppTests.idleUntil("-30 dialog", () -> dialogText() != null);

        assertEquals("您的访问凭证过期，需要重新登录~", dialogText());
        clickDialog(R.id.dialog_ok);
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The relogin starts LoginActivity for a result with requestResult set, so the login
        // finishes back into this screen.
        assertTrue(login.getBooleanExtra("requestResult", false));
    }

    @Test
    public void lackOfPointsDialogLeadsToLoginBindOrTasks() {
        User user = AppTests.login("13400040007");
        State st = AppTests.server();
        State.Room room;
        synchronized (st) {
            // Points go to zero and a room that costs points is picked inside one lock, so the
            // enrolment below is sure to be refused with -50.
            st.byMobile("13400040007").points = 0;
            room = st.rooms.values().stream().filter(r -> r.consumePoint > 0).findFirst().get();
        }
        BusinessActivity screen = open(BusinessActivity.class, new Intent());
        // The button looks at the user the app holds when it is tapped.
        assertEquals(TaskActivity.class.getName(), afterLackOfPoints(screen, user, room, () -> { }));
        assertEquals(BindMobileActivity.class.getName(),
                afterLackOfPoints(screen, user, room, () -> wechatUser("wx-40007")));
        assertEquals(LoginActivity.class.getName(),
                afterLackOfPoints(screen, user, room, () -> InitManager.getInstance().setUser(null)));
    }

    @Test
    public void needTokenAnswerShowsBindMobileDialog() {
        // wechatUser makes a token-less WeChat account the held user; the next line reads it back.
        wechatUser("wx-40011");
        User user = InitManager.getInstance().getUser();
        BusinessActivity screen = open(BusinessActivity.class, new Intent());
        // The WeChat user holds no token, so the server answers -20.
        enrol(user, AppTests.server().rooms.values().iterator().next());
        AppTests.idleUntil("-20 dialog", () -> dialogText() != null);

        assertEquals("用户访问凭证不存在，请绑定手机号后重新进入此页面", dialogText());
        clickDialog(R.id.dialog_ok);
        assertEquals(BindMobileActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void registOpensFromTestScreen() {
        TestActivity test = open(TestActivity.class, new Intent());
        // The test screen's regist button is one way into RegistActivity; next checks that it was
        // started.
        click(test, R.id.test_regist);
        Intent intent = next(test);
        assertEquals(RegistActivity.class.getName(), intent.getComponent().getClassName());
        RegistActivity regist = open(RegistActivity.class, intent);
        click(regist, R.id.get_vcode);
        // With no mobile typed, asking for a code stops at a toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginChecksShowTheirMessageAndSendNothing() {
        InitManager.getInstance().setUser(null);
        LoginActivity login = open(LoginActivity.class, new Intent());
        // With both fields empty, asking for a code toasts before any request.
        click(login, R.id.get_vcode);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_nubmber_edit, "13400040008");
        type(login, R.id.identifying_code_edit, "1234");
        click(login, R.id.login_submit);
        // Mobile and code are filled in but the box is unchecked, so submit and login_sdk stop at
        // the same agreement toast.
        assertEquals("请勾选阅读并同意《服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        click(login, R.id.login_sdk);
        assertEquals("请勾选阅读并同意《服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.chk7)).setChecked(true);
        type(login, R.id.identifying_code_edit, "");
        click(login, R.id.login_submit);
        // With the box checked, an empty code gives its own toast.
        assertEquals("请输接收到的验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_nubmber_edit, "");
        click(login, R.id.login_submit);
        // Mobile and code are both empty here, yet the mobile's toast shows, so on submit the
        // mobile is checked before the code.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A request would first have shown the progress dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // No record for this mobile and no held user confirm that none of the taps above reached
        // the server.
        assertNull(AppTests.server().byMobile("13400040008"));
        assertNull(InitManager.getInstance().getUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wechatCancelAndErrorAreReported() {
        InitManager.getInstance().setUser(null);
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((CheckBox) login.findViewById(R.id.chk7)).setChecked(true);
        System.setProperty("stub.wechat.openid", "wx-40009");
        // With cancel set, the stub reports a cancelled authorization; the next toast has a
        // trailing space.
        System.setProperty("stub.wechat.cancel", "true");
        click(login, R.id.login_sdk);
        assertEquals("用户取消授权 ", ShadowToast.getTextOfLatestToast());
        System.clearProperty("stub.wechat.cancel");
        System.clearProperty("stub.wechat.openid");
        // With no openid and no cancel, the stub fails, and the toast begins with the failure text
        // shown.
        click(login, R.id.login_sdk);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("授权失败 "));
        assertNull(InitManager.getInstance().getUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void bindingAnotherAccountsMobileOffersLogin() {
        // An account already owns this mobile; wechatUser then replaces it as the held user.
        AppTests.login("13400040010");
        State.User wx = wechatUser("wx-40010");
        BindMobileActivity bind = open(BindMobileActivity.class, new Intent().putExtra("requestResult", true));
        type(bind, R.id.phone_nubmber_edit, "13400040010");
        // No code is requested first; the server answers -8 because another account has this
        // mobile.
        type(bind, R.id.identifying_code_edit, "1234");
        click(bind, R.id.bind_submit);
        AppTests.idleUntil("-8 dialog", () -> dialogText() != null);

        assertEquals("该手机号已绑定其他账号", dialogText());
        // The refused bind leaves the WeChat record without a mobile.
        assertNull(wx.mobile);
        clickDialog(R.id.dialog_ok);
        // Confirming drops the held user and restarts at login with CLEAR_TASK, finishing the bind
        // screen.
        assertNull(InitManager.getInstance().getUser());
        Intent login = next(bind);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(bind.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass changes the caller's intent in place, so callers can pass a bare Intent or one
        // built by a start method.
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type))
                .setup();
        opened.add(c);
        // The condition always holds, so nothing is awaited here beyond what idleUntil does before
        // its first check.
        AppTests.idleUntil(type.getSimpleName(), () -> true);
        return c.get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Clicks and idles in the same way as open, so work started by the click gets its turn
        // before the test checks.
        a.findViewById(id).performClick();
        AppTests.idleUntil("click", () -> true);
    }

    private static Intent next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Fails the test with a clear message rather than a later NullPointerException.
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** A WeChat account on the server (no mobile, no token), kept by the app as after its login. */
    private static State.User wechatUser(String openid) {
        State st = AppTests.server();
        State.User u;
        // The new account gets an openid and nickname under the server's lock, but no mobile and
        // no token.
        synchronized (st) {
            u = st.newUser();
            u.openid = openid;
            u.nickname = "微信" + openid;
        }
        User user = new User();
        user.userId = String.valueOf(u.id);
        user.userToken = "";
        user.mobile = "";
        user.openid = openid;
        user.nickname = u.nickname;
        // The held user mirrors that record, with empty token and mobile, so the app treats it as
        // a WeChat-only login.
        InitManager.getInstance().setUser(user);
        return u;
    }

    /**
     * Enrols the pointless user in a paid room as the live lists do; the server answers -50. Then
     * taps the dialog's button once holder has set the user the app holds, and returns the screen
     * it opens.
     */
    private static String afterLackOfPoints(Activity screen, User user, State.Room room, Runnable holder) {
        // The user is put back each round because the previous holder may have swapped or cleared
        // it.
        InitManager.getInstance().setUser(user);
        enrol(user, room);
        AppTests.idleUntil("-50 dialog", () -> dialogText() != null);
        assertEquals("您的花生壳不足，马上赚取花生壳！", dialogText());
        holder.run();
        clickDialog(R.id.dialog_ok);
        // getNextStartedActivity removes the intent it returns, so each round reads only the
        // screen its own tap opened.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** Enrols the user in the room as the live lists do, leaving the answer to the app's handling. */
    private static void enrol(User user, State.Room room) {
        RetrofitClient.getInstance().enroleLiveRoom(user.userToken, user.userId, String.valueOf(room.roomId))
                .compose(BaseScheduler.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    // Both callbacks are empty, so the dialogs the tests wait for are not raised
                    // here; they come from the app's own handling of the answer codes.
                    @Override
                    protected void onHandleSuccess(String s) {
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                    }
                });
    }

    private static String dialogText() {
        // Only the latest dialog counts; a dialog that has been dismissed reads as none.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView msg = dialog.findViewById(R.id.dialog_msg);
        // A dialog without the app's dialog_msg view also gives null, so idleUntil keeps waiting.
        return msg == null ? null : msg.getText().toString();
    }

    private static void clickDialog(int id) {
        // Assumes a dialog was shown; with none this throws before any click.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
        AppTests.idleUntil("dialog click", () -> true);
    }
}
