/*
 * Lays RadioItem options out as a grid of BaseRadioButton children inside a RadioGroup, so the
 * group's single-choice checking still applies. initRadio rebuilds the children from a list,
 * creating each button through the handler and storing its item as the tag. onMeasure gives every
 * child an equal column width and sizes the group from the first child, and onLayout places the
 * children row by row in list order. A checked change reaches the listener as the checked button's
 * RadioItem. Column count and margin come from XML attributes, and the setters change them before
 * the next measure.
 */
package com.obrinor.sdk.ui.jsykt.view.gridradiogroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.jsykt.view.gridradiogroup.entity.RadioItem;
import com.obrinor.sdk.ui.jsykt.view.gridradiogroup.radio.BaseRadioButton;
import com.obrinor.sdk.ui.jsykt.view.gridradiogroup.utils.ViewUtils;

import java.util.List;

public class GridRadioGroup extends RadioGroup {
    /**
     * Number of grid columns; it divides the width in onMeasure and the child count in onLayout,
     * so it must stay positive.
     */
    private int columnNum;
    /**
     * Gap in pixels on each side of every cell, so neighbouring cells sit two margins apart.
     */
    private int childMargin;
    private OnGridRadioCheckListener onGridRadioCheckListener;

    // 自定义 RadioButton RadioButton 的构造器
    private RadioButtonHandler radioButtonHandler;
    /**
     * Fallback used when no handler has been set; it builds a plain BaseRadioButton.
     */
    private RadioButtonHandler defaultRadioButtonHanler = new RadioButtonHandler() {
        @Override
        public BaseRadioButton getBaseRadioButton(Context context) {
            return new BaseRadioButton(context);
        }
    };

    public void setRadioButtonHandler(RadioButtonHandler rh) {
        radioButtonHandler = rh;
    }

    public RadioButtonHandler getRadioButtonHandler() {
        // initRadio asks the handler for each item, so a custom handler must be set before
        // initRadio to affect those buttons.
        return radioButtonHandler == null ? defaultRadioButtonHanler : radioButtonHandler;
    }

