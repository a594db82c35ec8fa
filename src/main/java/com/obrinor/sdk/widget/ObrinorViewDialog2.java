/*
 * A Dialog subclass showing a title, a message, a confirm button, an optional cancel button and an
 * optional underlined hint line from the dialog_obrinor layout. The content view is set in
 * onCreate, and each onStart looks up the views, fills the texts and binds click listeners, so
 * setters called before the dialog starts take effect then. An empty or null cancel label hides
 * the cancel button. The public constructors always pass false for showHint, so the hint line
 * stays hidden for them.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * 自定义dialog
 */
public class ObrinorViewDialog2 extends Dialog {

    private TextView txtTitle,txtContent,txtHintGo;
    private Button btnConfirm,btnCancel;

    private View.OnClickListener confirmClick;
    private View.OnClickListener cancelClick;
    boolean showHint=false;
    private String title="";
    private String content="";
    private String confirm="";//确认按钮内容
    private String cancel="";//取消按钮内容，空,不显示取消按钮
    private String hintGo="";//跳转按钮内容


    /**
     * Holds every option; the public constructors reach it with no hint, no listeners and, for the
     * four-argument one, an empty cancel label.
     */
    private ObrinorViewDialog2(Context context, String title, String content, String confirm, String cancel, String hintGo, boolean showHint, View.OnClickListener confirmClick, View.OnClickListener cancelClick) {
        super(context);
        this.title = title;
        this.content = content;
        this.confirm = confirm;
        this.cancel = cancel;
        this.hintGo = hintGo;
        this.showHint = showHint;
        this.confirmClick = confirmClick;
        this.cancelClick = cancelClick;
    }

    public ObrinorViewDialog2(Context context, String title, String content, String confirm, String cancel){
        this(context, title, content, confirm,cancel,"",false,null,null);
    }
    /**
     * Empty cancel label, so only the confirm button is shown.
     */
    public ObrinorViewDialog2(Context context, String title, String content, String confirm){
        this(context, title, content, confirm,"");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_obrinor);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog one.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close the dialog; the back key is still handled in onKeyDown.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Order matters: views must be found before texts and listeners are applied to them, and
        // running in onStart repeats this each time the dialog is shown again.
        setUpViews();
        setUpdatas();
        setListener();
    }

    private void setUpViews(){
        // These ids are resolved by name at run time through YTFindIdUtils, while the hint line
        // below uses a compiled R id.
        btnCancel=(Button) findViewById(YTFindIdUtils.findWidgetById(getContext(),"yt_cancel"));
        btnConfirm=(Button) findViewById(YTFindIdUtils.findWidgetById(getContext(),"yt_confirm"));
        txtContent=(TextView)findViewById(YTFindIdUtils.findWidgetById(getContext(),"yt_text"));
        txtTitle=(TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(),"yt_title"));
        txtHintGo=(TextView)findViewById(R.id.yt_hint_go);
        txtHintGo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    }

    private void setUpdatas(){
        if (showHint) {
            txtHintGo.setVisibility(View.VISIBLE);
            txtHintGo.setText(hintGo);
        }else {
            txtHintGo.setVisibility(View.GONE);
        }
        // Nulls become empty strings so setText never gets null and the empty-cancel check below
        // treats null and "" alike.
        if (confirm==null)confirm="";
        if (cancel==null)cancel="";
        if (title==null)title="";
        if (content==null)content="";
        btnConfirm.setText(confirm);
        if (TextUtils.isEmpty(cancel)){
            btnCancel.setVisibility(View.GONE);
        }else {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(cancel);
        }
        txtTitle.setText(title);
        txtContent.setText(content);
    }



    private void setListener(){
        // Without a cancel listener the button only hides the dialog; a supplied listener replaces
        // that behaviour entirely, so it must close the dialog itself if needed.
        if (cancelClick==null){
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }else {
            btnCancel.setOnClickListener(cancelClick);
        }

        // With no confirm listener this method attaches no click handler to the confirm button.
        if (confirmClick!=null)
            btnConfirm.setOnClickListener(confirmClick);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the cancel listener with the cancel button as its view, then still
        // falls through to the default key handling.
        if (keyCode==KeyEvent.KEYCODE_BACK&&cancelClick!=null){
            cancelClick.onClick(btnCancel);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置确认点击事件
     * @param confirmClick
     */
    public ObrinorViewDialog2 setConfirmClick(View.OnClickListener confirmClick) {
        // Listeners are bound only in setListener during onStart, so one set while the dialog is
        // already showing applies from its next start.
        this.confirmClick = confirmClick;
        return this;
    }

    /**
     * 设置取消点击事件
     * @param cancelClick
     */
    public ObrinorViewDialog2 setCancelClick(View.OnClickListener cancelClick) {
        this.cancelClick = cancelClick;
        return this;

    }

}
