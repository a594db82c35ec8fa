/*
 * RecyclerView adapter that binds a caller-owned account list. It picks an icon and a label per
 * account type, formats the sub-account balance to two decimals, and opens AccDetailActivity on a
 * tap. The tapped account goes into the intent as an extra, so its type has to be Serializable or
 * Parcelable for putExtra to accept it.
 */
package com.obrinor.sdk.ui.wisdom.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.ui.wisdom.AccDetailActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 总资产页的账户列表：每个账户一行（类型、余额），点击进入账户详情 AccDetailActivity（extra "accBean"）
 */
public class AccOverviewAdapter extends RecyclerView.Adapter<AccOverviewAdapter.ViewHolder> {

    private List<AccResult.AccListsBean> mDatas;
    private Context context;
    /**
     * One formatter reused for every row instead of a new one per bind.
     */
    private final DecimalFormat df = new DecimalFormat("0.00");

    public AccOverviewAdapter(List<AccResult.AccListsBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_acc_overview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AccResult.AccListsBean account = mDatas.get(position);
        // 账户类型：8001 智汇账户，8002/8003 卡账户（名称后接卡号）
        if ("8001".equals(account.getAccType())) {
            holder.ivAccountTag.setImageResource(R.drawable.icon_zhihui_account);
            // Smart accounts show the type name alone.
            holder.tvAccType.setText(account.getAccTypeName());
        } else {
            holder.ivAccountTag.setImageResource(R.drawable.icon_qita_account);
            // Example: type 8002 with name 卡账户 and id 123 reads 卡账户123; any other non-8001 type
            // shows just its name with the generic icon.
            if ("8002".equals(account.getAccType()) || "8003".equals(account.getAccType())) {
                holder.tvAccType.setText(account.getAccTypeName() + account.getAccId());
            } else {
                holder.tvAccType.setText(account.getAccTypeName());
            }
        }
        // Example: balance "3" shows 3.00元; parseDouble throws on null or non-numeric text, so the
        // balance must be numeric.
        holder.tvAccBalance.setText(df.format(Double.parseDouble(account.getSubAccBalance())) + "元");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No FLAG_ACTIVITY_NEW_TASK is set, so the context given to the constructor has to
                // be an activity.
                Intent intent = new Intent(context, AccDetailActivity.class);
                intent.putExtra("accBean", account);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAccountTag;
        TextView tvAccType;
        TextView tvAccBalance;

        ViewHolder(View itemView) {
            super(itemView);
            ivAccountTag = (ImageView) itemView.findViewById(R.id.iv_acc_overview_tag);
            tvAccType = (TextView) itemView.findViewById(R.id.tv_acc_overview_type);
            tvAccBalance = (TextView) itemView.findViewById(R.id.tv_acc_overview_balance);
        }
    }
}
