/*
 * A dialog wrapping a DatePicker. Either button closes it and reports which one was pressed
 * through the OkListener. setDate and getDate convert between Date and the picker's year, month
 * and day fields, so the time of day never survives the round trip.
 */
package com.weltemex.citizencard.ui.myview.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;

import com.weltemex.citizencard.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期的对话框（weltemex_date_picker_dialog）。确定、取消都会关闭对话框，
 * 并以 isOk(true/false) 告诉 OkListener；getDate() 取选中的日期。
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {

    private final DatePicker datePicker;
    /**
     * May be left unset; clicks then only close the dialog.
     */
    private OkListener okListener;

    public interface OkListener {
        void isOk(boolean isOk);
    }

    public DatePickerDialog(Activity activity) {
        super(activity, R.style.myDialog1);
        setContentView(R.layout.weltemex_date_picker_dialog);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void setOkListener(OkListener okListener) {
        this.okListener = okListener;
    }

    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        // Only the year, month and day of the given date are used.
        calendar.setTime(date);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, so the result is the picked day at 00:00:00.000 in the
        // default time zone. Without it, the current time of day would be kept.
        calendar.clear();
        // DatePicker months are zero-based like Calendar's, so the values pass through unchanged.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTime();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (okListener != null) {
            // true only for the ok button; the cancel button reports false.
            okListener.isOk(v.getId() == R.id.ok);
        }
    }
}
