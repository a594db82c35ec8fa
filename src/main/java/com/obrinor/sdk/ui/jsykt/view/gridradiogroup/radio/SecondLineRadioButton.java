/*
 * Adds a two-line label to the base button: the first line is 1.2 times and the second 0.8 times
 * the button's text size, joined by a line break, with 8 extra pixels of line spacing.
 */
package com.obrinor.sdk.ui.jsykt.view.gridradiogroup.radio;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

public class SecondLineRadioButton extends BaseRadioButton {
    public SecondLineRadioButton(Context context) {
        super(context);
    }

    /**
     * An overload beside TextView.setText; neither argument may be null.
     */
    public void setText(CharSequence text, CharSequence secondLineText) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString firstLine = new SpannableString(text);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
        firstLine.setSpan(relativeSizeSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString secondLine = new SpannableString(secondLineText);
        RelativeSizeSpan relativeSizeSpan2 = new RelativeSizeSpan(0.8f);
        secondLine.setSpan(relativeSizeSpan2, 0, secondLineText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The spans cover only each line's own characters, so the newline between them keeps the
        // base size.
        spannableStringBuilder.append(firstLine).append("\n").append(secondLine);
        setText(spannableStringBuilder);
    }

    @Override
    protected void customInitView(Context context) {
        // The first argument adds spacing in pixels, and the multiplier of 1 leaves the normal
        // line height unchanged.
        setLineSpacing(8f, 1f);
    }
}
