/*
 * Publishing from the running screens: a moment (from "my circle"'s "发布内容") and a trend, each
 * with a picture handed over as the photo picker returns it, compressed, uploaded through the NOS
 * stand-in to the stand-in server and placed in the text; the screens' own checks show their
 * messages, and what was sent is what the lists then show.
 */
package com.zalbera.baby.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.bbs.list.BBSListActivity;
import com.zalbera.baby.mvp.bbs.publish.BBSPublishActivity;
import com.zalbera.baby.mvp.trend.list.TrendListActivity;
import com.zalbera.baby.mvp.trend.publish.TrendPublishActivity;
import com.zalbera.devlibrary.picker.PhotoPickerActivity;
import com.zalbera.devlibrary.widget.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import jp.wasabeef.richeditor.RichEditor;
import server.State;

/**
 * Both tests drive the real publish screens through their title-bar action, the type dialog, the
 * rich editor's callbacks and the picker result, then read what the server stored.
 */
@RunWith(AppTestRunner.class)
public class PublishTest {

    @Test
    public void publishAMomentWithAPicture() throws IOException {
        User me = AppTests.login("13600060005");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The self-circle list's title action opens the publish screen. submit() clicks that
        // action here just as it sends on the publish screen.
        BBSListActivity.start(host, BBSListActivity.TYPE_SELF_CIRCLE);
        BBSListActivity circle = Robolectric.buildActivity(BBSListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        submit(circle);
        BBSPublishActivity publish = Robolectric.buildActivity(BBSPublishActivity.class,
                shadowOf(circle).getNextStartedActivity()).setup().get();
        RichEditor editor = publish.findViewById(R.id.publish_edit_text);
        // No real page loads in the editor's WebView, so the page-finished callback is fired by
        // hand before any content or image is pushed into it.
        editorLoaded(editor);

        // Each failed submit shows only one toast, so the fields are filled one at a time to reach
        // each check in turn: type, then title, then content.
        submit(publish);
        assertEquals("请选择内容类型", ShadowToast.getTextOfLatestToast());
        pickType(publish, "备孕");
        submit(publish);
        assertEquals("请输入内容标题", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.publish_title)).setText("六号发布的内容");
        submit(publish);
        assertEquals("请填写内容内容", ShadowToast.getTextOfLatestToast());

        // The picture is uploaded before the body is typed, because the body embeds the returned
        // URL. The prefix carries the user id, which lets pickAndUpload find this upload among the
        // stored files.
        String url = pickAndUpload(publish, editor, "moment.png", "android_bbs_" + me.userId + "_");
        // "备孕日记" is four characters repeated 80 times, so the body has 320 characters and passes
        // the 300-character minimum that the two-character "太短" body fails.
        String html = "<p>" + "备孕日记".repeat(80) + "</p><img src=\"" + url + "\" alt=\"baby\">";
        type(editor, "<p>太短</p><img src=\"" + url + "\" alt=\"baby\">");
        submit(publish);
        assertEquals("内容字数不能少于300个！", ShadowToast.getTextOfLatestToast());
        type(editor, html);
        submit(publish);
        // A finishing screen is the sign that the send succeeded; the toast is read only after it.
        AppTests.idleUntil("moment sent", publish::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // The newest post of kind POST is the one just sent. Its content must equal the typed HTML
        // exactly, and its imgUrl must be the uploaded picture.
        State.Post sent = AppTests.server().postsNewest(State.Post.POST).get(0);
        assertEquals(Integer.parseInt(me.userId), sent.userId);
        assertEquals("备孕", sent.type);
        assertEquals(html, sent.content);
        assertEquals(url, sent.imgUrl);
        // The new moment heads the list of all moments.
        BBSListActivity.start(host, BBSListActivity.TYPE_HOT_CIRCLE);
        BBSListActivity all = Robolectric.buildActivity(BBSListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = MomentListTest.recycler(all, R.id.bbs_list);
        AppTests.idleUntil("all moments", () -> rows.getAdapter().getItemCount() > 0);
        assertEquals("六号发布的内容", MomentListTest.rowText(rows, 0, R.id.moment_content));
    }

    @Test
    public void publishATrendWithAPicture() throws IOException {
        User me = AppTests.login("13600060006");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrendPublishActivity.start(host);
        TrendPublishActivity publish = Robolectric.buildActivity(TrendPublishActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RichEditor editor = publish.findViewById(R.id.publish_edit_text);
        editorLoaded(editor);

        // A trend has no title field, so after the type is picked the first check reached is the
        // one for missing content.
        pickType(publish, "育儿");
        submit(publish);
        assertEquals("请填写动态内容", ShadowToast.getTextOfLatestToast());
        String url = pickAndUpload(publish, editor, "trend.png", "android_bbs_" + me.userId + "_");
        // 201 characters of text exceed the trend limit of 200, so the send is refused with a
        // toast.
        type(editor, "<p>" + "长".repeat(201) + "</p><img src=\"" + url + "\" alt=\"baby\">");
        submit(publish);
        assertEquals("字数超过200啦！", ShadowToast.getTextOfLatestToast());
        String html = "<p>六号的动态，宝宝会翻身了</p><img src=\"" + url + "\" alt=\"baby\">";
        type(editor, html);
        submit(publish);
        AppTests.idleUntil("trend sent", publish::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // As with moments, the newest TREND post is the one just sent, and it must head the trend
        // list opened below.
        State.Post sent = AppTests.server().postsNewest(State.Post.TREND).get(0);
        assertEquals(Integer.parseInt(me.userId), sent.userId);
        assertEquals(html, sent.content);
        assertEquals(url, sent.imgUrl);
        TrendListActivity.start(host, 4);
        TrendListActivity trends = Robolectric.buildActivity(TrendListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = MomentListTest.recycler(trends, R.id.bbs_list);
        AppTests.idleUntil("trend list", () -> rows.getAdapter().getItemCount() > 0);
        assertEquals("六号的动态，宝宝会翻身了", MomentListTest.rowText(rows, 0, R.id.moment_content));
    }

    /**
     * Picks a new picture as the photo picker hands it back, waits for its upload and for the
     * editor to be told to show it; returns the picture's address on the stand-in server.
     */
    static String pickAndUpload(Activity publish, RichEditor editor, String name, String objectPrefix)
            throws IOException {
        // Both permissions are granted before the album button is clicked, because the next lines
        // expect the click to have started the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        publish.findViewById(R.id.publish_album).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        File picture = picture(name);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        // Acts as if the picker had closed with RESULT_OK and one chosen path under EXTRA_RESULT,
        // which sets off compression and upload.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT, paths));
        State st = AppTests.server();
        // Upload completion is seen only through the editor: the wait ends once the last
        // JavaScript the editor evaluated contains an RE.insertImage call.
        AppTests.idleUntil("upload", () -> {
            String js = shadowOf(editor).getLastEvaluatedJavascript();
            return js != null && js.contains("RE.insertImage");
        });
        String object;
        // Takes the state's monitor while streaming the keys of its files map, so the read cannot
        // run inside a block that other code holds on the same monitor.
        synchronized (st) {
            object = st.files.keySet().stream().filter(k -> k.contains(objectPrefix)).findFirst().orElse(null);
        }
        assertTrue("stored upload", object != null);
        State.StoredFile stored = st.files.get(object);
        // The stored type is JPEG although the picked file is a PNG, because the picture is
        // compressed before it is uploaded.
        assertEquals("image/jpeg", stored.contentType);
        assertTrue(stored.data.length > 0);
        // The stored key is split at its first slash. A key "a/android_bbs_5_x.jpg" becomes "a"
        // and "android_bbs_5_x.jpg", and these are passed to fileUrl to build the address the
        // editor was given.
        String url = st.fileUrl(object.substring(0, object.indexOf('/')), object.substring(object.indexOf('/') + 1));
        assertTrue(shadowOf(editor).getLastEvaluatedJavascript().contains(url));
        return url;
    }

    /** A small PNG in the app's files, as a gallery picture. */
    static File picture(String name) throws IOException {
        // A 64×48 picture filled with one colour keeps the upload small. The quality of 100 does
        // not matter for PNG, which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The editor's page finished loading, as the WebView reports it. */
    static void editorLoaded(RichEditor editor) {
        // Passes the editor's asset page URL to onPageFinished, as a WebView would after loading
        // it.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
    }

    /** The editor page reports its content (URI-encoded), as its script does after each change. */
    static void type(RichEditor editor, String html) {
        WebViewClient client = shadowOf(editor).getWebViewClient();
        // URLEncoder writes spaces as "+", form style, while a URI decoder leaves "+" as it is.
        // Replacing "+" with "%20" means "<p>a b</p>" arrives as "%3Cp%3Ea%20b%3C%2Fp%3E" and
        // decodes back to the same HTML.
        client.shouldOverrideUrlLoading(editor, "re-callback://" + URLEncoder.encode(html, StandardCharsets.UTF_8).replace("+", "%20"));
    }

    static void pickType(Activity publish, String type) {
        publish.findViewById(R.id.publish_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_list);
        int pos = 0;
        // Searches the dialog's adapter linearly for an equal item. A type that is not listed runs
        // past the adapter's end and fails there instead of looping forever.
        while (!type.equals(list.getAdapter().getItem(pos))) {
            pos++;
        }
        // performItemClick is given a real row view, as the list would pass one to its item-click
        // listener. The check below then confirms the chosen type shows on the screen.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        assertEquals(type, ((TextView) publish.findViewById(R.id.publish_type)).getText().toString());
    }

    /**
     * The send action of both publish screens is the right-hand text of their TitleLayout.
     */
    static void submit(Activity a) {
        ((TitleLayout) a.findViewById(R.id.title)).getTitleRightTextView().performClick();
    }
}
