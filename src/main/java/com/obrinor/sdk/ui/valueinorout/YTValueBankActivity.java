/*
 * Submits a top-up order to a payment gateway inside a WebView, then watches each loaded page for
 * a marker that starts a red-packet status check. setUpDatas reads "selectposition" and
 * "payresult" from the launching Intent and POSTs a form body chosen by position. After each page
 * load, the WebViewClient injects script that passes the page title to the BankingResult bridge.
 * When the title contains "sjh", a status request is sent, and RedPacketResult either opens
 * YTValueInOrOutResultActivity or closes the screen. initActivity sets up the views, then sends
 * the POST, then attaches the clients and the bridge.
 */
package com.obrinor.sdk.ui.valueinorout;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.BOCPayResult;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.CCBPayResult;
import com.obrinor.sdk.entity.ICBCPayResult;
import com.obrinor.sdk.entity.RedPacketState;
import com.obrinor.sdk.entity.YFBPayResult;
import com.obrinor.sdk.net.BaseRequestContorler;
import com.obrinor.sdk.net.RequestState;
import com.obrinor.sdk.net.YTHttpUtil;
import com.obrinor.sdk.net.YTSerCodeAndNo;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.decoder.BASE64Decoder;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

/**
 * The order objects and selectPosition are filled once, in setUpDatas, from the Intent extras, and
 * stay fixed for the life of the screen.
 */
public class YTValueBankActivity extends YTBaseTitleActivity {
    /**
     * 充值结果
     */
    private BOCPayResult result;
    /**
     * Holds the order for position 1; it is serialized into the POST body by
     * parserCCBPayResultToString.
     */
    private CCBPayResult ccbResult;
    private ICBCPayResult icbcResult;
    private YFBPayResult yfbResult;
    /**
     * 显示网页内容的控件
     */
    private WebView mWebView;

    /**
     * 加载网页进度条
     */
    private ProgressBar mProgressBar;

    /**
     * Positions 0 to 3 each pick one gateway; any other value posts nothing, so the WebView stays
     * empty.
     */
    private int selectPosition;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The layout must contain views named "yt_mwebView" and "myProgressBar", because
        // setUpViews looks them up by those names.
        setContentView(R.layout.yingtong_activity_value_result);
        setUpViews();
        // Must come after setUpViews, because setUpDatas calls mWebView.postUrl.
        setUpDatas();
        setListenner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, so it happens on every exit path, including the finish
        // calls in RedPacketResult.
        YTLoadCardsUtil.getCardInfo(getContext(), null);
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();

