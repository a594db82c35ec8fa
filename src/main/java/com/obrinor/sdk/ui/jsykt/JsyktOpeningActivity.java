/*
 * Runs the card opening flow and shows progress while it waits. After the views are set up,
 * checkLocalCardInfo asks CardIssueHandler for local cards. If one exists, a dialog stops the
 * flow; otherwise openAndRechargeCard enrolls with the TSM order id, reads the card back and, when
 * the paid amount is positive, recharges it. Every path of that chain ends in goToSuccess, which
 * starts JsyktOpenCardResultActivity with the outcome and order data and finishes this screen.
 * Meanwhile one Handler drives both a looping image carousel and a timed list of step captions,
 * and onStop clears both message types.
 */
package com.obrinor.sdk.ui.jsykt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.jsykt.justgo.issue.CardIssueHandler;
import com.obrinor.jsykt.justgo.lib.service.ServiceBinderHolder;
import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.entity.EnrollCardTsmRequest;
import com.obrinor.jsykt.justgo.nfc.entity.RechargeRequest;
import com.obrinor.jsykt.justgo.nfc.entity.TsmApduResult;
import com.obrinor.jsykt.justgo.nfc.entity.TsmCard;
import com.obrinor.jsykt.justgo.nfc.util.Logger;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.jsykt.base.JsyktBaseTitleActivity;
import com.obrinor.sdk.ui.jsykt.view.dialog.CommonDialog;
import com.obrinor.sdk.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class JsyktOpeningActivity extends JsyktBaseTitleActivity {

    private static final String TAG = "JsyktOpeningActivity";
    /**
     * Captions and images are indexed together by currentStep, so both arrays must keep the same
     * length, four.
     */
    private static final String[] STEPS_CONTENT = new String[]{"正在核对实名信息",
            "正在访问SE芯片",
            "正在充值",
            "开卡成功，等待跳转"};
    private static final int[] STEPS_IMGS = new int[]{R.drawable.jsykt_opening_step_1,
            R.drawable.jsykt_opening_step_2,
            R.drawable.jsykt_opening_step_3,
            R.drawable.jsykt_opening_step_4};
    /**
     * The carousel auto-advance interval in milliseconds, re-armed on every page selection.
     */
    private static final int DELAY_TIME = 5000;
    /**
     * Each caption stays 37 seconds before the next one is shown; the last caption stays until the
     * screen leaves.
     */
    private static final int STEP_DELAY_TIME = 37000;

    private static final int MSG_CHANGE = 999;
    private static final int MSG_SHOW_STEP = 666;
    private ImageView mStepImg;
    private TextView mStepDesc;
    private ViewPager mPager;
    private LinearLayout mDotsLayout;
    private List<ImageView> mList = new ArrayList<ImageView>();
    private int currentStep = 0;

    /**
     * MSG_CHANGE moves the pager one page forward, and the resulting onPageSelected posts the next
     * MSG_CHANGE, so the carousel keeps advancing. MSG_SHOW_STEP increments currentStep and
     * reposts itself until the last caption. Starting from -1, the first message shows step 0;
     * after step 3 the count reaches 4 and no new message is posted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (MSG_CHANGE == msg.what) {

                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            } else if (MSG_SHOW_STEP == msg.what) {
                currentStep++;
                if (currentStep < STEPS_CONTENT.length) {
                    mStepDesc.setText(STEPS_CONTENT[currentStep]);
                    mStepImg.setImageResource(STEPS_IMGS[currentStep]);
                    sendMessageDelayed(obtainMessage(MSG_SHOW_STEP), STEP_DELAY_TIME);
                }
            }
        }
    };
    // 引导图片资源
    private int[] imgs = {0, R.drawable.jsykt_opening_1, R.drawable.jsykt_opening_2, R.drawable.jsykt_opening_3, 0};

    private String mOrderID;
    private String mTsmOrderID;
    /**
     * Parsed from a string extra; zero or less means the opening is not followed by a recharge.
     */
    private int mRechargeAmount;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jsykt_opening);

        setUpViews();
        setUpDatas();
        setListenner();

        // Runs after setUpDatas, so the TSM order id and amount are already read when the card
        // check leads to enrollment.
        checkLocalCardInfo();
    }


    @Override
    protected void setListenner() {
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mStepImg = findViewById(R.id.jsykt_open_steps_img);
        mStepDesc = findViewById(R.id.jsykt_open_steps_desc);
        mPager = findViewById(R.id.view_page_introduce);
        mDotsLayout = findViewById(R.id.jsykt_opening_dots_layout);
        initPages();
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // 首尾为空白页，滑到时跳回另一端以循环显示
                if (position <= 0) {
                    // With five entries, landing on 0 jumps to 3 and landing on 4 jumps to 1; the
                    // jump fires onPageSelected again with a middle position.
                    mPager.setCurrentItem(imgs.length - 2);
                    setDotsIndex(imgs.length - 2);
                } else if (imgs.length - 1 <= position) {
                    mPager.setCurrentItem(1);
                    setDotsIndex(1);
                } else {
                    setDotsIndex(position);
                }
                // Removing the pending message first leaves only one advance queued, so a manual
                // swipe restarts the five-second wait.
                mHandler.removeMessages(MSG_CHANGE);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHANGE), DELAY_TIME);
            }
        });
        OpeningViewPagerAdapter adapter = new OpeningViewPagerAdapter(mList);
        mPager.setAdapter(adapter);
        // Starts on the first real image rather than blank page 0.
        mPager.setCurrentItem(1);
    }

    private void initPages() {
        ImageView img = null;

        // Builds one ImageView per entry, including the blank ends, so adapter positions match
        // imgs indices.
        for (int i = 0; i < imgs.length; i++) {
            img = new ImageView(this);
            img.setImageResource(imgs[i]);
            img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mList.add(img);
        }

    }

    /**
     * Rebuilds the dots from scratch on each call, one per real page (indices 1 to 3), with the
     * dot at index shown blue. The size is converted from dp, while the margins are set as raw
     * pixels.
     */
    private void setDotsIndex(int index) {
        mDotsLayout.removeAllViews();
        LinearLayout.LayoutParams params = null;
        ImageView img = null;
        for (int i = 1; i < imgs.length - 1; i++) {
            img = new ImageView(getContext());
            if (i == index) {
                params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 6), DensityUtils.dp2px(getContext(), 6));
                img.setImageResource(R.drawable.jsykt_blue_corner);
            } else {
                params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 6), DensityUtils.dp2px(getContext(), 6));
                img.setImageResource(R.drawable.jsykt_gray_corner);
            }
            params.leftMargin = 6;
            params.rightMargin = 6;
            mDotsLayout.addView(img, params);
        }
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("正在开卡");
        //开卡不能返回，
        back.setVisibility(View.GONE);


        Intent intent = getIntent();
        if (intent == null) {
            showToastMessage("系统异常=.=");
            finish();
        } else {
            try {
                // A missing or non-numeric extra throws here, since Integer.parseInt rejects null,
                // which leaves an amount of 0 so the recharge step is skipped.
                mRechargeAmount = Integer.parseInt(intent.getStringExtra("key_open_card_real_pay_amount"));
            } catch (Exception e) {
                mRechargeAmount = 0;
                Logger.error(TAG, "invalid recharge amount : " + e.getMessage());
            }
            mOrderID = intent.getStringExtra("order_id");
            mTsmOrderID = intent.getStringExtra("tsm_order_id");
        }


    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * 检测本地卡状态
     */
    private void checkLocalCardInfo() {
        //检查本地是否已有卡
        CardIssueHandler.getInstance().readCards(new ResultCallback<List<TsmCard>>() {
            @Override
            public void onSuccess(List<TsmCard> tsmCards) {
                // A null or empty list, or a failed read, counts as having no card, and enrollment
                // proceeds.
                if (tsmCards != null && tsmCards.size() > 0) {
                    // 已有卡不需要继续开卡流程
                    CommonDialog.create(getContext()).initConfirmButton(true, "我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).initCancelButton(false, "", null).setMessage("您已成功开卡，不能重复开卡").setCommonCancelable(false).setCommonCanceledOnTouchOutside(false).show();
                    Logger.info("read status invalid, open and recharge");

                } else {
                    //没有卡，正常执行开卡充值
                    openAndRechargeCard(mTsmOrderID);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Logger.info("no card exist, open and recharge");
                openAndRechargeCard(mTsmOrderID);
            }
        });
    }

    /**
     * 开卡充值操作
     */
    private void openAndRechargeCard(final String orderID) {
        // Reset to -1 so the first MSG_SHOW_STEP shows caption 0; both loops start at once.
        currentStep = -1;
        mHandler.sendEmptyMessage(MSG_SHOW_STEP);
        mHandler.sendEmptyMessage(MSG_CHANGE);
        // The binder class is set before getBinderFor is used for enrollCard, readCard and
        // recharge.
        ServiceBinderHolder.getInstance().setServiceClass(CardIssueHandler.SERVICE_CLASS);
        Logger.info(TAG, "openAndRechargeCard : " + orderID);

        EnrollCardTsmRequest request = new EnrollCardTsmRequest();
        // Enrollment uses the TSM order id passed in, not mOrderID; mOrderID is only forwarded to
        // the result screen.
        request.setOrderID(orderID);

        ServiceBinderHolder.getInstance().getBinderFor(context.getApplicationContext()).enrollCard(request, new ResultCallback<TsmApduResult>() {

            @Override
            public void onSuccess(TsmApduResult enrollResult) {
                // After enrollment the card is read back, and that result decides whether a
                // recharge follows. A read failure passes a null card, so the result screen shows
                // an opening failure.
                ServiceBinderHolder.getInstance().getBinderFor(context.getApplicationContext()).readCard(new ResultCallback<TsmCard>() {

                    @Override
                    public void onSuccess(TsmCard card) {
                        Logger.info(TAG, "open card onSuccess : " + card);

                        if (mRechargeAmount > 0) {
                            recharge(card, orderID);
                        } else {
                            goToSuccess(card);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        // An error code of "1" triggers CardIssueHandler.reconnect before moving
                        // on; other codes go straight to the result.
                        if (errorCode != null) {
                            if ("1".equals(errorCode)) {
                                // 重连
                                CardIssueHandler.getInstance().reconnect(context.getApplicationContext());
                            }
                        }
                        if (mRechargeAmount > 0) {
                            showToastMessage("开卡成功，充值失败");
                        }
                        goToSuccess(null);
                    }
                });
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Logger.info(TAG, "enroll card error , code : " + errorCode + ", msg : " + errorMessage);
                if (errorCode != null) {
                    if ("1".equals(errorCode)) {
                        // 重连
                        CardIssueHandler.getInstance().reconnect(context.getApplicationContext());
                    }
                }

                // On enrollment failure, the service message is shown and failure is reported
                // through a null card.
                showToastMessage(errorMessage);
                // 跳转
                goToSuccess(null);
            }
        });

    }


    /**
     * Recharges the card just read under the same order id, with balance "0" and order type
     * "PRE-ORDER". Either outcome passes the card on, so the result screen shows success; a
     * failure only adds a toast.
     */
    private void recharge(final TsmCard tsmCard, final String orderID) {
        RechargeRequest rechargeRequest = new RechargeRequest();
        rechargeRequest.setCardNumber(tsmCard.getCardNo());
        rechargeRequest.setBalance("0");
        rechargeRequest.setOrderID(orderID);
        rechargeRequest.setOrderType("PRE-ORDER");
        ServiceBinderHolder.getInstance().getBinderFor(context.getApplicationContext()).recharge(rechargeRequest, new ResultCallback<TsmApduResult>() {
            @Override
            public void onSuccess(TsmApduResult result) {
                goToSuccess(tsmCard);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Logger.info(TAG, "recharge error , code : " + errorCode + ", msg : " + errorMessage);

                if (errorCode != null && "1".equals(errorCode)) {
                    // 重连
                    CardIssueHandler.getInstance().reconnect(context.getApplicationContext());
                }
                showToastMessage("开卡成功，充值失败");
                goToSuccess(tsmCard);
            }

        });
    }

    /**
     * The outcome comes from the card alone: null means STATE_FAIL and any card means STATE_SUCC.
     * The amount goes out as an int extra, and the order ids go along so a retry can reuse them.
     */
    private void goToSuccess(TsmCard tsmCard) {
        Intent intent = new Intent(contextWrapper.getContext(), JsyktOpenCardResultActivity.class);
        intent.putExtra(JsyktOpenCardResultActivity.KEY_OPERATE, JsyktOpenCardResultActivity.TYPE_OPEN_CARD);
        intent.putExtra(JsyktOpenCardResultActivity.KEY_STATE, null == tsmCard ? JsyktOpenCardResultActivity.STATE_FAIL : JsyktOpenCardResultActivity.STATE_SUCC);
        intent.putExtra("key_open_card_real_pay_amount", mRechargeAmount);
        intent.putExtra("order_id", mOrderID);
        intent.putExtra("tsm_order_id", mTsmOrderID);

        intent.putExtra("tsm_card", tsmCard);
        startActivity(intent);
        // Finishing removes this screen, whose back button is hidden, from the stack.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending messages are dropped so neither loop touches the views after the screen stops.
        mHandler.removeMessages(MSG_CHANGE);
        mHandler.removeMessages(MSG_SHOW_STEP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request and result code pair restarts enrollment with the stored TSM order id.
        if (requestCode == 1000 && resultCode == 1111) {
            openAndRechargeCard(mTsmOrderID);
        }
    }

    /**
     * Serves the prebuilt ImageViews directly: a view is added to the container on instantiate and
     * removed on destroy.
     */
    public static class OpeningViewPagerAdapter extends PagerAdapter {
        // 界面列表
        private List<ImageView> mViewList;

        public OpeningViewPagerAdapter(List<ImageView> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position), 0);

            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the view itself as the key object.
            return view == object;
        }
    }


}
