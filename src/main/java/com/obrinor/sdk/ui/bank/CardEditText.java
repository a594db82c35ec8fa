/*
 * Formats digit-only card number input into groups of four separated by spaces as the user types,
 * pastes or deletes. The field registers itself as its own TextWatcher. beforeTextChanged decides
 * whether a reformat is needed and where the cursor should land. afterTextChanged rebuilds the
 * spaced text. getCardNumber returns the digits without spaces.
 */
package com.obrinor.sdk.ui.bank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

//EditText的输入银行卡的长度、输入格式等文本控制框
@SuppressLint("AppCompatCustomView")
public class CardEditText extends EditText implements TextWatcher {
    public CardEditText(Context context) {
        super(context);
        init();
    }

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * addGap asks afterTextChanged for one reformat. isSet is true only while that reformat's own
     * setText runs, so the nested watcher calls do not ask again. selection is the cursor position
     * to restore after a deletion, or -1 for the end of the text.
     */
    private boolean addGap = false;
    private boolean isSet = false;
    private int selection = -1;

    private void init() {
        addTextChangedListener(this);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        int length = getText().toString().replaceAll(" ", "").length();
        out("beforeTextChanged--" + "start--" + start + "count--" + count
                + "after--" + after + "length--" + length);
        // Spaces are only needed from the fifth digit on, so plain typing reformats once four
        // digits already exist; typing the fifth digit into "1234" gives "1234 5".
        if (length >= 4 && after > 0 && !isSet) {
            addGap = true;
        }
        if (after >= 4 && !isSet) {
            addGap = true;
        }
        // Any removal or replacement reformats. For a pure deletion, the cursor target is the old
        // cursor end minus the removed count, stepped back over a space just before it. Deleting
        // the 5 from "1234 5" with the cursor at 6 gives 5, then 4.
        if (count > 0 && !isSet) {
            addGap = true;
            if (after == 0) {
                selection = getSelectionEnd() - count;
                if (selection > 0 && getText().toString().charAt(selection - 1) == ' ') {
                    selection--;
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        out("onTextChanged--" + s.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
        out("afterTextChanged--" + s.length());

        if (addGap) {
            addGap = false;
            String text = getText().toString().replaceAll(" ", "");
            StringBuilder formatted = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char cha = text.charAt(i);
                // A space goes before each digit whose index is a positive multiple of four, so
                // "12345678" becomes "1234 5678".
                if (i % 4 == 0 && i != 0) {
                    formatted.append(" ");
                }
                formatted.append(cha);
            }
            isSet = true;
            setText(formatted.toString());
            isSet = false;

            if (selection == -1) {
                setSelection(formatted.length());// 设置光标在最后
            } else {
                setSelection(selection);
                selection = -1;
            }
        }
    }

    private void out(String message) {
        System.out.println(message);
    }

    // 获取到的卡号里面有空格，去掉空格直接提交
    public String getCardNumber() {
        return getText().toString().replaceAll(" ", "");
    }

}
