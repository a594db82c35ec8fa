/*
 * Shows a year-and-month picker limited to the span from January of the previous year up to now,
 * with the day column hidden. initView keeps two strings in sync with the picker: a compact value
 * and a dashed display form. It sets them once from the initial date and again on every change.
 * Cancel only dismisses. Confirm passes both strings to the registered listener without
 * dismissing, so closing the dialog is left to that listener. The dialog also recolours each
 * spinner's selection divider through reflection on NumberPicker.
 */
package com.obrinor.sdk.ui.jsykt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <pre>
 *     desc   : 日期选择器dialog
 * </pre>
 */
public class JsyktDateSelectorDialog extends Dialog{

    private static final String TAG = "JsyktDateSelectorDialog";

    /**
     * Optional; when null, the confirm button does nothing.
     */
    private OnDateComfirmListener comfirmListener;

    public Button btnCancel;
    public Button btnComfirm;
    private Context context;
    private View view;
    private DatePicker datePicker;
    private TextView title;
    private String dateValue; //返回的date值,格式为xxxx + '01'
    private String dateShow; //显示为 xxxx - 01

    private JsyktDateSelectorDialog(@NonNull Context context) {
        super(context, R.style.style_no_title);
        this.context = context;
    }

    public static JsyktDateSelectorDialog create(Context context){

        return new JsyktDateSelectorDialog(context);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated from the context passed at construction, and kept in view so initView can look
        // up children in it.
        view = LayoutInflater.from(context).inflate(R.layout.jsykt_dialog_date_selector, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        // The window is 80% of the display width, e.g. 864 px on a 1080 px display.
        params.width = (int)(display.getWidth() * 0.8f);
        window.setAttributes(params);
        initView();
    }

    private void initView() {
        datePicker = (DatePicker) view.findViewById(R.id.dp_date_selector);
        btnCancel = (Button) view.findViewById(R.id.btn_date_selector_cancel);
        btnComfirm = (Button) view.findViewById(R.id.btn_date_selector_comfirm);
        title = (TextView) view.findViewById(R.id.title_dialog);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        // The minimum is parsed in the default time zone as the first of January of the year
        // before the current one.
        datePicker.setMinDate(getSpecifyDate(year-1  + "-01").getTime());
        // Both range limits are set before init below, so the initial date is applied with the
        // range already in place.
        datePicker.setMaxDate(System.currentTimeMillis());
        // 隐藏日的选择列
        ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        // Only year and month matter here, because the day column is hidden and the listener
        // ignores dayOfMonth.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 0, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so 1 is added. Indices below 9 (January to September)
                // get a leading zero. For year Y and index 2 this gives dateValue Y+"03" and
                // dateShow Y+"-03". For index 10 it gives Y+"11" and Y+"-11".
                title.setText(year + "年" + (monthOfYear + 1) + "月");
                if(monthOfYear < 9){
                    dateValue = year + "0" + (monthOfYear + 1);
                    dateShow = year + "-0" + (monthOfYear + 1);
                }else{
                    dateValue = "" + year + (monthOfYear + 1);
                    dateShow = year + "-" +  (monthOfYear + 1);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(comfirmListener!=null){
                    // Sends the last computed strings. The dialog stays open.
                    comfirmListener.onDateComfirm( dateValue  , dateShow);
                }
            }
        });
        // The change listener fires only on later changes, so the title and both strings are
        // computed here from the picker's initial date, using the same padding rule.
        title.setText(datePicker.getYear() + "年" + (datePicker.getMonth() + 1) + "月");
        if(datePicker.getMonth() < 9){
            dateValue = datePicker.getYear() + "0" + (datePicker.getMonth() + 1);
            dateShow = datePicker.getYear() + "-0" + (datePicker.getMonth() + 1);
        }else{
            dateValue = "" + datePicker.getYear() + (datePicker.getMonth() + 1);
            dateShow = datePicker.getYear() + "-" +  (datePicker.getMonth() + 1);
        }
        setDatePickerDividerColor(datePicker);
    }

    /**
     * 获取指定日期
     * @param date
     * @return
     */
    private Date getSpecifyDate(String date) {
        // Stays null when parsing fails; the error is only logged.
        Date specifyDate = null;
        // The "yyyy-MM" pattern makes the parsed date fall on the first day of that month at
        // midnight.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        try {
            specifyDate = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            Logger.error(TAG, e.getMessage());
        }
        return specifyDate;
    }

    public void setOnDateComfirmListener(OnDateComfirmListener listener) {
        this.comfirmListener = listener;
    }

    /**
     * date is the compact value and dateShow is the dashed form, built as in initView.
     */
    public interface OnDateComfirmListener{
        void onDateComfirm(String date, String dateShow);
    }


    private void setDatePickerDividerColor(DatePicker datePicker) {
        // Divider changing:

        // 获取 mSpinners
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

        // 获取 NumberPicker
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        // Walks the same child path used to hide the day column. Each child is cast to
        // NumberPicker, so the layout is expected to hold only pickers there.
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                // The private field is found by name. If no field matches, the picker keeps its
                // default divider.
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        // Each picker gets its own ColorDrawable of a fixed colour. Reflection
                        // failures are logged and the loop continues.
                        pf.set(picker, new ColorDrawable(Color.parseColor("#00BCD4")));  // 设置颜色
                    } catch (IllegalArgumentException e) {
                        Logger.error(TAG, e.getMessage());
                    } catch (Resources.NotFoundException e) {
                        Logger.error(TAG, e.getMessage());
                    } catch (IllegalAccessException e) {
                        Logger.error(TAG, e.getMessage());
                    }
                    // Stops scanning fields once the divider field has been handled.
                    break;
                }
            }
        }
    }


}
