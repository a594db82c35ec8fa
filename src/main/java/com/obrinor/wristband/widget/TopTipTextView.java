/*
 * Text banner that slides down from above its spot to show a tip and slides back up to hide. Timed
 * steps go through a static Handler that holds the view weakly, so queued messages neither keep
 * the view alive nor act on it once it is collected. tipShow and tipShowDelayedHide clear every
 * pending message before queuing their own, while tipHide adds a delayed hide without clearing.
 */
package com.obrinor.wristband.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.lang.ref.WeakReference;

/**
 * @ClassName: TopTipTextView
 * @Description: 顶部提示
 */
public class TopTipTextView extends AppCompatTextView {

    private static final int DEFAULT_DEPLAY_TIME = 3000;
    private static final int TIP_DEPLAY_TIME = 1500;
    private static final int TAG_ANIM_HIDE = 0;
    private static final int TAG_ANIM_SHOW = 1;
    private static final int TIP_HIDE = 2;
    private static final int TIP_DELAYED = 3;
    /**
     * Created together with the view, so it uses the Looper of the thread that constructs the
     * view.
     */
    private final TipHandler handler = new TipHandler(this);


    public TopTipTextView(Context context) {
        super(context);
    }

    public TopTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopTipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        if (isShown()) {
            setVisibility(GONE);
        }

    }

    /**
     * 先显示当前文本，稍后换成提示内容，再隐藏
     *
     * @param content 提示的文本内容
     */
    public void tipShowDelayedHide(String content) {
        // Shows the current text first; the content replaces it only when TIP_DELAYED arrives 1.5
        // s later, and the tip hides after another 1.5 s.
        animShow(getText().toString());

        // Clears hides and text swaps queued by earlier calls so that none of them cuts this
        // sequence short.
        handler.removeCallbacksAndMessages(null);
        Message msg = Message.obtain();
        msg.what = TIP_DELAYED;
        msg.obj = content;
        handler.sendMessageDelayed(msg, TIP_DEPLAY_TIME);
    }

    /**
     * 显示几秒后消失
     *
     * @param content 内容
     */
    public void tipShow(String content) {
        animShow(content);

        // Messages still pending from earlier calls are removed, so only this call's TIP_HIDE
        // fires.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(TIP_HIDE, DEFAULT_DEPLAY_TIME);
    }

    private void animShow(String content) {
        // If the banner is already shown, the hide animation starts and is then replaced by the
        // show animation below, so the banner slides in again with the new text.
        if (isShown()) {
            animHide();
        }
        setText(content);
        startAnimation(getWidgetAnimation(TAG_ANIM_SHOW));
        setVisibility(VISIBLE);
    }

    /**
     * 延迟{@link TopTipTextView#DEFAULT_DEPLAY_TIME}后隐藏
     */
    public void tipHide() {
        handler.sendEmptyMessageDelayed(TIP_HIDE, DEFAULT_DEPLAY_TIME);
    }

    private void animHide() {
        startAnimation(getWidgetAnimation(TAG_ANIM_HIDE));
        setVisibility(GONE);
    }

    /**
     * 顶部提示 显示、隐藏动画设置
     *
     * @param tag 标识
     */
    private Animation getWidgetAnimation(int tag) {

        // Offsets are in multiples of the view's own height: showing moves from -1 (fully above)
        // to 0, hiding does the reverse, over 500 ms.
        float fromY = tag == TAG_ANIM_HIDE ? 0.0f : -1.0f;
        float toY = tag == TAG_ANIM_HIDE ? -1.0f : 0.0f;

        TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        translateAnim.setDuration(500);
        return translateAnim;
    }


    private static class TipHandler extends Handler {

        private WeakReference<TopTipTextView> wReference;

        public TipHandler(@NonNull TopTipTextView view) {
            this.wReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TopTipTextView view = wReference.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case TIP_HIDE:

                    // isShown is false when the view or an ancestor is not visible or the view is
                    // detached, so no hide animation plays then.
                    if (view.isShown()) {
                        view.animHide();
                    }
                    break;
                case TIP_DELAYED:
                    view.setText(msg.obj.toString());
                    this.sendEmptyMessageDelayed(TIP_HIDE, TIP_DEPLAY_TIME);
                    break;
            }
        }
    }

}
