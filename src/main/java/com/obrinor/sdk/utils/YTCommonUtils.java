/*
 * Attaches a listener to an amount field that drops a leading decimal point and trims more than
 * two decimal digits. It then forwards each callback to an optional second watcher, which may be
 * null.
 */
package com.obrinor.sdk.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class YTCommonUtils{

    /**
     * 格式化金额输入输入格式
     */
    public static void formatEditTextAmount(EditText editText, final TextWatcher watcher) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading "." is hidden from the wrapped watcher as empty text here; the field
                // itself is only emptied in afterTextChanged.
                if (s.toString().indexOf(".") == 0) {
                    s = "";
                }
                if (watcher != null)
                    watcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (watcher != null)
                    watcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int posDot = text.indexOf(".");
                if (posDot == 0) {
                    s.clear();
                } else if (posDot > 0) {
                    // keep at most two digits after the decimal point
                    if (text.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
                if (watcher != null)
                    watcher.afterTextChanged(s);
            }
        });
    }
}
