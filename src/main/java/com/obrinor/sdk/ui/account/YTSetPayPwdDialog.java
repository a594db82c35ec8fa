/*
 * A singleton dialog that asks the user either to complete real-name verification or to set a
 * payment password, chosen from the stored user info. validataShow reads the main card and the
 * payment-password state, then fills the static title, content and click listener and shows the
 * shared instance under tag "smrz" or "paypwd". When the framework builds the dialog,
 * onCreateDialog reads those static fields to fill the layout and wire the single button.
 * onDestroy clears the singleton and listener, so the next call builds a fresh fragment.
 */
package com.obrinor.sdk.ui.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTFindIdUtils;

public class YTSetPayPwdDialog extends DialogFragment {
    public static final String FLAG_SETPAY = "FLAG_SETPAY";
    
    // 回调的接口对象

    private static View.OnClickListener mClickListener;

    /**
     * Used both as the dialog title and as the button text.
     */
    private static String mTitle;

    private static String mCancle;

    private static String mContent;

    private TextView yt_dialog_set_pwd_title;

    private TextView yt_dialog_pwd_content;

    private TextView yt_dialog_set_pwd_btn;

    private String flag = FLAG_SETPAY;

    /**
     * 创建实例--单例模式
     */

    private static volatile YTSetPayPwdDialog ytSetPayPwdDialog;

    /** 单例用 getInstance; 构造器公开, 页面重建时系统用它恢复对话框 */

    @SuppressLint("ValidFragment")
    public YTSetPayPwdDialog() {}

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the lock ensures only one is created; the same object is returned until
     * onDestroy resets the field.
     */
    public static YTSetPayPwdDialog getInstance() {
        if (ytSetPayPwdDialog == null){
            synchronized (YTSetPayPwdDialog.class){
                if (ytSetPayPwdDialog == null){
                    ytSetPayPwdDialog = new YTSetPayPwdDialog();
                }
            }
        }
        return ytSetPayPwdDialog;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public static void setValidate() {
    }

    /**
     * Stores the texts in static fields rather than arguments, so they must be set before the
     * dialog is built; the context parameter is not read.
     */
    private static YTSetPayPwdDialog newInstance(String title, String content, Context mContext){
        YTSetPayPwdDialog ytSetPayPwdDialog = getInstance();
        mTitle = title;
        mContent = content;
        return ytSetPayPwdDialog;
    }

    /**
     * Shows at most one prompt and always returns the stored payment-password state, whichever
     * branch runs; context is cast to FragmentActivity, so it must be one.
     */
    public static boolean validataShow(final Context context){
        final YTUserInfoPref info = YTUserInfoPref.getInstance(context);
        boolean setpayState = info.checkSetpayState();
        final YTCardInfo mainCard = info.getMainCard();
        if(mainCard==null){
            Register register=new Register();
            register.setLoginid(info.getLoginName());
            register.setCustname(info.getMemberName());
            final YTSetPayPwdDialog payPassDialog=newInstance("实名认证","您还没有实名认证,现在去实名认证么?", context);
            mClickListener=new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    payPassDialog.dismiss();
                    Intent intent=new Intent(payPassDialog.getActivity(), YTRegisterStep2Activity.class);
                    payPassDialog.startActivity(intent);
                }
            };
            // Shows nothing when the singleton is already added or a fragment tagged "smrz" is
            // already in the manager.
            if(!payPassDialog.isAdded()){
                FragmentActivity activity = (FragmentActivity)context;
                Fragment smrz = activity.getSupportFragmentManager().findFragmentByTag("smrz");
                if(smrz == null){
                    payPassDialog.show(activity.getSupportFragmentManager(),"smrz");
                }
            }
        }else if(!setpayState&&!(mainCard.getCardCategory().equals("05"))){
            final YTSetPayPwdDialog payPassDialog=newInstance("设置支付密码","您还没有设置支付密码,现在去设置么?", context);

            if(!payPassDialog.isAdded()){
                payPassDialog.show(((FragmentActivity)context).getSupportFragmentManager(),"paypwd");
            }
            // Assigned after show(); onCreateDialog reads mClickListener, so the button gets this
            // listener only if it is set before the dialog view is built.
            mClickListener=new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    payPassDialog.dismiss();
                    Intent intent=new Intent(payPassDialog.getActivity(),YTSetPayPwdActivity.class);
                    // Category "00" opens the screen in BANK mode with the alias code as bank id;
                    // any other category reaches the CITIZEN branch with the alias code as main
                    // card.
                    if ("00".equals(mainCard.getCardCategory())) {
                        intent.putExtra("EXTRA_TYPE", YTSetPayPwdActivity.BANK);
                        intent.putExtra("EXTRA_BANK_ID", mainCard.getAliasCode());
                        intent.putExtra("EXTRA_SOCIAL_CODE", mainCard.getSocialCode());
                    } else if ("00".equals(mainCard.getCardCategory())) {
                        intent.putExtra("EXTRA_TYPE", YTSetPayPwdActivity.ALIPAY);
                        intent.putExtra("EXTRA_MAIN_CARD", mainCard.getAliasCode());
                        intent.putExtra("EXTRA_SOCIAL_CODE", mainCard.getSocialCode());
                        YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
                        intent.putExtra("EXTRA_ALIPAY_NAME", pref.getMemberName());
                        intent.putExtra("EXTRA_ALIPAY_PHONE", pref.getLoginName());
                    } else {
                        intent.putExtra("EXTRA_TYPE", YTSetPayPwdActivity.CITIZEN);
                        intent.putExtra("EXTRA_MAIN_CARD", mainCard.getAliasCode());
                        intent.putExtra("EXTRA_SOCIAL_CODE", mainCard.getSocialCode());
                    }
                    payPassDialog.startActivity(intent);
                    
                }
            };
        }
        return setpayState;
    }
    
    
	@NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog theme is looked up by name at runtime, while the layout comes straight from
        // R.
        final Dialog dialog = new Dialog(getActivity(), YTFindIdUtils.findStyleById(getActivity(), "yt_Dialog_No_Border"));
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View contentView = mInflater.inflate(R.layout.yingtong_pwd_dialog, null, false);
        yt_dialog_set_pwd_title = (TextView) contentView.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_set_pwd_title"));
        yt_dialog_pwd_content = (TextView) contentView.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_pwd_content"));
        yt_dialog_set_pwd_btn = (TextView) contentView.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_set_pwd_btn"));
        // Texts reflect the latest newInstance call; a null field shows as empty text.
        yt_dialog_set_pwd_title.setText(mTitle);
        yt_dialog_pwd_content.setText(mContent);
        
        yt_dialog_set_pwd_btn.setText(mTitle);
        if (null != mClickListener) {
            yt_dialog_set_pwd_btn.setOnClickListener(mClickListener);
        } else {
            yt_dialog_set_pwd_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
                
            });
        }
        dialog.setTitle(null);
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the current singleton clears the shared state, so destroying another instance, such
        // as one the system recreated through the public constructor, leaves the active listener
        // in place.
        if (ytSetPayPwdDialog == this) {
            ytSetPayPwdDialog = null;
            mClickListener = null;
        }
    }

}
