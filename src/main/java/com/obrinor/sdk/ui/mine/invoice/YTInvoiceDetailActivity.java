/*
 * Shows the invoice already requested for one order and lets the user fetch its file. The order ID
 * and status arrive in the launching Intent. The status picks which action controls are visible,
 * and a query request fills in the holder, ID and amount rows. The get-invoice button sends a
 * second request that returns the file's download and page addresses, moves the status to "2" and
 * switches the controls. Both addresses live in fields read by the view-online and copy listeners.
 * Leaving by the title back button or the back key returns the order ID and current status as the
 * result.
 */
package com.obrinor.sdk.ui.mine.invoice;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 发票详情界面，显示已开发票的信息，可下载发票、在线查看发票或复制发票地址。
 */
public class YTInvoiceDetailActivity extends YTBaseTitleActivity {

    /**
     * Order ID taken from the launching Intent; it is sent as orderId in both requests and handed
     * back in the result.
     */
    private String mOrderID;

    /** 选择的订单中的发票状态，0未开发票，1已开发票，2已出票 */
    private String mInvoiceStatus;
    /**
     * Label views whose text is set from the query's bizType, so the same two rows show either
     * personal or company data; the Value views beside them hold the data itself.
     */
    private TextView mInvoiceName;
    private TextView mInvoiceNameValue;
    private TextView mInvoiceID;
    private TextView mInvoiceIDValue;

