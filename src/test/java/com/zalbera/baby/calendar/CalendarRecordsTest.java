/*
 * The cycle calendar and the user's records, from the screens against the stand-in
 * server and the local database: recording days on the calendar and seeing the cycle marks again
 * after a reload from the server, the read-only calendar of My data's daily rows, My data's daily,
 * medical and care lists, and a new medical record with pictures whose failed uploads are retried.
 * The rules these rest on are in CalendarRulesTest; the cell and list helpers here serve both.
 */
package com.zalbera.baby.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.model.CalendarRecord;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.calendar.BaidaiOptionsActivity;
import com.zalbera.baby.mvp.calendar.CalUtil;
import com.zalbera.baby.mvp.calendar.CalendarActivity;
import com.zalbera.baby.mvp.calendar.CalendarCache;
import com.zalbera.baby.mvp.calendar.CalendarDisplayActivity;
import com.zalbera.baby.mvp.mydata.MyDataActivity;
import com.zalbera.baby.mvp.mydata.TiaoliListFragment;
import com.zalbera.baby.mvp.record.RecordDisplayActivity;
import com.zalbera.baby.mvp.record.RecordEditActivity;
import com.zalbera.devlibrary.picker.PhotoPickerActivity;
import com.zalbera.baby.http.APIInterface;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.devlibrary.adapter.FragmentTabAdapter;
import com.zalbera.baby.mvp.calendar.decorators.DrawableSpan;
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
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import server.State;

/**
 * Every test logs in with its own phone number, and the server lookups below filter by that user's
 * id.
 */
@RunWith(AppTestRunner.class)
public class CalendarRecordsTest {

