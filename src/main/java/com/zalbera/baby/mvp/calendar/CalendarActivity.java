/*
 * Shows a month calendar and a panel of five record fields for the selected day: dayima, tongfang,
 * tiwen, yesuan and baidai. The fields are edited through picker dialogs or a separate activity,
 * and each edit is saved through CalendarPresenter. After the presenter's initial load, today is
 * selected and the calendar is decorated from all of the user's records in DBManager. The text
 * views hold the edited values: pickers write into them and submitWhenDataChanged reads them back
 * with the selected date. Every save outcome redraws the decorators, deriving cycle marks from
 * "来了" and "走了" records.
 */
package com.zalbera.baby.mvp.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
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

/**
 * Implements the view side of CalendarContract and serves as the single listener for title,
 * calendar date and click events.
 */
public class CalendarActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener, OnDateSelectedListener, View.OnClickListener, CalendarContract.View {
    private static final String TAG = "CalendarActivity";
    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.calendar_view)
    MaterialCalendarView calendarView;

    @BindView(R.id.tongfang)
    TextView tongfang;
    @BindView(R.id.tiwen)
    TextView tiwen;
    @BindView(R.id.yesuan)
    TextView yesuan;
    @BindView(R.id.baidai)
    TextView baidai;

    /**
     * Created in onCreate after view binding; it reads day records and sends updates, and it
     * reports back through the CalendarContract.View callbacks.
     */
    private CalendarPresenter presenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CalendarActivity.class));
    }

    @BindView(R.id.tongfang_more)
    ImageView tongfangMore;
    @BindView(R.id.tiwen_more)
    ImageView tiwenMore;
    @BindView(R.id.yesuan_more)
    ImageView yesuanMore;

    @BindView(R.id.baidai_more)
    ImageView baidaiMore;
    @BindView(R.id.dayima)
    TextView dayima;
    @BindView(R.id.dayima_more)
    ImageView dayimaMore;
    @BindView(R.id.content_container)
    LinearLayout contentContainer;
    @BindView(R.id.tips_container)
    LinearLayout tipsContainer;
    @BindView(R.id.tips_back)
    TextView tipsBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        // Binding must follow setContentView so the fields exist before the presenter and initView
        // use them; the progress dialog shown next is dismissed only in onDataGet or
        // onDataGetFailed.
        ButterKnife.bind(this);
        presenter = new CalendarPresenter(this, this);
        initView();
        showProgressDialog("请稍候...", false);
        presenter.getData();
    }

    private void initView() {
        title.setTitle("记录");
        title.setOnTitleClickedListener(this);
        // Each value view and its "more" icon share this activity as click listener, and onClick
        // routes both ids of a pair to the same editor.
        dayima.setOnClickListener(this);
        tongfang.setOnClickListener(this);
        tiwen.setOnClickListener(this);
        yesuan.setOnClickListener(this);
        baidai.setOnClickListener(this);
        tongfangMore.setOnClickListener(this);
        tiwenMore.setOnClickListener(this);
        yesuanMore.setOnClickListener(this);
        baidaiMore.setOnClickListener(this);
        dayimaMore.setOnClickListener(this);
        tipsBack.setOnClickListener(this);

        // Date selections made by the user arrive in onDateSelected.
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

    ///////////////////////////////////////////////////////////////////////////
    // 日历和日期相关
    ///////////////////////////////////////////////////////////////////////////

    private void displayDataOfToday() {
        // Runs after loading: it selects today, then fills the panel from the stored record,
        // reading the date back through getSelectedDate.
        calendarView.setSelectedDate(CalendarDay.today());
        resetAndDisplayDateOfDate(calendarView.getSelectedDate().getDate());
    }

    /**
     * 选中日期：未来日期显示提示，否则显示当天记录
     *
     * @param widget
     * @param date
     * @param selected
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        Log.d(TAG, "onDateSelected " + selected + " " + date.toString());
        // A day after today shows only the tips container and loads nothing, so future days cannot
        // be edited; today and earlier days switch back to the content panel and reload.
        if (date.isAfter(CalendarDay.today())) {
            tipsContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
        } else {
            tipsContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            resetAndDisplayDateOfDate(date.getDate());
        }
    }

    /**
     * 日期变化时重置数据
     *
     * @param date
     */
    private void resetAndDisplayDateOfDate(Date date) {
        Log.d(TAG, "resetAndDisplayDateOfDate " + CalUtil.dateToString(date));
        // Clearing comes first because displayDataOfDate returns early when no record exists;
        // without it, the previous day's values would stay in the views and a later submit would
        // save them under the new date.
        resetAllValuesWhenDateChanged();
        displayDataOfDate(date); //get data from db
    }

    /**
     * 日期变化时重置数据为空
     */
    private void resetAllValuesWhenDateChanged() {
        dayima.setText("");
        // A blank value pairs with a visible "more" icon; every field keeps this pairing here and
        // wherever a value is set.
        dayimaMore.setVisibility(View.VISIBLE);

        tongfang.setText("");
        tongfangMore.setVisibility(View.VISIBLE);

        tiwen.setText("");
        tiwenMore.setVisibility(View.VISIBLE);

        yesuan.setText("");
        yesuanMore.setVisibility(View.VISIBLE);

        baidai.setText("");
        baidaiMore.setVisibility(View.VISIBLE);
    }

    /**
     * 日期变化时显示数据
     * currently just read from db
     *
     * @param date
     */
    private void displayDataOfDate(Date date) {
        // The lookup is keyed by the current user id parsed as an int and by the date string from
        // CalUtil.dateToString; a null record leaves the blanks set by the reset.
        CalendarRecord record = presenter.getRecordFromDB(Integer.parseInt(InitManager.getInstance().getUserId()), CalUtil.dateToString(date));
        if (record == null) {
            return;
        }

        dayima.setText(record.dayima);
        // The icon shows only when the stored value is null or empty, so a filled field shows its
        // text alone.
        dayimaMore.setVisibility(StringUtil.isNullOrEmpty(record.dayima) ? View.VISIBLE : View.GONE);
        tongfang.setText(record.tongfang);
        tongfangMore.setVisibility(StringUtil.isNullOrEmpty(record.tongfang) ? View.VISIBLE : View.GONE);
        tiwen.setText(record.tiwen);
        tiwenMore.setVisibility(StringUtil.isNullOrEmpty(record.tiwen) ? View.VISIBLE : View.GONE);
        yesuan.setText(record.yesuan);
        yesuanMore.setVisibility(StringUtil.isNullOrEmpty(record.yesuan) ? View.VISIBLE : View.GONE);
        baidai.setText(record.baidai);
        baidaiMore.setVisibility(StringUtil.isNullOrEmpty(record.baidai) ? View.VISIBLE : View.GONE);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 点击事件等其他
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, leaving baidai unchanged and nothing submitted.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == AppConfig.RequestResult.REQUEST_CODE_BAIDAI) {
            String name = data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
            // A returned "无" clears the field as if nothing were chosen; any other text is shown
            // as is, and both paths then save the whole day.
            if (name.equals("无")) {
                baidai.setText("");
                baidaiMore.setVisibility(View.VISIBLE);
            } else {
                baidai.setText(name);
                baidaiMore.setVisibility(View.GONE);
            }
            submitWhenDataChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tips_back:
                Log.d(TAG, "b");
                // The tips back button selects and scrolls to today, then calls onDateSelected
                // itself so the panels switch back and today's record is reloaded.
                calendarView.setSelectedDate(CalendarDay.today());
                calendarView.setCurrentDate(CalendarDay.today(), true);
                onDateSelected(calendarView, CalendarDay.today(), true);
                break;
            case R.id.dayima:
            case R.id.dayima_more:
                // The current text becomes the dialog's initial selection; an empty selection
                // counts as cancel and clears the field, and either way the whole panel is
                // submitted.
                final String origin = dayima.getText().toString();
                new BaseDialog().showSinglePickerDialog(this, "大姨妈", getResources().getStringArray(R.array.dayima_values), origin, new BaseDialog.OnPickerListener() {
                    @Override
                    public void onPickered(String selection) {
                        Log.d(TAG, "on dayima picked " + selection);
                        if (StringUtil.isNullOrEmpty(selection)) { //cancel
                            dayima.setText("");
                            dayimaMore.setVisibility(View.VISIBLE);
                        } else {
                            dayima.setText(selection);
                            dayimaMore.setVisibility(View.GONE);
                        }
                        submitWhenDataChanged();
                    }
                });
                break;
            case R.id.tongfang:
            case R.id.tongfang_more:
                final String origin2 = tongfang.getText().toString();
                new BaseDialog().showSinglePickerDialog(this, "同房", getResources().getStringArray(R.array.tongfang_values), origin2, new BaseDialog.OnPickerListener() {
                    @Override
                    public void onPickered(String selection) {
                        if (StringUtil.isNullOrEmpty(selection)) { //cancel
                            tongfang.setText("");
                            tongfangMore.setVisibility(View.VISIBLE);
                        } else {
                            tongfang.setText(selection);
                            tongfangMore.setVisibility(View.GONE);
                        }
                        submitWhenDataChanged();
                    }
                });
                break;
            case R.id.tiwen:
            case R.id.tiwen_more:
                // For "36.50°C" the split gives "36" and "50°C", so the dialog receives "36" and
                // ".50°C", matching the form of the getTiwenValue2 entries; text without "°C"
                // gives null and both initial values are empty.
                String[] spilt = spiltCurrentTiwen(tiwen.getText().toString());
                Log.d(TAG, "spilt->" + (spilt == null ? "null" : ("size: " + spilt.length)));
                new BaseDialog().showTiWenPickerDialog(this, getResources().getStringArray(R.array.tiwen_values1), getTiwenValue2(), spilt == null ? "" : spilt[0], spilt == null ? "" : ("." + spilt[1]), new BaseDialog.onTiWenPickerListener() {
                    @Override
                    public void onPickered(String selectValue1, String selectValue2) {
                        // The shown text joins the two parts, e.g. "36" + ".50°C" = "36.50°C"; if
                        // either part is empty the field is cleared instead.
                        if (!StringUtil.isNullOrEmpty(selectValue1) && !StringUtil.isNullOrEmpty(selectValue2)) {
                            tiwen.setText(selectValue1 + selectValue2);
                            tiwenMore.setVisibility(View.GONE);
                        } else {
                            tiwen.setText("");
                            tiwenMore.setVisibility(View.VISIBLE);
                        }
                        submitWhenDataChanged();
                    }
                });
                break;
            case R.id.yesuan:
            case R.id.yesuan_more:
                final String origin4 = yesuan.getText().toString();
                new BaseDialog().showSinglePickerDialog(this, "叶酸", getResources().getStringArray(R.array.yesuan_values), origin4, new BaseDialog.OnPickerListener() {
                    @Override
                    public void onPickered(String selection) {
                        if (StringUtil.isNullOrEmpty(selection)) { //cancel
                            yesuan.setText("");
                            yesuanMore.setVisibility(View.VISIBLE);
                        } else {
                            yesuan.setText(selection);
                            yesuanMore.setVisibility(View.GONE);
                        }
                        submitWhenDataChanged();
                    }
                });
                break;
            case R.id.baidai:
            case R.id.baidai_more:
                // Baidai is edited in a separate activity; its reply is handled in
                // onActivityResult, which also performs the submit.
                BaidaiOptionsActivity.startForResult(this, baidai.getText().toString());
                break;
        }
    }

    /**
     * Builds the 100 fractional choices ".00°C" to ".99°C"; indexes below 10 get a leading zero,
     * so 5 becomes ".05°C" and 42 becomes ".42°C".
     */
    private String[] getTiwenValue2() {
        String[] result = new String[100];
        for (int i = 0; i < 100; i++) {
            if (i < 10) {
                result[i] = ".0" + i + "°C";
            } else {
                result[i] = "." + i + "°C";
            }
        }
        return result;
    }

    //分割体温：例如36.50°C 返回数组：36和50°C
    private String[] spiltCurrentTiwen(String toString) {
        // Text without "°C", such as the empty text of a blank field, yields null, which the
        // caller treats as no initial value.
        if (!toString.contains("°C")) {
            return null;
        }
        return toString.split("\\.");
    }

    /**
     * @param menseStartDate
     * @param menseEndDate
     */
    private void doChangeMenseStartDate(Date menseStartDate, Date menseEndDate) {
        // Removes every decorator before drawing the periods of one start date, so only these
        // remain.
        calendarView.removeDecorators();

        Log.d(TAG, "doChangeMenseStartDate " + CalUtil.dateToString(menseStartDate));

        reCalculatePeriods(menseStartDate, menseEndDate);

    }

    private void reCalculatePeriods(Date startDate, Date endDate) {
        // All three decorations come from one start date: the yuejing span, a single pailuan icon
        // and the pregnant period. Without an end date the yuejing span is computed by CalUtil
        // from the start alone; otherwise it runs from the start to the given end.
        Date[] pregnantypeiod = CalUtil.getPregnantPeriodWithYuejingStartDate(startDate);
        Date pailuanDate = CalUtil.getPailuanDay(startDate);

        Date[] yuejingPeriod = endDate == null ? CalUtil.getYuejingPeriodWithYuejingStartDate(startDate) : new Date[]{startDate, endDate};
        displayMensePeriod(yuejingPeriod);
        displayPailuanDate(pailuanDate);
        displayPregnantablePeriod(pregnantypeiod);

    }

    private void displayMensePeriod(Date[] yuejingPeriod) {
        Log.d(TAG, "displayMensePeriod: " + (yuejingPeriod == null ? "period not define" : ((CalUtil.dateToString(yuejingPeriod[0])) + "-" + CalUtil.dateToString(yuejingPeriod[1]))));
        Calendar calendar = Calendar.getInstance();
        if (yuejingPeriod != null) {
            List<CalendarDay> list = new ArrayList<>();
            int yuejingColor = CalendarCache.getYuejingColor();
            // One CalendarDay is collected per day by stepping forward from the first date, for
            // the count that CalUtil.daysBetweenPlusOne returns; all of them get the yuejing text
            // color. A null period adds nothing.
            calendar.setTime(yuejingPeriod[0]);
            int days = CalUtil.daysBetweenPlusOne(yuejingPeriod[0], yuejingPeriod[1]);
            for (int j = 0; j < days; j++) {
                list.add(CalendarDay.from(calendar));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            calendarView.addDecorator(new TextColorDecorator(yuejingColor, list));
        }
    }

    private void displayPailuanDate(Date pailuanDate) {
        Log.d(TAG, "displayPailuanDate: " + (pailuanDate == null ? "date not define" : (CalUtil.dateToString(pailuanDate))));
        // A null date adds no icon; otherwise a single-day IconDecorator with the pailuan bitmap
        // is added.
        if (pailuanDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(pailuanDate);
            CalendarDay day = CalendarDay.from(calendar);
            List<CalendarDay> days = new ArrayList<>();
            days.add(day);
            Bitmap pailuanBitmap = CalendarCache.getPailuanBitmap();
            calendarView.addDecorator(new IconDecorator(pailuanBitmap, days));
        }

    }

    private void displayPregnantablePeriod(Date[] pregnantypeiod) {
        Log.d(TAG, "displayPregnantablePeriod: " + (pregnantypeiod == null ? "period not define" : ((CalUtil.dateToString(pregnantypeiod[0])) + "-" + CalUtil.dateToString(pregnantypeiod[1]))));
        if (pregnantypeiod != null) {
            Calendar calendar1 = Calendar.getInstance();
            List<CalendarDay> pregnantday = new ArrayList<>();
            int yiyunrizhuColor = CalendarCache.getYiyunColor();
            // Uses the same day-by-day collection as displayMensePeriod, colored with the yiyun
            // color from CalendarCache.
            calendar1.setTime(pregnantypeiod[0]);

            int days = CalUtil.daysBetweenPlusOne(pregnantypeiod[0], pregnantypeiod[1]);
            for (int j = 0; j < days; j++) {
                pregnantday.add(CalendarDay.from(calendar1));
                calendar1.add(Calendar.DAY_OF_MONTH, 1);
            }

            calendarView.addDecorator(new TextColorDecorator(yiyunrizhuColor, pregnantday));
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 数据处理
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onDataGet(List<CalendarRecord> list) {
        dismissProgressDialog();
        // Selecting today and redrawing run on the UI thread; the redraw reads all records again
        // from DBManager.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayDataOfToday();
                reDecoratCalendarWhenDataChanged();
            }
        });
    }

    @Override
    public void onDataGetFailed(String reason) {
        dismissProgressDialog();
    }

    @Override
    public void onSubmitDataSuccess(CalendarRecord record) {
        // Success and failure both redraw from the local database, so the marks reflect whatever
        // DBManager holds at that moment.
        reDecoratCalendarWhenDataChanged();
    }

    @Override
    public void onSubmitDataFailed(String reason) {
        reDecoratCalendarWhenDataChanged();
    }

    private void reDecoratCalendarWhenDataChanged() {
        // Everything is removed first, so a null or empty record list leaves the calendar
        // undecorated.
        calendarView.removeDecorators();
        List<CalendarRecord> list = DBManager.getInstance().getAllCalendarRecord(Integer.parseInt(InitManager.getInstance().getUserId()));
        if (list == null || list.isEmpty()) {
            return;
        }
        // Records are sorted by CalendarRecord's natural order; each start is paired only with
        // records at later indexes, so the pairing depends on this order.
        Collections.sort(list);
        List<CalendarDay> menseStartDays = new ArrayList<>();
        List<CalendarDay> menseEndDays = new ArrayList<>();
        List<CalendarDay> hasRecordDays = new ArrayList<>();

        //来了的记录开始一个周期，并向后寻找对应的走了作为结束日期
        for (int i = 0; i < list.size(); i++) {
            CalendarRecord childRecord = list.get(i);
            // A record with empty dayima only marks its day as having some record; "来了" begins a
            // cycle and adds a start icon; any other dayima value is counted as an end day.
            if (StringUtil.isNullOrEmpty(childRecord.dayima)) {
                //至少有一项记录
                hasRecordDays.add(CalendarDay.from(CalUtil.stringToDate(childRecord.date)));
            } else {
                if (childRecord.dayima.equals("来了")) {
                    menseStartDays.add(CalendarDay.from(CalUtil.stringToDate(childRecord.date)));

                    // The end date comes from the nearest qualifying "走了" record, or from the
                    // CalUtil-computed period when none qualifies; reCalculatePeriods then adds
                    // this cycle's decorators on top of earlier ones, since it clears nothing
                    // itself.
                    CalendarRecord recentGoRecord = getRecentMenseGoRecord(i, list);
                    if (recentGoRecord == null) {
                        //没有有效的走了记录（例如来了来了），按推算的周期结束
                        Date[] shoulePeriod = CalUtil.getYuejingPeriodWithYuejingStartDate(childRecord.date);
                        if (shoulePeriod != null) {
                            menseEndDays.add(CalendarDay.from(shoulePeriod[1]));
                        }
                    } else {
                        menseEndDays.add(CalendarDay.from(CalUtil.stringToDate(recentGoRecord.date)));
                    }
                    Date d1 = CalUtil.stringToDate(childRecord.date);
                    Date d2 = recentGoRecord == null ? null : CalUtil.stringToDate(recentGoRecord.date);
                    reCalculatePeriods(d1, d2);
                } else {
                    //是走了
                    menseEndDays.add(CalendarDay.from(CalUtil.stringToDate(childRecord.date)));
                }
            }
        }

        // The icon decorators are added after all period decorators, in the order start, end,
        // has-record.
        Bitmap menseStartBitmap = CalendarCache.getMenseStartBitmap();
        calendarView.addDecorator(new IconDecorator(menseStartBitmap, menseStartDays));
        Bitmap menseGoBitmap = CalendarCache.getMenseEndBitmap();
        calendarView.addDecorator(new IconDecorator(menseGoBitmap, menseEndDays));

        Bitmap backgroundHasRecordBitmap = CalendarCache.getHasRecordBitmap();
        calendarView.addDecorator(new IconDecorator(backgroundHasRecordBitmap, hasRecordDays));
    }

    //向后找最近的走了记录；若先遇到来了或与开始日期相隔超过十天，则视为与当前没有关联
    private CalendarRecord getRecentMenseGoRecord(int fromIndexIncluded, List<CalendarRecord> list) {
        // A null or empty list, or an index outside the list, yields null.
        if (list == null || list.isEmpty()) {
            return null;
        }
        if (fromIndexIncluded < 0 || fromIndexIncluded > list.size() - 1) {
            return null;
        }
        // Only records after the start are scanned, and empty dayima is skipped. The first "来了"
        // ends the search with null. The first "走了" is returned unless CalUtil.daysBetween puts it
        // more than 10 days from the start: a gap of 5 is returned, 14 gives null. Other values
        // are passed over.
        for (int i = fromIndexIncluded + 1; i < list.size(); i++) {
            CalendarRecord record = list.get(i);
            if (StringUtil.isNullOrEmpty(record.dayima)) {
                continue;
            }
            if (record.dayima.equals("来了")) {
                Log.i(TAG, "\t两个来了挨着 直接返回null" + i + " " + record.toString());
                return null;
            } else if (record.dayima.equals("走了")) {
                Log.i(TAG, "\t最近的选项" + i + " " + record.toString());
                if (Math.abs(CalUtil.daysBetween(record.date, list.get(fromIndexIncluded).date)) > 10) { //大姨妈太长不正常
                    return null;
                }
                return record;
            }
        }
        return null;
    }

    private void submitWhenDataChanged() {
        Log.d(TAG, "submitWhenDataChanged " + (calendarView.getSelectedDate() == null ? null : calendarView.getSelectedDate().toString()));
        // Without a selected date nothing is submitted.
        if (calendarView.getSelectedDate() == null) {
            return;
        }
        String date = CalUtil.dateToString(calendarView.getSelectedDate().getDate());
        // Values are read back from the views and trimmed, so the views alone decide what is
        // saved, and the whole day is sent, not just the changed field.
        String dayimastring = dayima.getText().toString().trim();
        String tongfangString = tongfang.getText().toString().trim();
        String tiwenString = tiwen.getText().toString().trim();
        String yesuanString = yesuan.getText().toString().trim();
        String baidaiString = baidai.getText().toString().trim();

        presenter.updateData(date, dayimastring, tongfangString, tiwenString, yesuanString, baidaiString);
    }
}
