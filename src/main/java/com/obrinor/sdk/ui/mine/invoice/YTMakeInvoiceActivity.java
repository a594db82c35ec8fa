/*
 * Collects the buyer details for one order's invoice and submits the request to issue it. The
 * order ID and amount come from the launching Intent. Two tabs switch between a personal form,
 * prefilled from the stored member name and social code, and a company form. mInvoiceType records
 * the active tab and decides both the validation and the parameters sent. On success the screen
 * opens YTInvoiceDetailActivity with status "1" and waits for its result. When that screen
 * returns, its status is copied into this screen's result before this screen finishes.
 */
package com.obrinor.sdk.ui.mine.invoice;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.mine.YTMineChongzhiOrderActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 开发票界面，填写个人或单位信息后开具发票。
 */
public class YTMakeInvoiceActivity extends YTBaseTitleActivity implements View.OnClickListener {

    /**
     * Sent as bizType; 1 and 2 match the bizType values YTInvoiceDetailActivity reads to choose
     * personal or company labels.
     */
    private static final int INVOICE_TYPE_PERSONAL = 1;

    private static final int INVOICE_TYPE_COMPANY = 2;

    private String mOrderID;
    /**
     * Amount string from the Intent, shown in both money rows and sent unchanged as invoiceAmount.
     */
    private String mOrderMoney;
    /** 选择的订单中的发票状态，0未开发票，1已开发票，2已出票 */
    private String mInvoiceStatus;

    /**
     * Tab header for the personal form; its background resource marks whether it is the selected
     * tab.
     */
    private TextView mPersonalType;
    /**
     * Container that is visible only while the personal type is selected.
     */
    private LinearLayout mPersonalLayout;
    private TextView mPersonalNameValue;
    private TextView mPersonalIDValue;
    private TextView mPersonalMoneyValue;

    /**
     * Tab header for the company form, styled opposite to the personal tab by doInvoiceTypeChange.
     */
    private TextView mCompanyType;
    private LinearLayout mCompanyLayout;
    private TextView mCompanyNameValue;
    private TextView mCompanyIDValue;
    private TextView mCompanyMoneyValue;
    private Button mBtnMakeInvoice;

