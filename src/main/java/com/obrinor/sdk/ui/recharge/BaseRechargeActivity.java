/*
 * Base recharge screen that binds the recharge views, then builds a grid of amount choices whose
 * check boxes act as a single selection and drive the amount field. initActivity records the
 * instance in a static field, inflates the layout and runs setUpViews, setUpDatas (which builds
 * the grid) and setListenner in that order, so the grid's adapter can already reach yt_grid and
 * yt_value. Subclasses may override getGridDataArray, getCardBanlance and the dialog hint.
 * getOrderId builds an order number from the current time, the card number field and a random
 * number.
 */
package com.obrinor.sdk.ui.recharge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.YTDateUtils;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.widget.AccountTansferInputDialog;
import com.obrinor.sdk.widget.CardImageView;
import com.obrinor.sdk.widget.RechargeGridView;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * 
 * 基类：充值界面
 * 
 */
public class BaseRechargeActivity extends YTBaseTitleActivity {

    /**
     * Last instance created, exposed through getInstance; it is set in initActivity and cleared in
     * onDestroy.
     */
    private static Activity                     activity;
    /**
     * Grid sentinel amounts: MONEY_OTHER lets the user type an amount and MONEY_ALL fills in the
     * card balance; both are negative, so they cannot clash with a real amount.
     */
    protected static final int                  MONEY_OTHER = -1;
    protected static final int                  MONEY_ALL   = -2;
    protected EditText                          mTvRechargeNum;             // 充值卡号
    protected TextView                          yt_tv_recharge_cash;
    protected ImageView                         yt_rl_choose_card;
    protected EditText                          yt_value;
    protected RechargeGridView                  yt_grid;
    protected LinearLayout                      yt_ll_btn_recharge; 
    protected CardImageView                     image;
    protected Button                            yt_recharge_btn_r;
    protected GridViewHolder[]                  gridViewHolder;
    protected TextView                          hint1;
    protected TextView                          hint2;
    protected TextView                          hint3;
    protected TextView                          hint4;

    public static Activity getInstance() {
        return activity;
    }