    @Test
    public void recordDaysOnTheCalendarAndSeeTheCycleAgainAfterReload() {
        User user = AppTests.login("13900090001");
        int uid = Integer.parseInt(user.userId);
        // The end is four days after the start, which is why assertMarks is called with four
        // period days.
        CalendarDay start = daysAgo(20);
        CalendarDay end = daysAgo(16);

        CalendarActivity cal = openCalendar();
        MaterialCalendarView view = cal.findViewById(R.id.calendar_view);
        tapDay(view, start);
        pick(cal, R.id.dayima, 0);                       // 来了
        // The server stores "是" for the period value that the screen shows as "来了"; awaitDay maps
        // the one to the other before comparing.
        awaitDay(uid, start, l -> l.logA.equals("是"));
        tapDay(view, end);
        pick(cal, R.id.dayima, 1);                       // 走了
        awaitDay(uid, end, l -> l.logA.equals("否"));
        pick(cal, R.id.tongfang, 1);                     // 避孕套
        awaitDay(uid, end, l -> l.logB.equals("避孕套"));
        // The temperature dialog has two pickers whose values make up the whole and decimal parts,
        // confirmed together.
        cal.findViewById(R.id.tiwen).performClick();
        Dialog tiwen = ShadowDialog.getLatestDialog();
        ((NumberPicker) tiwen.findViewById(R.id.picker1)).setValue(1);   // 36
        ((NumberPicker) tiwen.findViewById(R.id.picker2)).setValue(50);  // .50°C
        tiwen.findViewById(R.id.confirm).performClick();
        awaitDay(uid, end, l -> l.logC.equals("36.50°C"));
        pick(cal, R.id.yesuan, 0);                       // 已服用
        awaitDay(uid, end, l -> l.logD.equals("已服用"));
        cal.findViewById(R.id.baidai).performClick();
        // The mucus choice opens its own screen for a result; Robolectric only records the start,
        // so the test builds that screen from the same intent.
        Intent toOptions = shadowOf(cal).getNextStartedActivityForResult().intent;
        BaidaiOptionsActivity options = Robolectric.buildActivity(BaidaiOptionsActivity.class, toOptions).setup().get();
        // The options list fills in after setup, so the test waits for a fourth row before tapping
        // it.
        AppTests.idleUntil("mucus options", () -> ((ViewGroup) options.findViewById(R.id.listview)).getChildCount() > 3);
        ((ViewGroup) options.findViewById(R.id.listview)).getChildAt(3).performClick();
        // Lets the tap's work run on the main looper before the title's right text confirms the
        // choice.
        shadowOf(Looper.getMainLooper()).idle();
        ((TitleLayout) options.findViewById(R.id.title)).getTitleRightTextView().performClick();
        assertTrue(options.isFinishing());
        // Hands the options screen's result back to the calendar as the system would after it
        // finishes.
        shadowOf(cal).receiveResult(toOptions, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        State.DailyLog last = awaitDay(uid, end, l -> l.logE.equals("拉丝<2.5cm"));
        // The last log still holds every earlier value: each pick changes its own field and leaves
        // the others as they were.
        assertEquals("否|避孕套|36.50°C|已服用", last.logA + "|" + last.logB + "|" + last.logC + "|" + last.logD);

        // The marks: period from the start to the recorded end, ovulation on day 15, fertile days 10-19.
        assertMarks(view, start, 4);
        // The first screen is closed before the local rows are deleted, so only the second screen
        // loads data.
        cal.finish();

        // A fresh install: the local rows are gone, the screen reloads them from the server.
        DBManager.getInstance().getDatabase().delete("calendar", "uid=?", new String[]{String.valueOf(uid)});
        CalendarActivity again = openCalendar();
        // Opening the calendar again has rebuilt the local row of the start day from the server,
        // with "是" turned back into "来了".
        CalendarRecord startRecord = DBManager.getInstance().getCalendarRecord(uid, CalUtil.dateToString(start.getDate()));
        assertEquals("来了", startRecord.dayima);
        MaterialCalendarView view2 = again.findViewById(R.id.calendar_view);
        assertMarks(view2, start, 4);
        tapDay(view2, end);
        assertEquals("走了", text(again, R.id.dayima));
        assertEquals("36.50°C", text(again, R.id.tiwen));
        assertEquals("拉丝<2.5cm", text(again, R.id.baidai));
        // After the reload, the extra mucus view stays hidden for this value.
        assertEquals(View.GONE, again.findViewById(R.id.baidai_more).getVisibility());
    }

    @Test
    public void myDataListsDailyMedicalAndCareRecordsFromTheServer() {
        User user = AppTests.login("13900090003");
        // The medical record gets a picture address and the care record gets none, which the image
        // flags below tell apart.
        String medicalPics = AppTests.server().publicBase + "/img/x.png";
        api().submitDailyRecord(user.userId, "2026-03-01", "是", "", "", "", "", user.userToken).blockingFirst();
        api().submitDailyRecord(user.userId, "2026-03-09", "", "无措施", "", "", "", user.userToken).blockingFirst();
        // A day with every field empty; the daily list must leave it out.
        api().submitDailyRecord(user.userId, "2026-03-10", "", "", "", "", "", user.userToken).blockingFirst();
        api().submitZhenliao(user.userId, "B超", "卵泡 18mm", medicalPics, user.userToken).blockingFirst();
        api().submitTiaoli(user.userId, "中药", "每日两次", "", user.userToken).blockingFirst();
        // Another user's medical record must not show in the first user's list; logging back in
        // makes the screen belong to the first user.
        User other = AppTests.login("13900090004");
        api().submitZhenliao(other.userId, "血检", "别人的记录", "", other.userToken).blockingFirst();
        AppTests.login("13900090003");

        Activity data = Robolectric.buildActivity(MyDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDataActivity.class)).setup().get();
        // Daily rows: days with something recorded, newest first; the empty day is left out.
        assertEquals(List.of("2026-03-09", "2026-03-01"), rows(data, 0, R.id.mydata_date, 2));
        data.findViewById(R.id.data_zhenliao).performClick();
        assertEquals(List.of("B超"), rows(data, 1, R.id.record_category, 1));
        assertEquals(List.of("卵泡 18mm"), rows(data, 1, R.id.record_desc, 1));
        assertEquals(View.VISIBLE, row(data, 1, 0).findViewById(R.id.record_image_flag).getVisibility());
        data.findViewById(R.id.data_tiaoli).performClick();
        assertEquals(List.of("每日两次"), rows(data, 2, R.id.record_desc, 1));
        assertEquals(View.GONE, row(data, 2, 0).findViewById(R.id.record_image_flag).getVisibility());
        // A care list reply that comes after the tab's view is gone is dropped.
        ViewPager pager = data.findViewById(R.id.data_viewpager);
        // Kept by reference from the tab adapter, so its callbacks can be called after the pager
        // has destroyed its view.
        TiaoliListFragment care = (TiaoliListFragment) ((FragmentTabAdapter) pager.getAdapter()).getItem(2);
        data.findViewById(R.id.data_daily).performClick();
        AppTests.idleUntil("care tab gone", () -> care.getView() == null);
        // Both callbacks arrive with no view; they must neither throw nor empty the list, as the
        // check after reopening the tab shows.
        care.onListGet(new ArrayList<>());
        care.onGetListFailed("网络错误");
        data.findViewById(R.id.data_tiaoli).performClick();
        assertEquals(List.of("每日两次"), rows(data, 2, R.id.record_desc, 1));
    }

