/*
 * Holds the Type enum whose ordinal indexes the SHOWN table in WheelTime.
 */
package com.talnolin.widget.pickview.root;

public class TimePickerView {

    public enum Type {ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH}
}
