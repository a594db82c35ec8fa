/*
 * Shows the riding QR code for the user's main card, choosing between the code image and a paused
 * view with a low-balance dialog when the balance is under 50. A per-card flag in YTUserInfoPref
 * records a confirmed opening; when it is set, the query step is skipped and the code is fetched
 * directly. Both server calls go through sendBusCodeReq, which fills the shared dataMsg map and
 * sends each parsed response to a handler picked by service code. When the query returns retCode
 * -2018, the user is sent to TakeBusCodeActivity. A popup menu from the title bar links to ride
 * records and the service center.
 */
package com.obrinor.sdk.ui.takebus;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.DensityUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.NotEnoughAccountBalanceDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/******************************************************
 * 描述：乘车二维码展示
 ******************************************************/


public class ShowBusCodeActivity extends YTBaseTitleActivity implements View.OnClickListener, NotEnoughAccountBalanceDialog.IBtnClickListener {


    private PopupWindow mMorePopupWindow;
    private TextView mTvBusInfo;
    private TextView mTvServerHelper;
    private TextView tvPackage;

    private LinearLayout llPayState;


    /**
     * The code and paused layouts are each inflated once and cached, then reused by later state
     * switches.
     */
    private View mBusCodeView;//乘车码布局

    private View mUseStopBusCodeView; // 暂停使用布局

    private ImageView mIvBusCodeImage;//二位码图片
    private TextView mTvRefreshBusCode;//刷新乘车码
    private Button mBtnAgainOpen; // 重新开通乘车码
    private NotEnoughAccountBalanceDialog mBalanceNotEnoughDialog;  //弹窗
    private TextView mTvWarningTip; // 警告信息
    private ImageView ivBusCode;

    private LinearLayout llBusCodeBg;

    private TextView tvPayState;
    /**
     * A request body reused across requests; getNetReqParam clears and refills it each time.
     */
    private Map<String, String> dataMsg = new HashMap<>();
    /**
     * Passed to getBasicRequest and also used as switch labels in the response callback, which is
     * why they must be compile-time constants.
     */
    private static final String QUERY_CARD_INFO = "70008";
    private static final String GET_CARD_CODE = "70010";
    /**
     * Compared with the "retCode" in a failed query result; a match clears the card's flag and
     * opens TakeBusCodeActivity.
     */
    private String NO_OPEN_BUS_CODE = "-2018";
    private LayoutInflater mInflater;
    /**
     * One client built with 120000 is reused by every sendBusCodeReq call on this screen.
     */
    private HttpUtils http = new HttpUtils(120000);