    private TextView mInvoiceValue;
    private Button mBtnShowInovice;
    private TextView mCP2Plate;
    private TextView mShowInvoiceOnline;
    private TextView mDownLoadTip;
    /**
     * Address that the copy listener puts on the clipboard; it stays null until a query or
     * download response sets it, and while empty the copy listener only shows the retry toast.
     */
    private String mDownloadInvoicePath;
    /**
     * Page address passed as the url extra to YTShowPDFActivity; while it is null or empty the
     * file is treated as not ready.
     */
    private String mOnlineShowPath;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The layout must be set before setUpViews looks up widgets, and setUpDatas needs those
        // widgets for showView, so these calls keep this order.
        setContentView(R.layout.yingtong_activity_invoice_detail);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // Widget IDs are resolved by resource name through YTFindIdUtils instead of R.id
        // constants.
        mInvoiceName = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "invoice_name_key"));
        mInvoiceNameValue =
                        (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "invoice_name_value"));
        mInvoiceID = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "invoice_id_key"));
        mInvoiceIDValue =
                        (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "invoice_id_value"));
        mInvoiceValue =
                        (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "invoice_money_value"));
        mBtnShowInovice =
                        (Button) findViewById(YTFindIdUtils.findWidgetById(context, "btn_get_invoice"));
        mCP2Plate = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "cp_to_plate"));
        mShowInvoiceOnline =
                        (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "show_invoice_online"));
        mDownLoadTip = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "download_invoice_tip"));
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("发票详情");
        Intent data = getIntent();
        // Without an Intent the status stays null, showView is not called and the four action
        // controls keep the visibility given in the layout.
        if (data != null) {
            mOrderID = data.getStringExtra("orderID");
            // The status travels under the extra key invoiceValue, the same key setActivityResult
            // writes back.
            mInvoiceStatus = data.getStringExtra("invoiceValue");
            showView(mInvoiceStatus);
        }

        // Runs whatever the status is, so the name, ID and amount rows are filled for every
        // status.
        queryInvoiceInfoByOrderID();
    }

    /**
     * Maps the status to the controls: "1" shows only the get-invoice button; "2" shows the online
     * link, copy link and download tip; any other value, null included, hides all four. For
     * example, after a successful download the status becomes "2", so the button goes and the
     * three file controls appear.
     */
    private void showView(String invoiceStatus) {
        if ("1".equals(invoiceStatus)) {
            mBtnShowInovice.setVisibility(View.VISIBLE);
            mShowInvoiceOnline.setVisibility(View.GONE);
            mCP2Plate.setVisibility(View.GONE);
            mDownLoadTip.setVisibility(View.GONE);
        } else if ("2".equals(invoiceStatus)) {
            mBtnShowInovice.setVisibility(View.GONE);
            mShowInvoiceOnline.setVisibility(View.VISIBLE);
            mCP2Plate.setVisibility(View.VISIBLE);
            mDownLoadTip.setVisibility(View.VISIBLE);
        } else {
            mBtnShowInovice.setVisibility(View.GONE);
            mShowInvoiceOnline.setVisibility(View.GONE);
            mCP2Plate.setVisibility(View.GONE);
            mDownLoadTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListenner() {
        mBtnShowInovice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadInvoice();
            }
        });

        mShowInvoiceOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address is empty until a query or download response supplies it, so the
                // user is asked to try again later instead of opening an empty page.
                if (TextUtils.isEmpty(mOnlineShowPath)) {
                    showToastShort("发票文件创建中，请十分钟后再试。");
                } else {
                    // 打开pdf显示界面
                    Intent intent = new Intent(context, YTShowPDFActivity.class);
                    intent.putExtra("url", mOnlineShowPath);
                    context.startActivity(intent);
                }
            }
        });

        mCP2Plate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mDownloadInvoicePath)) {
                    showToastShort("发票文件创建中，请十分钟后再试。");
                } else {
                    // Uses android.content.ClipboardManager, whose setText takes the address as
                    // plain text.
                    ClipboardManager clip =
                            (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(mDownloadInvoicePath); // 复制
                    showToastShort("复制地址成功.");

                }
            }
        });

        // The result is set before finish so the caller gets the latest status, including a "2"
        // set by a download.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActivityResult();
                context.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // setResult has to run before super.onBackPressed finishes the activity, or the caller
        // would receive no data.
        setActivityResult();
        super.onBackPressed();
    }

    /**
     * Returns RESULT_OK with the order ID and status under the same keys the Intent used; for
     * example, after a download the caller receives invoiceValue "2".
     */
    private void setActivityResult() {
        Intent intent = new Intent();
        intent.putExtra("orderID", mOrderID);
        intent.putExtra("invoiceValue", mInvoiceStatus);
        setResult(RESULT_OK, intent);
    }

    /**
     * Fetches the invoice holder details for the order; the progress dialog shown here is
     * dismissed by both the success and the failure callback.
     */
    private void queryInvoiceInfoByOrderID() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", mOrderID);

        showProgressDialog();
        com.lidroid.xutils.http.RequestParams requestParams =
                YTBaseRequest.getBasicRequest("78013", params, getContext());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
                requestParams,
                new YTRequestCallBack<String>(getContext()) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The superclass callback runs first; the body then parses the JSON text
                        // into a YTBaseResult holding a string map.
                        super.onSuccess(responseInfo);
                        YTLogUtil.Log.i("查询 返回报文", responseInfo.result);
                        dismissProgressDialog();
                        Type type =
                                new TypeToken<YTBaseResult<Map<String, String>>>() {
                                }.getType();
                        YTBaseResult<Map<String, String>> response =
                                YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
                        // Response code 0 means success; any other code shows the server's
                        // description and leaves every view unchanged.
                        if (response.getResponseCode() == 0) {
                            Map<String, String> result = response.getResult();
                            // bizType picks labels and map keys: "1" fills the person's name and
                            // ID card number, "2" fills the company name and tax number. Any other
                            // value closes the screen before the paths and amount are read.
                            String invoType = result.get("bizType");
                            if ("1".equals(invoType)) {
                                mInvoiceName.setText("开票人姓名：");
                                mInvoiceID.setText("身份证号码：");
                                mInvoiceNameValue.setText(result.get("invoiceName"));
                                mInvoiceIDValue.setText(result.get("invoiceIdCardNo"));
                            } else if ("2".equals(invoType)) {
                                mInvoiceName.setText("单位名称：");
                                mInvoiceID.setText("发票税号：");
                                mInvoiceNameValue.setText(result.get("invoiceUnit"));
                                mInvoiceIDValue.setText(result.get("invoiceTaxNumber"));
                            } else {
                                showToastShort("服务器异常, 请重试");
                                context.finish();
                                return;
                            }
                            mDownloadInvoicePath = result.get("invoicePath");
                            mOnlineShowPath = result.get("pageurl");
                            // The amount is shown as returned with a yuan suffix; if the key is
                            // absent, string concatenation shows "null 元".
                            mInvoiceValue.setText(result.get("invoiceMoney") + " 元");
                        } else {
                            showToastShort(response.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failure only dismisses the dialog and notifies the user; the rows keep
                        // what they held before.
                        dismissProgressDialog();
                        showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }

                });
    }

    // 下载发票文件
    private void downloadInvoice() {
        // Asks the server to produce the invoice file for this order. It posts to the same
        // endpoint as the query, with its own service code.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", mOrderID);
        showProgressDialog();
        com.lidroid.xutils.http.RequestParams requestParams =
                        YTBaseRequest.getBasicRequest("78012", params, getContext());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
                requestParams,
                new YTRequestCallBack<String>(getContext()) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        YTLogUtil.Log.i("下载 返回报文", responseInfo.result);
                        dismissProgressDialog();
                        Type type =
                                new TypeToken<YTBaseResult<Map<String, String>>>() {
                                }.getType();
                        YTBaseResult<Map<String, String>> response =
                                YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
                        if (response.getResponseCode() == 0) {
                            Map<String, String> result = response.getResult();
                            // The returned addresses replace any from the query, so the
                            // online-view and copy listeners can act on them.
                            mDownloadInvoicePath = result.get("invoicepath");
                            mOnlineShowPath = result.get("pageurl");
                            // Status "2" is what the back handlers will now report to the caller,
                            // and showView swaps the button for the file controls.
                            mInvoiceStatus = "2";
                            showView(mInvoiceStatus);
                            showToastShort(response.getResponseDesc());
                        } else {
                            showToastShort(response.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure the status stays as it was, so the get-invoice button stays
                        // visible for another try.
                        dismissProgressDialog();
                        showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }

                });
    }
}
