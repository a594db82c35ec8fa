/*
 * Shows a "recharging" screen with an auto-advancing image carousel while it reads the NFC card
 * through the bound service and then sends a pre-order recharge request for it. Control runs from
 * setUpDatas to readCardInfo, then on a good read through tsmWriteCardData to recharge, and ends
 * in goResultActivity or a return to JsyktMainActivity. The order info, the card read result and
 * the order ID are held in fields shared by these steps. The carousel is driven by mHandler
 * posting MSG_CHANGE and by onPageSelected posting the next one.
 */
package com.obrinor.sdk.ui.jsykt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrinor.jsykt.justgo.issue.CardIssueHandler;
import com.obrinor.jsykt.justgo.lib.entity.RechargeOrderInfo;
import com.obrinor.jsykt.justgo.lib.service.ServiceBinderHolder;
import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.entity.RechargeRequest;
import com.obrinor.jsykt.justgo.nfc.entity.TsmApduResult;
import com.obrinor.jsykt.justgo.nfc.entity.TsmCard;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.jsykt.base.JsyktBaseTitleActivity;
import com.obrinor.sdk.utils.DensityUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在充值
 */
public class JsyktRechargingActivity extends JsyktBaseTitleActivity
{
    private static final String TAG = "JsyktRechargingActivity";

    /**
     * Order ID from the "tsm_order_id" extra; the read callback passes it to tsmWriteCardData.
     */
    private String mTsmOrderID;

    // 订单信息
    private RechargeOrderInfo rechargeOrderInfo;
    /**
     * Card returned by a successful read; recharge takes its number and balance, and it is also
     * sent to the result screen.
     */
    private TsmCard myTsmCard;

    /**
     * What value of the carousel message, and the delay of 5000 ms between automatic page
     * advances.
     */
    private static final int MSG_CHANGE = 999;
    private static final int DELAY_TIME = 5000;

    // 共计五张 首尾各添加一张，1到3循环，实现无限轮播
    private int[] imgs = { 0, R.drawable.jsykt_opening_1, R.drawable.jsykt_opening_2, R.drawable.jsykt_opening_3, 0 };

    // 下面小圆点的父容器
    private LinearLayout mDotsLayout;
    // 装轮播图片的集合
    private List<ImageView> mList = new ArrayList<ImageView>();

    /**
     * Pager whose items map one-to-one onto the entries of imgs.
     */
    private ViewPager mPager;

    /**
     * The layout must be set before setUpViews looks up views, and setUpViews must run before
     * setUpDatas, which starts messages that move mPager.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_jsykt_recharging);
        setUpViews();
        setUpDatas();
    }

    /**
     * Builds one page per imgs entry, so mList has five pages, and pages 0 and 4 are the padding
     * pages used to wrap around.
     */
    private void initPages()
    {
        for (int x = 0; x < imgs.length; x++)
        {
            ImageView image = new ImageView(getContext());
            image.setImageResource(imgs[x]);
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mList.add(image);
        }
    }

