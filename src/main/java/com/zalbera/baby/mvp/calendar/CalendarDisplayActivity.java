/*
 * Shows one day's stored record and marks the calendar with icons and coloured periods built from
 * all of the user's local records. onCreate reads the date extra and first rebuilds all decorators
 * from the database. It then selects that date and fills the five text fields from its record.
 * Tapping another day runs the same reset-and-display path, but the decorators are not rebuilt.
 * For each "来了" record, the decoration pass pairs it with a nearby "走了" record or a computed
 * period end. It then adds colour spans for the menstrual and pregnancy periods and an icon for
 * the ovulation day.
 */
package com.zalbera.baby.mvp.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.model.CalendarRecord;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.calendar.decorators.IconDecorator;
import com.zalbera.baby.mvp.calendar.decorators.TextColorDecorator;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarDisplayActivity extends BaseMvpActivity implements
        TitleLayout.OnTitleClickListener, OnDateSelectedListener {
    private static final String TAG = CalendarDisplayActivity.class.getSimpleName();
    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.calendar_view)
    MaterialCalendarView calendarView;
    @BindView(R.id.dayima)
    TextView dayima;
    @BindView(R.id.tongfang)
    TextView tongfang;
    @BindView(R.id.tiwen)
    TextView tiwen;
    @BindView(R.id.yesuan)
    TextView yesuan;
    @BindView(R.id.baidai)
    TextView baidai;

    /**
     * Holds the date passed in by start; it is the only date the decorators are built around.
     */
    private String date = "";

    /**
     * The date string must be in the format CalUtil.stringToDate parses, because onCreate passes
     * it straight to resetAndDisplayDateOfDate.
     */
    public static void start(Context ctx, String date) {
        Intent intent = new Intent(ctx, CalendarDisplayActivity.class);
        intent.putExtra("date", date);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_display);
        ButterKnife.bind(this);

        date = getIntent().getStringExtra("date");

        // initView must run first, because it registers this activity as the date listener before
        // any selection is made.
        initView();
        /** 更新标记 */
        reDecoratCalendarWhenDataChanged();
        /** 显示该日期的数据 */
        resetAndDisplayDateOfDate(date);
    }

    private void initView() {
        title.setTitle("记录");
        title.setOnTitleClickedListener(this);

        calendarView.setOnDateChangedListener(this);
    }

    @Override
    public void onTitleBackClicked() {
        finish();
    }

    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onTitleRightClicked() {

    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date,
                               boolean selected) {
        Log.d(TAG, "onDateSelected " + selected + " " + date.toString());
        // Converts the tapped CalendarDay back into the same string format the database lookup
        // uses.
        resetAndDisplayDateOfDate(CalUtil.dateToString(date.getDate()));
    }

    private void resetAndDisplayDateOfDate(String date) {
        Log.d(TAG, "resetAndDisplayDateOfDate " + date);
        // setCurrentDate moves the visible page to the month of the date, so a date passed in from
        // another month is shown and not only selected.
        calendarView.setSelectedDate(CalUtil.stringToDate(date));
        calendarView.setCurrentDate(CalendarDay.from(CalUtil.stringToDate(date)));
        // The fields are cleared first so that a day without a record shows empty fields instead
        // of the previous day's values.
        resetAllValuesWhenDateChanged();
        displayDataOfDate(date);
    }

    /** 重置所有数值 为空 */
    private void resetAllValuesWhenDateChanged() {
        dayima.setText("");
        tongfang.setText("");
        tiwen.setText("");
        yesuan.setText("");
        baidai.setText("");
    }

    /** 显示某个日期的记录数据 */
    private void displayDataOfDate(String date) {
        // Integer.parseInt throws NumberFormatException if the stored user id is not numeric; the
        // same applies when decorating.
        CalendarRecord record = DBManager.getInstance()
                .getCalendarRecord(Integer.parseInt(InitManager.getInstance().getUserId()), date);
        if (null != record) {
            dayima.setText(record.dayima);
            tongfang.setText(record.tongfang);
            tiwen.setText(record.tiwen);
            yesuan.setText(record.yesuan);
            baidai.setText(record.baidai);
        }
    }

    /** 重新 刷新 日历本图标  */
    private void reDecoratCalendarWhenDataChanged() {
        List<CalendarRecord> dataList = DBManager.getInstance()
                .getAllCalendarRecord(Integer.parseInt(InitManager.getInstance().getUserId()));
        // With no records the method returns before removeDecorators, so any decorators already on
        // the view stay.
        if (null == dataList || dataList.isEmpty()) {
            return;
        }
        // The old decorators are removed so that a second run does not stack duplicate icons and
        // colours.
        calendarView.removeDecorators();
        // getRecentMenseGoRecord scans forward from a record's list position, so it depends on
        // this sort to put the following records after it.
        Collections.sort(dataList);
        List<CalendarDay> menseStartDays = new ArrayList<>();
        List<CalendarDay> menseGoDays = new ArrayList<>();
        List<CalendarDay> hasRecordDays = new ArrayList<>();
        /** 遍历全部数据 */
        for (int i = 0; i < dataList.size(); i++) {
            CalendarRecord record = dataList.get(i);
            Log.d(TAG, "record " + i + " " + record.toString());
            // A record with no mense state still gets the has-record icon; none of the period
            // logic applies to it.
            if (StringUtil.isNullOrEmpty(record.dayima)) {
                hasRecordDays.add(CalendarDay.from(CalUtil.stringToDate(record.date)));
                continue;
            }
            if (record.dayima.equals("来了")) {
                menseStartDays.add(CalendarDay.from(CalUtil.stringToDate(record.date)));
                Log.d(TAG, "\t大姨妈来了" + i + " " + record.toString());
            } else {
                menseGoDays.add(CalendarDay.from(CalUtil.stringToDate(record.date)));
                continue;
            }
            /** 最近一次大姨妈走的时间 */
            CalendarRecord recentMenseGoRecord = getRecentMenseGoRecord(i, dataList);
            Log.d(TAG, "\t最近的大姨妈走的时间" + (null == recentMenseGoRecord ? " 没有记录 " : recentMenseGoRecord.toString()));
            // With no matching "走了" record, the end icon goes on the computed period end instead,
            // index 1 of CalUtil's two-date array.
            if (null == recentMenseGoRecord) {
                Date[] mensePeriod = CalUtil.getYuejingPeriodWithYuejingStartDate(record.date);
                if (null != mensePeriod) {
                    menseGoDays.add(CalendarDay.from(mensePeriod[1]));
                }
            } else {
                menseGoDays.add(
                        CalendarDay.from(CalUtil.stringToDate(recentMenseGoRecord.date)));
            }
            // Passing null as the end day tells reCalculatePeriods to compute the menstrual period
            // from the start date alone.
            reCalculatePeriods(CalUtil.stringToDate(record.date), (null == recentMenseGoRecord ? null
                    : CalUtil.stringToDate(recentMenseGoRecord.date)));
        }
        // The three icon decorators are added after all the colour and ovulation decorators that
        // reCalculatePeriods added inside the loop.
        calendarView.addDecorator(new IconDecorator(CalendarCache.getMenseStartBitmap(), menseStartDays));
        calendarView.addDecorator(new IconDecorator(CalendarCache.getMenseEndBitmap(), menseGoDays));
        calendarView.addDecorator(new IconDecorator(CalendarCache.getHasRecordBitmap(), hasRecordDays));

    }

    /**
     * 最近大姨妈走的时间 该时间包含离前面大姨妈来的时间与当前日期最近。 如
     * ---5-17来了<br>
     * ---.... <br>
     * ---5-21买了--期望的 <br>
     * ---.... <br>
     * ---5-29来了  <br>
     * ---......  <br>
     * ---6-4  走了--预期的  <br>
     * ---.... <br>
     * ---6-17 走了  <p>
     *
     * 以上上述，如果用户只填写了 来了 没有在10天内输入 走了，记录就是无效记录
     */
    private CalendarRecord getRecentMenseGoRecord(int startPosition, List<CalendarRecord> datas) {
        // An empty list or an out-of-range position yields null, the same result as finding no
        // match.
        if (null == datas || datas.isEmpty() || startPosition < 0
                || startPosition > datas.size() - 1) {
            return null;
        }
        // Values other than "来了" and "走了" pass through both checks and the scan goes on. Example:
        // start 5-29 followed by 6-4 "走了" gives a distance of 6, so that record is returned. If
        // the next marked record were 6-17 "走了", the distance of 19 would give null.
        for (int i = startPosition + 1; i < datas.size(); i++) {
            CalendarRecord record = datas.get(i);
            if (StringUtil.isNullOrEmpty(record.dayima)){
                continue;
            }
            if (record.dayima.equals("来了")){
                Log.i(TAG, "\t两个来了挨着 直接返回null" + i + " " + record.toString());
                return null;
            }
            if (record.dayima.equals("走了")) {
                Log.i(TAG, "\t最近的选项" + i + " " + record.toString());
                // Math.abs makes the 10-day limit independent of the order in which
                // CalUtil.daysBetween takes its arguments.
                if (Math.abs(CalUtil.daysBetween(record.date, datas.get(startPosition).date)) > 10) {
                    return null;
                } else {
                    return record;
                }
            }
        }
        return null;
    }

    /** 重新计算经期、怀孕期、经期 日期 日历图中刻画  */
    private void reCalculatePeriods(Date salectedDate, Date menseGoDay) {
        /** 怀孕期 */
        Date[] yunqiPeriod = CalUtil.getPregnantPeriodWithYuejingStartDate(salectedDate);
        /** 排卵日 */
        Date pailuanDate = CalUtil.getPailuanDay(salectedDate);
        /** 月经期 */
        Date[] mensePeriod;
        // A recorded end day replaces the computed end, but the pregnancy period and ovulation day
        // are always computed from the start date only.
        if (null == menseGoDay) {
            mensePeriod = CalUtil.getYuejingPeriodWithYuejingStartDate(salectedDate);
        } else {
            mensePeriod = new Date[]{salectedDate, menseGoDay};
        }
        /** 月经期 - 根据月经开始的时间计算 */

        displayMensePeriod(mensePeriod);
        /** 排卵日 */
        displayPailuanDate(pailuanDate);
        /** 怀孕期 */
        displayPregnantablePeriod(yunqiPeriod);

    }

    private void displayMensePeriod(Date[] period) {
        Log.d(TAG, "displayMensePeriod: " + (null == period ? "period not define"
                : CalUtil.dateToString(period[0]) + "-" + CalUtil.dateToString(period[1])));

        Calendar startCalendar = Calendar.getInstance();
        if (null != period) {
            List<CalendarDay> days = new ArrayList<>();
            int yuejingColor = CalendarCache.getYuejingColor();
            startCalendar.setTime(period[0]);
            // The loop adds one day per pass from period[0], daysBetweenPlusOne times. If that
            // returns 3, period[0] and the two following days are coloured.
            int day = CalUtil.daysBetweenPlusOne(period[0], period[1]);
            for (int i = 0; i < day; i++) {
                days.add(CalendarDay.from(startCalendar));
                startCalendar.add(Calendar.DATE, 1);
            }
            // Each call adds a separate decorator, so every start record in the loop adds its own
            // colour span.
            calendarView.addDecorator(new TextColorDecorator(yuejingColor, days));
        }
    }

    /** 显示排卵日 */
    private void displayPailuanDate(Date pailuanDate) {
        Log.d(TAG, "displayPailuanDate: " + (null == pailuanDate ? "date not define"
                : CalUtil.dateToString(pailuanDate)));
        if (null != pailuanDate) {
            Calendar paluanCalendar= Calendar.getInstance();
            paluanCalendar.setTime(pailuanDate);
            // The ovulation icon decorator covers exactly one day.
            CalendarDay paluanDay = CalendarDay.from(paluanCalendar);
            List<CalendarDay> days= new ArrayList<>();
            days.add(paluanDay);
            Bitmap bitmap = CalendarCache.getPailuanBitmap();
            calendarView.addDecorator(new IconDecorator(bitmap, days));
        }
    }

    /** 显示怀孕条件日 */
    private void displayPregnantablePeriod(Date[] period) {
        Log.d(TAG, "displayPregnantablePeriod: " + (null == period ? "period not define"
                : CalUtil.dateToString(period[0]) + "-" + CalUtil.dateToString(period[1])));
        if (null != period) {
            Calendar startCalendar = Calendar.getInstance();
            List<CalendarDay> days = new ArrayList<>();
            int yiyunColor = CalendarCache.getYiyunColor();
            startCalendar.setTime(period[0]);
            // This uses the same day-count loop as displayMensePeriod, coloured with the pregnancy
            // colour.
            int day = CalUtil.daysBetweenPlusOne(period[0], period[1]);
            for (int i = 0; i < day; i++) {
                days.add(CalendarDay.from(startCalendar));
                startCalendar.add(Calendar.DATE, 1);
            }
            calendarView.addDecorator(new TextColorDecorator(yiyunColor, days));
        }
    }
}