        // The ids are resolved from strings at runtime, so renaming a view in the layout makes
        // these lookups fail only when the screen is used.
        mWebView = (WebView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mwebView"));
        mProgressBar = (ProgressBar) findViewById(YTFindIdUtils.findWidgetById(context, "myProgressBar"));
        // Stops the WebView from offering to store form passwords typed into the gateway pages.
        mWebView.getSettings().setSavePassword(false);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("转入");
        // The caller must supply extras; if getExtras returns null, the next line throws a
        // NullPointerException.
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is missing, so a launch without "selectposition" falls
        // into case 0.
        selectPosition = bundle.getInt("selectposition");

        switch (selectPosition) {
            case 0:
                // Position 0 needs a Serializable BOCPayResult under "payresult"; if it is absent,
                // the IllegalArgumentException aborts the launch.
                result = (BOCPayResult) bundle.getSerializable("payresult");
                if (result == null) {
                    throw new IllegalArgumentException("支付订单不能为空");
                }
                // The body is built twice, once for the log and once for the POST; both builds
                // read the same unchanged object.
                YTLogUtil.Out.println(parserPayResultToString(result));
                byte[] postData = EncodingUtils.getBytes(parserPayResultToString(result), "utf-8");
                // postUrl sends the bytes as the body of a POST to the gateway page and shows the
                // response in this WebView.
                mWebView.postUrl("https://ebspay.boc.cn/PGWPortal/B2CMobileRecvOrder.do", postData);
                break;
            case 1:
                ccbResult = (CCBPayResult) bundle.getSerializable("payresult");
                if (ccbResult == null) {
                    throw new IllegalArgumentException("支付订单不能为空");
                }
                YTLogUtil.Out.println(parserCCBPayResultToString(ccbResult));
                byte[] post = EncodingUtils.getBytes(parserCCBPayResultToString(ccbResult), "utf-8");
                mWebView.postUrl("https://ibsbjstar.ccb.com.cn/app/ccbMain", post);
                break;
            case 2:
                // Positions 2 and 3 expect a ready-made String body instead of an object; a
                // missing string throws a NullPointerException at getBytes.
                String reqMsg = bundle.getString("payresult");
                // getBytes() with no argument uses the platform default charset.
                byte[] data = reqMsg.getBytes();
                mWebView.postUrl("http://pay.example/pay/icbc/order.do", data);
                break;
            case 3:
                String ymsg = bundle.getString("payresult");
                byte[] ydata = ymsg.getBytes();
                mWebView.postUrl("http://pay.example/pay/suning/create.do", ydata);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListenner() {
        // JavaScript must be on for the script injected in onPageFinished to run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The bridge name "control" must match the window.control call in the injected script.
        mWebView.addJavascriptInterface(new BankingResult(), "control");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hands the text of the first title element to redPacketJump after each finished
                // page. If a page has no title element, the script fails in the page and the
                // bridge is never called.
                view.loadUrl("javascript:window.control.redPacketJump(document.getElementsByTagName('title')[0].innerHTML);");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigation, gateway redirects included, in this same WebView, so
                // each new page also reaches onPageFinished; returning true marks the URL as
                // handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling stops the load whenever any certificate error is reported.
                handler.cancel();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult jsResult) {
                // Replaces the WebView's default alert with a dialog that can't be cancelled, so
                // the page's script waits until OK calls confirm.
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setTitle("Alert");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jsResult.confirm();
                    }
                });
                b.setCancelable(false);
                b.create();
                b.show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult jsResult) {
                // OK returns true to the page's confirm() through jsResult.confirm, and Cancel
                // returns false through jsResult.cancel. Because the dialog can't be dismissed any
                // other way, one of the two is always called.
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setTitle("confirm");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jsResult.confirm();
                    }
                });
                b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jsResult.cancel();
                    }
                });
                b.setCancelable(false);
                b.create();
                b.show();
                return true;
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. The next load that reports less than 100 shows it
                // again; for example, a redirect reporting 30 makes it visible and sets it to 30.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * Builds a key=value body joined by "&" in a fixed field order. Only orderNote, orderUrl and
     * signData are URL-encoded; the other values are appended as they are, and a null is appended
     * as "null". orderNote and orderUrl go through String.valueOf, so a null becomes the text
     * "null". A null signData makes URLEncoder.encode throw, and the catch turns that into a null
     * return.
     */
    private String parserPayResultToString(BOCPayResult payResult) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("merchantNo").append("=").append(payResult.getMerchantNo()).append("&")
                    .append("payType").append("=").append(payResult.getPayType()).append("&")
                    .append("orderNo").append("=").append(payResult.getOrderNo()).append("&")
                    .append("curCode").append("=").append(payResult.getCurCode()).append("&")
                    .append("orderAmount").append("=").append(payResult.getOrderAmount()).append("&")
                    .append("orderTime").append("=").append(payResult.getOrderTime()).append("&")
                    .append("orderNote").append("=").append(URLEncoder.encode(String.valueOf(payResult.getOrderNote()), "UTF-8")).append("&")
                    .append("orderUrl").append("=").append(URLEncoder.encode(String.valueOf(payResult.getOrderUrl()), "UTF-8")).append("&")
                    .append("spMobile").append("=").append(payResult.getSpMobile()).append("&")
                    .append("orderTimeoutDate").append("=").append(payResult.getOrderTimeoutDate()).append("&")
                    .append("signData").append("=")
                    .append(URLEncoder.encode(payResult.getSignData(), "UTF-8"));
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            return null;
        }
        return sb.toString();
    }

    /**
     * Builds the same kind of body with upper-case keys; only MAC is URL-encoded. Only
     * UnsupportedEncodingException is caught, so a null MAC throws out of this method.
     */
    private String parserCCBPayResultToString(CCBPayResult payResult) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("MERCHANTID").append("=").append(payResult.getMerchantId()).append("&")
                    .append("POSID").append("=").append(payResult.getPosId()).append("&")
                    .append("BRANCHID").append("=").append(payResult.getBranchId()).append("&")
                    .append("ORDERID").append("=").append(payResult.getOrderId()).append("&")
                    .append("PAYMENT").append("=").append(payResult.getPayMent()).append("&")
                    .append("CURCODE").append("=").append(payResult.getCurCode()).append("&")
                    .append("TXCODE").append("=").append(payResult.getTxCode()).append("&")
                    .append("REMARK1").append("=").append(payResult.getRemark1()).append("&")
                    .append("REMARK2").append("=").append(payResult.getRemark2()).append("&")
                    .append("TYPE").append("=").append(payResult.getType()).append("&")
                    .append("GATEWAY").append("=").append(payResult.getGateWay()).append("&")
                    .append("CLIENTIP").append("=").append(payResult.getClientIp()).append("&")
                    .append("REGINFO").append("=").append(payResult.getRegInfo()).append("&")
                    .append("PROINFO").append("=").append(payResult.getProInfo()).append("&")
                    .append("REFERER").append("=").append(payResult.getReferer()).append("&")
                    .append("MAC").append("=").append(URLEncoder.encode(payResult.getMac(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, e.getMessage());
            return null;
        }

        return sb.toString();
    }

    /**
     * 工行转入
     */
    private String parseICBCResultToString(ICBCPayResult payResult) {
        //组装请求
        StringBuilder sb = new StringBuilder();
        // Every value, certificate and signature included, is appended without URL-encoding.
        sb.append("interfaceName").append("=").append(payResult.getInterfaceName()).append("&")
                .append("interfaceVersion").append("=").append(payResult.getInterfaceVersion()).append("&")
                .append("clientType").append("=").append(payResult.getClientType()).append("&")
                .append("orderId").append("=").append(payResult.getOrderId()).append("&")
                .append("tranData").append("=").append(payResult.getTranData()).append("&")
                .append("merSignMsg").append("=").append(payResult.getMerSignMsg()).append("&")
                .append("merCert").append("=").append(payResult.getMerCert());
        return sb.toString();
    }

    /**
     * YFB转入
     */
    private String parseYFBResultToString(YFBPayResult payResult) {
        StringBuilder sb = new StringBuilder();
        // orders is turned into JSON with the shared Gson instance and appended without encoding,
        // as are the other values.
        sb.append("buyerIp").append("=").append(payResult.getBuyerIp()).append("&")
                .append("buyerMerchantLoginName").append("=").append(payResult.getBuyerMerchantLoginName()).append("&")
                .append("buyerMerchantUserNo").append("=").append(payResult.getBuyerMerchantUserNo()).append("&")
                .append("inputCharset").append("=").append(payResult.getInputCharset()).append("&")
                .append("merchantDomain").append("=").append(payResult.getMerchantDomain()).append("&")
                .append("merchantNo").append("=").append(payResult.getMerchantNo()).append("&")
                .append("notifyUrl").append("=").append(payResult.getNotifyUrl()).append("&")
                .append("orders").append("=").append(YTGsonUtils.getInstance().getGson().toJson(payResult.getOrders())).append("&")
                .append("publicKeyIndex").append("=").append(payResult.getPublicKeyIndex()).append("&")
                .append("returnUrl").append("=").append(payResult.getReturnUrl()).append("&")
                .append("signAlgorithm").append("=").append(payResult.getSignAlgorithm()).append("&")
                .append("signature").append("=").append(payResult.getSignature()).append("&")
                .append("submitTime").append("=").append(payResult.getSubmitTime()).append("&")
                .append("version").append("=").append(payResult.getVersion());
        return sb.toString();
    }

    /**
     * 返回键监控，若webview有返回键则优先处理webview的返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's page history; the activity's own back handling
        // runs only when no history is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class BankingResult {
        @JavascriptInterface
        public void redPacketJump(String str) {
            YTLogUtil.Out.println(str);
            // split takes a regex and drops trailing empty strings. For example, "Asjh123" gives
            // ["A","123"] and starts the request with "123", "Asjh" gives ["A"] and does nothing,
            // and "Asjh1sjh2" passes only "1".
            if (str.split("sjh").length > 1) {
                showProgressDialog();
                // The piece after the marker is wrapped by getRedPacketAmount, then enclosed with
                // the GetRedPacketState service number and code to form the request body.
                String data = YTHttpUtil.getRedPacketAmount(str.split("sjh")[1]);
                String requestData = YTHttpUtil.getBasicRequestData(YTSerCodeAndNo.GetRedPacketState.getNo(), data, YTSerCodeAndNo.GetRedPacketState.getCode());
                // RedPacketResult receives the outcome, and TAG is passed along with the request.
                BaseRequestContorler mContorler = new BaseRequestContorler(context, new RedPacketResult());
                mContorler.loadData(
                        Request.Method.POST, YTHttpUrl.at("http://203.0.113.10:7000/citycard-openapi/api/citycard.html/hpService/smkYing.action"),
                        requestData, TAG);
            }
        }
    }

    /**
     * 红包状态查询回调
     */
    class RedPacketResult implements RequestState<BaseData> {

        @Override
        public void success(BaseData t) {
            // The dialog is closed first so that it goes away on every path below, including
            // failures.
            dismissProgressDialog();
            try {
                // Only a result code of "0000" is decoded; any other code leaves the page open
                // without a message.
                if ("0000".equals(t.getResultCode())) {
                    // The code field carries Base64 text, which is decoded and read as UTF-8 JSON
                    // for RedPacketState.
                    BASE64Decoder decoder = new BASE64Decoder();
                    final String code = new String(decoder.decodeBuffer(
                            t.getCode()), "utf-8");
                    YTLogUtil.Log.d(TAG, code);
                    // The JSON literal null means there is no state to show, so the screen stays
                    // as it is.
                    if (code.equals("null")) {
                        return;
                    }
                    final RedPacketState state = YTGsonUtils.getInstance().getGson().fromJson(code, RedPacketState.class);
                    // Status 2 opens the result screen with the state after 1500 ms and then
                    // finishes. Status 0 shows resultDesc and finishes at once. Any other status
                    // leaves the page open. postDelayed on the WebView runs the Runnable on the
                    // main thread.
                    if (state.getStatus() == 2) {
                        mWebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, YTValueInOrOutResultActivity.class);
                                intent.putExtra("RESULT", state);
                                startActivity(intent);
                                finish();
                            }
                        }, 1500);
                    } else if (state.getStatus() == 0) {
                        showToastLong(t.getResultDesc());
                        finish();
                    }

                }
            } catch (Exception e) {
                // Bad Base64, bad JSON or a missing state all end here; they are only logged, and
                // the user stays on the page.
                Logger.error(TAG, e.getMessage());
            }
        }

        @Override
        public void error(String t) {
            // Network errors and exceptions only close the dialog; the gateway page stays open, so
            // the user can retry or go back.
            dismissProgressDialog();
        }

        @Override
        public void exception(String t) {
            dismissProgressDialog();
        }
    }
}
