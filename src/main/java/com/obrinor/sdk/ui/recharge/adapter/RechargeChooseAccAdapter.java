/*
 * Shows account beans as selectable rows with a tag icon, a type label and a balance with two
 * decimals. The selection lives in each bean's selected flag plus prePosition. A click flips flags
 * and redraws all rows, and binding a selected row copies its id, type and balance into fields
 * that the getters return.
 */
package com.obrinor.sdk.ui.recharge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.ui.recharge.viewholder.RechargeChooseAccViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class RechargeChooseAccAdapter extends RecyclerView.Adapter<RechargeChooseAccViewHolder> {

    private Context context;
    private List<AccResult.AccListsBean> mDatas;
    /**
     * Index of the last clicked row, or -1 before any click.
     */
    private int prePosition = -1;
    /**
     * These three are set only when a selected row is bound, so they stay null until then and keep
     * their old values after that row is deselected.
     */
    private String chooseAccount;//账户号
    private String chooseAccountType;//账户类型
    private String chooseAccountBalance;//账户余额



    public RechargeChooseAccAdapter(Context context, List<AccResult.AccListsBean> datas) {
        this.context = context;
        this.mDatas = datas;
    }

    @Override
    public RechargeChooseAccViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_accountlist_other_mine_item, parent, false);
        return new RechargeChooseAccViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RechargeChooseAccViewHolder holder, final int position) {
        final AccResult.AccListsBean accListsBean = mDatas.get(position);
        DecimalFormat df=new DecimalFormat("0.00");
        Double subAccBalance;
        // A null or non-numeric balance string throws here; a balance of "12.5" shows as
        // 余额：12.50元.
        subAccBalance = Double.valueOf(accListsBean.getSubAccBalance());
        holder.tvAccountBalance.setText("余额："+df.format(subAccBalance)+"元");

        holder.llItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second click on the last clicked row is ignored. Example: from -1, clicking
                // row 2 selects it and sets prePosition to 2; clicking row 4 then selects 4 and
                // clears 2. A row already flagged selected in the data is cleared instead, and no
                // other row changes.
                if (prePosition != position && position >= 0) {
                    if (accListsBean.isSelected()) {
                        accListsBean.setSelected(false);

                    } else {
                        accListsBean.setSelected(true);
                        if (prePosition >= 0) {
                            mDatas.get(prePosition).setSelected(false);

                        }
                    }
                    prePosition = position;
                    // Redrawing every row also refreshes the chosen-account fields through the
                    // selected branch below.
                    notifyDataSetChanged();
                }
            }
        });

        if (accListsBean.isSelected()) {
            accListsBean.setSelected(true);
            chooseAccount = accListsBean.getAccId();//账户号
            chooseAccountType = accListsBean.getAccType();//账户类型
            chooseAccountBalance = accListsBean.getSubAccBalance();//账户余额
            holder.ivSelect.setImageResource(R.drawable.value_in_accout_selected);
        } else {
            accListsBean.setSelected(false);
            holder.ivSelect.setImageResource(R.drawable.value_in_account_unselect);
        }
        // Type "8001" gets its own icon and shows just the type name; "8002" and "8003" append the
        // account id to the name; other types show only the name.
        if ("8001".equals(accListsBean.getAccType())) {
            holder.ivAccountTag.setImageResource(R.drawable.icon_zhihui_account);
            holder.tvAccoutType.setText(accListsBean.getAccTypeName());
        } else {
            holder.ivAccountTag.setImageResource(R.drawable.icon_qita_account);
            if ("8002".equals(accListsBean.getAccType()) || "8003".equals(accListsBean.getAccType())){
                holder.tvAccoutType.setText(accListsBean.getAccTypeName()+accListsBean.getAccId());

            }else{
                holder.tvAccoutType.setText(accListsBean.getAccTypeName());

            }
        }
    }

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
