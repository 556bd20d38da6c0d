/*
 * Wraps a platform DatePicker in an AlertDialog. The setters configure the one picker made in the
 * constructor, and show opens a dialog around it with cancel and confirm buttons. On confirm, the
 * picker's year, month and day become a Date passed to the listener; cancel passes nothing.
 */
package com.chat.robot.ui.view.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker in a dialog: the chosen day goes to the OnTimeSelectListener.
 */
public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final DatePicker picker;
    /**
     * Whether back or an outside tap can dismiss the dialog; true unless changed before show.
     */
    private boolean cancelable = true;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.picker = new DatePicker(context);
    }

    /** The first and last year that may be picked, whole years. */
    public void setRange(int startYear, int endYear) {
        Calendar c = Calendar.getInstance();
        // The range runs from the first second of January 1 of startYear to the last second of
        // December 31 of endYear, so every day of both years can be picked.
        c.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
        picker.setMinDate(c.getTimeInMillis());
        c.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        picker.setMaxDate(c.getTimeInMillis());
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar and DatePicker both count months from 0, so the month passes through unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** A date picker's wheels never wrap, so there is nothing to switch. */
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setView(picker)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) {
                        Calendar c = Calendar.getInstance();
                        // Clearing first zeroes the time fields, so the Date is midnight of the
                        // chosen day in the default time zone.
                        c.clear();
                        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        listener.onTimeSelect(c.getTime());
                    }
                })
                .show();
    }
}
