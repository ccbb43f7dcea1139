/*
 * Helpers for the question-and-answer tests: users and questions in the stand-in server's state,
 * granted permissions, a small picture on disk, and the stored upload behind an address.
 */
package com.zalbera.baby.qa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTests;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.baby.widget.VoiceRecorderView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import server.State;

final class QaTests {

    private QaTests() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's record of the user with this mobile. */
    static State.User user(String mobile) {
        State st = AppTests.server();
        synchronized (st) {
            return st.byMobile(mobile);
        }
    }

    /** Signs in a user of expert type (the server's seed holds experts as userType 3). */
    static State.User expert(String mobile, String name) {
        AppTests.login(mobile);
        State st = AppTests.server();
        synchronized (st) {
            State.User u = st.byMobile(mobile);
            u.userType = 3;
            u.realName = name;
            u.nickname = name;
            return u;
        }
    }

    static void grant(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permissions);
    }

    /** The user's questions in the server, newest first. */
    static List<State.Qa> asked(State.User u) {
        State st = AppTests.server();
        synchronized (st) {
            return st.qasNewest().stream().filter(q -> q.userId == u.id).collect(Collectors.toList());
        }
    }

    /** A question of the user, stored as the ask endpoint stores one. */
    static State.Qa question(State.User asker, String type, String description) {
        State st = AppTests.server();
        synchronized (st) {
            State.Qa q = new State.Qa();
            q.id = st.nextId("qa", 0);
            q.userId = asker.id;
            q.type = type;
            q.description = description;
            q.createTime = System.currentTimeMillis();
            st.qas.put(q.id, q);
            return q;
        }
    }

    static void setPoints(State.User u, int points) {
        synchronized (AppTests.server()) {
            u.points = points;
        }
    }

    /** The bytes stored for an upload address (…/files/<bucket>/<object>), or null. */
    static byte[] stored(String url) {
        String path = url.substring(url.indexOf("/files/") + "/files/".length());
        String[] bo = path.split("/", 2);
        State st = AppTests.server();
        synchronized (st) {
            State.StoredFile f = st.files.get(URLDecoder.decode(bo[0], StandardCharsets.UTF_8) + "/"
                    + URLDecoder.decode(bo[1], StandardCharsets.UTF_8));
            return f == null ? null : f.data;
        }
    }

    /** A small PNG picture in the app's cache folder, as the photo picker would hand one. */
    static File picture(Context ctx) throws IOException {
        File f = new File(ctx.getCacheDir(), "qa-" + System.nanoTime() + ".png");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 4, 0xff8040);
        javax.imageio.ImageIO.write(img, "png", f);
        return f;
    }
    /** The first added fragment of the class, searched through the activity's fragment tree. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = find(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * The data rows of a list, each bound as the list binds it (header and footer rows, whose
     * view type is not the adapter's item type 0, are left out).
     */
    static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 0) {
                RecyclerView.ViewHolder h = adapter.createViewHolder(list, 0);
                bind(adapter, h, i);
                out.add(h.itemView);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <H extends RecyclerView.ViewHolder> void bind(RecyclerView.Adapter<H> adapter,
                                                                 RecyclerView.ViewHolder h, int position) {
        adapter.onBindViewHolder((H) h, position);
    }
    /** A text comment on the question, stored as the comment endpoint stores one. */
    static void comment(State.Qa q, State.User author, String text) {
        State st = AppTests.server();
        synchronized (st) {
            State.Comment c = new State.Comment();
            c.id = st.nextId("comment", 0);
            c.objectKind = State.Comment.QA;
            c.objectId = q.id;
            c.userId = author.id;
            c.content = text;
            c.createTime = System.currentTimeMillis() - 60_000 + c.id;
            st.comments.put(c.id, c);
        }
    }

    /** The question answered by the expert with a generated one-second voice clip. */
    static void answered(State.Qa q, State.User expert, int seconds) {
        synchronized (AppTests.server()) {
            q.doctorId = expert.id;
            q.audioUrl = "/media/qa" + q.id + ".amr";
            q.duration = seconds;
            q.answerTime = System.currentTimeMillis();
        }
    }

    /** The detail screen for a question, with the intent QADetailActivity.start builds. */
    static QADetailActivity detail(int qaId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QADetailActivity.class).putExtra("id", qaId);
        return Robolectric.buildActivity(QADetailActivity.class, intent).setup().get();
    }
    /** The other questions of the question's type. */
    static List<State.Qa> sameType(State.Qa q) {
        State st = AppTests.server();
        synchronized (st) {
            return st.qas.values().stream().filter(x -> x.id != q.id && q.type.equals(x.type))
                    .collect(Collectors.toList());
        }
    }

    /** How many point entries the user has with this text. */
    static int pointLogs(State.User u, String content) {
        State st = AppTests.server();
        synchronized (st) {
            return (int) st.pointLogs.stream().filter(l -> l.userId == u.id && content.equals(l.pointContent)).count();
        }
    }

    /** Makes QQ an installed app, which sharing to QQ asks for. */
    static void installQq() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }
    /**
     * Writes a short AMR clip where the recorder of the view is writing, as a device's recorder
     * would (Robolectric's MediaRecorder records nothing); returns the bytes.
     */
    static byte[] recordInto(VoiceRecorderView view) throws Exception {
        Field f = VoiceRecorderView.class.getDeclaredField("recorder");
        f.setAccessible(true);
        String path = shadowOf((MediaRecorder) f.get(view)).getOutputPath();
        byte[] amr = new byte[6 + 150];
        System.arraycopy("#!AMR\n".getBytes(StandardCharsets.US_ASCII), 0, amr, 0, 6);
        Arrays.fill(amr, 6, amr.length, (byte) 0x7c);
        Files.write(new File(path).toPath(), amr);
        return amr;
    }

    /** How many inbox messages of the type about the object the user has. */
    static int messages(State.User u, int type, int bizId) {
        State st = AppTests.server();
        synchronized (st) {
            return (int) st.msgs.stream().filter(m -> m.userId == u.id
                    && m.json.contains("\"type\":" + type) && m.json.contains("\"bizId\":\"" + bizId + "\"")).count();
        }
    }
    /**
     * The media players created from now on (Robolectric's MediaPlayer plays any source for one
     * second, prepared at once).
     */
    static List<ShadowMediaPlayer> players() {
        List<ShadowMediaPlayer> out = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> out.add(shadow));
        return out;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
