/*
 * Lists accounts with balances shown to two decimals and lets the user tick one, greying out rows
 * that cannot be picked. A row is disabled when its balance is zero or less, unless transferType
 * is "2", or when its id equals the account given to setInAccount. Taps on enabled rows move the
 * selected flag kept on each AccListsBean, record the index in prePosition and redraw, and binding
 * a ticked row copies its id, type and balance into fields the getters return. setPrePosition and
 * setInAccount only affect later binds and taps.
 */
package com.obrinor.sdk.ui.valueinorout.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.ui.valueinorout.viewholder.AccountListOtherOrMineViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class AccountListOtherOrMineAdapter extends RecyclerView.Adapter<AccountListOtherOrMineViewHolder> {


    private List<AccResult.AccListsBean> mDatas;
    private Context context;
    private String chooseAccount;
    private String chooseAccountType;
    private String chooseAccountBalance;
    /**
     * -1 means no row is recorded, so the first tap on any enabled row is accepted and clears no
     * other flag.
     */
    private int prePosition = -1;
    private String transferType;
    private final DecimalFormat df;
    private String inAccount;
    private ColorStateList defaultTypeColors;
    private ColorStateList defaultBalanceColors;

    public AccountListOtherOrMineAdapter(Context context, List<AccResult.AccListsBean> mDatas,  String transferType) {
        this.context = context;
        this.mDatas = mDatas;
        this.transferType = transferType;
        df = new DecimalFormat("0.00");
    }

    /**
     * Lets the caller point at a row it has already flagged as selected, so the first tap on
     * another row clears that row's flag.
     */
    public void setPrePosition(int prePosition) {
        this.prePosition = prePosition;
    }

    public void setInAccount(String inAccount) {
        this.inAccount = inAccount;
    }

    // 创建ViewHolder
    @Override
    public AccountListOtherOrMineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_accountlist_other_mine_item, parent, false);
        AccountListOtherOrMineViewHolder holder = new AccountListOtherOrMineViewHolder(view);
        // Captured from a freshly inflated row before any grey is applied, so enabled rows can be
        // given back the layout's own colours after a recycled holder was greyed.
        defaultTypeColors = holder.tvAccoutType.getTextColors();
        defaultBalanceColors = holder.tvAccountBalance.getTextColors();
        return holder;
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(final AccountListOtherOrMineViewHolder holder, final int position) {

        final AccResult.AccListsBean account = mDatas.get(position);

        // A null or non-numeric balance string throws here; a value such as 12.5 is then shown as
        // 12.50 by the 0.00 pattern.
        Double accBalance = Double.valueOf(account.getSubAccBalance());

        //设置账户余额
        holder.tvAccountBalance.setText("余额："+df.format(accBalance)+"元");

        //账户余额小于等于0（且非类型2），或为转入账户，那么不可点击
        if (accBalance <= 0 && !"2".equals(transferType)) {
            holder.llItemLayout.setClickable(false);
            holder.tvAccoutType.setTextColor(Color.parseColor("#BABABA"));
            holder.tvAccountBalance.setTextColor(Color.parseColor("#BABABA"));
        }else if(!TextUtils.isEmpty(inAccount)&&inAccount.equals(account.getAccId())){
            holder.llItemLayout.setClickable(false);
            holder.tvAccoutType.setTextColor(Color.parseColor("#BABABA"));
            holder.tvAccountBalance.setTextColor(Color.parseColor("#BABABA"));
        } else {

            //其余情况可以点击
            holder.tvAccoutType.setTextColor(defaultTypeColors);
            // A recycled holder may still carry grey text from a disabled row, so both saved
            // colours are put back before the row gets its tap handler.
            holder.tvAccountBalance.setTextColor(defaultBalanceColors);
            holder.llItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same single-tick rule as the plain list: a repeat tap on the recorded row is
                    // ignored, and with prePosition at -1 no other flag is cleared.
                    if (prePosition != position && position >= 0) {
                        if (account.isSelected()) {
                            account.setSelected(false);
                        } else {
                            account.setSelected(true);
                            if (prePosition >= 0) {
                                mDatas.get(prePosition).setSelected(false);
                            }
                        }
                        //记录上次状态
                        prePosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }


        //设置默认转入账户
        if (account.isSelected()) {
            account.setSelected(true);
            // The balance is kept as the raw string rather than the formatted text, and all three
            // values reflect the last ticked row bound; they stay null until one is.
            chooseAccount = account.getAccId();
            chooseAccountType = account.getAccType();
            chooseAccountBalance = account.getSubAccBalance();
            holder.ivSelect.setImageResource(R.drawable.value_in_accout_selected);
        } else {
            account.setSelected(false);
            holder.ivSelect.setImageResource(R.drawable.value_in_account_unselect);
        }

        //设置账户类型
        if ("8001".equals(account.getAccType())) {
            holder.ivAccountTag.setImageResource(R.drawable.icon_zhihui_account);
            holder.tvAccoutType.setText(account.getAccTypeName());
        } else {
            holder.ivAccountTag.setImageResource(R.drawable.icon_qita_account);
            if ("8002".equals(account.getAccType()) || "8003".equals(account.getAccType())) {
                holder.tvAccoutType.setText(account.getAccTypeName() + account.getAccId());
            } else {
                holder.tvAccoutType.setText(account.getAccTypeName());
            }
        }
    }

    // 适配器要绑定的数据条数
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public String getChooseAccount() {
        return chooseAccount;
    }

    public String getChooseAccountType() {
        return chooseAccountType;
    }

    public String getChooseAccountBalance() {
        return chooseAccountBalance;
    }
}
