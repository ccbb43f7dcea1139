/*
 * Helpers for the live-area tests: sign in as a seed user without a mobile (experts, the host
 * account) with a token the server issues, a picture file to pick, and the file the voice recorder opened.
 */
package com.zalbera.baby.live;

import android.view.View;

import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.model.User;
import com.zalbera.baby.widget.VoiceRecorderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import server.State;

final class LiveTests {

    /** "#!AMR\n" and one silent frame. */
    static final byte[] SILENT_AMR = {'#', '!', 'A', 'M', 'R', '\n', 0x7c, 0x7c};

    private LiveTests() {
    }

    /** Makes the seed user the app's signed-in user, with a fresh token from the server. */
    static User signInAs(int id) {
        State st = AppTests.server();
        State.User u = st.users.get(id);
        User user = new User();
        user.userId = String.valueOf(u.id);
        user.userType = u.userType;
        user.nickname = u.nickname;
        user.mobile = "";
        user.userToken = st.issueToken(u);
        InitManager.getInstance().setUser(user);
        return user;
    }

    /** A small PNG in the app's cache folder. */
    static File picture() throws IOException {
        File f = new File(InitManager.getInstance().getCtx().getCacheDir(), "live-picture.png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The file the voice recorder has opened (the recorder of the host writes nothing here). */
    static File recording(View recorder) throws ReflectiveOperationException {
        Field f = VoiceRecorderView.class.getDeclaredField("voiceFile");
        f.setAccessible(true);
        return (File) f.get(recorder);
    }
}
