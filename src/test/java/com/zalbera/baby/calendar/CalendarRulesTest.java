/*
 * The rules the calendar and record screens rest on: CalUtil's period, ovulation and
 * fertile windows on made-up cycles, how the calendar pairs a period start with its end, the local
 * calendar table's round trip, the retry of a failed picture upload and the stand-in server's
 * answers and checks for daily entries and records.
 */
package com.zalbera.baby.calendar;

import static com.zalbera.baby.calendar.CalendarRecordsTest.api;
import static com.zalbera.baby.calendar.CalendarRecordsTest.closedPort;
import static com.zalbera.baby.calendar.CalendarRecordsTest.marks;
import static com.zalbera.baby.calendar.CalendarRecordsTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.http.BaseResponse;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.model.CalendarRecord;
import com.zalbera.baby.model.Record;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.calendar.CalUtil;
import com.zalbera.baby.mvp.calendar.CalendarActivity;
import com.zalbera.baby.mvp.calendar.CalendarDisplayActivity;
import com.zalbera.baby.uploader.UploadMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import io.reactivex.Observable;

/**
 * Runs under AppTestRunner. The tests share one local calendar table and one test server, so each
 * test logs in with its own phone number or writes its own uids and dates, which keeps one test's
 * rows out of another's assertions.
 */
@RunWith(AppTestRunner.class)
public class CalendarRulesTest {

    /**
     * Each window is a two-element Date array holding its first and last day. Worked numbers:
     * 2024-02-26 plus five days passes 2024-02-29 and lands on 2024-03-02, and 2024-12-20 plus 14
     * days gives 2025-01-03.
     */
    @Test
    public void cycleWindowsOnMadeUpCycles() {
        // Period: the start and five days on, across a leap day.
        assertDays("2024-02-26", "2024-03-02", CalUtil.getYuejingPeriodWithYuejingStartDate("2024-02-26"));
        // Ovulation 14 days after the start, across the year end; fertile 5 days before to 4 after.
        assertEquals("2025-01-03", CalUtil.dateToString(CalUtil.getPailuanDay("2024-12-20")));
        // From a start of 2024-12-20 the window is built around 2025-01-03: five days back gives
        // 2024-12-29 and four days on gives 2025-01-07, across the year end.
        assertDays("2024-12-29", "2025-01-07", CalUtil.getPregnantPeriodWithYuejingStartDate("2024-12-20"));
        // The same window must come back when the middle day is given directly, so both entry
        // points have to keep the same offsets.
        assertDays("2024-12-29", "2025-01-07", CalUtil.getPregnantPeriod("2025-01-03"));
        // The two ends are nine days apart, and the plus-one count takes in both ends, giving ten,
        // the length of that window.
        assertEquals(10, CalUtil.daysBetweenPlusOne(CalUtil.stringToDate("2024-12-29"), CalUtil.stringToDate("2025-01-07")));
        // The order of the arguments sets the sign. The second date is two days before the first,
        // because 2025 has no February 29, so the answer is -2.
        assertEquals(-2, CalUtil.daysBetween("2025-03-01", "2025-02-27"));
        // The second date counts as inside when it is four days after the first.
        assertTrue(CalUtil.isInYuejingPeriod("2025-01-01", "2025-01-05"));
        // For this check, five days after the first date is already outside.
        assertFalse(CalUtil.isInYuejingPeriod("2025-01-01", "2025-01-06"));
        // A string that does not parse as a date gives null rather than an exception, so callers
        // must check for null.
        assertNull(CalUtil.getPailuanDay("三月"));
        // The window builder also returns null for such a string.
        assertNull(CalUtil.getPregnantPeriodWithYuejingStartDate("三月"));
    }

