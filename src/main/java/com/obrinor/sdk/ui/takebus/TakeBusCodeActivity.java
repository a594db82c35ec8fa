/*
 * Gates the ride QR code behind an agreement checkbox and a minimum main-card balance, then asks
 * the server to open it. Tapping the agree button first checks the box, then the cached main
 * card's balance. Below 50 it shows a balance dialog whose button leads to
 * BusCodeRectangleActivity; otherwise it posts a request carrying the stored member code. A zero
 * response code writes the main card's alias to the user preferences via putTransCard, starts
 * ShowBusCodeActivity and finishes this screen; any other code shows the server's description as a
 * toast.
 */
package com.obrinor.sdk.ui.takebus;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.NotEnoughAccountBalanceDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * TakeBusCodeActivity <br>
 * 乘车码页面
 */
public class TakeBusCodeActivity extends YTBaseTitleActivity implements View.OnClickListener, NotEnoughAccountBalanceDialog.IBtnClickListener {

    private ConstraintLayout linearLayout;
    private TextView tvTipTakeCode;
    private Button btnAgreeAgreement;
    private TextView tvAgreement;
    private CheckBox cbAgreedAgreement;
    private ImageView ivLogo, ivTakeCodeBg;
    private NotEnoughAccountBalanceDialog mBalanceNotEnoughDialog;
    /**
     * Reused for every request and cleared before it is refilled, so only the current memberCode
     * is ever in it.
     */
    private Map<String, String> dataMsg = new HashMap<String, String>();

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_take_bus_code);
        // Views must be bound before setListenner runs, because it dereferences btnAgreeAgreement.
        setUpViews();
        setListenner();
    }

    @Override
    protected Integer getStatusBarTintResource() {
        return R.color.color_2C94F2;
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // title and mTitle are inherited from YTBaseTitleActivity and are usable only after
        // super.setUpViews() above.
        title.setBackgroundColor(getResources().getColor(R.color.color_2C94F2));
        mTitle.setText("乘车二维码");
        linearLayout = (ConstraintLayout) findViewById(R.id.linearLayout);
        tvTipTakeCode = (TextView) findViewById(R.id.tvTipTakeCode);
        btnAgreeAgreement = (Button) findViewById(R.id.btnAgreeAgreement);
        tvAgreement = (TextView) findViewById(R.id.tvAgreement);
        cbAgreedAgreement = (CheckBox) findViewById(R.id.cbAgreedAgreement);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        ivTakeCodeBg = (ImageView) findViewById(R.id.ivTakeCodeBg);
    }

    @Override
    protected void setListenner() {
        btnAgreeAgreement.setOnClickListener(this);
    }

    @Override
    protected void setUpDatas() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAgreeAgreement:
                // The checkbox is tested first, so an unchecked agreement never reaches the
                // balance lookup or the network.
                if (!cbAgreedAgreement.isChecked()) {
                    showToastShort("未同意智汇乘车二维码协议");
                    return;
                }
                YTUserInfoPref instance = YTUserInfoPref.getInstance(this);
                // The balance is kept as text on the cached main card, so getMainCard() must
                // return a card and the text must parse; non-numeric text makes parseDouble throw
                // NumberFormatException. For example "49.99" is below 50 and opens the dialog,
                // while "50" or "50.00" passes on to the request.
                double aDouble = Double.parseDouble(instance.getMainCard().getAccBalance());
                if (aDouble < 50) {
                    showAccountBalanceNotEnough();
                    return;
                }
                openBusCodeReq();
                break;
        }
    }

    private void showAccountBalanceNotEnough() {
        // The dialog is created once and reused on later taps; the listener is attached only at
        // creation, and this activity receives its button click in onBtnClickListener.
        if (mBalanceNotEnoughDialog == null) {
            mBalanceNotEnoughDialog = new NotEnoughAccountBalanceDialog(this);
            mBalanceNotEnoughDialog.setIBtnClickListener(this);
        }
        mBalanceNotEnoughDialog.show();
    }

    private void openBusCodeReq() {
        // Both onSuccess and onFailure dismiss this progress dialog, so every path that ends the
        // request also hides it.
        showProgressDialog();
        final YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
        if (dataMsg.size() > 0)
            dataMsg.clear();
        dataMsg.put("memberCode", instance.getMemberCode());
        RequestParams netRequestParams = YTBaseRequest.getBasicRequest("70009"
                , dataMsg, context);
        //网络请求
        new HttpUtils().send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), netRequestParams, new YTRequestCallBack<String>(getContext()) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        TakeBusCodeActivity.this.dismissProgressDialog();
                        YTLogUtil.Log.i("乘车码_报文:", responseInfo.result);
                        Type results = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();
                        // A TypeToken is needed because generic types are erased at runtime; it
                        // lets Gson build the nested Map<String, String> result.
                        YTBaseResult<Map<String, String>> mapYTBaseResult = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, results);
                        if (mapYTBaseResult.getResponseCode() == 0) {
                            YTCardInfo mainCard = YTUserInfoPref.getInstance(TakeBusCodeActivity.this.context).getMainCard();
                            // The main card is read again from preferences, and its alias is
                            // written with true before the next screen is started.
                            YTUserInfoPref.getInstance(TakeBusCodeActivity.this.context).putTransCard(mainCard.getAliasCode(), true);
                            TakeBusCodeActivity.this.startActivity(new Intent(TakeBusCodeActivity.this.getContext(), ShowBusCodeActivity.class));
                            // Finishing removes this screen from the back stack, so pressing back
                            // on the QR screen does not return here.
                            TakeBusCodeActivity.this.finish();
                        } else {
                            TakeBusCodeActivity.this.showToastShort(mapYTBaseResult.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Only the dialog and a toast change on failure, so the user can tap the
                        // button again to retry.
                        TakeBusCodeActivity.this.dismissProgressDialog();
                        TakeBusCodeActivity.this.showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", s);
                    }
                }
        );
    }

    @Override
    public void onBtnClickListener() {
        startActivity(new Intent(this, BusCodeRectangleActivity.class));
        finish();
    }
}
