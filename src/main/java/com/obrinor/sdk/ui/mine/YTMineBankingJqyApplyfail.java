/*
 * Shows the fields of one YTBankingJqyRecordDetail record, including its confirm date, on a titled
 * screen. initActivity inflates a layout found by name, then calls setUpViews, setUpDatas and
 * setListenner in that order. setUpViews binds the TextViews through YTFindIdUtils, and setDatas
 * writes record values into them.
 */
package com.obrinor.sdk.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTBankingJqyRecordDetail;
import com.obrinor.sdk.utils.YTFindIdUtils;

/** 赎回
 * 我的投资--金钱鱼--申请--赎回
 * @ClassName: YTMineBankingJqyApplyfail
 */
public class YTMineBankingJqyApplyfail extends YTBaseTitleActivity {

    private TextView txtName, txtActivitytype, txtStatus, txtRequestdate, txtConfirmdate, txtCustshare;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Inflation has to come first, because the findViewById calls in setUpViews only find
        // views in the current content view.
        setContentView(YTFindIdUtils.findLayoutByName(this, ""));

        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        // The base class does its own setup before these views are looked up.
        super.setUpViews();
        txtName = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtActivitytype = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtStatus = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtRequestdate = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtConfirmdate = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
        txtCustshare = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, ""));
    }

    @Override
    protected void setUpDatas() {

    }

    @Override
    protected void setListenner() {

    }

    /**
     * Needs a non-null detail and views that are already bound; custshare becomes text by
     * appending "" before setText.
     */
    private void setDatas(YTBankingJqyRecordDetail detail) {
        txtName.setText(detail.getProductname());
        txtActivitytype.setText(detail.getActivitytype());
        txtRequestdate.setText(detail.getRequestdate());
        txtConfirmdate.setText(detail.getConfirmdate());
        txtCustshare.setText(detail.getCustshare() + "");

    }

}