    /**
     * The two days span the 23-hour day, so they are 47 hours apart. A count that divided raw
     * milliseconds by a full day and truncated would give 1; the assertion requires whole calendar
     * days, 2.
     */
    @Test
    public void daysBetweenCountsWholeDaysAcrossASpringDaylightSavingChange() {
        // The default zone is saved so that the finally block can put it back for the rest of the
        // run.
        TimeZone zone = TimeZone.getDefault();
        // The dates are read in the default zone, so this change places them on either side of the
        // clock change.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // Clocks went forward on 2025-03-09 there: that day had 23 hours.
            assertEquals(2, CalUtil.daysBetween("2025-03-08", "2025-03-10"));
        } finally {
            // Restoring the zone in finally means a failed assertion cannot leave later tests
            // running in this zone.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * A start pairs with the first end at most ten days after it. 2025-01-05 pairs with
     * 2025-01-08, three days on. 2025-02-03 only meets an end on 2025-02-15, twelve days on, so it
     * runs five days to 2025-02-08.
     */
    @Test
    public void aStartPairsWithTheNextEndWithinTenDaysElseRunsFiveDays() {
        User user = AppTests.login("13900090011");
        int uid = Integer.parseInt(user.userId);
        store(uid, "2025-01-05", "来了");
        store(uid, "2025-01-08", "走了");
        // The round-trip test below shows this raw value being read back as "来了", so here it acts
        // as a start.
        store(uid, "2025-02-03", "是");       // as the server once sent it
        store(uid, "2025-02-15", "否");       // 12 days on: not this period's end
        // The date extra sets the day the screen opens on, and that day's stored values fill the
        // detail fields.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CalendarDisplayActivity.class)
                .putExtra("date", "2025-01-08");
        CalendarDisplayActivity display = Robolectric.buildActivity(CalendarDisplayActivity.class, open).setup().get();
        MaterialCalendarView view = display.findViewById(R.id.calendar_view);
        // The detail field shows the value stored for the opened day.
        assertEquals("走了", CalendarRecordsTest.text(display, R.id.dayima));

        // The paired end day is marked and the day after it is not, so a three-day period is not
        // stretched to five days.
        assertTrue(marks(view, day("2025-01-08")).contains("period"));
        assertFalse(marks(view, day("2025-01-09")).contains("period"));
        // The unpaired start: 2025-02-03 plus five days is 2025-02-08, the last marked day.
        assertTrue(marks(view, day("2025-02-08")).contains("period"));
        assertFalse(marks(view, day("2025-02-09")).contains("period"));
        assertTrue(marks(view, day("2025-02-08")).contains("icon"));   // computed end
        assertTrue(marks(view, day("2025-02-15")).contains("icon"));   // the lone end still shows
        assertTrue(marks(view, day("2025-02-17")).contains("icon"));   // ovulation of the second cycle
        // Five days before 2025-02-17 is 2025-02-12, the first fertile day of that cycle.
        assertTrue(marks(view, day("2025-02-12")).contains("fertile"));
    }

    @Test
    public void aFutureDayShowsTheTipsAndTheBackButtonReturnsToToday() {
        AppTests.login("13900090017");
        CalendarActivity cal = CalendarRecordsTest.openCalendar();
        MaterialCalendarView view = cal.findViewById(R.id.calendar_view);
        // daysAgo(-1) is tomorrow. Picking a future day swaps the content area for the tips.
        CalendarRecordsTest.tapDay(view, CalendarRecordsTest.daysAgo(-1));
        assertEquals(View.VISIBLE, cal.findViewById(R.id.tips_container).getVisibility());
        assertEquals(View.GONE, cal.findViewById(R.id.content_container).getVisibility());
        cal.findViewById(R.id.tips_back).performClick();
        assertEquals(View.GONE, cal.findViewById(R.id.tips_container).getVisibility());
        assertEquals(View.VISIBLE, cal.findViewById(R.id.content_container).getVisibility());
        // The back button also moves the selection back to today, rather than leaving tomorrow
        // selected.
        assertEquals(CalendarDay.today(), view.getSelectedDate());
    }

    @Test
    public void calendarTableRoundTrip() {
        DBManager db = DBManager.getInstance();
        int uid = 900901;
        // Clearing both uids first lets the test run on a database left behind by an earlier run.
        // Without it the null check below would fail.
        db.getDatabase().delete("calendar", "uid in (?, ?)", new String[]{"900901", "900902"});
        // When there are no rows the result is null, not an empty list.
        assertNull(db.getAllCalendarRecord(uid));
        store(uid, "2025-05-01", "是");
        // Same date but a different uid, so reads must stay separate for each user.
        CalendarRecord other = record(900902, "2025-05-01", "否");
        db.updateCalendarRecord(other);
        CalendarRecord day = record(uid, "2025-05-03", "");
        day.tongfang = "无措施";
        // This is the first write of 2025-05-03. The next write for the same uid and date replaces
        // it.
        db.updateCalendarRecord(day);
        day.tongfang = "其他";
        day.tiwen = "36.70°C";
        db.updateCalendarRecord(day);                         // replaces the same day
        // A row whose every field is empty is not kept: 2025-05-04 is missing from the dates
        // below.
        db.updateCalendarRecord(record(uid, "2025-05-04", "")); // nothing recorded

        // Raw values are read back as display words: "是" comes back as "来了" and "否" as "走了".
        assertEquals("来了", db.getCalendarRecord(uid, "2025-05-01").dayima);
        assertEquals("走了", db.getCalendarRecord(900902, "2025-05-01").dayima);
        CalendarRecord back = db.getCalendarRecord(uid, "2025-05-03");
        assertEquals("其他", back.tongfang);
        assertEquals("36.70°C", back.tiwen);
        // The dates are sorted because the test does not rely on the order in which rows come
        // back.
        List<String> dates = db.getAllCalendarRecord(uid).stream().map(r -> r.date).sorted().collect(Collectors.toList());
        assertEquals(List.of("2025-05-01", "2025-05-03"), dates);
        // Only 2025-05-01 has a non-empty value, so the count is one. The other uid's row on the
        // same date is not included.
        assertEquals(1, db.getCalendarRecordWithMense(uid).size());
    }

    @Test
    public void aFailedUploadIsSentAgainWithItsTicket() throws IOException {
        AppTests.login("13900090013");
        // The helper writes a magenta image into the cache directory. Both the first try and the
        // retry read this file.
        File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "i9_retry.png"), Color.MAGENTA);
        // Each callback appends one triple of ticket, message and success flag, so the list's size
        // shows how many answers have arrived.
        List<Object[]> results = new ArrayList<>();
        UploadMgr.UploadListener listener = new UploadMgr.UploadListener() {
            public void onQueryToken() {
            }

            public void onStartUpload() {
            }

            public void onUploadProgress(int progress) {
            }

            public void onUploadFailed(UploadConf data, String msg) {
                results.add(new Object[]{data, msg, false});
            }

            public void onUploadSuccess(UploadConf taskResult) {
                results.add(new Object[]{taskResult, "", true});
            }
        };
        String base = HttpConfig.BASE_URL;
        // Pointing the client at a closed port makes the first attempt fail.
        HttpConfig.BASE_URL = "http://127.0.0.1:" + closedPort();
        try {
            UploadMgr.getInstance().uploadImage(file.getPath(), UploadMgr.UPLOAD_TYPE_RECORD, "9", listener);
            AppTests.idleUntil("first try", () -> results.size() == 1);
        } finally {
            // The address is put back before the retry, which must reach the test server.
            HttpConfig.BASE_URL = base;
        }
        // The failure hands back its ticket, and the ticket keeps the local path so the retry can
        // read the file again.
        UploadConf ticket = (UploadConf) results.get(0)[0];
        assertEquals(false, results.get(0)[2]);
        assertFalse(ticket.uploadSuccess);
        assertEquals(file.getPath(), ticket.localPath);

