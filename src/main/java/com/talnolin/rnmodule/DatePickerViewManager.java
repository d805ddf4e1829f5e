/*
 * Exposes DatePickerView to React Native under the name "DatePickerView". Each @ReactProp setter
 * forwards one JS prop to the view unchanged or lightly converted, and receiveCommand maps the one
 * known command to the view.
 */
package com.talnolin.rnmodule;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.talnolin.widget.pickview.root.DatePickerView;
import com.talnolin.widget.pickview.root.TimePickerView;

import java.util.Date;

/** The command "getTime" sends the time as a "topChange" event, JS's onChange. */
public class DatePickerViewManager extends SimpleViewManager<DatePickerView> {

    @Override
    public String getName() {
        return "DatePickerView";
    }

    @Override
    protected DatePickerView createViewInstance(ThemedReactContext reactContext) {
        return new DatePickerView(reactContext);
    }

    /** A TimePickerView.Type name. */
    @ReactProp(name = "type")
    public void setType(DatePickerView view, String type) {
        // Enum.valueOf throws IllegalArgumentException for any name that is not exactly a Type
        // constant, so "all" in lower case fails.
        view.setType(TimePickerView.Type.valueOf(type));
    }

    @ReactProp(name = "startTime")
    public void setStartTime(DatePickerView view, int startYear) {
        // The JS value is a bare year such as 2002, not a timestamp.
        view.setStartTime(startYear);
    }

    @ReactProp(name = "endTime")
    public void setEndTime(DatePickerView view, int endYear) {
        view.setEndTime(endYear);
    }

    /** Milliseconds since the epoch. */
    @ReactProp(name = "time")
    public void setTime(DatePickerView view, double time) {
        // JS numbers arrive as double, and the cast drops any fraction of a millisecond.
        view.setTime(new Date((long) time));
    }

    @ReactProp(name = "cyclic")
    public void setCyclic(DatePickerView view, boolean cyclic) {
        view.setCyclic(cyclic);
    }

    @ReactProp(name = "cyclicYear")
    public void setCyclicYear(DatePickerView view, boolean cyclic) {
        view.setCyclicYear(cyclic);
    }

    @ReactProp(name = "isTimeAfter")
    public void setIsTimeAfter(DatePickerView view, boolean isTimeAfter) {
        view.setIsTimeAfter(isTimeAfter);
    }

    @Override
    public void receiveCommand(DatePickerView view, String commandId, ReadableArray args) {
        // Any other command id is ignored, and args are never read.
        if ("getTime".equals(commandId)) {
            view.getTime();
        }
    }
}
