/*
 * Shows accounts as RecyclerView rows, each with a tick image and a type label, and moves a single
 * tick as rows are tapped. The selected flag lives on each AccListsBean; a tap updates flags,
 * stores the tapped index in prePosition and redraws all rows, and binding a ticked row copies its
 * id and type into the fields the getters return.
 */
package com.obrinor.sdk.ui.valueinorout.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.ui.valueinorout.viewholder.AccountListViewHolder;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListViewHolder> {

    private List<AccResult.AccListsBean> mDatas;
    private Context context;
    private String chooseAccount;
    private String chooseAccountType;
    /**
     * Index of the last tapped row; starting at 0 means a tap on row 0 is ignored until another
     * row has been tapped, and the first tap elsewhere clears row 0's flag.
     */
    private int prePosition = 0;

    public AccountListAdapter(Context context, List<AccResult.AccListsBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }


    // 创建ViewHolder
    @Override
    public AccountListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_accountlist_item, parent, false);
        return new AccountListViewHolder(view);
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(final AccountListViewHolder holder, final int position) {

        //获取账号
        final AccResult.AccListsBean account = mDatas.get(position);


        holder.llItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeat tap on the recorded row is ignored, and ticking a new row clears the
                // flag at the old index so the tick moves instead of being added.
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

        //设置默认转入账户
        if (account.isSelected()) {
            account.setSelected(true);
            // Written only while a ticked row is bound, so these hold the last ticked row drawn
            // and stay null until one is.
            chooseAccount = account.getAccId();
            chooseAccountType = account.getAccType();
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
            // Type codes 8002 and 8003 append the account id to the type name; 8001 and any other
            // code show the name alone, and only 8001 uses the first tag icon.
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
}