        // The retry is given the same ticket object, and its success is recorded on that object.
        UploadMgr.getInstance().reUploadImage(ticket, listener);
        AppTests.idleUntil("retry", () -> results.size() == 2);
        assertEquals(true, results.get(1)[2]);
        assertTrue(ticket.uploadSuccess);
        // The server stores files under the bucket name and the file name joined by a slash.
        String key = ticket.bucketName + "/" + ticket.fileInBucketName;
        assertTrue(ticket.getResultFullUrl().startsWith(AppTests.server().publicBase + "/files/"));
        // The server's file map is read under the server's lock, as the other server reads in
        // these tests are.
        synchronized (AppTests.server()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(file.toPath()), AppTests.server().files.get(key).data));
        }

        // This ticket carries a token the server never issued, so the server refuses it with its
        // own message.
        UploadConf forged = new UploadConf();
        forged.bucketName = ticket.bucketName;
        forged.fileInBucketName = "android_record_9_forged.png";
        forged.uploadToken = "not-issued";
        forged.localPath = file.getPath();
        UploadMgr.getInstance().reUploadImage(forged, listener);
        AppTests.idleUntil("forged ticket", () -> results.size() == 3);
        assertEquals("上传凭证无效", results.get(2)[1]);
        // With no ticket, the failure is reported before the call returns: the next line reads the
        // fourth result without waiting, and that result's ticket is null.
        UploadMgr.getInstance().reUploadImage(null, listener);
        assertEquals("上传凭证失效", results.get(3)[1]);
        assertNull(results.get(3)[0]);
    }

    @Test
    public void serverKeepsEachUsersDaysAndRecordsAndChecksThem() {
        User user = AppTests.login("13900090015");
        String t = user.userToken;
        // A month of 13 is refused with -1.
        assertEquals("-1", code(api().submitDailyRecord(user.userId, "2025-13-01", "是", "", "", "", "", t)));
        // An empty token is refused with -20, and an unknown token on a read is refused with -30.
        assertEquals("-20", code(api().submitDailyRecord(user.userId, "2025-06-01", "是", "", "", "", "", "")));
        assertEquals("-30", code(api().getDaliyRecords(user.userId, "gone")));
        api().submitDailyRecord(user.userId, "2025-06-05", "否", "", "", "", "", t).blockingFirst();
        api().submitDailyRecord(user.userId, "2025-06-01", "是", "", "", "", "", t).blockingFirst();
        api().submitDailyRecord(user.userId, "2025-06-03", "", "", "36.60°C", "", "", t).blockingFirst();
        api().submitDailyRecord(user.userId, "2025-06-03", "", "", "", "", "", t).blockingFirst();   // cleared again
        User other = AppTests.login("13900090016");
        // Another user's 2025-06-02 row must not appear in this user's list.
        api().submitDailyRecord(other.userId, "2025-06-02", "是", "", "", "", "", other.userToken).blockingFirst();
        AppTests.login("13900090015");

        // The index is in date order and leaves out the other user's day. It keeps the cleared
        // 2025-06-03 with an empty value and shows raw values as display words.
        List<CalendarRecord> index = api().getDaliyRecords(user.userId, t).blockingFirst().data;
        assertEquals(List.of("2025-06-01 来了", "2025-06-03 ", "2025-06-05 走了"),
                index.stream().map(r -> r.date + " " + r.dayima).collect(Collectors.toList()));
        // getMyData with 2 and 1 returns 2025-06-01, and with 1 and 10 it returns two days. This
        // fits newest-first pages that leave out the cleared 2025-06-03.
        assertEquals("2025-06-01", api().getMyData(user.userId, 2, 1, t).blockingFirst().data.get(0).date);
        assertEquals(2, api().getMyData(user.userId, 1, 10, t).blockingFirst().data.size());

        // A record with no type is refused with -1.
        assertEquals("-1", code(api().submitZhenliao(user.userId, "", "无类型", "", t)));
        api().submitZhenliao(user.userId, "B超", "一", "", t).blockingFirst();
        // The second record is kept so that its id can be matched against the list's first row.
        Record second = api().submitZhenliao(user.userId, "血检", "二", "", t).blockingFirst().data;
        api().submitTiaoli(user.userId, "针灸记录", "三", "", t).blockingFirst();
        BaseResponse<List<Record>> medical = api().getZhenliaoList(1, 10, user.userId, t).blockingFirst();
        // The list is newest first, and the record sent through submitTiaoli stays out of it.
        assertEquals(List.of("二", "一"), medical.data.stream().map(r -> r.desc).collect(Collectors.toList()));
        assertEquals(second.id, medical.data.get(0).id);
        assertEquals(List.of("三"), api().getTiaolliList(1, 10, user.userId, t).blockingFirst().data.stream()
                .map(r -> r.desc).collect(Collectors.toList()));
        // Records belong to one user, so the other user sees none.
        assertEquals(0, api().getZhenliaoList(1, 10, other.userId, other.userToken).blockingFirst().data.size());
    }

    // ------------------------------------------------------------------ helpers

    private static CalendarRecord record(int uid, String date, String dayima) {
        // Every text field starts as an empty string, so a row holds only what the test sets.
        CalendarRecord r = new CalendarRecord();
        r.userId = uid;
        r.date = date;
        r.dayima = dayima;
        r.tongfang = "";
        r.tiwen = "";
        r.yesuan = "";
        r.baidai = "";
        return r;
    }

    private static void store(int uid, String date, String dayima) {
        // Writes one row through the same update call that the round-trip test checks.
        DBManager.getInstance().updateCalendarRecord(record(uid, date, dayima));
    }

    /** The error code the server answers the request with. */
    private static String code(Observable<? extends BaseResponse<?>> request) {
        // An accepted request gives the code from its body. A refusal arrives as an ApiException,
        // and that exception's code is returned instead.
        try {
            return request.blockingFirst().code;
        } catch (ApiException e) {
            return e.mErrorCode;
        }
    }

    private static CalendarDay day(String date) {
        // Builds a calendar day from the date string through CalUtil's parser.
        return CalendarDay.from(CalUtil.stringToDate(date));
    }

    private static void assertDays(String from, String to, Date[] window) {
        // Both ends go into one string, so a failure message shows the whole window at once.
        assertEquals(from + "~" + to, CalUtil.dateToString(window[0]) + "~" + CalUtil.dateToString(window[1]));
    }
}
