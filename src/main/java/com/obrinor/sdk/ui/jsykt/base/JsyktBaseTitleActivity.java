/*
 * Base for screens with the shared title bar. setUpViews binds the bar's five views by resource
 * name and wires the back button to finish the activity. It also holds the NFC support check and
 * its two hooks, which the NFC base overrides.
 */
package com.obrinor.sdk.ui.jsykt.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.sdk.ui.jsykt.view.dialog.CommonDialog;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.weconexbaselibrary.nfc.NfcManager;

/**
 * @descrip 带标题栏的页面基类，需要标题栏的页面请继承此类
 */
public abstract class JsyktBaseTitleActivity extends JsyktBaseActivity {

    /**
     * 标题根视图
     */
    protected RelativeLayout title;

    /**
     * 返回按钮
     */
    protected ImageView back;

    /**
     * 标题
     */
    protected TextView mTitle;

    /**
     * 标题右侧文字
     */
    protected TextView rightText;

    /**
     * 标题右侧按钮
     */
    protected ImageView rightButton;

    @Override
    protected void setUpViews() {
        // Ids are resolved from names at runtime, so the content view holding them must be set
        // before setUpViews runs; a view missing from the layout comes back null and the checks
        // below throw.
        title = (RelativeLayout) findViewById(YTFindIdUtils.findWidgetById(this.context, "yt_base_titleBar"));
        back = (ImageView) findViewById(YTFindIdUtils.findWidgetById(this.context, "yt_back_button"));
        mTitle = (TextView) findViewById(YTFindIdUtils.findWidgetById(this.context, "yt_title_text"));
        rightText = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_left_text"));
        rightButton = (ImageView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_right_button"));

        // Each missing view throws IllegalArgumentException, so a layout without the full title
        // bar fails at setup rather than later with a null pointer.
        if (title == null) {
            throw new IllegalArgumentException("can not find R.id.yt_base_titleBar.");
        }

        if (back == null) {
            throw new IllegalArgumentException("can not find R.id.yt_back_button.");
        }

        if (mTitle == null) {
            throw new IllegalArgumentException("can not find R.id.yt_title_text.");
        }

        if (rightText == null) {
            throw new IllegalArgumentException("can not find R.id.yt_left_text.");
        }

        if (rightButton == null) {
            throw new IllegalArgumentException("can not find R.id.yt_left_button.");
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes through the context field, which refers to this same activity.
                JsyktBaseTitleActivity.this.context.finish();
            }
        });

    }

    /**
     * Returns whether NFC hardware is present. On a device without it, and with deviceWithoutNfc()
     * true, it shows a dialog that back and outside touches can't dismiss, and both buttons finish
     * the activity.
     */
    public boolean checkNfcSupport() {
        boolean isSupport = NfcManager.getInstance().isNfcSupported(this);
        if (!isSupport) {
            if (deviceWithoutNfc()) {
                CommonDialog
                        .create(this)
                        .setCommonCancelable(false)
                        .setCommonCanceledOnTouchOutside(false)
                        .setMessage("本机型没有NFC，不能进行空开业务")
                        .initCancelButton(false, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                        .initConfirmButton(true, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                        .show();
            }
        }
        return isSupport;
    }


    /**
     * Called when the user declines to switch NFC on; the default closes the screen.
     */
    protected void onCancelOpenNFCByDialog() {
        finish();
    }

    /**
     * Hook that lets a subclass return false to skip the no-NFC dialog while checkNfcSupport still
     * returns false.
     */
    protected boolean deviceWithoutNfc() {
        return true;
    }
}
