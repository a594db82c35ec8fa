/*
 * Hub screen for account transfers, built from four clickable text views. Scan opens the QR
 * scanner once the camera permission check passes. Payment code runs a QR license check before
 * opening QRPayActivity. The other two start the transfer-to-others flow, or
 * YTValueInOrMineActivity with TRANSFERTYPE "2". Views are bound before listeners are attached,
 * and the title is set last.
 */
package com.obrinor.sdk.ui.wisdom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.license.LicenseManager;
import com.obrinor.sdk.ui.qrcode.QRPayActivity;
import com.obrinor.sdk.ui.qrcode.ScanQRCodeActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrMineActivity;
import com.obrinor.sdk.utils.LocationPermissionUtils;

public class AccountTradeActivity extends YTBaseTitleActivity {

    private TextView tvSys; //扫码
    private TextView tvFkm; //付款码
    private TextView transOther;
    private TextView transMine;
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_trade);
        setUpViews();
        setListenner();
        setUpDatas();
    }


    @Override
    protected void setUpViews() {
        super.setUpViews();
        tvSys = findViewById(R.id.tv_sys);
        tvFkm = findViewById(R.id.tv_fkm);
        transOther = findViewById(R.id.trans_other);
        transMine = findViewById(R.id.trans_mine);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("账户互转");
    }

    @Override
    protected void setListenner() {
        tvSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only when checkCameraPermission returns true; otherwise the
                // click does nothing further here.
                if(LocationPermissionUtils.checkCameraPermission(AccountTradeActivity.this,this)){
                    Intent intent = new Intent(AccountTradeActivity.this, ScanQRCodeActivity.class);
                    startActivity(intent);
                }


            }
        });

        tvFkm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump2QRCodeActivity(1);
            }
        });

        transOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotoAccountTansfer = new Intent(getContext(),
                        AccountTansferActivity.class);
                startActivity(gotoAccountTansfer);
            }
        });

        transMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotoAccountTansfer = new Intent(getContext(),
                        YTValueInOrMineActivity.class);
                gotoAccountTansfer.putExtra("TRANSFERTYPE", "2");
                startActivity(gotoAccountTansfer);
            }
        });

    }

    /**
     * 展示付款码
     *
     * @param typeGetMoney
     */
    private void jump2QRCodeActivity(final int typeGetMoney) {
        // The dialog closes on any callback result. -1 shows a network toast and stops. 2 first
        // asks LicenseManager to fetch the license with a null callback, and then, like every
        // other value, opens QRPayActivity at once without waiting for that fetch.
        showProgressDialog();
        LicenseManager.getInstance(context).checkQRCodeLicense(
                typeGetMoney, new LicenseManager.Callback2UI() {
                    @Override
                    public void callbackResult(int agreeType) {
                        dismissProgressDialog();
                        if (-1 == agreeType) {
                            showToastShort("网络不给力，请重试");
                        } else {
                            if (2 == agreeType) {
                                // 先获取证书，然后，进入展示付款码页面
                                LicenseManager.getInstance(context).getQRCodeLicense(
                                        typeGetMoney, null);
                            }
                            // 进入展示付款码页面
                            Intent intent = new Intent(AccountTradeActivity.this,
                                    QRPayActivity.class);
                            // QR_TYPE goes as an int, while AGREE_TYPE is converted to a String,
                            // so the receiver must read them with matching types.
                            intent.putExtra("QR_TYPE", typeGetMoney);
                            intent.putExtra("AGREE_TYPE", agreeType + "");
                            startActivity(intent);
                        }
                    }
                });
    }

}
