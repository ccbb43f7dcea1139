/*
 * Profile edit as the profile tab opens it (the signed-in user and requestResult, request 260):
 * editing the fields and saving through /i/user/update, a new avatar picked, cropped and uploaded
 * to the stand-in server (a crop that saved nothing is refused), binding WeChat through the sign-in
 * stand-in, the partner entry; then the saving rules: what was not touched goes back as it was,
 * and an empty nickname or a bad age sends nothing. Mobiles start with 1361005.
 */
package com.zalbera.baby.profile;

import static com.zalbera.baby.profile.ProfileTests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.profileedit.ProfileEditActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.devlibrary.picker.PhotoPickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import server.State;

/**
 * The tests drive `ProfileEditActivity` with the kept user and check the result on the server
 * record and on the kept user. The helpers find views by id or text and fill the list dialogs.
 */
@RunWith(AppTestRunner.class)
public class ProfileEditTest {

    /**
     * The openid property is set by the WeChat test. Clearing it after every test keeps it from
     * reaching other tests, even when that test fails.
     */
    @After
    public void tearDown() {
        System.clearProperty("stub.wechat.openid");
    }

    @Test
    public void editedFieldsAreSavedAndTheScreenReturnsOk() {
        User me = AppTests.login("13610050001");
        ProfileEditActivity screen = open();
        setText(screen, R.id.profile_edit_nick, "小鱼妈妈");
        setText(screen, R.id.profile_edit_sign, "好孕常在");
        setText(screen, R.id.profile_edit_age, "29");
        screen.findViewById(R.id.profile_edit_gender_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_male).performClick();
        screen.findViewById(R.id.profile_edit_area).performClick();
        // The area is picked by its text and the status by position, and both use the same list
        // dialog.
        pick(ShadowDialog.getLatestDialog(), "广东省");
        screen.findViewById(R.id.profile_edit_ustatus).performClick();
        // Position 1 in the status list is stored below as `userStatus` 2.
        pick(ShadowDialog.getLatestDialog(), 1);
        assertEquals("男", text(screen, R.id.profile_edit_gender));
        assertEquals("广东省", text(screen, R.id.profile_edit_area));

        save(screen);
        // The save is asynchronous. Because the intent set `requestResult`, the screen finishes
        // with `RESULT_OK`.
        AppTests.idleUntil("saved", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        State.User u = server(me);
        assertEquals("小鱼妈妈", u.nickname);
        assertEquals("好孕常在", u.signStr);
        assertEquals(29, u.age);
        // Picking male is stored as gender "1".
        assertEquals("1", u.gender);
        assertEquals("广东省", u.province);
        assertEquals(2, u.userStatus);
        // The kept user is updated locally as well, with `signStr` kept as `sign`.
        User kept = InitManager.getInstance().getUser();
        assertEquals("小鱼妈妈", kept.nickname);
        assertEquals("好孕常在", kept.sign);
        assertEquals("广东省", kept.province);
    }

    @Test
    public void newAvatarIsCroppedUploadedAndSavedAndAnEmptyCropIsRefused() throws IOException {
        // The permissions are granted up front, so the avatar click goes straight to the photo
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        User me = AppTests.login("13610050002");
        // Points are captured before any change; the avatar save below is expected to add 10.
        int points = server(me).points;
        ProfileEditActivity screen = open();
        screen.findViewById(R.id.profile_edit_avatar_container).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());

        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/13610050002.jpg");
        writeJpeg(photo);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The picker's answer is a list of paths under `EXTRA_RESULT`. The screen answers it by
        // starting the crop intent with request code 263.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT, picked));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(263, crop.requestCode);
        // A crop that answers OK but saved nothing uploads nothing.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // A crop that returns OK with no file at its output path gives the crop-failed toast and
        // uploads nothing.
        assertEquals("裁剪图片失败", ShadowToast.getTextOfLatestToast());
        // The cropper writes its picture where the app asked.
        writeJpeg(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        State st = AppTests.server();
        // The upload shows a dialog, so the test polls until the latest dialog is no longer
        // showing.
        AppTests.idleUntil("upload", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Exactly one stored file key holds `avatar_<userId>_`, so the failed crop uploaded
        // nothing.
        assertEquals(1, st.files.keySet().stream().filter(k -> k.contains("avatar_" + me.userId + "_")).count());

        // A new account has no age yet, and saving needs one.
        setText(screen, R.id.profile_edit_age, "30");
        // Age is set first because this new account has none, and a save without a valid age is
        // refused.
        save(screen);
        AppTests.idleUntil("saved", screen::isFinishing);
        String avatar = server(me).avatar;
        // The saved avatar is a URL under the server's `publicBase` `/files/` path, and the kept
        // user holds the same value.
        assertTrue(avatar, avatar.startsWith(st.publicBase + "/files/"));
        assertEquals(avatar, InitManager.getInstance().getUser().avatar);
        assertEquals(points + 10, server(me).points);
    }

    @Test
    public void wechatIsBoundThroughTheSignInStandIn() {
        User me = AppTests.login("13610050003");
        // The property is set before the screen opens, so the WeChat sign-in returns this openid.
        System.setProperty("stub.wechat.openid", "wx-1361005-3");
        ProfileEditActivity screen = open();
        assertEquals("未绑定", text(screen, R.id.profile_edit_weixin));
        screen.findViewById(R.id.profile_edit_weixin_container).performClick();
        AppTests.idleUntil("bound", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful bind, the label, the server record and the kept user all carry the
        // openid.
        assertEquals("已绑定", text(screen, R.id.profile_edit_weixin));
        assertEquals("wx-1361005-3", server(me).openid);
        assertEquals("wx-1361005-3", InitManager.getInstance().getUser().openid);

        // The same WeChat identity cannot go to a second account.
        AppTests.login("13610050004");
        // The second account uses the same openid property, so its bind fails with a toast
        // starting with the failure text, and the label stays unbound.
        ProfileEditActivity other = open();
        other.findViewById(R.id.profile_edit_weixin_container).performClick();
        AppTests.idleUntil("refused", () -> ShadowToast.getTextOfLatestToast().startsWith("绑定失败"));
        assertEquals("未绑定", text(other, R.id.profile_edit_weixin));

        // Without a partner id the partner entry opens the join page.
        other.findViewById(R.id.profile_edit_partner_id).performClick();
        // An account without a partner id gets the join page, with `PARTNER_JOIN_URL` passed in
        // the "url" extra.
        Intent join = shadowOf(other).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(HttpConfig.PARTNER_JOIN_URL, join.getStringExtra("url"));
    }

    @Test
    public void untouchedFieldsGoBackAsTheyWereAndBadInputSendsNothing() {
        User me = AppTests.login("13610050005");
        ProfileEditActivity first = open();
        // The first save sets age 31, which a new account needs before any save, and a sign to
        // check later.
        setText(first, R.id.profile_edit_age, "31");
        setText(first, R.id.profile_edit_sign, "每天记录");
        save(first);
        AppTests.idleUntil("first save", first::isFinishing);
        State.User u = server(me);
        synchronized (AppTests.server()) {
            // The avatar is changed straight on the server record, under the `State` lock that
            // server code also locks on.
            u.avatar = "/img/own.png";
        }
        // The profile tab refreshes the kept user from /i/user/myInfo as it resumes.
        InitManager.getInstance().getUser().joinExtraInfo(RetrofitClient.getInstance().getMyInfo(me.userId).blockingFirst().data);
        // The expected avatar is taken from the refreshed kept user, so the check compares against
        // the form `myInfo` returned, not the raw path.
        String avatar = InitManager.getInstance().getUser().avatar;

        // Only the nickname changes: sign, age, avatar and the rest stay as stored.
        ProfileEditActivity second = open();
        setText(second, R.id.profile_edit_nick, "只改昵称");
        save(second);
        AppTests.idleUntil("second save", second::isFinishing);
        // Only the nickname was edited. Sign and age keep the first save's values, gender stays
        // "0", and the avatar stays as refreshed, so untouched fields are sent as the kept user
        // holds them.
        assertEquals("只改昵称", u.nickname);
        assertEquals("每天记录", u.signStr);
        assertEquals(31, u.age);
        assertEquals("0", u.gender);
        assertEquals(avatar, u.avatar);

        // An empty nickname or an age that is not a positive number is refused before sending.
        ProfileEditActivity third = open();
        // A nickname of spaces only is refused with a toast, before any request is made.
        setText(third, R.id.profile_edit_nick, "  ");
        save(third);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // A valid nickname is set first, so each save below reaches the age check.
        setText(third, R.id.profile_edit_nick, "新昵称");
        // Empty, zero, negative and non-numeric ages are each refused with the same toast.
        for (String age : new String[]{"", "0", "-3", "abc"}) {
            setText(third, R.id.profile_edit_age, age);
            save(third);
            assertEquals("您输入的年龄不合法", ShadowToast.getTextOfLatestToast());
        }
        // Idling lets any request that was sent land. The screen still being open and the nickname
        // unchanged show that nothing was saved.
        ProfileTests.idle();
        assertFalse(third.isFinishing());
        assertEquals("只改昵称", u.nickname);
    }

    // ------------------------------------------------------------------ helpers

    /** As ProfileFragment opens it: ProfileEditActivity.startForResult with the kept user. */
    private static ProfileEditActivity open() {
        // `requestResult` true is what makes a successful save finish with `RESULT_OK`.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class)
                .putExtra("user", InitManager.getInstance().getUser())
                .putExtra("requestResult", true);
        ActivityController<ProfileEditActivity> c = Robolectric.buildActivity(ProfileEditActivity.class, intent).setup();
        return c.get();
    }

    /** The title's right-hand "保存". */
    private static void save(ProfileEditActivity screen) {
        // The save button is found by its text anywhere under the title view, not by id.
        View saveButton = withText(screen.findViewById(R.id.title), "保存");
        assertNotNull(saveButton);
        saveButton.performClick();
    }

    /**
     * A depth-first search returns the first `TextView` whose text equals the given string
     * exactly, or null if none matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void pick(Dialog dialog, String item) {
        ListView list = dialog.findViewById(R.id.list_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared through `String.valueOf`, so any adapter item type can be matched
            // by its text. A missing item throws `AssertionError`.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                pick(dialog, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static void pick(Dialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.list_list);
        // The row view is built from the adapter for the item click, and the position doubles as
        // the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void setText(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void writeJpeg(File f) throws IOException {
        // Parent directories are created first, since the DCIM path or the crop output path may
        // not exist yet.
        f.getParentFile().mkdirs();
        // A 64x64 bitmap of one colour is enough for a decodable JPEG, and it is written at
        // quality 90.
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffe0a0b0);
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
