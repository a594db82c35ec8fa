/*
 * Binds a caller-supplied list of registered accounts to rows that show each account's mobile or
 * login name. The row whose member code matches the stored user is marked as current and labelled
 * differently. A row click reports its position and current button label to the registered
 * GotoLoginListener.
 */
package com.obrinor.sdk.ui.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.RegisterAccResult;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.viewholder.RegisterAccViewHolder;

import java.util.List;

/**
 * 注册账户的适配器
 */

public class RegisterAccAdapter extends RecyclerView.Adapter<RegisterAccViewHolder> {
    /**
     * Held by reference, not copied, so changes by the caller appear only after a notify call; it
     * must not be null, since getItemCount reads its size.
     */
    private List<RegisterAccResult.MemberListBean> mDatas;
    private Context mContext;
    private GotoLoginListener mGotoLoginListener;

    public void setmGotoLoginListener(GotoLoginListener mGotoLoginListener) {
        this.mGotoLoginListener = mGotoLoginListener;
    }

    public RegisterAccAdapter(List<RegisterAccResult.MemberListBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.mContext = context;
    }
    @Override
    public RegisterAccViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_register_acc, parent, false);
        return new RegisterAccViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(final RegisterAccViewHolder holder, final int position) {
        RegisterAccResult.MemberListBean bean = mDatas.get(position);
        // Falls back to the login name when the mobile is null or empty.
        holder.tvRegisterMobile.setText(TextUtils.isEmpty(bean.getMobile())?bean.getLoginName():bean.getMobile());
        YTUserInfoPref instance = YTUserInfoPref.getInstance(mContext);
        // The matching account gets the current-account marker and the label "下一步"; every other
        // row hides the marker and shows "立即登录".
        if (instance.getMemberCode().equals(bean.getMemberCode())){
            holder.tvCurrentRegister.setVisibility(View.VISIBLE);
            holder.tvGotoLogin.setText("下一步");
        }else{
            holder.tvCurrentRegister.setVisibility(View.GONE);
            holder.tvGotoLogin.setText("立即登录");
        }
        holder.rlRegisterAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGotoLoginListener != null){
                    // The label passed along tells the receiver whether the clicked row is the
                    // current account; with no listener set, the click does nothing.
                    mGotoLoginListener.gotoLogin(position,holder.tvGotoLogin.getText().toString());
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 立即登录的接口
     */
    public interface GotoLoginListener{
        void gotoLogin(int position, String btnText);
    }


}
