/*
 * Shows a contact screen with three tappable rows: one opens the in-app web page with type code
 * VEACN, one copies a fixed label to the clipboard and then shows a dialog, and one only shows a
 * second dialog. initActivity sets the layout, then runs setUpViews, setUpDatas and setListenner
 * in that order, because the later two use the fields the first assigns.
 */
package com.obrinor.sdk.ui.banking;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.widget.YTBankingJqyContactDialog;

/**
 * 联系我们
 * 
 */
public class YTBankingJqyContactActivity extends YTBaseTitleActivity
{
    private LinearLayout veaCN;
    private LinearLayout weixin;
    private LinearLayout phone;

    private YTBankingJqyContactDialog weixinDialog;
    private YTBankingJqyContactDialog phoneDialog;

    @Override
    protected void initActivity(Bundle savedInstanceState)
    {
        // The window feature has to be requested before setContentView adds content, or Android
        // throws at runtime.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yingtong_activity_jqy_contact);
        // The order matters: setUpDatas and setListenner use views and dialogs assigned in
        // setUpViews, so calling them first would dereference null fields.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews()
    {
        super.setUpViews();
        veaCN = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(this, "yt_jqy_web"));
        weixin = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(this, "yt_jqy_weixin"));
        phone = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(this, "yt_jqy_phone"));
        // Each dialog is built once here and reused on every tap, so repeated taps show the same
        // instance again.
        weixinDialog = new YTBankingJqyContactDialog(this, YTBankingJqyContactDialog.WEIXIN);
        phoneDialog = new YTBankingJqyContactDialog(this, YTBankingJqyContactDialog.PHONE);

    }

    @Override
    protected void setUpDatas()
    {
        mTitle.setText("联系我们");

    }

    @Override
    protected void setListenner()
    {
        // All three rows use the same listener class, which works out the tapped row from the view
        // id rather than from which instance was called.
        veaCN.setOnClickListener(new OnItemClickListener());
        weixin.setOnClickListener(new OnItemClickListener());
        phone.setOnClickListener(new OnItemClickListener());
    }

    class OnItemClickListener implements OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // The tapped view's id is compared with each row's id in turn, and an id that matches
            // none of them does nothing.
            int id = v.getId();

            if (veaCN.getId() == id)
            {
                Intent intent = new Intent(YTBankingJqyContactActivity.this, YTBankingJqyWebActivity.class);
                // YTBankingJqyWebActivity reads the "type" extra to choose its title and URL, and
                // VEACN picks its case 4 branch.
                intent.putExtra("type", YTBankingJqyWebActivity.VEACN);
                startActivity(intent);
            }
            else if (weixin.getId() == id)
            {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService can return null, and then the copy is skipped but the dialog
                // below is still shown.
                if (cmb != null)
                {
                    cmb.setPrimaryClip(ClipData.newPlainText(null, "伽乾益"));
                }
                weixinDialog.show();
            }
            else if (phone.getId() == id)
            {
                phoneDialog.show();
            }

        }

    }
}
