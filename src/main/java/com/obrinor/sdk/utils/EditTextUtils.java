/*
 * Limits an EditText to money amounts by rebuilding the text each edit would produce and rejecting
 * the edit unless it matches the pattern and stays under the cap.
 */
package com.obrinor.sdk.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 金额输入框
 */
public class EditTextUtils {

    /**
     * 只接受不超过 max、小数不超过 decimals 位的金额；超过上限时提示。
     */
    public static void setPriceMode(EditText editText, final int decimals, final double max, final Context context) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Splices the incoming characters into the current text to get the result of this
                // edit, e.g. "12.3" with "4" typed at the end gives "12.34".
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                if (result.isEmpty()) {
                    return null;
                }
                // With decimals 2, "12.345" and ".5" are refused; returning "" drops the input,
                // while null keeps it as typed.
                if (!result.matches("\\d*(\\.\\d{0," + decimals + "})?") || result.startsWith(".")) {
                    return "";
                }
                if (Double.parseDouble(result) > max) {
                    ToastUtils.getInstance(context).showLongToast("金额不能超过" + (long) max + "元");
                    return "";
                }
                return null;
            }
        }});
    }
}