    /**
     * 发票类型 1、个人 2、企业
     */
    private int mInvoiceType = INVOICE_TYPE_PERSONAL;
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The layout must exist before widgets are looked up, and setUpDatas uses those widgets,
        // so this order is needed.
        setContentView(R.layout.yingtong_activity_make_invoice);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // Widget IDs are resolved by resource name through YTFindIdUtils.
        mPersonalType =
                        (TextView) findViewById(
                                        YTFindIdUtils.findWidgetById(context, "make_invoice_type_personal"));
        mPersonalLayout =
                        (LinearLayout) findViewById(
                                        YTFindIdUtils.findWidgetById(context, "make_invoice_personal"));
        mPersonalNameValue =
                        (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "invoice_name_value"));
        mPersonalIDValue =
                        (TextView) findViewById(
                                        YTFindIdUtils.findWidgetById(context, "invoice_social_id_value"));
        mPersonalMoneyValue =
                        (TextView) findViewById(
                                        YTFindIdUtils.findWidgetById(context, "invoice_personal_money_value"));

        mCompanyType =
                        (TextView) findViewById(
                                        YTFindIdUtils.findWidgetById(context, "make_invoice_type_company"));
        mCompanyLayout =
                        (LinearLayout) findViewById(
                                        YTFindIdUtils.findWidgetById(context, "make_invoice_company"));
        mCompanyNameValue =
                        (TextView) findViewById(
                                        YTFindIdUtils.findWidgetById(context, "invoice_company_value"));
        mCompanyIDValue =
                        (TextView) findViewById(
                                        YTFindIdUtils.findWidgetById(context, "invoice_company_id_value"));
        mCompanyMoneyValue =
                        (TextView) findViewById(
                                        YTFindIdUtils.findWidgetById(context, "invoice_company_money_value"));
        mBtnMakeInvoice =
                        (Button) findViewById(YTFindIdUtils.findWidgetById(context, "btn_make_invoice"));
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("发票内容");
        Intent data = getIntent();
        if (data != null) {
            // Status starts at "0" here, so a back press before issuing reports the order as not
            // yet invoiced.
            mInvoiceStatus = "0";
            mOrderID = data.getStringExtra("orderID");
            mOrderMoney = data.getStringExtra("orderMoney");
            // A missing orderMoney extra shows the text null after the currency sign.
            mPersonalMoneyValue.setText("¥ " + mOrderMoney);
            mCompanyMoneyValue.setText("¥ " + mOrderMoney);

            // Applies the default personal type, which also prefills the empty personal fields.
            doInvoiceTypeChange(mInvoiceType);
        } else {
            // Without an Intent there is no order to invoice, so the screen closes.
            showToastShort("状态异常, 请重试");
            context.finish();
        }

    }

    @Override
    protected void setListenner() {
        // Both tabs and the submit button share this activity's onClick, which dispatches on view
        // ID; the title back button has its own listener.
        mPersonalType.setOnClickListener(this);
        mCompanyType.setOnClickListener(this);
        mBtnMakeInvoice.setOnClickListener(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActivityResult();
                context.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // IDs are compared with R.id constants, while setUpViews found the same names through
        // YTFindIdUtils; both must resolve to the same IDs for a click to match a branch.
        int id = v.getId();
        if (id == R.id.make_invoice_type_personal) {
            doInvoiceTypeChange(INVOICE_TYPE_PERSONAL);
        } else if (id == R.id.make_invoice_type_company) {
            doInvoiceTypeChange(INVOICE_TYPE_COMPANY);
        } else if (id == R.id.btn_make_invoice) {
            makeInvoice();
        }
    }

    /**
     * Records the chosen type, then swaps the tab backgrounds and form visibility. Personal fields
     * are filled from YTUserInfoPref only while empty, so text the user typed survives switching
     * to company and back.
     */
    private void doInvoiceTypeChange(int type) {
        mInvoiceType = type;
        if (mInvoiceType == INVOICE_TYPE_PERSONAL) {
            mPersonalType.setBackgroundResource(R.drawable.invoice_top_conrner_selected);
            mCompanyType.setBackgroundResource(R.drawable.invoice_top_conrner_normal);
            mPersonalLayout.setVisibility(View.VISIBLE);
            mCompanyLayout.setVisibility(View.GONE);
            if (mPersonalNameValue.getText().length() == 0) {
                mPersonalNameValue.setText(YTUserInfoPref.getInstance(context).getMemberName());
            }

            if (mPersonalIDValue.getText().length() == 0) {
                mPersonalIDValue.setText(YTUserInfoPref.getInstance(context).getSocialCode());
            }

        } else if (mInvoiceType == INVOICE_TYPE_COMPANY) {
            mPersonalType.setBackgroundResource(R.drawable.invoice_top_conrner_normal);
            mCompanyType.setBackgroundResource(R.drawable.invoice_top_conrner_selected);
            mPersonalLayout.setVisibility(View.GONE);
            mCompanyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates the active form first and returns early on failure; the request is sent only when
     * both fields of the chosen type are non-empty.
     */
    private void makeInvoice() {
        if (mInvoiceType == INVOICE_TYPE_PERSONAL) {
            String personalName = mPersonalNameValue.getText().toString();
            String personalID = mPersonalIDValue.getText().toString();
            // Only empty text is rejected; a field holding just spaces passes the check.
            if (personalName == null || personalName.length() == 0 || personalID == null
                            || personalID.length() == 0) {
                showToastShort("请填写有效数据");
                return;
            }
        } else if (mInvoiceType == INVOICE_TYPE_COMPANY) {
            String commanyName = mCompanyNameValue.getText().toString();
            String commanyID = mCompanyIDValue.getText().toString();
            if (commanyName == null || commanyName.length() == 0 || commanyID == null
                            || commanyID.length() == 0) {
                showToastShort("请填写有效数据");
                return;
            }
        } else {
            // Any type other than the two constants stops with the same toast and sends nothing.
            showToastShort("请填写有效数据");
            return;
        }
        // Fields sent for both types: operator is the stored member name, invoiceType is always
        // "1", and the content text is fixed. bizType carries the type as a string, for example
        // "2" for a company.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", mOrderID);
        params.put("operator", YTUserInfoPref.getInstance(context).getMemberName());
        params.put("invoiceType", "1");
        params.put("invoiceContent", "预付卡销售和充值");
        params.put("invoiceAmount", mOrderMoney);
        params.put("bizType", "" + mInvoiceType);
        // A personal request adds drawer and drawerIdno; a company request adds companyName and
        // sends the tax number under invoiceNumber.
        if (mInvoiceType == INVOICE_TYPE_PERSONAL) {
            params.put("drawer", mPersonalNameValue.getText().toString());
            params.put("drawerIdno", mPersonalIDValue.getText().toString());
        } else if (mInvoiceType == INVOICE_TYPE_COMPANY) {
            params.put("companyName", mCompanyNameValue.getText().toString());
            params.put("invoiceNumber", mCompanyIDValue.getText().toString());
        }


        showProgressDialog();
        com.lidroid.xutils.http.RequestParams requestParams =
                        YTBaseRequest.getBasicRequest("78011", params, getContext());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
                requestParams,
                new YTRequestCallBack<String>(getContext()) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        YTLogUtil.Log.i("返回报文", responseInfo.result);
                        dismissProgressDialog();
                        Type type =
                                        new TypeToken<YTBaseResult<Map<String, String>>>() {
                                        }.getType();
                        YTBaseResult<Map<String, String>> response =
                                        YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
                        // Response code 0 means the invoice was issued; any other code only shows
                        // the server's description and keeps the form for correction.
                        if (response.getResponseCode() == 0) {
                            // 发票已经开了
                            mInvoiceStatus = "1";
                            showToastShort(response.getResponseDesc());
                            // 进入发票结果界面显示发票结果
                            Intent intent = new Intent(context, YTInvoiceDetailActivity.class);
                            // The detail screen reads orderID and invoiceValue, and status "1"
                            // makes it show its get-invoice button.
                            intent.putExtra("orderID", mOrderID);
                            intent.putExtra("invoiceValue", mInvoiceStatus);
                            // Started for a result under INVOICE_UI_REQUEST_CODE so that
                            // onActivityResult can recognise the detail screen's return.
                            context.startActivityForResult(intent, YTMineChongzhiOrderActivity.INVOICE_UI_REQUEST_CODE);
                        } else {
                            showToastShort(response.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failure keeps the form contents and type, so the user can submit again.
                        dismissProgressDialog();
                        showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }

                });
    }

    @Override
    public void onBackPressed() {
        // setResult must run before super.onBackPressed finishes the activity, or the caller gets
        // no data.
        setActivityResult();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen's return is handled here; any other request code leaves this
        // screen open.
        if (YTMineChongzhiOrderActivity.INVOICE_UI_REQUEST_CODE == requestCode) {
            // A non-empty returned status, such as "2" after a download, replaces "1" and becomes
            // this screen's result. Otherwise no new result is set here, but the screen still
            // finishes.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("invoiceValue"))) {
                mInvoiceStatus = data.getStringExtra("invoiceValue");
                setActivityResult();
            }
            // 结束发票流程
            finish();
        }
    }

    /**
     * Uses the same orderID and invoiceValue keys as YTInvoiceDetailActivity, so both screens
     * return results in the same shape.
     */
    private void setActivityResult() {
        Intent intent = new Intent();
        intent.putExtra("orderID", mOrderID);
        intent.putExtra("invoiceValue", mInvoiceStatus);
        setResult(RESULT_OK, intent);
    }
}
