/*
 * A bottom-anchored dialog with three share choices. Each choice closes the dialog and sends a
 * plain-text ACTION_SEND intent restricted to one app package, with the share title as subject and
 * the text and link as body. If no activity in that package accepts the intent, a toast names the
 * missing app. Constructing a dialog also replaces the static mController.
 */
package com.weltemex.citizencard.ui.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.socialize.controller.UMSocialService;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ShareInfo;

/**
 * 分享选择（微信好友、微信朋友圈、QQ）。分享以系统的文本分享交给对应的应用：标题、文字和链接。
 * mController 供页面在 onActivityResult 里交回授权结果。
 */
public class ShareSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * This field is static and reassigned in each constructor, so it holds the instance created by
     * the most recently constructed dialog.
     */
    public static UMSocialService mController;

    private final Activity activity;
    private final ShareInfo shareInfo;

    public ShareSelectDialog(Activity activity, ShareInfo shareInfo) {
        super(activity, R.style.myDialog1);
        this.activity = activity;
        this.shareInfo = shareInfo;
        mController = new UMSocialService();
        setContentView(R.layout.weltemex_share_select_dialog);
        // Full width with bottom gravity anchors the dialog as a sheet along the bottom of the
        // screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        findViewById(R.id.weicin_haoyou_layout).setOnClickListener(this);
        findViewById(R.id.weicin_pengyouquan_layout).setOnClickListener(this);
        findViewById(R.id.qq_share_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the other app's activity is started; handling continues
        // after dismiss.
        dismiss();
        if (v.getId() == R.id.weicin_haoyou_layout) {
            setSocializeWeixin();
        } else if (v.getId() == R.id.weicin_pengyouquan_layout) {
            setSocializeWxcircle();
        } else if (v.getId() == R.id.qq_share_layout) {
            setSocializeQQ();
        }
    }

    /** 微信好友 */
    public void setSocializeWeixin() {
        share("com.tencent.mm", "微信");
    }

    /** 微信朋友圈 */
    public void setSocializeWxcircle() {
        // This choice sends the same package and intent as setSocializeWeixin.
        share("com.tencent.mm", "微信");
    }

    /** QQ 好友 */
    public void setSocializeQQ() {
        share("com.tencent.mobileqq", "QQ");
    }

    private void share(String packageName, String appName) {
        // For example, text A and link B give the body "A\nB". Only a link gives just B. If both
        // are null, the body is an empty string.
        StringBuilder text = new StringBuilder();
        // shareInfo is dereferenced without a check, so the dialog must be given a non-null
        // ShareInfo.
        if (shareInfo.getText() != null) {
            text.append(shareInfo.getText()).append('\n');
        }
        if (shareInfo.getUrl() != null) {
            text.append(shareInfo.getUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Restricting the intent to a package makes startActivity throw ActivityNotFoundException
        // when that app is absent or cannot take it, and that exception is caught below.
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有安装" + appName, Toast.LENGTH_SHORT).show();
        }
    }
}
