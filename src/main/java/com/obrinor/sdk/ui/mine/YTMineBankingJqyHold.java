/*
 * Shows the fields of one YTBankingJqyRecordDetail record on a titled screen. initActivity
 * inflates a named layout, then calls setUpViews, setUpDatas and setListenner in that order.
 * setUpViews resolves each TextView id by name through YTFindIdUtils and stores it in a field.
 * setDatas copies record values into those views, turning numbers such as amounts and rates into
 * text first.
 */
package com.obrinor.sdk.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTBankingJqyRecordDetail;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * 我的投资--金钱鱼--持有中
 * @ClassName: YTMineBankingJqyHold
 */
public class YTMineBankingJqyHold extends YTBaseTitleActivity {

    /**
     * Each field starts null and holds a view only after setUpViews has looked it up.
     */
    private TextView txtName, txtActivitytype, txtActivityname, txtStatus, txtpaytype,txtDateddate,
            txtExpiredate,txtHoldmoney,txtExperiencemoney,txtBuymoney,txtInterestrate1,txtAct,
            txtTotalmoney,txtPro;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The layout and widget ids are resolved from resource names at runtime, so a renamed
        // resource breaks the lookup at runtime and gives no compile error.
        setContentView(YTFindIdUtils.findLayoutByName(this,"yingtong_activity_jf_jqy_order_chiyouing"));

        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // This name must match an id in the inflated layout; otherwise findViewById finds no view
        // and the field stays null.
        txtName = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,"yt_name"));
        txtActivitytype = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtActivityname = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtStatus = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtpaytype = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtDateddate = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtExpiredate = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtHoldmoney = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtExperiencemoney = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtBuymoney = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtInterestrate1 = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtAct = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtPro = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
    }

    @Override
    protected void setUpDatas() {

    }

    /**
     * Must run after setUpViews and with a non-null detail, because each line dereferences both a
     * view and the record.
     */
    private void setDatas(YTBankingJqyRecordDetail detail) {
        txtName.setText(detail.getProductname());
        txtActivitytype.setText(detail.getActivitytype());
        txtActivityname.setText(detail.getActivityname());
        txtpaytype.setText(detail.getPaytype());
        txtDateddate.setText(detail.getDateddate());
        txtExpiredate.setText(detail.getExpiredate());
        txtHoldmoney.setText(detail.getBuymoney() + "");
        txtExperiencemoney.setText(detail.getExperiencemoney() + "");
        txtBuymoney.setText(detail.getBuymoney() + "");
        // Appending "" gives the value's text form, so setText receives a CharSequence and not a
        // number.
        txtInterestrate1.setText(detail.getInterestrate1() + "");
        txtAct.setText(detail.getAct_profit_geted() + "");
        txtPro.setText(detail.getPro_profit_geted() + "");
    }

    /**
     * This override has no body, so the call from initActivity attaches no listeners.
     */
    @Override
    protected void setListenner() {

    }
}
