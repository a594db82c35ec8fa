/*
 * Shows the detail screen for an investment record that has reached maturity, on top of the titled
 * base activity. initActivity sets the layout, binds eleven TextView fields, then runs the data
 * and listener hooks, in that order. setDatas copies values from a YTBankingJqyRecordDetail into
 * those views. It reads the fields bound in setUpViews, so it must run after them or the views are
 * still null.
 */
package com.obrinor.sdk.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTBankingJqyRecordDetail;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * <p>
 * 用户投资记录详情_已到期
 * </p>
 */
public class YTMineBankingJqyOver extends YTBaseTitleActivity {

    private TextView txtName; // 金庆云名称
    private TextView txtCode; // 投资产品代码
    private TextView txtStatus; // 投资状态
    private TextView txtDateddate;// 投资时间
    private TextView txtExpiredate; // 到期时间
    private TextView txtHoldmoney; // 投资总额
    private TextView txtExperiencemoney; // 体验金
    private TextView txtBuymoney; // 本金
    private TextView txtTotalmoney; // 总投资总金额，本金+体验金
    private TextView txtAct; // 活动收益
    private TextView txtPro; // 产品收益

    /**
     * The layout must be set before setUpViews runs, because findViewById only searches a content
     * view that is already attached.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(YTFindIdUtils.findLayoutByName(this, ""));
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        // The base class prepares its own title views first. The widgets below are then resolved
        // through YTFindIdUtils rather than a compile-time R id.
        super.setUpViews();

        txtName = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtCode = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtStatus = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtDateddate = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtExpiredate = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtHoldmoney = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtExperiencemoney = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtBuymoney = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtTotalmoney = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtAct = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtPro = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
    }

    @Override
    protected void setUpDatas() {
    }

    /**
     * Each view takes the matching getter of the record. Amounts are concatenated with a string,
     * so setText receives text and shows the number as digits. A null record throws
     * NullPointerException on the first line.
     */
    private void setDatas(YTBankingJqyRecordDetail jqyRecordDetail) {
        txtName.setText(jqyRecordDetail.getProductname());
        txtCode.setText(jqyRecordDetail.getProductcode());
        txtDateddate.setText(jqyRecordDetail.getDateddate());
        txtExpiredate.setText(jqyRecordDetail.getExpiredate());
        txtHoldmoney.setText(jqyRecordDetail.getBuymoney() + "");// 投资总额
        txtExperiencemoney.setText(jqyRecordDetail.getExperiencemoney() + "");
        // Principal and experience money are shown separately. The combined amount comes
        // ready-made from getTotalmoney and is not summed here.
        txtBuymoney.setText(jqyRecordDetail.getBuymoney() + "");
        // 本金，即购买费用
        txtTotalmoney.setText(jqyRecordDetail.getTotalmoney() + "");
        // 投资总金额，本金+体验金
        txtAct.setText(jqyRecordDetail.getAct_profit_geted() + "");
        // 活动收益
        txtPro.setText(jqyRecordDetail.getPro_profit_geted() + "");
        // 产品收益
    }

    @Override
    protected void setListenner() {
    }

}