    @Override
    protected Integer getStatusBarTintResource() {
        return R.color.color_2C94F2;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_buscode);
        setUpViews();
        setUpDatas();
        setListenner();
    }


    @Override
    protected void setUpViews() {
        super.setUpViews();
        title.setBackground(null);
        mTitle.setText("乘车二维码");
        // The right title text acts as the entry to the more-options popup, wired in setListenner.
        rightText.setText("更多");
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextSize(12);
        llPayState = (LinearLayout) findViewById(R.id.llPayState);
        tvPayState = (TextView) findViewById(R.id.tvPayState);
        llBusCodeBg = (LinearLayout) findViewById(R.id.llBusCodeBg);
        ivBusCode = (ImageView) findViewById(R.id.ivBusCode);
        tvPackage = (TextView) findViewById(R.id.tvPackage);
        mInflater = getLayoutInflater();


    }


    @Override
    protected void setUpDatas() {
        //已记录开通乘车码：余额不足50元时显示暂停使用并提示，否则获取乘车码；未记录时先查询是否开通
        YTCardInfo mainCard = YTUserInfoPref.getInstance(this).getMainCard();
        if (YTUserInfoPref.getInstance(this).getTransCard(mainCard.getAliasCode())) {

            // Requires numeric balance text; e.g. "49.99" shows the paused view and the dialog,
            // while "50" fetches the code.
            if (Double.parseDouble(mainCard.getAccBalance()) < 50) {
                inflaterStopUseCodeView();
                showAccountBalanceNotEnough();
            } else {
                //查询，获取乘车码
                inflaterBusCodeView();
                // The code view is added before the request so mIvBusCodeImage exists when
                // handlerGetBusCode loads the image into it.
                sendBusCodeReq(GET_CARD_CODE);


            }

        } else {
            sendBusCodeReq(QUERY_CARD_INFO);
        }

    }

    @Override
    protected void setListenner() {
        rightText.setOnClickListener(this);
    }


    /**
     * 乘车码_请求
     */

    private void sendBusCodeReq(final String serCode) {
        showProgressDialog();
        // The body depends on serCode: see getNetReqParam.
        RequestParams requestParams = YTBaseRequest.getBasicRequest(serCode,
                getNetReqParam(serCode), context);
        http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.146:7000/njcc-openapi/api/njcc.html"), requestParams, new RequestSuccessCallBack<String>(getContext()) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                dismissProgressDialog();
                YTLogUtil.Log.i("TTT", " 响应结果:" + responseInfo.result);
                Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                }.getType();
                YTBaseResult<Map<String, String>> baseResult = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
                // serCode is final so the callback knows which request it answers; a code other
                // than these two is ignored after the dialog is dismissed.
                switch (serCode) {
                    case QUERY_CARD_INFO:
                        handlerQueryCardInfo(baseResult);
                        break;
                    case GET_CARD_CODE:
                        handlerGetBusCode(baseResult);

                        break;


                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // This resolves to RequestSuccessCallBack.onFailure, which dismisses the dialog
                // and shows the retry toast.
                super.onFailure(e, s);
            }
        });

    }

    /**
     * 获得乘车码
     */
    private void handlerGetBusCode(YTBaseResult<Map<String, String>> baseResult) {
        // On code 0 the "imgUrl" value is loaded asynchronously by ImageLoader into the image view
        // bound in getBusCodeView; every caller adds that view first.
        if (baseResult.getResponseCode() == 0) {
            String imgUrl = baseResult.getResult().get("imgUrl");
            ImageLoader.getInstance().displayImage(imgUrl, mIvBusCodeImage);


        } else {
            showToastShort("获取乘车码失败，请重试");
        }

    }

    /**
     * 获取是否开通乘车码 handlerQueryCardInfo
     */
    private void handlerQueryCardInfo(YTBaseResult<Map<String, String>> baseResult) {
        YTCardInfo mainCard = YTUserInfoPref.getInstance(this).getMainCard();
        // Code 0 stores the card as opened, so later visits skip this query, then applies the same
        // 50 balance rule as setUpDatas.
        if (baseResult.getResponseCode() == 0) {
            YTUserInfoPref.getInstance(this).putTransCard(mainCard.getAliasCode(), true);
            if (Double.parseDouble(mainCard.getAccBalance()) < 50) {
                inflaterStopUseCodeView();
                showAccountBalanceNotEnough();
            } else {
                //查询，获取乘车码
                inflaterBusCodeView();
                sendBusCodeReq(GET_CARD_CODE);
            }

        } else if (baseResult.getResult() != null && baseResult.getResult().get("retCode") != null && NO_OPEN_BUS_CODE.equals(baseResult.getResult().get("retCode"))) {
            YTUserInfoPref.getInstance(this).putTransCard(mainCard.getAliasCode(), false);
            startActivity(new Intent(this, TakeBusCodeActivity.class));
            finish();

        } else {
            // Any other failure shows the code layout without fetching an image.
            inflaterBusCodeView();
        }

    }


    /**
     * 获取请求参数
     *
     * @return map
     */
    private Map<String, String> getNetReqParam(String serCode) {
        YTUserInfoPref mYtUserInfoPref = YTUserInfoPref.getInstance(context);

        // Clearing first drops the alias and card type left over from a previous code request.
        if (dataMsg.size() > 0) {

            dataMsg.clear();
        }
        dataMsg.put("memberCode", mYtUserInfoPref.getMemberCode());
        // Only the code request adds the card alias and account type; the query sends just the
        // member code.
        if (GET_CARD_CODE.equals(serCode)) {
            YTCardInfo mainCard = YTUserInfoPref.getInstance(this).getMainCard();
            dataMsg.put("aliasCode", mainCard.getAliasCode());
            dataMsg.put("cardType", YTUserInfoPref.getInstance(this).getAccountType());
        }
        return dataMsg;
    }


    /**
     * A shared callback base: failures dismiss the progress dialog and show a retry toast, and
     * each call site overrides onSuccess.
     */
    private class RequestSuccessCallBack<T> extends YTRequestCallBack<T> {


        public RequestSuccessCallBack(Context context) {
            super(context);
        }


        @Override
        public void onFailure(HttpException e, String s) {
            dismissProgressDialog();
            showToastShort("网络不给力，请重试");
            YTLogUtil.Log.e("网络不给力，请重试", s);

        }

    }

    /**
     * 加载二维码
     */
    private void inflaterBusCodeView() {
        // Empties llBusCodeBg only when llPayState has children, then adds the cached code view.
        if (llPayState.getChildCount() > 0) {
            llBusCodeBg.removeAllViews();
        }

        llBusCodeBg.addView(getBusCodeView());
    }

    /**
     * 加载暂停使用Code
     */
    private void inflaterStopUseCodeView() {
        if (llPayState.getChildCount() > 0) {
            llBusCodeBg.removeAllViews();
        }

        llBusCodeBg.addView(getStopUseBusCodeView());
    }

    /**
     * 获取乘车码View
     *
     * @return View
     */
    private View getBusCodeView() {

        if (mBusCodeView == null) {
            // Inflated with llPayState for layout parameters but not attached, so the caller
            // decides which container it joins.
            mBusCodeView = mInflater.inflate(R.layout.layout_show_bus_code, llPayState, false);
            mIvBusCodeImage = (ImageView) mBusCodeView.findViewById(R.id.ivBusCodeImage);
            mTvRefreshBusCode = (TextView) mBusCodeView.findViewById(R.id.tvRefreshBusCode);

        }
        // The refresh listener is set on every call, while the paused view sets its button
        // listener only at inflation.
        mTvRefreshBusCode.setOnClickListener(this);
        return mBusCodeView;
    }

    private View getStopUseBusCodeView() {

        if (mUseStopBusCodeView == null) {
            mUseStopBusCodeView = mInflater.inflate(R.layout.layout_use_stop_bus_code, llPayState, false);
            mBtnAgainOpen = (Button) mUseStopBusCodeView.findViewById(R.id.btnAgainOpen);
            mTvWarningTip = (TextView) mUseStopBusCodeView.findViewById(R.id.tvWarningTip);
            mBtnAgainOpen.setOnClickListener(this);
        }

        return mUseStopBusCodeView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the cached state views, the popup entries and the title bar by
        // view id.
        switch (v.getId()) {
            case R.id.tvRefreshBusCode: // 刷新乘车码
                //查询，获取乘车码
                sendBusCodeReq(GET_CARD_CODE);
                break;
            case R.id.btnAgainOpen: // 重新开通公交卡
                // The reopen button only shows the low-balance dialog, whose confirm callback
                // leads to the recharge screen.
                showAccountBalanceNotEnough();
                break;
            case R.id.tvBusInfo:  // 弹窗乘车记录
                // The popup is dismissed before navigating so it is not left over this activity on
                // return.
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                    mMorePopupWindow.dismiss();
                }
                startActivity(new Intent(this, TakeBusRecordActivity.class));
                break;
            case R.id.tvServerHelper: // 弹窗服务中心
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                    mMorePopupWindow.dismiss();
                }
                startActivity(new Intent(this, ServerHelperActivity.class));
                break;
            case R.id.yt_left_text: // 弹窗，更多信息
                showMorePopwindow(v);
                break;
        }

    }


    /**
     * 余额不足提示
     */
    private void showAccountBalanceNotEnough() {
        // The dialog and its listener are created once and reused on later calls.
        if (mBalanceNotEnoughDialog == null) {
            mBalanceNotEnoughDialog = new NotEnoughAccountBalanceDialog(this);
            mBalanceNotEnoughDialog.setIBtnClickListener(this);
        }
        mBalanceNotEnoughDialog.show();
    }

    /**
     * 余额不足对话框回调
     */
    @Override
    public void onBtnClickListener() {
        // Confirm opens the recharge screen and finishes this one, so the code screen runs
        // setUpDatas again with the stored balance when it is next opened.
        startActivity(new Intent(this, BusCodeRectangleActivity.class));
        finish();

    }


    /**
     * 显示更多的PopWindow
     */
    private void showMorePopwindow(View v) {
        // A new popup view and window are built on each tap; the TextView fields always point at
        // the latest popup.
        View mPopView = View.inflate(this, R.layout.pop_title, null);

        mTvBusInfo = (TextView) mPopView.findViewById(R.id.tvBusInfo);
        mTvServerHelper = (TextView) mPopView.findViewById(R.id.tvServerHelper);

        mPopView.measure(0, 0);// 必须要调用了measure 才能够做其他事情 根据视图需要的宽高 自身计算出宽高
        int height = v.getMeasuredHeight();
        int width = v.getMeasuredWidth();
        //实例化 popWindow 对象
        mMorePopupWindow = new PopupWindow(mPopView,
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);

        // The initial full-screen size is replaced by 100 x 90 dp.
        mMorePopupWindow.setWidth(DensityUtils.dp2px(this, 100));
        mMorePopupWindow.setHeight(DensityUtils.dp2px(this, 90));
        // 设置点击其他地方消失
        mMorePopupWindow.setFocusable(true);
        mMorePopupWindow.setOutsideTouchable(true);
        mTvBusInfo.setOnClickListener(this);
        mTvServerHelper.setOnClickListener(this);

        // 在控件下方显示
        int[] location = new int[2];
        // The popup's left edge moves left by the anchor's width and half the popup's width, and
        // its top sits below the anchor plus 8 dp. E.g. an anchor at (900, 60), 120 px wide and 90
        // px high, with a 300 px popup (popWidth 150) and intervalY 24 px, gives x = 900 - 120 -
        // 150 = 630 and y = 60 + 90 + 24 = 174.
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int paddRight = DensityUtils.dp2px(this, 15);
        int popWidth = mMorePopupWindow.getWidth() / 2;
        int intervalY = DensityUtils.dp2px(this, 8);
        x = x - width - popWidth;
        y = y + height + intervalY;

        Log.i("TTT", "x:" + x + " paddRight:" + paddRight + " measuredWidth:" + width +
                " popWidth/2:" + popWidth + " y:" + y + " intervalY:" + intervalY);
        // With NO_GRAVITY the x and y values are offsets from the window's top-left corner.
        mMorePopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }

}
