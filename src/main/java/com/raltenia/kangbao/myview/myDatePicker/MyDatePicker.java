/*
 * A dialog that wraps a CalendarView in single-date mode, with a header showing the current year
 * and month. Four arrow TextViews step the calendar back or forward by one month or one year. Each
 * step returns the new year-month string, which refreshes the header. Tapping a day hands that day
 * to the abstract onSelect as a Calendar and then closes the dialog, so a subclass only supplies
 * what to do with the chosen date. showDate opens the dialog positioned on a given date.
 */
package com.raltenia.kangbao.myview.myDatePicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pribefen.yby.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器
 */
public abstract class MyDatePicker extends Dialog implements View.OnClickListener {

    private CalendarView calendarView;
    private TextView calendarLeft,
            calendarLeftY,//向左年
            calendarCenter,
            calendarRight,
            calendarRightY;//向右年

    public MyDatePicker(Context context) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dlg_mydatepicker);

        calendarView = (CalendarView) this.findViewById(R.id.calendar);
        // Single-select mode is what lets the item-click handler below report the tapped day
        // instead of a range.
        calendarView.setSelectMore(false);

        calendarLeft = (TextView) this.findViewById(R.id.calendarLeft);

        calendarLeftY = (TextView) this.findViewById(R.id.calendarLeftY);
        calendarCenter = (TextView) this.findViewById(R.id.calendarCenter);
        calendarRight = (TextView) this.findViewById(R.id.calendarRight);
        calendarRightY = (TextView) this.findViewById(R.id.calendarRightY);

        // getYearAndmonth returns the year and month joined by "-". Part 0 is the year and part 1
        // is the month, and they are rendered as year + 年 + month + 月.
        String[] ys = calendarView.getYearAndmonth().split("-");
        calendarCenter.setText(ys[0] + "年" + ys[1] + "月");

        calendarLeft.setOnClickListener(this);
        calendarLeftY.setOnClickListener(this);
        calendarRight.setOnClickListener(this);
        calendarRightY.setOnClickListener(this);

        calendarView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {

                // The tapped day (downDate) is forwarded only while the calendar is not in
                // multi-select mode, but the dialog is dismissed on every day tap either way.
                if (!calendarView.isSelectMore()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(downDate);
                    MyDatePicker.this.onSelect(calendar);
                }
                dismiss();
            }
        });

    }

    /**
     * Called once per day tap, with a Calendar set to the tapped day, before the dialog is
     * dismissed.
     */
    public abstract void onSelect(Calendar date);

    public void showDate(Calendar date) {
        // The dialog is shown first, then the calendar is moved to the requested date and the
        // header is rebuilt from the calendar's own year-month, so the header follows whatever the
        // calendar settled on.
        super.show();

        calendarView.setCalendarData(date.getTime());
        String[] ys = calendarView.getYearAndmonth().split("-");
        calendarCenter.setText(ys[0] + "年" + ys[1] + "月");
    }

    @Override
    public void onClick(View v) {

        String[] ys;
        // Each arrow asks the CalendarView to move, then rewrites the header from the "year-month"
        // string returned by that move. Clicks from other ids fall through without any change.
        switch (v.getId()) {

            case R.id.calendarLeftY:
                ys = calendarView.clickLeftYear().split("-");
                calendarCenter.setText(ys[0] + "年" + ys[1] + "月");
                break;
            case R.id.calendarLeft:
                ys = calendarView.clickLeftMonth().split("-");
                calendarCenter.setText(ys[0] + "年" + ys[1] + "月");
                break;
            case R.id.calendarRight:
                ys = calendarView.clickRightMonth().split("-");
                calendarCenter.setText(ys[0] + "年" + ys[1] + "月");
                break;
            case R.id.calendarRightY:
                ys = calendarView.clickRightYear().split("-");
                calendarCenter.setText(ys[0] + "年" + ys[1] + "月");
                break;
        }

    }
}
