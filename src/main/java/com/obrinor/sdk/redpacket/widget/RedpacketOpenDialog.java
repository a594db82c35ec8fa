/*
 * Shows a borderless modal prompt for opening a red packet and, when the open button is tapped,
 * asks RequestHandler to receive it. The caller constructs it once, may register a success
 * listener, then calls show with an order id and a sender name. Those values are kept in fields
 * that the open button's click handler reads later. A successful receive reaches the listener and
 * then dismisses the dialog, while a failure only shows a toast and leaves the dialog open for
 * another try.
 */
package com.obrinor.sdk.redpacket.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.redpacket.entity.RedReceive;
import com.obrinor.sdk.redpacket.utils.RequestHandler;
import com.obrinor.sdk.utils.ObrinorAbstractSupport;

/**
 * 开启红包的提示框
 */
public class RedpacketOpenDialog {

    private ObrinorAbstractSupport context;
    private Dialog dialog;
    private Button btn_redpacket_open;
    private ImageView iv_redpacket_close_dialog;
    /**
     * Set by each show call and read when the open button is tapped; it is null until show has
     * run.
     */
    private String redPacketOrderId;
    private String fromName;
    private TextView tv_redpacket_from_name;
    private OnRedpacketOpenSuccessListener listener;

    public RedpacketOpenDialog(ObrinorAbstractSupport context) {
        this.context = context;
        initDialog();
    }

    //------------------------------------------Initalize Start---------------------------------------

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        dialog = new Dialog(context.getContext(), R.style.yt_Dialog_No_Border);
        dialog.setContentView(R.layout.dialog_redpacket_open);
        btn_redpacket_open = (Button)dialog.findViewById(R.id.btn_redpacket_open);
        iv_redpacket_close_dialog = (ImageView)dialog.findViewById(R.id.iv_redpacket_close_dialog);
        tv_redpacket_from_name = (TextView)dialog.findViewById(R.id.tv_redpacket_from_name);
        
        // With back-press and outside taps disabled, the dialog closes only through the close icon
        // or after a successful receive.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setListener();
    }
    
    /**
     * 设置红包领取的监听,只有领取后才会回调 
     */
    public void setOnRedpacketOpenSuccessListener(OnRedpacketOpenSuccessListener listener){
        this.listener = listener;
    }
    
    /**
     * 设置监听
     */
    private void setListener() {
        iv_redpacket_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        
        btn_redpacket_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestHandler.receiveRedpacket(context, redPacketOrderId, new RequestHandler.RequestCallback<RedReceive>() {

                    @Override
                    public void success(RedReceive result) {
                        // The listener is optional; without one the result is dropped, but the
                        // dialog still closes.
                        if(listener != null){
                            listener.onSuccess(result);
                        }
                        hide();
                    }

                    @Override
                    public void fail(String errorMsg) {
                        // On failure the dialog stays visible so the user can tap open again.
                        context.showToastShort(errorMsg);
                    }
                });
            }
        });
    }
    //------------------------------------------Initalize End-----------------------------------------
    
    public boolean isShowing(){
    	return dialog.isShowing();
    }
    
    public void show(String redPacketOrderId,String fromName){
        this.redPacketOrderId = redPacketOrderId;
        this.fromName = fromName;
        tv_redpacket_from_name.setText("来自  " + fromName);
        // Calling show while the dialog is already visible just swaps the stored order id and the
        // sender label in place.
        if(!dialog.isShowing()){
            dialog.show();
        }
    }
    
    public void hide(){
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }
    
    public interface OnRedpacketOpenSuccessListener{
        void onSuccess(RedReceive result);
    }
}