    /**
     * 改变小圆点的选中状态
     * @param position
     */
    private void setDotsIndex(int position)
    {
        // Rebuilds the dots from scratch each time, creating imgs.length - 2 = 3 dots for pages 1
        // to 3; the dot for i equal to position is blue, so position is a page index from 1 to 3,
        // not from 0.
        mDotsLayout.removeAllViews();

        // i从1开始为了处理无限滑动
        for (int i = 1; i < imgs.length - 1; i++)
        {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = null;
            if (i == position)
            {
                params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 6), DensityUtils.dp2px(getContext(), 6));
                dot.setImageResource(R.drawable.jsykt_blue_corner);
            }
            else
            {
                params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 6), DensityUtils.dp2px(getContext(), 6));
                dot.setImageResource(R.drawable.jsykt_gray_corner);
            }
            // These margins are raw pixels, while the dot size above is converted from dp.
            params.leftMargin = 6;
            params.rightMargin = 6;
            mDotsLayout.addView(dot, params);
        }
    }

    @Override
    protected void setUpViews()
    {
        // The super call runs first; it is where the title views used by setUpDatas are expected
        // to be set up.
        super.setUpViews();

        mPager = (ViewPager) findViewById(R.id.view_page_introduce);
        mDotsLayout = (LinearLayout) findViewById(R.id.jsykt_opening_dots_layout);

        // The pages must exist before the adapter below is built from mList.
        initPages();

        //设置监听器，自动实现轮播
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            // state的状态有三个，0表示什么都没做，1正在滑动，2滑动完毕
            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            // 当页面跳到某个位置
            @Override
            public void onPageSelected(int position)
            {
                // 1.处理小圆点的轮播
                // 1.无限轮播的逻辑
                if (position <= 0)
                {
                    // Reaching padding page 0, for example by swiping back from page 1, jumps to
                    // page 3, the last real image.
                    mPager.setCurrentItem(imgs.length - 2);
                    setDotsIndex(imgs.length - 2);
                }
                else if (imgs.length - 1 <= position)
                {
                    // Reaching padding page 4 after page 3 jumps back to page 1, so the user sees
                    // 1, 2, 3, 1 without end.
                    mPager.setCurrentItem(1);
                    setDotsIndex(1);
                }
                else
                {
                    setDotsIndex(position);
                }
                // 2.自动实现轮播(当界面发生跳转时一起发消息处理)--从而实现无缝轮播
                mHandler.removeMessages(MSG_CHANGE);
                // Dropping any pending advance before posting keeps a single timer, which restarts
                // after every selection, whether manual or automatic.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHANGE), DELAY_TIME);
            }
        });
        // 设置适配器
        JsyktOpeningActivity.OpeningViewPagerAdapter myPagerAdapter = new JsyktOpeningActivity.OpeningViewPagerAdapter(mList);
        // The pager adapter is shared with JsyktOpeningActivity.
        mPager.setAdapter(myPagerAdapter);
        // 默认展示第一张图片，索引是1
        mPager.setCurrentItem(1);
    }

    // 自动轮播，切换到下一页
    private Handler mHandler = new Handler()
    {
        // Each MSG_CHANGE moves forward one page; that fires onPageSelected, which wraps if needed
        // and posts the next MSG_CHANGE, so the loop keeps itself going. For example, page 3 goes
        // to 4, which is wrapped to 1.
        @Override
        public void dispatchMessage(Message msg)
        {
            if (MSG_CHANGE == msg.what)
            {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
        }
    };

    @Override
    protected void setListenner()
    {

    }

    @Override
    protected void setUpDatas()
    {
        mTitle.setText("正在充值");
        back.setVisibility(View.GONE);

        //获取intent过来的数据
        Intent intent = getIntent();
        // With no intent there is no order to recharge, so the screen closes at once.
        if (intent == null)
        {
            showToastMessage("系统异常=.=");
            finish();
            return;
        }
        // "tsm_order_result" is the same key that goResultActivity and onActivityResult use for
        // the order info.
        rechargeOrderInfo = (RechargeOrderInfo) intent.getSerializableExtra("tsm_order_result");
        if (rechargeOrderInfo != null)
        {
            // The card read, and with it the recharge, starts only when order info is present.
            readCardInfo();
        }
        else
        {
            showToastMessage("订单信息错误");
            finish();
        }
        mTsmOrderID = intent.getStringExtra("tsm_order_id");
    }

    /**
     * 读卡操作
     */
    private void readCardInfo()
    {
        // 开始轮播
        mHandler.sendEmptyMessage(MSG_CHANGE);

        //读卡请求
        ServiceBinderHolder.getInstance().getBinder().readCard(new ResultCallback<TsmCard>()
        {
            // A read is accepted only when the card has both a number and a balance; otherwise the
            // user goes back to the main screen.
            @Override
            public void onSuccess(TsmCard tsmCard)
            {
                YTLogUtil.Log.i("recharge", "++++++++++++++++read card info : " + tsmCard);
                if (TextUtils.isEmpty(tsmCard.getCardNo()) || TextUtils.isEmpty(tsmCard.getBalance()))
                {
                    showToastMessage("充值失败");
                    startActivity(new Intent(JsyktRechargingActivity.this, JsyktMainActivity.class));
                    finish();
                    return;
                }
                // Stored before tsmWriteCardData, because recharge and the failure path read
                // myTsmCard.
                myTsmCard = tsmCard;
                tsmWriteCardData(mTsmOrderID);
            }

            @Override
            public void onFail(String errorCode, String errorInfo)
            {
                showToastMessage(errorInfo);
                // Error code "1" makes the card issue handler reconnect before the user is sent
                // back to the main screen.
                if (errorCode != null && "1".equals(errorCode))
                {
                    CardIssueHandler.getInstance().reconnect(context.getApplicationContext());
                }
                startActivity(new Intent(JsyktRechargingActivity.this, JsyktMainActivity.class));
                finish();
            }
        });
    }

    private void recharge(final TsmCard tsmCard, final String tsmOrderID)
    {
        RechargeRequest rechargeRequest = new RechargeRequest();
        rechargeRequest.setCardNumber(tsmCard.getCardNo());
        // The balance is in yuan and becomes integer cents, e.g. "12.50" -> "1250". The value is
        // rounded to the nearest cent.
        rechargeRequest.setBalance("" + (int) Math.round(Double.parseDouble(tsmCard.getBalance()) * 100));
        rechargeRequest.setOrderID(tsmOrderID);
        // The request is marked as a pre-order recharge that carries the order ID passed in.
        rechargeRequest.setOrderType("PRE-ORDER");
        ServiceBinderHolder.getInstance().getBinder().recharge(rechargeRequest, new ResultCallback<TsmApduResult>()
        {
            @Override
            public void onSuccess(TsmApduResult result)
            {
                if (rechargeRequest != null)
                {
                    // The new balance shown is the card balance in yuan plus the order amount
                    // divided by 100. For example, "12.50" plus "5000" gives 12.50 + 50.00, shown
                    // as "62.50". Operate 30 gives the success state.
                    goResultActivity(true, String.format("%.2f", Double.parseDouble(tsmCard.getBalance()) + Double.parseDouble(rechargeOrderInfo.getOrderAmount()) / 100), 30);
                }
                YTLogUtil.Log.i("recharge", "++++++++++++++++充值成功");
            }

            @Override
            public void onFail(String errorCode, String errorInfo)
            {
                showToastMessage(errorInfo);
                YTLogUtil.Log.e("recharge", "+++++++++++++++++onFail: code:" + errorCode + "    msg:" + errorInfo + "++++++++++++++++++");
                if (errorCode != null && "1".equals(errorCode))
                {
                    CardIssueHandler.getInstance().reconnect(context.getApplicationContext());
                }
                // On failure the result screen gets the balance read before the recharge, and
                // operate 31, which selects the failure state.
                goResultActivity(true, myTsmCard.getBalance(), 31);
                // Only the failure path finishes here; on success this activity stays beneath the
                // result screen.
                finish();
            }
        });
    }

    /**
     * 跳转充值结果界面
     * 
     * @param status 状态标识
     * @param balance 卡内余额
     * @param operate 充值结果码，31表示充值失败
     */
    private void goResultActivity(boolean status, String balance, final int operate)
    {
        // Without order info no result screen is opened.
        if (rechargeOrderInfo == null)
        {
            return;
        }
        // The balance is written into the order object that is sent as an extra, so the result
        // screen gets the updated value.
        rechargeOrderInfo.setCardBalance(balance);
        Intent intent = new Intent(contextWrapper.getContext(), JsyktOpenCardResultActivity.class);
        intent.putExtra(JsyktOpenCardResultActivity.KEY_OPERATE, JsyktOpenCardResultActivity.TYPE_RECHARGE);
        // KEY_STATE is STATE_FAIL only for operate 31 (failure) and STATE_SUCC for anything else.
        intent.putExtra(JsyktOpenCardResultActivity.KEY_STATE, (31 != operate) ? JsyktOpenCardResultActivity.STATE_SUCC : JsyktOpenCardResultActivity.STATE_FAIL);
        intent.putExtra("tsm_order_result", rechargeOrderInfo);
        intent.putExtra("tsm_card", myTsmCard);
        // Request code 10 is not handled in onActivityResult below, which acts only on 1000.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取充值订单
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK)
        {
            if (data == null)
            {
                return;
            }
            rechargeOrderInfo = (RechargeOrderInfo) data.getSerializableExtra("tsm_order_result");
            if (rechargeOrderInfo != null)
            {
                tsmWriteCardData(rechargeOrderInfo.getRechargeOrderID());
            }
        }
    }

    private void tsmWriteCardData(String tsmOrderID)
    {
        try
        {
            // Restarts the carousel advance before the recharge request is sent.
            mHandler.sendEmptyMessage(MSG_CHANGE);
            recharge(myTsmCard, tsmOrderID);
        }
        catch (Exception e)
        {
            // This catches only exceptions thrown while the request is built and sent, such as a
            // NumberFormatException when the balance string cannot be parsed. Failures reported
            // later arrive through onFail.
            YTLogUtil.Log.i("recharge", "++++++++++++++++失败" + e.getMessage());
            showToastMessage("充值失败");
            startActivity(new Intent(JsyktRechargingActivity.this, JsyktMainActivity.class));
            finish();
        }

    }

    @Override
    protected void onDestroy()
    {
        // Clearing every pending message stops the carousel loop from touching mPager after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public Activity getContext()
    {
        return this;
    }
}
