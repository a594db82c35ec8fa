package com.norrerix.payrealization.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class StringUtil {

    /**
     * Left-pads with "0" to two characters, so "7" becomes "07". Longer strings come back
     * unchanged.
     */
    public static String highFillZero(String string) {
        StringBuffer buffer = new StringBuffer();
        long padCount = 2 - string.length();
        for (int i = 0; i < padCount; i++) {
            buffer.append("0");
        }
        return buffer.append(string).toString();
    }

    /**
     * 确定字符串长度([str]+[character] = [targetLength])
     *
     * @param string 原始字符串
     * @param targetLength 补充后的目标长度
     * @param character 左边补充的字符
     */
    public static String leftFillCharacter(String string, int targetLength, String character) {
        StringBuffer buffer = new StringBuffer();
        // A string already at or over targetLength gets no padding. A multi-character filler can
        // overshoot targetLength. Example: ("12", 5, "0") gives "00012".
        long padCount = targetLength - string.length();
        for (int i = 0; i < padCount; i++) {
            buffer.append(character);
        }
        return buffer.append(string).toString();
    }

    /**
     * 确定字符串长度([str]+[character] = [targetLength])
     *
     * @param string 原始字符串
     * @param targetLength 补充后的目标长度
     * @param character 右边补充的字符
     */
    public static String rightFillCharacter(String string, int targetLength, String character) {
        StringBuffer buffer = new StringBuffer();
        long padCount = targetLength - string.length();
        buffer.append(string);
        for (int i = 0; i < padCount; i++) {
            buffer.append(character);
        }
        return buffer.toString();
    }

    public static String deleteSpecifiedCharacter(String from, String target, String replacement){
        // Replaces every occurrence of target literally; target is not a regular expression.
        return from.replace(target,replacement);
    }

    /**
     * 最多保留两位小数
     */
    public static String makeTwoDecimal(String str){
        // Uses the default locale, so separators follow it. With the default HALF_EVEN rounding,
        // "1234.567" becomes "1,234.57" in an English locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(new BigDecimal(str));
    }

    public static String[] splitStringToEach(String string){
        // Null or empty input returns null, not an empty array.
        if(TextUtils.isEmpty(string)){
            return null;
        }
        String[] strings = new String[string.length()];
        for(int i=0;i<string.length();i++){
            strings[i] = string.substring(i, i+1);
        }
        return strings;
    }

    public static TextWatcher textWatcher(final EditText editText){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts input to two decimals, so "1.234" becomes "1.23". A bare "." becomes "0.",
                // and a leading 0 not followed by "." collapses to "0". Each setText fires this
                // watcher again, and the rewritten text needs no further change.
                if(s.toString().contains(".")){//判断输入字符串是否包含有 . 号
                    if(s.length()-1-s.toString().indexOf(".")>2){// 判断输入字符串小数位是否大于2位
                        s = s.toString().subSequence(0,s.toString().indexOf(".")+3);
                        editText.setText(s);editText.setSelection(s.length());
                        //将字符串替换正确的值
                    }
                }
                if(s.toString().trim().substring(0).equals(".")){
                    s = "0"+s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                if(s.toString().startsWith("0") && s.toString().trim().length() >1){ // 判断输入字符串第一位是否为 0

                    if(!s.toString().substring(1,2).equals(".")){

                        editText.setText(s.subSequence(0,1));//第二位不是小数点时只保留首位的 0
                        editText.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    public static void cardWithinNumberParse(String cardWithinNumber) {
        String prefix = "0085";
        // Hex above 7FFFFFFF parses as a positive value. The decimal value is left-padded to 12
        // digits and only logged after the prefix; nothing is returned.
        long cardWithinValue = Long.parseLong(cardWithinNumber, 16);
        String decimal = String.valueOf(cardWithinValue);
        String paddedDecimal = StringUtil.leftFillCharacter(decimal, 12, "0");
        Log.d("StatusBarUtil", prefix+paddedDecimal);
    }

}
