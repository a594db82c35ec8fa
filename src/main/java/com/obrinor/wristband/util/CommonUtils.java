/*
 * Helpers for amount input: one wraps an EditText so that text starting with a dot is cleared and
 * at most two decimal digits remain, forwarding every event to an optional watcher; the other
 * formats an amount string with exactly two decimals.
 */
package com.obrinor.wristband.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

public class CommonUtils {

    public static void formatEditTextAmount(EditText editText, final TextWatcher watcher){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                String amount = sequence.toString();
                int index = amount.indexOf(".");

                 // The forwarded text is emptied here, while the field itself is cleared in
                 // afterTextChanged.
                 if(index == 0){
                    amount = "";
                }

                if(watcher!=null){
                    watcher.onTextChanged(amount,start,before,count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                if(watcher!=null){
                    watcher.beforeTextChanged(sequence,start,count,after);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String amount = editable.toString();
                int index = amount.indexOf(".");
              if(index == 0){
                    editable.clear();
                }else if(index > 0){
                    // 小数点后最多保留两位
                    if(amount.length() - index - 1 > 2){
                        editable.delete(index+3,index+4);
                    }
                }

                if(watcher!=null){
                    watcher.afterTextChanged(editable);
                }
            }
        });
    }

    /**
     * 将金额转换格式
     */
    public static String getFormatAmount(String amountString) {
        DecimalFormat df = new DecimalFormat("###.##");
        // Overrides the constructor pattern, so "5" becomes "5.00" and "3.456" becomes "3.46"; the
        // separator follows the default locale.
        df.applyPattern("0.00");
        // Non-numeric input makes Double.parseDouble throw.
        return df.format(Double.parseDouble(amountString));
    }
}
