/*
 * Date/time picker view for React Native that hosts wheel columns from the pickerview_date layout
 * and reports the chosen value to JS as a "topChange" event. A WheelTime object drives the wheels.
 * The type, start, end, time and isTimeAfter setters each discard it and build a new one over the
 * same layout, seeded with selectdate or, when that is null, the current clock. Year bounds are
 * set through static WheelTime methods, so they are not tied to this instance and must be set
 * before the rebuild meant to use them.
 */
package com.talnolin.widget.pickview.root;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnolin.widget.pickview.view.WheelTime;
import com.qianzhi.snjtravel.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerView extends LinearLayout implements View.OnClickListener {

    /**
     * Replaced on each rebuild; it holds the current wheels and supplies the text that getTime
     * sends.
     */
    WheelTime wheelTime;
    private OnTimeSelectListener timeSelectListener;
    /**
     * Date last given to setTime; null makes every rebuild fall back to the current time.
     */
    private Date selectdate;
    /**
     * Wheel layout passed to each rebuild; the no-argument constructor leaves it at
     * YEAR_MONTH_DAY.
     */
    private TimePickerView.Type type = TimePickerView.Type.YEAR_MONTH_DAY;
    private boolean isTimeAfter = true;
    /**
     * Remembered so a newly built WheelTime can be given the same year wrapping as the old one.
     */
    private boolean cyclicYear = false;

    public enum Type {ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH}

    /**
     * Field initializers have already run here, so the wheels start as YEAR_MONTH_DAY showing now,
     * with isTimeAfter true and year wrapping off.
     */
    public DatePickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_date, this);

        View timepickerview = findViewById(R.id.timepicker);

        // getId() is read at construction, before any id is assigned, so it is View.NO_ID unless
        // set earlier.
        wheelTime = new WheelTime(timepickerview,type,getContext(),getId());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a March date gives 2, and setPicker receives that value
        // unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        wheelTime.setIsTimeAfter(isTimeAfter);
        wheelTime.setPicker(year, month, day, hours, minute);
        wheelTime.setCyclicYear(cyclicYear);
    }
    /**
     * typePass is kept in the type field, which later rebuilds read.
     */
    public DatePickerView(Context context,TimePickerView.Type typePass) {
        super(context);
        this.type = typePass;
        LayoutInflater.from(context).inflate(R.layout.pickerview_date, this);

        View timepickerview = findViewById(R.id.timepicker);

        wheelTime = new WheelTime(timepickerview,typePass,getContext(),getId());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        wheelTime.setIsTimeAfter(isTimeAfter);
        wheelTime.setPicker(year, month, day, hours, minute);
        wheelTime.setCyclicYear(cyclicYear);
    }


    /**
     * Rebuilds the wheels in the new layout, keeping the selected date if one was set and
     * otherwise using now.
     */
    public void setType(TimePickerView.Type type){
        this.type=type;
        View timepickerview = findViewById(R.id.timepicker);
        wheelTime = new WheelTime(timepickerview,this.type,getContext(),getId());
        Calendar calendar = Calendar.getInstance();
        if (selectdate == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(selectdate);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelTime.setIsTimeAfter(isTimeAfter);
        wheelTime.setPicker(year, month, day, hours, minute);
    }

    /**
     * Only stores both year bounds; unlike setStartTime and setEndTime it does not rebuild the
     * wheels itself.
     */
    public void setRange(int start, int end) {
        WheelTime.setSTART_YEAR(start);
        WheelTime.setEND_YEAR(end);
    }
    /**
     * Order matters: the static start year is set before the new WheelTime is built and populated.
     */
    public void setStartTime(int start) {
        WheelTime.setSTART_YEAR(start);

        View timepickerview = findViewById(R.id.timepicker);

        wheelTime = new WheelTime(timepickerview,type,getContext(),getId());
        Calendar calendar = Calendar.getInstance();
        if (selectdate == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(selectdate);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        wheelTime.setIsTimeAfter(isTimeAfter);
        wheelTime.setPicker(year, month, day, hours, minute);
        wheelTime.setCyclicYear(cyclicYear);

    }
    /**
     * Same steps as setStartTime, applied to the end year.
     */
    public void setEndTime(int end) {
        WheelTime.setEND_YEAR(end);

        View timepickerview = findViewById(R.id.timepicker);

        wheelTime = new WheelTime(timepickerview,type,getContext(),getId());
        Calendar calendar = Calendar.getInstance();
        if (selectdate == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(selectdate);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        wheelTime.setIsTimeAfter(isTimeAfter);
        wheelTime.setPicker(year, month, day, hours, minute);
        wheelTime.setCyclicYear(cyclicYear);

    }


    /**
     * A null date is accepted and resets the wheels to the current time; invalidate then requests
     * a redraw.
     */
    public void setTime(Date date) {
        selectdate = date;
        View timepickerview = findViewById(R.id.timepicker);

        wheelTime = new WheelTime(timepickerview,type,getContext(),getId());
        Calendar calendar = Calendar.getInstance();
        if (selectdate == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(selectdate);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        wheelTime.setIsTimeAfter(isTimeAfter);
        wheelTime.setPicker(year, month, day, hours, minute);
        wheelTime.setCyclicYear(cyclicYear);
        invalidate();
    }

    /**
     * Not stored in this view, so any later rebuilding setter creates a WheelTime without it. Call
     * it after those setters.
     */
    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }
    public void setCyclicYear(boolean cyclic) {
        this.cyclicYear = cyclic;
        wheelTime.setCyclicYear(cyclic);
    }
    /**
     * Stored first so that this rebuild and every later one pass the new value to WheelTime.
     */
    public void setIsTimeAfter(boolean isTimeAfter) {
        this.isTimeAfter = isTimeAfter;
        View timepickerview = findViewById(R.id.timepicker);

        wheelTime = new WheelTime(timepickerview,type,getContext(),getId());
        Calendar calendar = Calendar.getInstance();
        if (selectdate == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(selectdate);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        wheelTime.setIsTimeAfter(isTimeAfter);
        wheelTime.setPicker(year, month, day, hours, minute);
    }

    @Override
    public void onClick(View v) {

    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    // Sends the selected time to JS as a "topChange" event
    public void getTime(){
        // Sends WheelTime's string form under the key "Time". The cast requires the view to have
        // been created with a ReactContext.
        WritableMap event = Arguments.createMap();
        event.putString("Time",wheelTime.getTime());
        ReactContext reactContext = (ReactContext) getContext();
        // The event is addressed by getId(), so the view's id must be the tag React Native
        // assigned to it for JS to receive the event.
        reactContext.getJSModule(RCTEventEmitter.class)
                .receiveEvent(getId(), "topChange", event);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

}
