/*
 * Shows one card as a tile with its name, its alias code and a row of function buttons, and starts
 * the matching screen when a button is pressed. initLayout inflates the layout, hides every
 * function row and wires them all to one shared click handler. initViewByParams then stores the
 * card, takes the background and name from CardInfoConfig by card category, and reveals only the
 * rows whose labels appear in that category's operation list. The shared handler dispatches by
 * view id to methods, some of which check a guard first, that start an activity with the stored
 * card as an Intent extra. The three-argument constructor does both steps and forwards taps on the
 * whole tile to an OnCardClickListener.
 */
package com.obrinor.sdk.widget;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.config.CardInfoConfig;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTMedicalDataMsg;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.ui.citizen.CardApplicationServiceActivity;
import com.obrinor.sdk.ui.citizen.MedicalRedemptionActivity;
import com.obrinor.sdk.ui.citizen.YTMedicalAccountActivity;
import com.obrinor.sdk.ui.citizen.YTMedicalRechargeActivity;
import com.obrinor.sdk.ui.recharge.OrderRechargeActivity;
import com.obrinor.sdk.ui.recharge.YTRecordQueryActivity;
import com.obrinor.sdk.ui.reportloss.ReportUserInfoActivity;
import com.obrinor.sdk.utils.AppStatusUtls;
import com.obrinor.sdk.utils.HttpDESController;
import com.obrinor.sdk.utils.SerializableData;
import com.obrinor.sdk.utils.ToastUtils;
import com.obrinor.sdk.utils.YTCheckUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.YTMD5Util;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.util.Map;

import org.apache.http.Header;

public class CardInfoViewFuncView extends LinearLayout {

    private final String TAG = "CardInfoViewFuncView";
    private TextView cardTypeName;
    private Context mContext;
    /**
     * Root of the inflated layout, added as the only child of this LinearLayout; it receives the
     * card background and the whole-tile click.
     */
    private View currentView;
    private LinearLayout allFuncLayout;
    private LinearLayout funcRechargeLayout;
    private LinearLayout funcMedRechargeLayout;
    private LinearLayout funcQueryLayout;
    private LinearLayout funcTurnLayout;
    private LinearLayout funcApplicationLayout;
    private LinearLayout funcLossLayout;
    private TextView cardTypeNumber;
    /**
     * Set only by initViewByParams; the click handlers read it at tap time, and it stays null
     * after the two framework constructors until initViewByParams is called.
     */
    private YTCardInfo mCardInfo;

    /**
     * Receives the card stored at the moment of the tap, so a later initViewByParams call changes
     * which card is reported.
     */
    public interface OnCardClickListener {
        void onCardClick(YTCardInfo cardInfo);
    }

    public CardInfoViewFuncView(Context context) {
        super(context);
        mContext = context;
        initLayout();
    }

