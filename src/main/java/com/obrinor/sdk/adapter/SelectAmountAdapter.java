/*
 * Shows recharge amount choices as buttons, one for each string in amountLists. The host
 * highlights an item through setSelectPosition and gets taps through IOnClickSelectListener. A
 * click does not change the selection, so the host must set the position and refresh the adapter
 * itself.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.obrinor.njcitizencard.R;

/**
 * <p>
 * <b>类名：</b> SelectAmountAdapter
 * </p>
 * <p>
 * <b>描述：</b> 充值选择金额 Adapter
 * </p>
 * 
 */
public class SelectAmountAdapter extends BaseAdapter {

    private Context                mContext;
    private String[]               amountLists;
    /**
     * -1 means that no button is highlighted.
     */
    private int                    selectPosition = -1;
    private IOnClickSelectListener mOnClickSelectListener;

    public SelectAmountAdapter(Context mContext, String[] amountLists) {
        this.mContext = mContext;
        this.amountLists = amountLists;
    }

    /**
     * Callback for a tapped amount button; it receives the button and its position in amountLists.
     */
    public interface IOnClickSelectListener {

        void onClickListener(Button btn, int position);
    }

    @Override
    public int getCount() {
        return amountLists.length > 0 ? amountLists.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Button btn = null;
        if (convertView == null) {
            btn = new Button(mContext);
            btn.setTextSize(18f);
        } else {
            btn = (Button)convertView;
        }
        // The listener is set again on every bind, so a recycled button reports its current
        // position rather than the one it was created for.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickSelectListener != null) {
                    mOnClickSelectListener.onClickListener((Button)v,
                            position);
                }
            }
        });
        // Both branches set background and text color, because a recycled button may still carry
        // the highlighted look.
        if (selectPosition == position) {
            btn.setBackgroundResource(R.drawable.shape_while_stroke_blue);
            btn.setTextColor(mContext.getResources()
                                     .getColor(R.color._FFFFFF));
        } else {
            btn.setTextColor(mContext.getResources()
                                     .getColor(R.color.color_108EE9));
            btn.setBackgroundResource(R.drawable.shape_blue_stroke);
        }

        // Only the final entry is shown without the "元" suffix. With three entries, an entry "50"
        // at position 0 or 1 is shown as "50元", while position 2 is shown exactly as given and so
        // has to carry its own label.
        if (position + 1 == amountLists.length) {
            btn.setText(amountLists[position]);
        } else {
            btn.setText(amountLists[position] + "元");
        }
        return btn;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setOnClickSelectListener(
            IOnClickSelectListener mOnClickSelectListener) {
        this.mOnClickSelectListener = mOnClickSelectListener;
    }

}
