/*
 * A radio button with no indicator circle, styled from a RadioSelectArgs: its text color and
 * background switch to the selected look when the button is pressed or checked. initView runs in
 * the constructor, takes its settings from getRadioSelectArgs and then calls customInitView, so
 * subclasses can supply their own settings or add extra setup.
 */
package com.obrinor.sdk.ui.jsykt.view.gridradiogroup.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.Gravity;

import com.obrinor.sdk.ui.jsykt.view.gridradiogroup.entity.RadioSelectArgs;
import com.obrinor.sdk.ui.jsykt.view.gridradiogroup.utils.ViewUtils;

public class BaseRadioButton extends AppCompatRadioButton {
    private RadioSelectArgs radioSelectArgs;

    public BaseRadioButton(Context context) {
        super(context);
        initView();
    }

    /**
     * 使用此类定义的内部变量
     */
    protected RadioSelectArgs getRadioSelectArgs() {
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialized and must not rely on them.
        return new RadioSelectArgs(getContext());
    }


    private void initView() {
        radioSelectArgs = getRadioSelectArgs();
        // Removes the standard radio indicator, leaving the background to show the state.
        setButtonDrawable(null);

        // Order matters: the first matching state wins, and the empty state matches everything, so
        // it must stay last.
        int[][] states = new int[3][];
        // 按下的状态
        states[0] = new int[]{android.R.attr.state_pressed};
        // 选中的状态
        states[1] = new int[]{android.R.attr.state_checked};
        // 默认的状态
        states[2] = new int[]{};

        int[] colors = new int[3];
        colors[0] = radioSelectArgs.getSelectedTextColor();
        colors[1] = radioSelectArgs.getSelectedTextColor();
        colors[2] = radioSelectArgs.getNormalTextColor();

        setTextColor(new ColorStateList(states, colors));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(states[0], radioSelectArgs.getSelectedDrawable());
        stateListDrawable.addState(states[1], radioSelectArgs.getSelectedDrawable());
        stateListDrawable.addState(states[2], radioSelectArgs.getNormalDrawable());
        setBackgroundDrawable(stateListDrawable);
        setGravity(Gravity.CENTER);
        setTextSize(radioSelectArgs.getTextSize());
        setHeight(ViewUtils.dip2px(getContext(), radioSelectArgs.getHeight()));
        // Runs after the base styling, so settings made in a subclass override it.
        customInitView(getContext());
    }

    protected void customInitView(Context context) {

    }
}