    /**
     * Inflation constructor: builds the empty tile, and no function row shows until
     * initViewByParams is called.
     */
    public CardInfoViewFuncView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    public CardInfoViewFuncView(Context context, YTCardInfo cardInfo,
                                final OnCardClickListener onCardClickListener) {
        super(context);
        mContext = context;
        initLayout();
        initViewByParams(cardInfo);
        // The listener sits on the inflated root, not on this view; the function rows have their
        // own listeners, so they consume their taps and do not trigger the card click.
        currentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCardClickListener != null) {
                    onCardClickListener.onCardClick(mCardInfo);
                }
            }
        });
    }

    public void initLayout() {
        // Every id looked up below must exist in this layout; a missing one leaves a null that
        // fails at the setVisibility calls that follow.
        currentView = LayoutInflater.from(mContext).inflate(
                R.layout.card_info_with_function_layout, null);
        cardTypeName = (TextView) currentView.findViewById(R.id.card_type_name);
        cardTypeNumber = (TextView) currentView.findViewById(R.id.card_number);
        allFuncLayout = (LinearLayout) currentView.findViewById(R.id.card_function_layout);
        funcRechargeLayout = (LinearLayout) currentView.findViewById(R.id.card_func_recharge);
        funcMedRechargeLayout = (LinearLayout) currentView.findViewById(R.id.card_func_med_recharge);
        funcQueryLayout = (LinearLayout) currentView.findViewById(R.id.card_func_query);
        funcTurnLayout = (LinearLayout) currentView.findViewById(R.id.card_func_turn);
        funcApplicationLayout = (LinearLayout) currentView.findViewById(R.id.card_func_application);
        funcLossLayout = (LinearLayout) currentView.findViewById(R.id.card_func_loss);

        // 将所有逻辑功能布局默认进行隐藏
        allFuncLayout.setVisibility(GONE);
        funcRechargeLayout.setVisibility(GONE);
        funcMedRechargeLayout.setVisibility(GONE);
        funcQueryLayout.setVisibility(GONE);
        funcTurnLayout.setVisibility(GONE);
        funcApplicationLayout.setVisibility(GONE);
        funcLossLayout.setVisibility(GONE);

        // onFuncClick is already non-null here because field initializers run before the
        // constructor body, and each constructor calls initLayout only after super(). The turn and
        // medical recharge rows get it too, though their branches only show a toast.
        funcRechargeLayout.setOnClickListener(onFuncClick);
        funcMedRechargeLayout.setOnClickListener(onFuncClick);
        funcQueryLayout.setOnClickListener(onFuncClick);
        funcApplicationLayout.setOnClickListener(onFuncClick);
        funcTurnLayout.setOnClickListener(onFuncClick);
        funcLossLayout.setOnClickListener(onFuncClick);

        addView(currentView);
    }

    /**
     * One handler shared by all six rows, dispatching on the clicked view's id; an id not listed
     * falls through and does nothing.
     */
    private OnClickListener onFuncClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.card_func_recharge:
                    jump2Recharge();
                    break;
                case R.id.card_func_med_recharge:
                    // The medical recharge row only shows a notice; no screen is started.
                    Toast.makeText(mContext, "C卡充值功能暂未开通", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.card_func_query:
                    jump2Query();
                    break;
                case R.id.card_func_turn:
                    Toast.makeText(mContext, "C卡转值功能暂未开通", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.card_func_application:
                    jump2CardApplication();
                    break;
                case R.id.card_func_loss:
                    doCardLoss();
                    break;
            }
        }
    };

    /**
     * Must run after initLayout, since it writes to the views found there. The category decides
     * the background, the name and the visible rows through CardInfoConfig, and the card itself
     * only supplies the alias code shown as the number.
     */
    public void initViewByParams(YTCardInfo cardInfo) {
        mCardInfo = cardInfo;
        CardInfoConfig.CardInfoWithFunc cardInfoWithFunc = CardInfoConfig.getCardInfoByType(
                cardInfo.getCardCategory());
        currentView.setBackgroundResource(cardInfoWithFunc.getCardBg());
        cardTypeName.setText(cardInfoWithFunc.getCardName());
        cardTypeNumber.setText(cardInfo.getAliasCode());

        CardInfoConfig.CardOperType cardOpr = cardInfoWithFunc.getCardOpr();
        String[] operValues = cardOpr != null ? cardOpr.getOperValues() : null;
        // A category with no operation entry, or with an empty list, keeps the whole function area
        // hidden and returns early.
        if (cardOpr == null || operValues.length == 0) {
            return;
        }
        allFuncLayout.setVisibility(VISIBLE);
        // Labels are matched exactly, so "充值" lights only the medical recharge row and never the
        // wallet one labelled "钱包充值". Example: {"查询", "卡片挂失"} shows the function area plus the
        // query and loss rows; unknown labels are ignored and repeats are harmless.
        for (String value : operValues) {
            if ("钱包充值".equals(value)) {
                funcRechargeLayout.setVisibility(VISIBLE);
            } else if ("查询".equals(value)) {
                funcQueryLayout.setVisibility(VISIBLE);
            } else if ("转值".equals(value)) {
                funcTurnLayout.setVisibility(VISIBLE);
            } else if ("卡片应用".equals(value)) {
                funcApplicationLayout.setVisibility(VISIBLE);
            } else if ("卡片挂失".equals(value)) {
                funcLossLayout.setVisibility(VISIBLE);
            } else if ("充值".equals(value)) {
                funcMedRechargeLayout.setVisibility(VISIBLE);
            }
        }

    }

    private void jump2Recharge() {
        // Stops silently when the YTCheckUtil check fails. Otherwise it hands the card to the
        // recharge screen under the key "cardinfo", which the receiving activity must read under
        // the same key.
        if (!YTCheckUtil.checkCardSupportOrSetPayPswOrSetPayPsw(mContext))
            return;
        Intent intent = new Intent(mContext, OrderRechargeActivity.class);
        intent.putExtra("cardinfo", mCardInfo);
        mContext.startActivity(intent);
    }

    private void jump2MedRecharge() {
        if (!YTCheckUtil.checkCardSupportOrSetPayPswOrSetPayPsw(mContext))
            return;
        Intent intent = new Intent(mContext, YTMedicalRechargeActivity.class);
        intent.putExtra("YTCardInfo", mCardInfo);
        intent.putExtra("tag", 2);
        mContext.startActivity(intent);
    }

    private void jump2Query() {
        // AppStatusUtls.canClicke gates the tap; when it returns false, the click is dropped.
        if (!AppStatusUtls.canClicke(getContext())) {
            return;
        }
        // Cards of category "05" get a toast instead of the record screen.
        if ("05".equals(mCardInfo.getCardCategory())) {
            ToastUtils.getInstance(getContext()).showLongToast("C卡查询功能暂未开通");
        } else {
            Intent intentCard = new Intent();
            // The "record" value 0 and the "recordBean" card are the extras passed to
            // YTRecordQueryActivity; their key names are the contract with that screen.
            intentCard.putExtra("record", 0);
            intentCard.setClass(getContext(), YTRecordQueryActivity.class);
            intentCard.putExtra("recordBean", mCardInfo);
            mContext.startActivity(intentCard);
        }
    }

    private void jump2TurnIn() {
        Map<String, String> queryMap = YTMedicalDataMsg.getCheckCard(mCardInfo
                .getAliasCode());
        RequestParams params = YTBaseRequest.getBasicRequest("10651", queryMap,
                mContext);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), params, new YTRequestCallBack<String>(
                mContext) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                YTLogUtil.Log.i("返回报文", responseInfo.result);
                try {
                    String decoded = HttpDESController.decode(responseInfo.result.toString(),
                            "YOUR_DES_KEY");
                    Header signs = responseInfo.getFirstHeader("sign");
                    String sign = "";
                    if (signs != null)
                        sign = signs.getValue();
                    if (HttpDESController.checkSign(sign,
                            YTMD5Util.getMd5(decoded).toLowerCase())) {
                        responseInfo.result = decoded;
                    } else {
                        Toast.makeText(mContext, "app接受到参数有被修改风险，请联系客服", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    YTLogUtil.Log.i("返回报文", responseInfo.result);
                    Gson gson = new Gson();
                    YTBaseResult<Map<String, String>> result = gson.fromJson(responseInfo.result, new
                            TypeToken<YTBaseResult<Map<String, String>>>() {
                            }.getType());
                    if (result.getResponseCode() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("YTCardInfo", mCardInfo);
                        intent.putExtra("medicalCardInfo",
                                new SerializableData(result.getResult()));
                        intent.setClass(mContext, MedicalRedemptionActivity.class);
                        intent.putExtra("tag", 2);
                        mContext.startActivity(intent);
                    } else
                        Toast.makeText(mContext, result.getResponseDesc(),
                                Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                    Toast.makeText(mContext, "数据处理异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Applies the same click gate as the query, then opens the application service screen with the
     * card under "cardinfo".
     */
    private void jump2CardApplication() {
        if (!AppStatusUtls.canClicke(getContext())) {
            return;
        }
        Intent intent = new Intent(mContext, CardApplicationServiceActivity.class);
        intent.putExtra("cardinfo", mCardInfo);
        mContext.startActivity(intent);
    }

    /**
     * Unlike the other handlers, this has no click gate and passes no card, so the loss screen
     * starts without the tapped card.
     */
    private void doCardLoss() {
        Intent intent = new Intent(getContext(), ReportUserInfoActivity.class);
        mContext.startActivity(intent);
    }

    private void selectGridItem(YTMedicalAccountActivity.YTItemMedical item, Map<String, String> medicalInfo) {
        Intent intent = new Intent();
        intent.putExtra("YTCardInfo", mCardInfo);
        if (medicalInfo != null) {
            intent.putExtra("medicalCardInfo", new SerializableData(medicalInfo));
        }
        intent.setClass(mContext, item.getCla());
        intent.putExtra("tag", 2);
        mContext.startActivity(intent);
    }

}
