/*
 * Shows the fields of one YTBankingJqyRecordDetail record on a titled screen. initActivity
 * inflates a layout found by name, then calls setUpViews, setUpDatas and setListenner in that
 * order. setUpViews looks up each TextView through YTFindIdUtils and keeps it in a field. setDatas
 * copies record values into those views, so the views must be bound before it runs.
 */
package com.obrinor.sdk.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTBankingJqyRecordDetail;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * 我的投资--金钱鱼--申请
 * @ClassName: YTMineBankingJqyApply
 */
public class YTMineBankingJqyApply extends YTBaseTitleActivity {

    /**
     * Each field is null until setUpViews assigns it from the inflated layout.
     */
    private TextView txtName,txtActivitytype,txtStatus,txtPaytype,txtDeadline,txtRequestdate,txtDateddate,txtCustshare,txtExperiencemoney,txtGoumai,
            txtYuqi,txtAct,txtPro;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The layout must be set before setUpViews runs, because findViewById searches only the
        // current content view and would otherwise return null.
        setContentView(YTFindIdUtils.findLayoutByName(this,""));

        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        // The base class does its own setup before this class binds its views.
        super.setUpViews();
        txtName = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtActivitytype = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtStatus = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtPaytype = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtDeadline = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtRequestdate = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtDateddate = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtCustshare = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtExperiencemoney = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtGoumai = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtYuqi = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtAct = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
        txtPro = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,""));
    }

    @Override
    protected void setUpDatas() {

    }

    /**
     * Writes values from detail into the bound views, so detail must be non-null and setUpViews
     * must already have run.
     */
    private void setDatas(YTBankingJqyRecordDetail detail) {
        txtName.setText(detail.getProductname());
        txtActivitytype.setText(detail.getActivitytype());
        txtPaytype.setText(detail.getPaytype());
        // Appending "" turns the value into its text form, so setText gets a CharSequence; if the
        // getter returns an int, passing it directly would make TextView read it as a string
        // resource id.
        txtDeadline.setText(detail.getDeadline() + "");
        txtRequestdate.setText(detail.getRequestdate());
        txtDateddate.setText(detail.getDateddate());
        txtCustshare.setText(detail.getCustshare() + "");
        txtExperiencemoney.setText(detail.getExperiencemoney() + "");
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
