/*
 * Shows the detail screen for an investment record whose transfer is still in progress.
 * initActivity sets the layout, binds ten TextView fields, then calls the data and listener hooks
 * in that order. setDatas fills the views from a YTBankingJqyRecordDetail: the transferred
 * principal, the expected takeover amount, the request number, the expected yield, the repayment
 * method and the purchase and expiry dates.
 */
package com.obrinor.sdk.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTBankingJqyRecordDetail;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * <p>
 * 用户投资记录详情_转让中
 * </p>
 */
public class YTMineBankingJqyTransfer extends YTBaseTitleActivity {
    private TextView txtName; // 金庆云名称
    private TextView txtCode; // 投资产品代码
    private TextView txtStatus; // 投资状态
    private TextView txtSumtranprincipal;// 当前已转让本金
    private TextView txtSumtranprice; // 预期转让承接金额
    private TextView txtOperwaterno; // 转让申请委托编号
    private TextView txtInterestrate1; // 预期年收益率
    private TextView txtPaytype;// 回款方式
    private TextView txtDateddate; // 购买时间
    private TextView txtExpiredate;// 到期时间

    /**
     * Order matters: the layout is set first so that the widget lookups in setUpViews find their
     * views instead of returning null.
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
        // The super call sets up the base title views before this screen's own widgets are looked
        // up by name through YTFindIdUtils.
        super.setUpViews();
        txtName = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtCode = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtStatus = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtSumtranprincipal = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtSumtranprice = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtOperwaterno = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtInterestrate1 = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtPaytype = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtDateddate = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtExpiredate = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
    }

    /**
     * Needs setUpViews to have run first, since it writes into the bound fields. Text values such
     * as the request number and repayment method pass straight through, while amounts and the rate
     * are turned into strings first.
     */
    private void setDatas(YTBankingJqyRecordDetail jqyRecordDetail) {
        txtName.setText(jqyRecordDetail.getProductname());
        txtCode.setText(jqyRecordDetail.getProductcode());
        // The rate is shown as the raw value from getInterestrate1. No percent sign, scaling or
        // rounding is added here.
        txtSumtranprincipal.setText(jqyRecordDetail.getSumtranprincipal() + "");
        // 当前已转让本金
        txtSumtranprice.setText(jqyRecordDetail.getSumtranprice() + "");
        // 预期转让承接金额
        txtOperwaterno.setText(jqyRecordDetail.getOperwaterno());
        // 转让申请委托编号
        txtInterestrate1.setText(jqyRecordDetail.getInterestrate1() + "");
        // 预期年收益
        txtPaytype.setText(jqyRecordDetail.getPaytype());
        // 回款方式
        txtDateddate.setText(jqyRecordDetail.getDateddate());
        // 购买时间
        txtExpiredate.setText(jqyRecordDetail.getExpiredate());
        // 到期时间
    }

    @Override
    protected void setUpDatas() {
    }

    @Override
    protected void setListenner() {

    }
}
