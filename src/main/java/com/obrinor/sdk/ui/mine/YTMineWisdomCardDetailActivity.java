/*
 * Shows one bound card and routes each action by the card's category code. The card arrives as a
 * serialized YTCardInfo in the launching intent's extras. Recharge, query, main-card and
 * report-loss taps forward the card to other screens, some of them behind a confirmation dialog.
 * Unbinding needs confirmation, then a POST; on success it returns RESULT_OK and finishes. A
 * public static field points at the live instance from initActivity until onDestroy.
 */
package com.obrinor.sdk.ui.mine;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.obrinor.sdk.ui.citizen.YTMedicalQueryActivity;
import com.obrinor.sdk.ui.mine.reportloss.ReportLossActivity;
import com.obrinor.sdk.ui.recharge.OrderRechargeActivity;
import com.obrinor.sdk.ui.recharge.YTCardQueryActivity;
import com.obrinor.sdk.utils.YTCardUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.AccountTansferInputDialog;
import com.obrinor.sdk.widget.CardImageView;
import com.obrinor.sdk.widget.CommonRepeatDialog;
import com.obrinor.sdk.widget.ObrinorViewDialog2;
import com.obrinor.sdk.widget.YTBankCardDeleteDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 智汇卡详情界面
 */
public class YTMineWisdomCardDetailActivity extends YTBaseTitleActivity
        implements android.view.View.OnClickListener {

    /**
     * 卡信息参数键
     */
    public static final String YTCARDINFO = "cardinfo";

    /**
     * Filled once in setUpDatas by YTCardUtil.setUpCardImage from the card's category and alias
     * code.
     */
    private CardImageView image;

    /**
     * Read from the extras in setUpDatas; every click handler and unBindRequest dereference it, so
     * it must be set before setListenner wires them.
     */
    private YTCardInfo cardInfo;

    private TextView chongzhi;
    private TextView search;
    private TextView setMain;
    private Button deleteCard;

    /**
     * Built on the first right-button tap and reused afterwards; this activity is registered as
     * its delete-click listener.
     */
    private YTBankCardDeleteDialog dialog;

    /**
     * Used only by validataOldRequest to show the rejected-payment-password message.
     */
    private AccountTansferInputDialog inputDialog;

    /**
     * 卡挂失
     */
    private Button yt_btn_card_loss;

    /**
     * Assigned in initActivity and cleared in onDestroy, so it is non-null only between those two
     * calls.
     */
    public static Activity instance = null;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        instance = this;
        setContentView(R.layout.yingtong_activity_mine_wisdom_card_detail);

        // Order matters: setUpDatas hides buttons found by setUpViews, and the listeners wired
        // afterwards read cardInfo loaded by setUpDatas.
        setUpViews();

        setUpDatas();

        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        image = (CardImageView) super.findViewById(R.id.card_image_view);
        chongzhi = (TextView) findViewById(R.id.yt_mine_wisdom_card_chong);
        search = (TextView) findViewById(R.id.yt_mine_wisdom_card_search);
        setMain = (TextView) findViewById(R.id.yt_mine_wisdom_card_main);
        deleteCard = (Button) findViewById(R.id.yt_mine_wisdom_card_delete);
        yt_btn_card_loss = (Button) findViewById(R.id.yt_btn_card_loss);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("我的智汇卡");

        // With no extras at all the screen fails fast with IllegalArgumentException; extras
        // lacking the "cardinfo" key leave cardInfo null, and the next line then throws
        // NullPointerException.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            throw new IllegalArgumentException("cardinfo 不能为空");
        }
        cardInfo = (YTCardInfo) extras.getSerializable(YTCARDINFO);
        YTCardUtil.setUpCardImage(cardInfo.getCardCategory(),
                cardInfo.getAliasCode(), image, context);
        //00类卡不能解绑
        if ("00".equals(cardInfo.getCardCategory()))
            deleteCard.setVisibility(View.GONE);
        //00类卡和05类卡不能挂失
        if ("00".equals(cardInfo.getCardCategory()) || "05".equals(cardInfo.getCardCategory())) {
            yt_btn_card_loss.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setListenner() {
        // The title bar's right button opens a bottom-anchored, animated delete dialog.
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Lazy creation means the window gravity and the animation style, looked up by
                // name at runtime, are applied only once per dialog.
                if (dialog == null) {
                    dialog = new YTBankCardDeleteDialog(context);
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                    window.setWindowAnimations(YTFindIdUtils.findStyleById(context,
                            "yt_dialog_style")); // 添加动画

                }
                dialog.show();
                // The listener is set again on each show and points at this activity's onClick,
                // which only dismisses the dialog.
                dialog.setOnDeleteClick(YTMineWisdomCardDetailActivity.this);
            }
        });

        //充值
        chongzhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Categories "05" and "00" are refused with a toast. Any other category, for
                // example "01", opens OrderRechargeActivity with the card under the "cardinfo"
                // key.
                if (cardInfo.getCardCategory().equals("05") || cardInfo.getCardCategory().equals("00")) {
                    showToastLong("该卡暂不能充值");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(YTCARDINFO, cardInfo);
                    startActivity(OrderRechargeActivity.class, bundle);
                }
            }
        });

        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Three-way split: "00" is refused. "05" opens YTMedicalQueryActivity with an
                // empty "pwd" and the card under the key "YTCardInfo", not "cardinfo". Every other
                // category opens YTCardQueryActivity under "cardinfo".
                if (cardInfo.getCardCategory().equals("00")) {
                    showToastLong("该卡暂不能查询");
                } else if ("05".equals(cardInfo.getCardCategory())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pwd", "");
                    bundle.putSerializable("YTCardInfo", cardInfo);
                    startActivity(YTMedicalQueryActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(YTCARDINFO, cardInfo);
                    startActivity(YTCardQueryActivity.class, bundle);
                }
            }
        });

        setMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The order of checks matters. With no stored main card, any card, including a
                // "05" card, goes to YTSetNewPwdActivity before any category test. Otherwise a
                // card whose alias code equals the main card's is refused as already main, then
                // "05" is refused, and any remaining card goes to
                // YTCheckMsgAndSetMainCardActivity.
                if (YTUserInfoPref.getInstance(context).getMainCard() == null) {
                    Intent intent = new Intent(context, YTSetNewPwdActivity.class);
                    intent.putExtra("EXTRA_ALIASCODE", cardInfo.getAliasCode());
                    startActivity(intent);
                } else if (cardInfo.getAliasCode().equals(
                        YTUserInfoPref.getInstance(context).getMainCard().getAliasCode())) {
                    showToastLong("该卡已是主卡");
                } else if (cardInfo.getCardCategory().equals("05")) {
                    showToastLong("该卡不能设为主卡");
                } else {
                    Intent intent = new Intent(context, YTCheckMsgAndSetMainCardActivity.class);
                    intent.putExtra("EXTRA_ALIASCODE", cardInfo.getAliasCode());
                    startActivity(intent);
                }
            }
        });

        deleteCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Category "09" is refused here. "00" cards never reach this handler because
                // setUpDatas hides the button for them.
                if ("09".equals(cardInfo.getCardCategory())) {
                    showToastLong("不能对电子记名卡进行解绑");
                } else {
                    final ObrinorViewDialog2 dialog = new ObrinorViewDialog2(context, "提示", "是否确认解绑？", "确定", "取消");
                    dialog.setConfirmClick(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The confirm dialog closes before unBindRequest shows its own
                            // progress dialog.
                            dialog.dismiss();
                            unBindRequest();
                        }
                    });
                    dialog.show();
                }
            }
        });

        yt_btn_card_loss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming opens ReportLossActivity with the card under the key "cardInfo". The
                // cancel listener is null, and the message warns that the user must log in again
                // after reporting the loss.
                CommonRepeatDialog dialog = new CommonRepeatDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context,ReportLossActivity.class);
                        intent.putExtra("cardInfo",cardInfo);
                        startActivity(intent);
                    }
                },null);

                dialog.isShowCancelBtn(true).show("提示","挂失之后，需重新登录","确定","取消");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Reached from YTBankCardDeleteDialog through setOnDeleteClick. dialog is already non-null
        // then, because the listener is attached only after the dialog is created.
        dialog.dismiss();
    }

    /**
     * 验证旧密码
     */
    private void validataOldRequest(String pwd) {
        // Verifies the payment password against the stored main card's alias code, not the
        // displayed card's, so a main card must be stored or the next line throws. "10640" and
        // type "1" go to YTBaseRequest.getBasicRequest to build the form.
        Map<String, String> params = new HashMap<String, String>();
        params.put("aliasCode", YTUserInfoPref.getInstance(context).getMainCard().getAliasCode());
        params.put("payPwd", pwd);
        params.put("type", "1");
        final RequestParams requestParams = YTBaseRequest.getBasicRequest("10640", params, context);
        HttpUtils utils = new HttpUtils();
        showProgressDialog();
        utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams,
                new YTRequestCallBack<String>(context) {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        YTLogUtil.Log.i("返回报文", responseInfo.result);
                        Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();
                        YTBaseResult<Map<String, String>> baseResult = new Gson().fromJson(
                                responseInfo.result, type);
                        // Response code 0 with isVerify "1" opens YTSetNewPwdActivity for the
                        // displayed card. Code 0 with any other isVerify shows the wrong-password
                        // dialog. A non-zero code shows the server's description.
                        if (baseResult.getResponseCode() == 0) {
                            if (baseResult.getResult().get("isVerify").equals("1")) {
                                Intent intent = new Intent(context, YTSetNewPwdActivity.class);
                                intent.putExtra("EXTRA_ALIASCODE", cardInfo.getAliasCode());
                                startActivity(intent);
                            } else {
                                inputDialog.showWrongDialog(context, getSupportFragmentManager(), "支付密码错误");
                            }
                        } else {
                            showToastLong(baseResult.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network failures close the progress dialog, toast a retry hint and log
                        // the library's message.
                        dismissProgressDialog();
                        showToastLong("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }
                });
    }

    /**
     * 解绑卡
     */
    private void unBindRequest() {

        // Posts service "10634" with only the displayed card's alias code.
        Map<String, String> params = new HashMap<String, String>();
        params.put("aliasCode", cardInfo.getAliasCode());
        final RequestParams requestParams = YTBaseRequest.getBasicRequest("10634", params, getContext());
        HttpUtils utils = new HttpUtils();
        showProgressDialog();
        utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams,
                new YTRequestCallBack<String>(getContext()) {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        YTLogUtil.Log.i("返回报文", responseInfo.result);
                        Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();
                        // Parsed with the shared YTGsonUtils Gson instead of a new Gson, into the
                        // same result shape validataOldRequest uses.
                        YTBaseResult<Map<String, String>> baseResult = YTGsonUtils.getInstance()
                                .getGson().fromJson(responseInfo.result, type);
                        if (baseResult.getResponseCode() == 0) {
                            showToastLong("解除绑定成功");
                            // RESULT_OK tells the list screen, which launched this one for result,
                            // that the card set changed. Finishing returns there, and its onResume
                            // reloads the list.
                            setResult(RESULT_OK);//设置刷新标志
                            context.finish();
                        } else {
                            // On a non-zero code the screen stays open and shows the server's
                            // description.
                            showToastLong(baseResult.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgressDialog();
                        showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static reference keeps the destroyed activity from staying reachable
        // through instance.
        instance = null;
    }
}