    public GridRadioGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    private void init(AttributeSet attributeSet) {
        // Attributes are read once, at construction; the TypedArray is recycled right after.
        TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.GridRadioGroup);
        // The column count defaults to 4 and the margin to 12dp, in pixels.
        columnNum = ta.getInteger(R.styleable.GridRadioGroup_columnNum, 4);
        // getDimension already returns pixels, so the XML value is not converted again, unlike
        // setChildMargin, which takes dp.
        childMargin = (int) ta.getDimension(R.styleable.GridRadioGroup_childMargin, ViewUtils.dip2px(getContext(), 12));
        ta.recycle();
        // A RadioGroup holds a single OnCheckedChangeListener, so calling
        // setOnCheckedChangeListener from outside would replace this one and stop onCheck
        // callbacks.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // 当RadioButton数量为0的时候，不执行监听
                if (onGridRadioCheckListener != null && getChildCount() != 0) {
                    BaseRadioButton childById = (BaseRadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                    // 清除选中状态时没有对应的 RadioButton
                    if (childById != null) {
                        // The tag was set in getBaseRadioButton, so the listener receives the same
                        // RadioItem object that was passed to initRadio.
                        onGridRadioCheckListener.onCheck((RadioItem) childById.getTag());
                    }
                }
            }
        });
    }

    public BaseRadioButton getRadioButtonByIndex(int index) {
        // initRadio adds children in list order, so the index matches the list position; the cast
        // fails for any child that is not a BaseRadioButton.
        return (BaseRadioButton) getChildAt(index);
    }

    private BaseRadioButton getBaseRadioButton(RadioItem radioItem) {
        BaseRadioButton radioButton = getRadioButtonHandler().getBaseRadioButton(getContext());
        radioButton.setTag(radioItem);
        radioButton.setText(radioItem.rText);
        // rId becomes the view id, and RadioGroup tracks the checked button by id, so ids should
        // be distinct within one group.
        radioButton.setId(radioItem.rId);
        // The checked state is set before addView, so RadioGroup picks it up when the button is
        // added and makes its id the checked one.
        radioButton.setChecked(radioItem.isCheck);
        return radioButton;
    }

    /**
     * 每行显示多少个
     *
     * @param columnNum 每行的个数
     */
    public void setColumnNum(int columnNum) {
        // The new value is read at the next measure and layout pass; this setter does not request
        // one.
        this.columnNum = columnNum;
    }

    /**
     * 每个格子的 margin
     *
     * @param margin margin 的大小
     */
    public void setChildMargin(int margin) {
        // Takes dp and stores pixels, the same unit the XML attribute ends up in.
        this.childMargin = ViewUtils.dip2px(getContext(), margin);
    }

    /**
     * 初始化所有的 radio
     *
     * @param list RadioItem 列表
     */
    public void initRadio(List<RadioItem> list) {
        // Existing buttons are removed first, so a second call replaces the grid rather than
        // appending to it.
        removeAllViews();
        for (RadioItem radioItem : list) {
            BaseRadioButton radioButton = getBaseRadioButton(radioItem);
            addView(radioButton);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The result of RadioGroup's own measuring is overwritten by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // 每个格子左右各留 childMargin
        int myWidth = (widthSize - getPaddingLeft() - getPaddingRight()) / columnNum - childMargin * 2;
        for (int i = 0; i < getChildCount(); i++) {
            BaseRadioButton child = (BaseRadioButton) getChildAt(i);
            // The children are measured again after this loop, so the measured width reflects this
            // value in the same pass.
            child.setWidth(myWidth);
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() != 0) {
            // 得到一共多少行
            int rowNum;
            // Rounds up: 10 children in 4 columns make 2 full rows plus a partial one, so rowNum
            // is 3.
            if (getChildCount() % columnNum == 0) {
                rowNum = (getChildCount() / columnNum);
            } else {
                rowNum = (getChildCount() / columnNum + 1);
            }
            // Every cell is sized from the first child, so the children are expected to share one
            // size.
            int childHeight = getChildAt(0).getMeasuredHeight();
            int childWidth = getChildAt(0).getMeasuredWidth();

            // A dimension given as EXACTLY keeps the parent's size; any other mode takes the
            // grid's content size, such as 3 * childHeight + 3 * 72 + vertical padding for three
            // rows with 36 px margins.
            if (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                widthSize = columnNum * (childWidth + childMargin * 2) + getPaddingLeft() + getPaddingRight();
                heightSize = rowNum * childHeight + rowNum * childMargin * 2 + getPaddingTop() + getPaddingBottom();
            } else {
                if (heightMode != MeasureSpec.EXACTLY) {
                    heightSize = rowNum * childHeight + rowNum * childMargin * 2 + getPaddingTop() + getPaddingBottom();
                }
                if (widthMode != MeasureSpec.EXACTLY) {
                    widthSize = columnNum * (childWidth + childMargin * 2) + getPaddingLeft() + getPaddingRight();
                }
            }
        } else {
            // With no children the group collapses to zero in both directions, even under an
            // EXACTLY spec.
            widthSize = 0;
            heightSize = 0;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 剩余多少个(非整行的)
        int surplusNum = getChildCount() % columnNum;
        // 有多少行整行
        int rowNum = getChildCount() / columnNum;
        // 每一行
        for (int i = 0; i < rowNum; i++) {
            // 对所有的列进行遍历
            int childIndex = i * columnNum;
            for (int j = 0; j < columnNum; j++) {
                BaseRadioButton childAt = (BaseRadioButton) getChildAt(childIndex + j);
                layoutChild(childAt, j, i);
            }
        }
        // 处理剩余的
        for (int i = 0; i < surplusNum; i++) {
            // The partial row is the last surplusNum children, counted back from the end.
            BaseRadioButton childAt = (BaseRadioButton) getChildAt(getChildCount() - surplusNum + i);
            layoutChild(childAt, i, rowNum);
        }
    }

    /**
     * 对每个 RadioButton 定位
     *
     * @param childAt 被定位的 RadioButton
     * @param column  处于第几列
     * @param row     处于第几行
     */
    private void layoutChild(BaseRadioButton childAt, int column, int row) {
        // 上下左右 l t r b
        int left = childMargin + childAt.getMeasuredWidth() * column + childMargin * column * 2 + getPaddingLeft();
        // Each cell spans the child's size plus a margin on both sides; with 198 px buttons and 36
        // px margins, column 1 gets left 36 + 198 + 72 = 306 and right 36 + 396 + 72 = 504, and
        // rows follow the same pattern vertically.
        int top = childMargin + childAt.getMeasuredHeight() * row + childMargin * row * 2 + getPaddingTop();

        int right = childMargin + childAt.getMeasuredWidth() * (column + 1) + childMargin * column * 2 + getPaddingLeft();
        int bottom = childMargin + childAt.getMeasuredHeight() * (row + 1) + childMargin * row * 2 + getPaddingTop();

        childAt.layout(left, top, right, bottom);
    }

    public void setOnGridRadioCheckListener(OnGridRadioCheckListener onGridRadioCheckListener) {
        // Only one listener is held; a new one replaces the old, and null stops the callbacks.
        this.onGridRadioCheckListener = onGridRadioCheckListener;
    }

    public interface OnGridRadioCheckListener {
        /**
         * Receives the RadioItem of the newly checked button; it is not called when the group has
         * no children.
         */
        void onCheck(RadioItem check);
    }

    public interface RadioButtonHandler {
        /**
         * Called once per RadioItem during initRadio; it must return a new button each time,
         * because each one becomes a separate child view.
         */
        BaseRadioButton getBaseRadioButton(Context context);
    }
}