    @Test
    public void aDailyRowOfMyDataOpensTheReadOnlyCalendarOfThatDay() {
        User user = AppTests.login("13900090005");
        int uid = Integer.parseInt(user.userId);
        String start = CalUtil.dateToString(daysAgo(30).getDate());
        String later = CalUtil.dateToString(daysAgo(25).getDate());
        // Both days go to the server directly, so the local table has no row for the later day.
        api().submitDailyRecord(user.userId, start, "是", "", "", "", "", user.userToken).blockingFirst();
        api().submitDailyRecord(user.userId, later, "", "其他", "36.80°C", "未服用", "只有经血", user.userToken).blockingFirst();
        assertNull(DBManager.getInstance().getCalendarRecord(uid, later));

        Activity data = Robolectric.buildActivity(MyDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDataActivity.class)).setup().get();
        // Waits for the two daily rows; row 0 is the later day because the list is newest first.
        rows(data, 0, R.id.mydata_date, 2);
        row(data, 0, 0).performClick();
        Intent open = shadowOf(data).getNextStartedActivity();
        assertEquals(CalendarDisplayActivity.class.getName(), open.getComponent().getClassName());
        // The display screen shows the later day's values even though there is no local row for
        // that day.
        Activity display = Robolectric.buildActivity(CalendarDisplayActivity.class, open).setup().get();
        assertEquals("其他", text(display, R.id.tongfang));
        assertEquals("36.80°C", text(display, R.id.tiwen));
        assertEquals("未服用", text(display, R.id.yesuan));
        assertEquals("只有经血", text(display, R.id.baidai));
        MaterialCalendarView view = display.findViewById(R.id.calendar_view);
        // The display opens with the row's day selected.
        assertEquals(later, CalUtil.dateToString(view.getSelectedDate().getDate()));
        // No end recorded: the period runs its default five days after the start.
        assertMarks(view, CalendarDay.from(CalUtil.stringToDate(start)), 5);
        tapDay(view, CalendarDay.from(CalUtil.stringToDate(start)));
        assertEquals("来了", text(display, R.id.dayima));
        // The start day recorded only the period, so the temperature field is empty.
        assertEquals("", text(display, R.id.tiwen));
    }

    @Test
    public void newMedicalRecordWithPicturesRetriesAFailedUploadAndShowsInMyData() throws IOException {
        User user = AppTests.login("13900090007");
        int uid = Integer.parseInt(user.userId);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordEditActivity.class)
                .putExtra("type", RecordEditActivity.TYPE_ZHENLIAO);
        RecordEditActivity edit = Robolectric.buildActivity(RecordEditActivity.class, intent).setup().get();

        // Submitting before choosing a type is refused with a toast, and so is submitting before
        // entering text.
        edit.findViewById(R.id.submit).performClick();
        AppTests.idleUntil("type check", () -> "请选择记录类型".equals(ShadowToast.getTextOfLatestToast()));
        edit.findViewById(R.id.record_type).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.list_list);
        // Position 1 picks the second entry of the type list.
        types.performItemClick(null, 1, 1);
        assertEquals("人工受精", text(edit, R.id.record_type_value));
        edit.findViewById(R.id.submit).performClick();
        AppTests.idleUntil("text check", () -> "请输入记录内容".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) edit.findViewById(R.id.record_edit)).setText("第一次取卵");

        GridView grid = edit.findViewById(R.id.record_photo_grid);
        // The first cell of an empty grid is the add cell, which opens the photo picker.
        grid.performItemClick(null, 0, 0);
        Intent toPicker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), toPicker.getComponent().getClassName());
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File a = picture(new File(dir, "i9_a.png"), Color.RED);
        File b = picture(new File(dir, "i9_b.png"), Color.BLUE);
        File c = picture(new File(dir, "i9_c.png"), Color.GREEN);
        ArrayList<String> picked = new ArrayList<>(List.of(a.getPath(), b.getPath(), c.getPath()));
        shadowOf(edit).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Three photos plus the add cell make four cells.
        assertEquals(4, grid.getAdapter().getCount());

        // The file service is out of reach while the pictures go up: each fails and is offered again.
        String base = HttpConfig.BASE_URL;
        // BASE_URL is a static field read by the requests made from now on; a port with no
        // listener makes each upload fail. It is restored in finally so that the retry, and every
        // later test, use the real server even if the wait fails.
        HttpConfig.BASE_URL = "http://127.0.0.1:" + closedPort();
        try {
            edit.findViewById(R.id.submit).performClick();
            // The wait ends only when a showing dialog offers to upload all three pictures again.
            AppTests.idleUntil("failed uploads offered again", () -> {
                Dialog d = ShadowDialog.getLatestDialog();
                View msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_msg);
                return msg != null && "3张图片上传失败，是否重新上传?".equals(((TextView) msg).getText().toString());
            });
        } finally {
            HttpConfig.BASE_URL = base;
        }
        synchronized (AppTests.server()) {
            // While the pictures fail, no record reaches the server: the record is only sent after
            // its uploads.
            assertTrue(AppTests.server().records.stream().noneMatch(r -> r.userId == uid));
        }
        // Accepting the offer uploads the pictures again, now against the real base, and then
        // submits the record.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        AppTests.idleUntil("record submitted", edit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        State.Record rec;
        synchronized (AppTests.server()) {
            rec = AppTests.server().records.stream().filter(r -> r.userId == uid).findFirst().orElse(null);
            assertNotNull(rec);
            assertEquals("medical", rec.kind);
            assertEquals("人工受精", rec.type);
            assertEquals("第一次取卵", rec.desc);
            // imgUrl joins one address per picture with commas. Each address must lie under the
            // public /files/ path and, once URL-decoded, name a file the server stored.
            String[] urls = rec.imgUrl.split(",");
            assertEquals(3, urls.length);
            String prefix = AppTests.server().publicBase + "/files/";
            for (String u : urls) {
                assertTrue(u, u.startsWith(prefix) && AppTests.server().files.containsKey(decode(u.substring(prefix.length()))));
            }
        }

        Activity data = Robolectric.buildActivity(MyDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDataActivity.class)).setup().get();
        data.findViewById(R.id.data_zhenliao).performClick();
        assertEquals(List.of("人工受精"), rows(data, 1, R.id.record_category, 1));
        // Tapping the medical row opens the read-only record screen, built here from the captured
        // intent.
        row(data, 1, 0).performClick();
        Intent open = shadowOf(data).getNextStartedActivity();
        assertEquals(RecordDisplayActivity.class.getName(), open.getComponent().getClassName());
        Activity display = Robolectric.buildActivity(RecordDisplayActivity.class, open).setup().get();
        assertEquals("人工受精", text(display, R.id.record_type_value));
        assertEquals("第一次取卵", text(display, R.id.record_edit));
        assertEquals(3, ((GridView) display.findViewById(R.id.record_photo_grid)).getAdapter().getCount());
    }

    @Test
    public void twelvePickedPhotosKeepTenWithoutTheAddCellAndTheLastCanBeDeleted() throws IOException {
        AppTests.login("13900090009");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordEditActivity.class)
                .putExtra("type", RecordEditActivity.TYPE_ZHENLIAO);
        RecordEditActivity edit = Robolectric.buildActivity(RecordEditActivity.class, intent).setup().get();
        GridView grid = edit.findViewById(R.id.record_photo_grid);
        grid.performItemClick(null, 0, 0);
        Intent toPicker = shadowOf(edit).getNextStartedActivityForResult().intent;
        String path = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "i9_many.png"), Color.RED).getPath();
        // Twelve copies of one path, more than the grid keeps.
        ArrayList<String> picked = new ArrayList<>(Collections.nCopies(12, path));
        shadowOf(edit).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Ten photos, the last with its delete button: no "add" cell.
        assertEquals(10, grid.getAdapter().getCount());
        // Cell 9 is the tenth photo; with the grid full there is no add cell, and the photo shows
        // its delete button.
        View lastDelete = grid.getAdapter().getView(9, null, grid).findViewById(R.id.attach_grid_delete);
        assertEquals(View.VISIBLE, lastDelete.getVisibility());

        // Deleting it leaves nine photos and brings the "add" cell back.
        lastDelete.performClick();
        // The count stays ten: nine photos plus the add cell that returns at index 9, which has no
        // visible delete button.
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals(View.GONE, grid.getAdapter().getView(9, null, grid).findViewById(R.id.attach_grid_delete).getVisibility());
    }

    @Test
    public void mucusOptionsConfirmTheOldValueWithoutATap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaidaiOptionsActivity.class)
                .putExtra("old", "拉丝<2.5cm");
        // Opened with "old" holding an existing value and no tap on the list.
        BaidaiOptionsActivity options = Robolectric.buildActivity(BaidaiOptionsActivity.class, intent).setup().get();
        ((TitleLayout) options.findViewById(R.id.title)).getTitleRightTextView().performClick();
        assertTrue(options.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        // Confirming returns RESULT_OK with the old value in EXTRA_RETURN_RESULT.
        assertEquals("拉丝<2.5cm", shadowOf(options).getResultIntent().getStringExtra(Intent.EXTRA_RETURN_RESULT));
    }

    // ------------------------------------------------------------------ helpers

    /** A small PNG of one colour, as a photo the picker would hand over. */
    static File picture(File f, int color) throws IOException {
        // Size and content don't matter beyond being a real, readable image; PNG is lossless, so
        // the quality argument has no effect.
        Bitmap bmp = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A loopback port nothing listens on. */
    static int closedPort() throws IOException {
        // Binding port 0 gets a free loopback port; the socket closes when the try block ends, so
        // connections to that port are refused unless another process takes it.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /** "bucket/object" of a /files/ address. */
    static String decode(String path) {
        // The stored file's key is the decoded part of the address after the /files/ prefix.
        return URLDecoder.decode(path, StandardCharsets.UTF_8);
    }


    /**
     * The client is used as the API directly, to seed the server without going through any screen.
     */
    static APIInterface api() {
        return RetrofitClient.getInstance();
    }

    /** The page's list rows once at least n have arrived. */
    static View row(Activity data, int page, int index) {
        // Doesn't wait: callers call rows first, so the page's list already has the child at that
        // index.
        return recycler(data, page).getChildAt(index);
    }

    static List<String> rows(Activity data, int page, int textId, int n) {
        // Both the adapter's item count and the laid-out children must reach n. recycler returns
        // null while the page's fragment has no view, and that counts as not ready.
        AppTests.idleUntil("rows of page " + page, () -> {
            RecyclerView list = recycler(data, page);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= n
                    && list.getChildCount() >= n;
        });
        RecyclerView list = recycler(data, page);
        List<String> out = new ArrayList<>();
        // Reads every laid-out child, not only the first n, so a longer list makes the callers'
        // equality checks fail. Children without the text view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(textId);
            if (t != null) {
                out.add(((TextView) t).getText().toString());
            }
        }
        return out;
    }

    private static RecyclerView recycler(Activity data, int page) {
        ViewPager pager = data.findViewById(R.id.data_viewpager);
        // Of the fragments that have a live view, picks the one the tab adapter gives for the
        // page.
        Fragment f = ((FragmentActivity) data).getSupportFragmentManager().getFragments().stream()
                .filter(x -> x.getView() != null && pager.getAdapter() != null
                        && x == ((FragmentTabAdapter) pager.getAdapter()).getItem(page))
                .findFirst().orElse(null);
        if (f == null) {
            return null;
        }
        List<View> all = new ArrayList<>();
        collect(f.getView(), all);
        // The first RecyclerView in a depth-first walk of the fragment's view.
        return (RecyclerView) all.stream().filter(v -> v instanceof RecyclerView).findFirst().orElse(null);
    }


    /**
     * Counts back from the current day, so the dates move with the day the tests run and roll over
     * month and year ends.
     */
    static CalendarDay daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return CalendarDay.from(c);
    }

    static CalendarDay plus(CalendarDay day, int n) {
        Calendar c = Calendar.getInstance();
        c.setTime(day.getDate());
        c.add(Calendar.DAY_OF_MONTH, n);
        return CalendarDay.from(c);
    }

    static CalendarActivity openCalendar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class);
        CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        MaterialCalendarView view = cal.findViewById(R.id.calendar_view);
        // A selected date is taken as the sign that the screen has loaded its data.
        AppTests.idleUntil("calendar loaded", () -> view.getSelectedDate() != null);
        return cal;
    }

    /** Opens a picker of the calendar panel, moves it to the index and confirms. */
    private static void pick(Activity cal, int field, int index) {
        cal.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.picker)).setValue(index);
        d.findViewById(R.id.confirm).performClick();
    }

    /** Waits until the server holds the day as the condition wants it and the local table has it too. */
    private static State.DailyLog awaitDay(int uid, CalendarDay day, Predicate<State.DailyLog> condition) {
        // The date string is formatted the same way as the server logs and local rows.
        String date = CalUtil.dateToString(day.getDate());
        // A one-element array lets the lambda hand back the match; among several matching logs,
        // the last in the list wins.
        State.DailyLog[] found = new State.DailyLog[1];
        AppTests.idleUntil("daily log " + date, () -> {
            synchronized (AppTests.server()) {
                for (State.DailyLog l : AppTests.server().dailyLogs) {
                    if (l.userId == uid && l.date.equals(date) && condition.test(l)) {
                        found[0] = l;
                    }
                }
            }
            // The server holding the day is not enough: the local row must hold the same values.
            CalendarRecord local = DBManager.getInstance().getCalendarRecord(uid, date);
            if (found[0] == null || local == null) {
                return false;
            }
            State.DailyLog l = found[0];
            // Only "是" and "否" are mapped, to "来了" and "走了"; any other period value is compared as
            // it is. For the end day, "走了" + "避孕套" + "36.50°C" + "已服用" + "拉丝<2.5cm" must equal the
            // local fields joined in the same order.
            String period = l.logA.equals("是") ? "来了" : l.logA.equals("否") ? "走了" : l.logA;
            return (period + l.logB + l.logC + l.logD + l.logE).equals(
                    local.dayima + local.tongfang + local.tiwen + local.yesuan + local.baidai);
        });
        return found[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the day on the calendar as a finger would, after showing its month. */
    static void tapDay(MaterialCalendarView view, CalendarDay day) {
        dayView(view, day).performClick();
        // The click counts only once the calendar reports the day as its selected date.
        AppTests.idleUntil("day selected", () -> day.equals(view.getSelectedDate()));
    }

    /** The calendar's cell for the day, on the page of its month. */
    static TextView dayView(MaterialCalendarView view, CalendarDay day) {
        // Shows the day's month without animation.
        view.setCurrentDate(day, false);
        AppTests.idleUntil("month shown", () -> true);
        // A fixed 720-pixel width and a layout pass give the month page laid-out cells before they
        // are searched.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
        List<View> cells = new ArrayList<>();
        collect(view, cells);
        for (View v : cells) {
            // Matches cells by the simple class name "DayView", keeps only shown cells, and takes
            // the one whose date equals the day.
            if (v.getClass().getSimpleName().equals("DayView") && v.isShown() && day.equals(dateOf(v))) {
                return (TextView) v;
            }
        }
        // The day may be found nowhere, for example outside the shown range; the test then fails
        // with the day in the message.
        throw new AssertionError("no cell for " + day);
    }

    /**
     * Pre-order walk: each view comes before its children.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static CalendarDay dateOf(View dayView) {
        try {
            // getDate is looked up by reflection; any failure to find or call it fails the test.
            Method m = dayView.getClass().getMethod("getDate");
            m.setAccessible(true);
            return (CalendarDay) m.invoke(dayView);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the cell shows: "icon" for each icon span, "period" / "fertile" for the text colours. */
    static List<String> marks(MaterialCalendarView view, CalendarDay day) {
        List<String> out = new ArrayList<>();
        CharSequence t = dayView(view, day).getText();
        if (t instanceof Spanned) {
            Spanned s = (Spanned) t;
            for (Object span : s.getSpans(0, s.length(), Object.class)) {
                if (span instanceof DrawableSpan) {
                    out.add("icon");
                } else if (span instanceof ForegroundColorSpan) {
                    int c = ((ForegroundColorSpan) span).getForegroundColor();
                    // A cell can carry several spans, one entry each. A text colour that matches
                    // neither cached colour is reported as "colour".
                    out.add(c == CalendarCache.getYuejingColor() ? "period" : c == CalendarCache.getYiyunColor() ? "fertile" : "colour");
                }
            }
        }
        return out;
    }

    /** Period days start..start+periodDays with icons at both ends, ovulation icon at +14, fertile +9..+18. */
    static void assertMarks(MaterialCalendarView view, CalendarDay start, int periodDays) {
        // With the record test's start and four period days, the period marks the start and start
        // + 4 and stops at start + 5. The ovulation icon is at start + 14, and the fertile colour
        // runs from start + 9 to start + 18, absent at start + 8 and start + 19.
        assertTrue(marks(view, start).contains("icon"));
        assertTrue(marks(view, start).contains("period"));
        assertTrue(marks(view, plus(start, periodDays)).contains("period"));
        assertTrue(marks(view, plus(start, periodDays)).contains("icon"));
        assertFalse(marks(view, plus(start, periodDays + 1)).contains("period"));
        assertTrue(marks(view, plus(start, 14)).contains("icon"));
        assertTrue(marks(view, plus(start, 14)).contains("fertile"));
        assertTrue(marks(view, plus(start, 9)).contains("fertile"));
        assertTrue(marks(view, plus(start, 18)).contains("fertile"));
        assertFalse(marks(view, plus(start, 19)).contains("fertile"));
        assertFalse(marks(view, plus(start, 8)).contains("fertile"));
    }
}
