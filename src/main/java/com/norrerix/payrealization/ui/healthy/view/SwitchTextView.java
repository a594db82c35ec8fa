/*
 * Swaps a text view's text with a fade: it fades out over 400 ms, sets the newest requested text,
 * then fades back in over 400 ms. A flag set when the fade-out starts and cleared when the fade-in
 * ends makes calls made during a swap only record the text. The array form cycles through its
 * strings using a counter that advances once per completed fade-out.
 */
package com.norrerix.payrealization.ui.healthy.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class SwitchTextView extends AppCompatTextView {
    // 动画时间, 单位:毫秒
    private static final long DURING_TIME = 800;
    private AlphaAnimation mDismissAnimation;
    private AlphaAnimation mShowAnimation;
    private boolean mIsAnimateRunning = false;
    private String[] mTexts;
    private String mText;

    public SwitchTextView(Context context) {
        this(context, null);
    }

    public SwitchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts at 1, so the first array call shows texts[1]; with three strings, successive swaps
     * show indexes 1, 2, 0, 1.
     */
    private int startIndex = 1;
    public void switchText(String text) {
        // Stored before the running check, so a call during the fade-out still decides which text
        // appears when the fade-out ends.
        mText = text;
        if (mIsAnimateRunning) {
            return;
        }

        // Both animations and their listeners are created once, on the first call, and reused for
        // every later swap.
        if (null == mDismissAnimation) {
            mDismissAnimation = new AlphaAnimation(1.0f, 0.0f);
            mDismissAnimation.setDuration(DURING_TIME / 2);

            mShowAnimation = new AlphaAnimation(0.0f, 1.0F);
            mShowAnimation.setDuration(DURING_TIME / 2);

            mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsAnimateRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mDismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsAnimateRunning = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The text changes only here, once the fade-out has reached zero alpha and
                    // before the fade-in starts.
                    setText(mText);
                    setAnimation(mShowAnimation);
                    mShowAnimation.startNow();
                    startIndex++;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        startAnimation(mDismissAnimation);
    }

    public void switchText(String[] texts) {
        mTexts = texts;
        if (null == mTexts || mTexts.length <= 0) {
            return;
        }

        if(mTexts.length == 1) {
            switchText(texts[0]);
            return;
        }

        // A single string bypasses the counter; with more, the index wraps around the array
        // length.
        switchText(texts[startIndex % mTexts.length]);
    }
}