    @Override
    protected void onDestroy() {
        // Only clear when the field still points at this instance, so destroying an older screen
        // after a newer one started does not drop the newer reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    // 获取充值金额选项
    protected int[] getGridDataArray() {
        // Amounts are whole yuan and the last entry is the free-entry choice; array order is grid
        // order, and the first item starts selected.
        return new int[] { 20, 30, 50, 80, 100, MONEY_OTHER };
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        activity = this;
        setContentView(R.layout.yingtong_activity_recharge);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTvRechargeNum = (EditText) findViewById(R.id.yt_tv_recharge_num);
        yt_tv_recharge_cash = (TextView) findViewById(R.id.yt_tv_recharge_cash);
        yt_rl_choose_card = (ImageView) findViewById(R.id.yt_rl_choose_card);
        yt_ll_btn_recharge = (LinearLayout) findViewById(R.id.yt_ll_btn_recharge);
        image = (CardImageView) findViewById(R.id.yt_iv_image);
        yt_recharge_btn_r = (Button) findViewById(R.id.yt_recharge_btn_r);
        yt_value = (EditText) findViewById(R.id.yt_check_value);
        yt_grid = (RechargeGridView) findViewById(R.id.yt_grid);
        hint1 = (TextView) findViewById(R.id.hint1);
        hint2 = (TextView) findViewById(R.id.hint2);
        hint3 = (TextView) findViewById(R.id.hint3);
        hint4 = (TextView) findViewById(R.id.hint4);

    }

    @Override
    protected void setListenner() {

    }

    @Override
    protected void setUpDatas() {
        initGrid();
    }

    /**
     * 初始化充值金额网格
     */
    private void initGrid() {
        int[] gridDataArray = getGridDataArray();
        gridViewHolder = new GridViewHolder[gridDataArray.length];
        for (int i = 0; i < gridDataArray.length; i++) {
            GridViewHolder vh = new GridViewHolder();
            vh.layout = LayoutInflater.from(context).inflate(YTFindIdUtils.findLayoutByName(context, "yingtong_recharge_item"), null);
            vh.box = (CheckBox) vh.layout.findViewById(YTFindIdUtils.findWidgetById(this, "yt_check"));
            vh.txt = (TextView) vh.layout.findViewById(YTFindIdUtils.findWidgetById(this, "yt_txt"));
            // The first box is checked before any listener is attached, so this default fires no
            // handler.
            if (i == 0)
                vh.box.setChecked(true);
            vh.money = gridDataArray[i];
            gridViewHolder[i] = vh;
        }
        for (int i = 0; i < gridViewHolder.length; i++) {
            final GridViewHolder viewHolder = gridViewHolder[i];
            viewHolder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A new selection clears the other boxes, then refreshes the adapter so
                    // getView recolours the labels and rewrites yt_value.
                    if (isChecked) {
                        for (int i = 0; i < gridViewHolder.length; i++) {
                            // Unchecking each other box fires its listener with isChecked false;
                            // that branch finds this box checked and breaks, so nothing cascades.
                            // Boxes are compared by amount, so two entries with the same amount
                            // would not clear each other.
                            if (viewHolder.money != gridViewHolder[i].money && gridViewHolder[i].box.isChecked()) {
                                gridViewHolder[i].box.setChecked(false);
                            }
                        }

                        ((BaseAdapter) yt_grid.getAdapter()).notifyDataSetChanged();
                    } else {
                        // Reached when the user taps the selected box: the scan breaks on any
                        // checked box, but if it reaches the last entry with none checked, the
                        // tapped box is re-checked, so one box always stays selected.
                        for (int i = 0; i < gridViewHolder.length; i++) {
                            if (gridViewHolder[i].box.isChecked()) {
                                break;
                            }
                            if (i == gridViewHolder.length - 1) {
                                buttonView.setChecked(true);
                            }
                        }
                    }
                }
            });

        }
        yt_grid.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Returns the prebuilt layout for each position and ignores convertView, since
                // every item view already exists in gridViewHolder.
                GridViewHolder vh = gridViewHolder[position];
                if (vh.money == MONEY_OTHER) {
                    vh.txt.setText("其他金额");
                } else if (vh.money == MONEY_ALL) {
                    vh.txt.setText("全部");
                } else {
                    vh.txt.setText(vh.money + "元");
                }

                // Besides colouring, the checked item sets up yt_value: a fixed amount writes that
                // number and makes the field read-only by removing its key listener.
                if (vh.box.isChecked()) {
                    vh.txt.setTextColor(Color.WHITE);
                    if (vh.money == MONEY_OTHER) {
                        // A null key listener means the field was read-only, so switching to free
                        // entry enables digit input (no sign, decimals allowed) and clears it
                        // once; later refreshes keep whatever the user typed.
                        if (yt_value.getKeyListener() == null) {
                            yt_value.setKeyListener(new DigitsKeyListener(false, true));
                            yt_value.setText("");
                        }
                    } else if (vh.money == MONEY_ALL) {
                        yt_value.setKeyListener(null);
                        // The balance text comes from getCardBanlance, which returns "0.00" here
                        // unless a subclass overrides it.
                        yt_value.setText(getCardBanlance());
                    } else {
                        yt_value.setKeyListener(null);
                        yt_value.setText("");
                        yt_value.setText(vh.money + "");
                    }
                } else {
                    vh.txt.setTextColor(Color.parseColor("#2d84d3"));
                }
                return vh.layout;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return gridViewHolder[position];
            }

            @Override
            public int getCount() {
                return gridViewHolder.length;
            }
        });
    }
    
    /**
     * 显示输入对话框
     */
    protected AccountTansferInputDialog createInputDialog(String title, String content, AccountTansferInputDialog.OnConfirmClickListener onConfirmClickListener) {
        // The dialog shows the money hint and its confirm listener is attached after show; the
        // caller gets the dialog back to adjust or dismiss it.
        AccountTansferInputDialog dialog = new AccountTansferInputDialog();
        dialog.setBundle(title, content);
        dialog.setMoneyHintShow(true);
        dialog.show(getSupportFragmentManager(), "inputDialog");
        dialog.setOnConfirmClickListener(onConfirmClickListener);
        return dialog;
    }
    
    /**
     * One grid item: its amount or sentinel, inflated layout, check box and label, built once in
     * initGrid and reused by the adapter.
     */
    protected class GridViewHolder {
        private int   money;
        private View  layout;
        private CheckBox box;
        private TextView txt;
    }
    
    /**
     * 生成orderId
     * 12 + 当前时间 + 0501 账户类型 + 充值卡号末尾2位 + 9位随机数
     */
    protected String getOrderId(){
        // Pattern with no grouping and no decimal places, so the random double is rounded to a
        // plain integer string.
        DecimalFormat df = new DecimalFormat("#########");
        // 9位随机数生成
        String orderNum = df.format(Math.random() * (99999999 - 10000000) + 10000000);
        String cardNo = mTvRechargeNum.getText().toString();
        // The card number field must hold at least two characters, otherwise substring throws
        // StringIndexOutOfBoundsException.
        String cardNoLastTwo =  cardNo.substring(cardNo.length() - 2);
        String currentTime = YTDateUtils.parserDateToString(new Date());
        // Parts are joined with no separators, so the result's length depends on the date string
        // returned by YTDateUtils.
        return "12" + currentTime  + "0501" +   cardNoLastTwo + orderNum;
    }

    protected String getAccountTansferInputDialogHint() {
        // Hint text for the password input; subclasses can override it.
        return "请输入线上支付密码";
    }
    
    protected String getCardBanlance(){
        // Default balance used by the MONEY_ALL choice; override to supply a real card balance.
        return "0.00";
    }

}
