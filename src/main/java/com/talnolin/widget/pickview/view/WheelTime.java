/*
 * Drives five NumberPicker wheels for year, month, day, hour and minute, found by id in a given
 * view. setPicker sets each wheel's range, value and visibility by type, and then every year or
 * month change reruns updateDays so the day range fits the month; with isTimeAfter on, dates
 * before today are cut off. The year bounds are static and shared by every instance, and they,
 * like isTimeAfter's lowest year, take effect only at the next setPicker.
 */
package com.talnolin.widget.pickview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.qianzhi.snjtravel.R;
import com.talnolin.widget.pickview.root.TimePickerView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class WheelTime {
    private static int START_YEAR = 1900, END_YEAR = 2100;
    /** The wheels each type shows, in the order year, month, day, hour, minute. */
    private static final String[] SHOWN = {"11111", "11100", "00011", "01111", "11000"};

    private final NumberPicker year, month, day;
    private final NumberPicker[] wheels;
    private final TimePickerView.Type type;
    private boolean isTimeAfter;

    public WheelTime(View view, TimePickerView.Type type, Context context, int id) {
        this.type = type;
        wheels = new NumberPicker[5];
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min};
        for (int i = 0; i < ids.length; i++) {
            wheels[i] = view.findViewById(ids[i]);
        }
        year = wheels[0];
        month = wheels[1];
        day = wheels[2];
        // Wheels start non-wrapping until setCyclic or setCyclicYear turns wrapping on.
        setCyclic(false);
        // Only year and month change the length of the month, so only they recompute the day
        // range.
        NumberPicker.OnValueChangeListener follow = (picker, oldVal, newVal) -> updateDays();
        year.setOnValueChangedListener(follow);
        month.setOnValueChangedListener(follow);
    }

    public static void setSTART_YEAR(int startYear) {
        START_YEAR = startYear;
    }

    public static void setEND_YEAR(int endYear) {
        END_YEAR = endYear;
    }

    public void setIsTimeAfter(boolean isTimeAfter) {
        this.isTimeAfter = isTimeAfter;
    }

    /** month is zero-based, as Calendar gives it. */
    public void setPicker(int year, int month, int day, int hours, int minute) {
        // Each row is min, max and value for one wheel in SHOWN's order; month + 1 gives the 1 to
        // 12 the wheel shows, and with isTimeAfter the lowest year is the current one.
        int[][] bounds = {{isTimeAfter ? Calendar.getInstance().get(Calendar.YEAR) : START_YEAR, END_YEAR, year},
                {1, 12, month + 1}, {1, 31, day}, {0, 23, hours}, {0, 59, minute}};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setMinValue(bounds[i][0]);
            wheels[i].setMaxValue(bounds[i][1]);
            // With wrapping off, NumberPicker clamps an out-of-range value, e.g. 2001 with a start
            // year of 2002 shows 2002.
            wheels[i].setValue(bounds[i][2]);
            // Example: HOURS_MINS has ordinal 2, so SHOWN[2] is "00011" and only the hour and
            // minute wheels stay visible.
            wheels[i].setVisibility(SHOWN[type.ordinal()].charAt(i) == '1' ? View.VISIBLE : View.GONE);
        }
        // Runs after every wheel is set so the day bounds use the new year and month; a day beyond
        // them, such as 31 in February, is clamped.
        updateDays();
    }

    /** Bounds the days by the month's length and, when isTimeAfter, months and days by today. */
    private void updateDays() {
        Calendar today = Calendar.getInstance();
        // Example: with isTimeAfter on and today in June of the shown year, the month minimum
        // becomes 6, and if month 6 is shown, the day minimum becomes today's day.
        boolean thisYear = isTimeAfter && year.getValue() == today.get(Calendar.YEAR);
        month.setMinValue(thisYear ? today.get(Calendar.MONTH) + 1 : 1);
        boolean thisMonth = thisYear && month.getValue() == today.get(Calendar.MONTH) + 1;
        // GregorianCalendar's month is zero-based, hence month - 1; getActualMaximum counts leap
        // years, so February 2032 gives 29.
        day.setMaxValue(new GregorianCalendar(year.getValue(), month.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setMinValue(thisMonth ? today.get(Calendar.DAY_OF_MONTH) : 1);
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : wheels) {
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    public void setCyclicYear(boolean cyclic) {
        year.setWrapSelectorWheel(cyclic);
    }

    /**
     * Reads every wheel, hidden or not, so hidden fields print what setPicker gave them; Locale.US
     * keeps ASCII digits, e.g. "2030-05-06 07:08".
     */
    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", wheels[0].getValue(), wheels[1].getValue(),
                wheels[2].getValue(), wheels[3].getValue(), wheels[4].getValue());
    }
}
