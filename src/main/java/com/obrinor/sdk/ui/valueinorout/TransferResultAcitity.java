/*
 * Shows the outcome of a completed transfer, choosing a title, a result message and which detail
 * rows to reveal from the "trans_type" extra of the launching Intent. initActivity inflates the
 * layout and then calls setUpViews, setListenner and setUpDatas in that order, so the view fields
 * are bound before anything reads or fills them. The finish button closes every activity held in
 * the application's shared activities list and then closes this screen.
 */
package com.obrinor.sdk.ui.valueinorout;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.ObrinorCitizenCardApplication;
import com.obrinor.sdk.base.YTBaseActivity;
import com.obrinor.sdk.base.YTBaseTitleActivity;

/**
 * Each detail row is a RelativeLayout paired with a label TextView and a value TextView.
 * setUpDatas only ever sets rows to VISIBLE, so a row that no branch touches keeps the visibility
 * given by the layout.
 */
public class TransferResultAcitity extends YTBaseTitleActivity {

    private TextView ytResult;
    private RelativeLayout rlZhzr;
    private TextView tvZhzr;
    private TextView tvZhType;
    private RelativeLayout rlZzje;
    private TextView tvZzje;
    private TextView tvTransferValue;
    private RelativeLayout rlZhk;
    private TextView tvZhk;
    private TextView tvZhkNum;
    private RelativeLayout rlCzje;
    private TextView tvCzje;
    private TextView tvCzjeValue;
    private RelativeLayout rlSkrzhm;
    private TextView tvSkrzhm;
    private TextView tvSkrName;
    private RelativeLayout rlQbye;
    private TextView tvQbye;
    private TextView tvQbyeValue;
    private RelativeLayout rlSkrsjh;
    private TextView tvSkrsjh;
    private TextView tvSkrPhone;
    private RelativeLayout rlSkrzh;
    private TextView tvSkrzh;
    private TextView tvSkrzhValue;
    private RelativeLayout rlSkzh;
    private TextView tvSkzh;
    private TextView tvSkzhValue;
    private RelativeLayout rlFkfs;
    private TextView tvFkfs;
    private TextView tvPayWay;
    private Button ytFinish;
    /**
     * Read from the Intent in setUpDatas and used only to pick the branch there.
     */
    private String transType;
    private LinearLayout llTips;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The layout must be inflated first, because the lookups in setUpViews would otherwise
        // return null and the later calls would dereference those null fields.
        setContentView(R.layout.activity_transfer_result_acitity);
        setUpViews();
        setListenner();
        setUpDatas();
    }

    @Override
    protected void setUpViews() {
        // The base-class setup runs before the local lookups; mTitle, used in setUpDatas, is a
        // base-class field.
        super.setUpViews();
        ytResult = (TextView) findViewById(R.id.yt_result);
        rlZhzr = (RelativeLayout) findViewById(R.id.rl_zhzr);
        tvZhzr = (TextView) findViewById(R.id.tv_zhzr);
        tvZhType = (TextView) findViewById(R.id.tv_zh_type);
        rlZzje = (RelativeLayout) findViewById(R.id.rl_zzje);
        tvZzje = (TextView) findViewById(R.id.tv_zzje);
        tvTransferValue = (TextView) findViewById(R.id.tv_zzje_value);
        rlZhk = (RelativeLayout) findViewById(R.id.rl_zhk);
        tvZhk = (TextView) findViewById(R.id.tv_zhk);
        tvZhkNum = (TextView) findViewById(R.id.tv_zhk_num);
        rlCzje = (RelativeLayout) findViewById(R.id.rl_czje);
        tvCzje = (TextView) findViewById(R.id.tv_czje);
        tvCzjeValue = (TextView) findViewById(R.id.tv_czje_value);
        rlSkrzhm = (RelativeLayout) findViewById(R.id.rl_skrzhm);
        tvSkrzhm = (TextView) findViewById(R.id.tv_skrzhm);
        tvSkrName = (TextView) findViewById(R.id.tv_skr_name);
        rlQbye = (RelativeLayout) findViewById(R.id.rl_qbye);
        tvQbye = (TextView) findViewById(R.id.tv_qbye);
        tvQbyeValue = (TextView) findViewById(R.id.tv_qbye_value);
        rlSkrsjh = (RelativeLayout) findViewById(R.id.rl_skrsjh);
        tvSkrsjh = (TextView) findViewById(R.id.tv_skrsjh);
        tvSkrPhone = (TextView) findViewById(R.id.tv_skr_phone);
        rlSkrzh = (RelativeLayout) findViewById(R.id.rl_skrzh);
        tvSkrzh = (TextView) findViewById(R.id.tv_skrzh);
        tvSkrzhValue = (TextView) findViewById(R.id.tv_skrzh_value);
        rlSkzh = (RelativeLayout) findViewById(R.id.rl_skzh);
        tvSkzh = (TextView) findViewById(R.id.tv_skzh);
        tvSkzhValue = (TextView) findViewById(R.id.tv_skzh_value);
        rlFkfs = (RelativeLayout) findViewById(R.id.rl_fkfs);
        tvFkfs = (TextView) findViewById(R.id.tv_fkfs);
        tvPayWay = (TextView) findViewById(R.id.tv_pay_way);
        ytFinish = (Button) findViewById(R.id.yt_finish);
        llTips = (LinearLayout) findViewById(R.id.ll_tips);
    }

    @Override
    protected void setUpDatas() {
        Intent intent = getIntent();
        // With no Intent, or an empty or missing trans_type, no text is set and no row is
        // revealed, so the title, message and button keep their layout defaults.
        if (intent != null) {
            transType = intent.getStringExtra("trans_type");
            if (!TextUtils.isEmpty(transType)) {
                // Read once and shared by all three branches; a missing extra comes back as null,
                // and setText(null) shows empty text.
                String payWay = intent.getStringExtra("pay_way");
                // A String switch compares with equals; a value matching none of the three cases
                // has no default and ends like the empty case.
                switch (transType) {
                    case "账户转入":
                        mTitle.setText("账户转入");
                        String accountValue = intent.getStringExtra("account");
                        String accountType = intent.getStringExtra("accountType");
                        // Putting the constant first means a null accountType falls to the else
                        // branch instead of throwing. When it equals "8001", a fixed label with no
                        // account number is shown; otherwise the label is joined with the account,
                        // so "123" gives "卡账户123" and a missing account gives "卡账户null".
                        if ("8001".equals(accountType)) {
                            tvZhType.setText("智汇账户");
                        } else {
                            tvZhType.setText("卡账户" + accountValue);
                        }
                        String value = intent.getStringExtra("value");
                        // The amount is shown as received with a unit suffix, so "50" becomes
                        // "50元" and a missing extra becomes "null元". This branch fills
                        // tvCzjeValue, while both transfer branches fill tvTransferValue.
                        tvCzjeValue.setText(value + "元");
                        tvPayWay.setText(payWay);
                        ytFinish.setText("完成");
                        ytResult.setText("转入成功");
                        rlZhzr.setVisibility(View.VISIBLE);
                        rlCzje.setVisibility(View.VISIBLE);
                        rlFkfs.setVisibility(View.VISIBLE);
                        break;
                    case "转给他人":
                        mTitle.setText("转给他人");
                        ytFinish.setText("完成");
                        ytResult.setText("互转成功");
                        String transValue = intent.getStringExtra("value");
                        tvTransferValue.setText(transValue + "元");
                        // The "skrzhm" extra feeds the name field, while phone and account come
                        // from separately keyed extras.
                        String skrName = intent.getStringExtra("skrzhm");
                        tvSkrName.setText(skrName);
                        String skrPhone = intent.getStringExtra("skrPhone");
                        tvSkrPhone.setText(skrPhone);
                        String skrAccount = intent.getStringExtra("skrAccount");
                        tvSkrzhValue.setText(skrAccount);
                        tvPayWay.setText(payWay);
                        rlZzje.setVisibility(View.VISIBLE);
                        rlSkrzhm.setVisibility(View.VISIBLE);
                        rlSkrsjh.setVisibility(View.VISIBLE);
                        rlSkrzh.setVisibility(View.VISIBLE);
                        rlFkfs.setVisibility(View.VISIBLE);
                        break;
                    case "转给自己":
                        mTitle.setText("转给自己");
                        ytFinish.setText("完成");
                        ytResult.setText("互转成功");
                        // Uses the same "value" key as the other branches, but shows it in the
                        // transfer-amount row.
                        String self_inVal = intent.getStringExtra("value");
                        tvTransferValue.setText(self_inVal + "元");
                        // Only the receiving-account row is filled here. None of the recipient
                        // name, phone or account rows from the other-person branch is revealed.
                        String skzh = intent.getStringExtra("skzh");
                        tvSkzhValue.setText(skzh);
                        tvPayWay.setText(payWay);
                        rlZzje.setVisibility(View.VISIBLE);
                        rlSkzh.setVisibility(View.VISIBLE);
                        rlFkfs.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    @Override
    protected void setListenner() {
        ytFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the application-wide activities list and finishes each entry, skipping
                // null slots; the cast assumes getApplication() returns an
                // ObrinorCitizenCardApplication.
                for (YTBaseActivity activity : ((ObrinorCitizenCardApplication) getApplication()).activities) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
                // Finishes this screen too, whether or not it appears in that list.
                finish();
            }
        });
    }
}
