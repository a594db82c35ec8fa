/*
 * Holds the views of one register-account row for a RecyclerView adapter: a container layout and
 * three text views, found once by resource id when the holder is built, so binding code can use
 * the public fields without repeated lookups.
 */
package com.obrinor.sdk.ui.account.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;

public class RegisterAccViewHolder extends RecyclerView.ViewHolder
{
    public RelativeLayout rlRegisterAcc;
    public TextView       tvRegisterMobile;
    public TextView       tvCurrentRegister;
    public TextView       tvGotoLogin;

    public RegisterAccViewHolder(View view) {
        super(view);
        rlRegisterAcc = (RelativeLayout) view.findViewById(R.id.rl_register_acc);
        tvRegisterMobile = (TextView) view.findViewById(R.id.tv_register_mobile);
        tvCurrentRegister = (TextView) view.findViewById(R.id.tv_current_register);
        tvGotoLogin = (TextView) view.findViewById(R.id.tv_goto_login);
    }
}
