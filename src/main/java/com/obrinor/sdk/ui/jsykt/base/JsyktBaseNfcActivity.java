/*
 * Base for screens that work with a card over NFC through a TSM operate service. initActivity
 * stores the service returned by initTsmOperateService. An intent later delivered to onNewIntent
 * replaces that service with one found from the intent and reports success or failure to the
 * subclass. Each onResume runs two opt-out hooks, then a hardware support check, then an enabled
 * check; either check may show a dialog. onNfcSupportResume is called only when all of them pass.
 */
package com.obrinor.sdk.ui.jsykt.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrinor.jsykt.justgo.nfc.TsmRequestHelper;
import com.obrinor.jsykt.justgo.nfc.service.OperateServiceProvider;
import com.obrinor.jsykt.justgo.nfc.service.TsmOperateService;
import com.obrinor.sdk.ui.jsykt.view.dialog.CommonDialog;
import com.obrinor.weconexbaselibrary.nfc.NfcManager;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.net.UnknownServiceException;

/**
 * <p>
 * 描述：
 * <li>手机NFC相关处理</li>
 * </p>
 */
public abstract class JsyktBaseNfcActivity extends JsyktBaseTitleActivity implements OperateServiceProvider {


    // TSM服务实例
    private TsmOperateService operateService;

    /**
     * Called from onNewIntent after the service found in the intent has been initialised with this
     * activity and that intent.
     */
    protected abstract void tsmServiceSuccess();

    /**
     * Receives a message for display: one when the intent carries no matching service, another
     * when TsmRequestHelper throws UnknownServiceException.
     */
    protected abstract void tsmServiceFailed(String msg);

    @Override
    public TsmOperateService getOperateService() {
        return operateService;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // 查找一个指定的服务
        operateService = initTsmOperateService();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // The earlier service is overwritten even when the lookup returns null, so
            // getOperateService then returns null.
            operateService = TsmRequestHelper.findTsmOperateService(intent);
            if (operateService != null) {
                // 初始化操作服务
                operateService.initService(this, intent);
                tsmServiceSuccess();
            } else {
                tsmServiceFailed("该卡不支持!");
            }
        } catch (UnknownServiceException e) {
            Logger.error(TAG, e.getMessage());
            tsmServiceFailed("该手机不支持!");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either hook returning false skips both checks and onNfcSupportResume; the gesture check
        // in the superclass onResume has already run by then.
        if (!nfcEnable() || !isCheckNfc()) {
            return;
        }
        if (!checkNfcSupport()) {
            return;
        }
        if (!checkNfcEnable()) {
            return;
        }
        onNfcSupportResume();
    }
    /**
     * Empty hook for subclasses, reached only when NFC is present and switched on.
     */
    protected void onNfcSupportResume(){

    }
    /**
     * Same logic as the title base. A device without NFC gets a dialog that back and outside
     * touches can't dismiss, and both of its buttons finish the activity. The dialog only appears
     * if deviceWithoutNfc() returns true, and the support result is returned either way.
     */
    @Override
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
     * The dialog can't be dismissed by back or outside touch. Cancel goes to
     * onCancelOpenNFCByDialog, while the open button sends the user to the NFC settings. Coming
     * back fires onResume again, so the check repeats.
     */
    private boolean checkNfcEnable() {
        boolean isEnable = NfcManager.getInstance().isNfcEnabled(this);
        if (!isEnable) {
            CommonDialog.create(this).setMessage("需要开启NFC").setCommonCancelable(false).setCommonCanceledOnTouchOutside(false)
                    .initCancelButton(true, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCancelOpenNFCByDialog();
                        }
                    }).initConfirmButton(true, "开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NfcManager.getInstance().openNfcSettings(getContext());
                }
            }).show();
        }
        return isEnable;
    }

    @Override
    protected void onCancelOpenNFCByDialog() {
        finish();
    }

    /**
     * Plain query with no dialog, for callers that only need the current state.
     */
    public boolean isNfcEnable() {
        return NfcManager.getInstance().isNfcEnabled(this);
    }

    @Override
    protected boolean deviceWithoutNfc() {
        return true;
    }

    protected boolean isCheckNfc() {
        return true;
    }

    protected boolean nfcEnable() {
        return true;
    }
}
