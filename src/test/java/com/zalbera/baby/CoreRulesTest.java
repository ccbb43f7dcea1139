/*
 * The rules the app's requests and stores rest on: the form signature, the error envelope and its
 * broadcasts, the kept user, and the local tables.
 */
package com.zalbera.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.AppMsg;
import com.zalbera.baby.model.TaskDBRecord;
import com.zalbera.baby.model.User;
import com.zalbera.baby.repository.UserRepository;
import com.zalbera.baby.util.SignTools;
import com.zalbera.devlibrary.security.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

@RunWith(AppTestRunner.class)
public class CoreRulesTest {

    /**
     * The expected sign is the MD5 of MD5_PREFIX followed by the field values ordered by field
     * name: a, mobile, userId gives "x" + "138" + "7". The second body adds the same fields in
     * another order and must give the same sign, so createSign orders by name and not by the order
     * the fields were added.
     */
    @Test
    public void signatureJoinsValuesInNameOrder() {
        FormBody body = new FormBody.Builder().add("userId", "7").add("a", "x").add("mobile", "138").build();
        assertEquals(MD5.str2MD5(SignTools.MD5_PREFIX + "x" + "138" + "7"), SignTools.createSign(body));
        FormBody swapped = new FormBody.Builder().add("a", "x").add("mobile", "138").add("userId", "7").build();
        assertEquals(SignTools.createSign(body), SignTools.createSign(swapped));
    }

    @Test
    public void errorEnvelopeReachesObserverAndBroadcasts() {
        // One entry per callback, "0" for a success and the code for an error, so the waits below
        // can count answers by the list's size.
        List<String> codes = new ArrayList<>();
        BaseObserver<String> observer = new BaseObserver<String>() {
            @Override
            protected void onHandleSuccess(String s) {
                codes.add("0");
            }

            @Override
            protected void onHandleError(String code, String message) {
                codes.add(code);
            }
        };
        // A token the server doesn't know must come back as code -30 through onHandleError, and
        // the same answer must send the token-expires broadcast.
        RetrofitClient.getInstance().uploadPushToken("no-such-token", "1", 1, "p")
                .compose(BaseScheduler.compose()).subscribe(observer);
        // The same observer is reused for both requests, so waiting for one and then two entries
        // keeps the two answers apart.
        AppTests.idleUntil("-30 answer", () -> codes.size() == 1);
        assertEquals("-30", codes.get(0));
        assertTrue(broadcast(AppConfig.BroadCastConfig.ACTION_TOKEN_EXPIRES));

        // An empty token is answered with -20, which must send the need-token broadcast.
        RetrofitClient.getInstance().uploadPushToken("", "1", 1, "p")
                .compose(BaseScheduler.compose()).subscribe(observer);
        AppTests.idleUntil("-20 answer", () -> codes.size() == 2);
        assertEquals("-20", codes.get(1));
        assertTrue(broadcast(AppConfig.BroadCastConfig.ACTION_NEED_TOKEN));

        // No request is made for -50: onApiError is called directly, and the lack-point broadcast
        // must come from it alone.
        InitManager.getInstance().onApiError("-50");
        assertTrue(broadcast(AppConfig.BroadCastConfig.ACTION_LACK_POINT));
    }

    @Test
    public void currentUserSurvivesARestartAndLogoutClearsIt() {
        User user = new User();
        user.userId = "42";
        user.userToken = "t42";
        user.nickname = "小花";
        // The user stored through InitManager must be readable through UserRepository with every
        // field, the non-ASCII nickname included.
        InitManager.getInstance().setUser(user);
        User kept = UserRepository.getInstance().getCurrentUser();
        assertEquals("42", kept.userId);
        assertEquals("小花", kept.nickname);
        // Setting null acts as logout: the repository then returns null and getUserIdOrZero falls
        // back to "0".
        InitManager.getInstance().setUser(null);
        assertNull(UserRepository.getInstance().getCurrentUser());
        assertEquals("0", InitManager.getInstance().getUserIdOrZero());
    }

    @Test
    public void taskRowIsUpsertedAndMessagesMarkedRead() {
        DBManager db = DBManager.getInstance();
        // A user and day with no row yet give a record with zero counts, not null.
        TaskDBRecord record = db.getTaskRecord(9, "2026-12-18");
        assertEquals(0, record.shareAppCount);
        record.shareAppCount = 1;
        db.updateTaskRecord(record);
        record.sendMomentCount = 2;
        // The second update must change the same row, so the count set by the first update is
        // still there when the record is read back.
        db.updateTaskRecord(record);
        TaskDBRecord again = db.getTaskRecord(9, "2026-12-18");
        assertEquals(1, again.shareAppCount);
        assertEquals(2, again.sendMomentCount);
        // Another day for the same user is a separate row and still reads zero.
        assertEquals(0, db.getTaskRecord(9, "2026-12-19").shareAppCount);

        AppMsg msg = new AppMsg();
        msg.id = 77;
        // Message 77 starts unread; inserting its flag makes it read.
        assertFalse(db.isMsgHasReadedRecord(msg));
        db.insertMsgReadedFlag(msg);
        assertTrue(db.isMsgHasReadedRecord(msg));
    }

    /**
     * Scans every intent the application has sent so far, so a matching broadcast from earlier in
     * the same test also counts.
     */
    private static boolean broadcast(String action) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }
}
