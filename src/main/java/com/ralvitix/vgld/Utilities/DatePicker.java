/*
 * Wraps a DatePickerDialog that opens on today and reports the chosen day to an
 * OnDateSelectedListener as text in DateFormatter.DISPLAY_FORMAT, a form DateFormatter.parse
 * accepts. The dialog is built on first open and reused afterwards, and openPicker can move it to
 * a given date first.
 */
package com.ralvitix.vgld.Utilities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import com.ralvitix.vgld.Interface.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePicker {
    private final Context context;
    private DatePickerDialog datePickerDialog;
    private OnDateSelectedListener listener;

    public DatePicker(Context context) {
        this.context = context;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void initDatePicker() {
        Calendar today = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar selected = Calendar.getInstance();
            // The month is zero-based in both the dialog callback and Calendar, so it passes
            // through without adjustment.
            selected.set(year, month, day);
            // The listener is read when a date is picked, so it can be set after the dialog is
            // built; with no listener set, the choice is dropped.
            if (listener != null) {
                listener.onDateSelected(new SimpleDateFormat(DateFormatter.DISPLAY_FORMAT, Locale.getDefault()).format(selected.getTime()));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    public void openDatePicker(View view) {
        if (datePickerDialog == null) initDatePicker();
        datePickerDialog.show();
    }

    public void openPicker(String date) {
        Date parsed = DateFormatter.parse(date);
        // A null or unparseable date returns here without showing the dialog.
        if (parsed == null) return;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        if (datePickerDialog == null) initDatePicker();
        datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
