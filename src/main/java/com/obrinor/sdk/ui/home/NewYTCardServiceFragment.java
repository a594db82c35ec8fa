/*
 * Shows the card-service tab, choosing one of three layouts from login and certification state.
 * onVisibleResume either sets that layout directly or, for a certified login, posts a card-list
 * request. The request's callback caches the parsed rows in YTUserInfoPref and turns each card
 * into one CardInfoViewFuncView page in a ViewPager, with a row of dot indicators kept in step
 * with the selected page. A receiver registered in setUpView and unregistered in onDestroy
 * switches back to the logged-out layout when the exit broadcast arrives. Click handlers open the
 * NFC wallet, the bracelet module, card binding and two web pages for card handling and discount
 * opening.
 */
package com.obrinor.sdk.ui.home;

import com.obrinor.sdk.net.YTHttpUrl;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.CardInfoAdapter;
import com.obrinor.sdk.base.YTBaseTitleFragment;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.BCardOnlineApplyActivity;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.citizen.CardDetailInfoActivity;
import com.obrinor.sdk.ui.jsykt.JsyktMainActivity;
import com.obrinor.sdk.ui.mine.YTWisdomCardAdd2Activity;
import com.obrinor.sdk.utils.AppStatusUtls;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.CardInfoViewFuncView;
import com.obrinor.sdk.widget.LeadAutherDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 卡服务 */
public class NewYTCardServiceFragment extends YTBaseTitleFragment
        implements View.OnClickListener {

    /**
     * Action matched by the receiver that registerReceiver installs; any broadcast with this
     * action resets the view to the logged-out layout while the fragment is visible.
     */
    public static final String BROADCAST_CITIZEN_EXIT = "BROADCAST_CITIZEN_EXIT";

    /** 未登录 */
    private static final int STATUS_NO_LOGIN = 0;

    /** 已登录有卡 */
    private static final int STATUS_LOGIN_HAS_CARD = 2;

    /** 已登录无卡 */
    private static final int STATUS_LOGIN_NO_CARD = 3;

    /** 已登录无认证信息 */
    private static final int STATUS_LOGIN_NO_AUTHENTICATION = 4;



    private RelativeLayout layoutAcctInfo;// 显示卡集市列表
    private LinearLayout mShowPoints ;//显示点的位置
    private LinearLayout mPonintsLayout ;//显示点的布局

    /**
     * One indicator dot per ViewPager page, in page order; showCitizenCardInfo rebuilds it and
     * showSelectPoint reads it by index.
     */
    private List<ImageView> mPonints = new ArrayList<ImageView>();

    private LinearLayout layoutNotAuth;
    private BitmapUtils bitmapUtils;

    /**
     * Built in setUpData and shown only when a logged-in user without certification taps the
     * bind-card entry.
     */
    private LeadAutherDialog leadAutherDialog;

    private LinearLayout mLayoutNFC ;//nfc钱包功能的布局
    private LinearLayout mLayoutZhineng ;//智能手环功能的布局
    private ImageView mAddCizitenCard ;//卡集市下的添加民生卡
    private ImageView ivAddCard ;//无卡下，添加添加卡

    private RelativeLayout noCardLayout ; //无卡布局

    private TextView ytCardHandle;
    private TextView ytDiscountOpen;



    /** 接收退出广播 */
    private BroadcastReceiver exitBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing while getUserVisibleHint is false, so a hidden tab keeps its current
            // layout.
            if (!getUserVisibleHint())
                return;
            showViewByStatus(STATUS_NO_LOGIN);
        }
    };

    public static NewYTCardServiceFragment newInstance() {
        return new NewYTCardServiceFragment();
    }

    @SuppressLint("InflateParams")
    @Override
    public View setUpView(LayoutInflater inflater) {
        // Pairs with the unregisterReceiver call in onDestroy; the receiver stays registered on
        // the context for the fragment's lifetime.
        registerReceiver();
        bitmapUtils = new BitmapUtils(context);
        // view is assigned before the base setUpView runs and before every findViewById call
        // below.
        view = inflater.inflate(R.layout.new_yingtong_fragment_citizen, null);
        super.setUpView(inflater);
        noCardLayout = (RelativeLayout) view.findViewById(R.id.no_card_layout);
        ivAddCard = (ImageView) view.findViewById(R.id.iv_add_card);
        layoutNotAuth = (LinearLayout) view.findViewById(R.id.yt_citizen_nocard_layout);
        layoutAcctInfo = (RelativeLayout) view.findViewById(R.id.yt_citizen_card_layout);
        mShowBindedCards = (ViewPager) view.findViewById(R.id.show_user_binded_cards);
        mShowPoints = (LinearLayout) view.findViewById(R.id.points_layout) ;
        mPonintsLayout = (LinearLayout) view.findViewById(R.id.points_layout_contain);
        mAddCizitenCard = (ImageView) view.findViewById(R.id.add_ciziten_card);
        mLayoutNFC = (LinearLayout) view.findViewById(R.id.nfc_wallet_layout);
        mLayoutZhineng = (LinearLayout) view.findViewById(R.id.zhineng_layout);

        ytCardHandle = (TextView) view.findViewById(R.id.yt_card_handle);
        ytDiscountOpen = (TextView) view.findViewById(R.id.yt_discount_open);

        ytCardHandle.setOnClickListener(this);
        ytDiscountOpen.setOnClickListener(this);
        mLayoutNFC.setOnClickListener(this);
        mLayoutZhineng.setOnClickListener(this);
        mAddCizitenCard.setOnClickListener(this);
        ivAddCard.setOnClickListener(this);

        // API 23 and up uses addOnPageChangeListener, while older levels use
        // setOnPageChangeListener. Both listeners only forward onPageSelected to showSelectPoint,
        // so the dots follow swipes.
        if (Build.VERSION.SDK_INT >= 23) {
            mShowBindedCards.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    showSelectPoint(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            mShowBindedCards.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    showSelectPoint(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // cardInfoDatas is normally still empty here. ViewPager raises a limit below 1 to 1, and
        // showCitizenCardInfo sets the limit to the card count after loading.
        mShowBindedCards.setOffscreenPageLimit(cardInfoDatas.size());
        // The gap between pages is 40 dp in pixels, for example 120 px at density 3.0.
        mShowBindedCards.setPageMargin(dip2px(40));
        return view;
    }

    /**
     * Sets the dot at position to the selected drawable and every other dot to unselected. An
     * empty list or a position at or beyond the dot count leaves all dots unchanged.
     */
    private void showSelectPoint(int position) {
        if (mPonints != null && mPonints.size() > 0 && mPonints.size() > position) {
            for(int i=0; i<mPonints.size(); i++) {
                if (i==position) {
                    mPonints.get(i).setImageResource(R.drawable.point_selected);
                } else {
                    mPonints.get(i).setImageResource(R.drawable.point_unselected);
                }
            }
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates: 13 dp at density
     * 1.5 is 19.5, plus 0.5 gives 20.0, so the result is 20.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        mTitle.setText("卡服务");
        rightText.setVisibility(View.GONE);
        back.setVisibility(View.GONE);

        // Built with null arguments and reused for every show from the bind-card listener.
        leadAutherDialog = new LeadAutherDialog(context, null, null);
    }

    /**
     * Returns early until setUpView has inflated the view. Only a certified login triggers the
     * network load, whose callback sets the layout; the other two cases set it here at once.
     */
    @Override
    public void onVisibleResume() {
        if (view == null) {
            return;
        }

        if (AppStatusUtls.isLogined(context)) {
            if (AppStatusUtls.isAccreditation(context)) {
                loadCardListRequest();
            } else {
                showViewByStatus(STATUS_LOGIN_NO_AUTHENTICATION);
            }
        } else {
            showViewByStatus(STATUS_NO_LOGIN);
        }
    }

    /**
     * Toggles six views per status. LOGIN_NO_CARD and LOGIN_NO_AUTHENTICATION share one layout,
     * and an unknown status changes nothing.
     */
    private void showViewByStatus(int status) {
        switch (status) {

            case STATUS_NO_LOGIN:
                layoutNotAuth.setVisibility(View.VISIBLE);
                layoutAcctInfo.setVisibility(View.GONE);
                mShowBindedCards.setVisibility(View.GONE);
                mPonintsLayout.setVisibility(View.GONE);
                noCardLayout.setVisibility(View.GONE);
                mAddCizitenCard.setVisibility(View.VISIBLE);
                break;

            case STATUS_LOGIN_HAS_CARD:
                layoutNotAuth.setVisibility(View.GONE);
                layoutAcctInfo.setVisibility(View.VISIBLE);
                mShowBindedCards.setVisibility(View.VISIBLE);
                mPonintsLayout.setVisibility(View.VISIBLE);
                noCardLayout.setVisibility(View.GONE);
                mAddCizitenCard.setVisibility(View.VISIBLE);
                break;

            case STATUS_LOGIN_NO_CARD:
            case STATUS_LOGIN_NO_AUTHENTICATION:
                layoutNotAuth.setVisibility(View.GONE);
                layoutAcctInfo.setVisibility(View.VISIBLE);
                mShowBindedCards.setVisibility(View.GONE);
                mPonintsLayout.setVisibility(View.GONE);
                noCardLayout.setVisibility(View.VISIBLE);
                mAddCizitenCard.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_CITIZEN_EXIT);
        context.registerReceiver(exitBroadcastReceiver, intentFilter);
    }

    /**
     * Assigned in setUpView; setListenner and showCitizenCardInfo both depend on that having run
     * first.
     */
    private ViewPager mShowBindedCards;
    /**
     * Page views behind the CardInfoAdapter; they are cleared on every load so that repeated loads
     * do not pile up duplicate pages.
     */
    private ArrayList<CardInfoViewFuncView> cardInfoDatas = new ArrayList<CardInfoViewFuncView>();

    /**
     * Rebuilds the pager from scratch on each load. An empty list shows the no-card layout.
     * Otherwise each card becomes a page whose click goes to jump2CardDetail, a new adapter
     * replaces the old one, and the dots are recreated with the first one selected.
     */
    private void showCitizenCardInfo(final List<YTCardInfo> cardInfos) {
        cardInfoDatas.clear();
        if (cardInfos.isEmpty()) {
            showViewByStatus(STATUS_LOGIN_NO_CARD);
            return;
        }
        for (YTCardInfo cardInfo : cardInfos) {
            final CardInfoViewFuncView myCardInfoViewF = new CardInfoViewFuncView(context, cardInfo, new CardInfoViewFuncView.OnCardClickListener() {
                @Override
                public void onCardClick(YTCardInfo cardInfo) {
                    jump2CardDetail(cardInfo);
                }
            });
            cardInfoDatas.add(myCardInfoViewF);
        }
        if (cardInfoDatas.isEmpty()) {
            showViewByStatus(STATUS_LOGIN_NO_CARD);
        } else {
            showViewByStatus(STATUS_LOGIN_HAS_CARD);
            mShowBindedCards.setAdapter(new CardInfoAdapter(cardInfoDatas, context));
            // Keeping every page in memory means a swipe never destroys a card view; with 3 cards
            // the limit is 3.
            mShowBindedCards.setOffscreenPageLimit(cardInfoDatas.size());
            // Old dots are removed from both the list and the container before new ones are added,
            // so dot indices match page positions.
            mPonints.clear();
            mShowPoints.removeAllViews();
            for (int i=0; i<cardInfoDatas.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.point_unselected);
                imageView.setPadding(10,0, 10, 0);
                mPonints.add(imageView);
                mShowPoints.addView(imageView);
            }
            // A fresh adapter starts on page 0, so the first dot is marked here without waiting
            // for onPageSelected.
            showSelectPoint(0);
        }
    }

    /**
     * Cards with category 05 or 00 open nothing. Any other category starts CardDetailInfoActivity
     * with the whole card object under the extra key cardType.
     */
    private void jump2CardDetail(final YTCardInfo cardInfo) {
        String cardType = cardInfo.getCardCategory();
        if ("05".equals(cardType) || "00".equals(cardType))
            return;
        Intent intent = new Intent(context, CardDetailInfoActivity.class);
        intent.putExtra("cardType", cardInfo);
        startActivity(intent);
    }

    /**
     * Posts request code 80011 with the stored member code. The progress dialog shown first is
     * dismissed in both callbacks.
     */
    private void loadCardListRequest() {
        final YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);

        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("memberCode", userInfoPref.getMemberCode());

        // HTTP请求
        showProgressDialog();
        RequestParams params = YTBaseRequest.getBasicRequest("80011", dataMap, context);

        HttpUtils http;
        http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params, new YTRequestCallBack<String>(context) {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                YTLogUtil.Log.i("返回报文80011", responseInfo.result);
                dismissProgressDialog();

                Type gsonArrayType = new TypeToken<YTBaseResult<YTResultList<YTCardInfo>>>() {
                }.getType();
                YTBaseResult<YTResultList<YTCardInfo>> baseResult;
                try {
                    // Gson returns null for empty input, and syntax errors are caught here, so
                    // both reach the null check and get the same toast as a network failure.
                    baseResult = new Gson().fromJson(responseInfo.result, gsonArrayType);
                } catch (JsonParseException e) {
                    baseResult = null;
                }
                if (baseResult == null) {
                    showToastLong("网络不给力，请重试");
                    return;
                }
                //返回
                if (0 == baseResult.getResponseCode()) {
                    // 显示数据
                    YTResultList<YTCardInfo> resultList = baseResult.getResultList();
                    // A missing result list or missing rows both become an empty list, so the
                    // no-card layout is shown instead of a null failure.
                    List<YTCardInfo> rows = resultList == null ? null : resultList.getRows();
                    if (rows == null)
                        rows = new ArrayList<YTCardInfo>();
                    // Caches the rows, possibly empty, in YTUserInfoPref before the pager is
                    // rebuilt.
                    userInfoPref.putCardInfos(rows);
                    showCitizenCardInfo(rows);
                } else {
                    // Any non-zero response code shows the server's description and leaves the
                    // current layout as it was.
                    showToastLong(baseResult.getResponseDesc());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                showToastLong("网络不给力，请重试");
            }
        });
    }

    /** 绑定卡 */
    private void checkAndBindCard() {
        // 跳转绑卡页面
        Intent pintent = new Intent(context, YTWisdomCardAdd2Activity.class);
        // Only starts the bind screen. The login and certification test happens in the
        // setListenner entry, while the two add-card icons in onClick call this directly.
        startActivity(pintent);
    }

    @Override
    protected void setListenner() {
        // The bind entry is looked up by resource name at run time. A non-empty member code counts
        // as logged in: certified users go to binding, uncertified ones see leadAutherDialog, and
        // others go to login with LOGIN_FROM set to HOME.
        view.findViewById(YTFindIdUtils.findWidgetById(context, "yt_bind_citizen_ab_card")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先判断是否登录
                YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);
                String membercode = userInfoPref.getMemberCode();
                if (!TextUtils.isEmpty(membercode)) {
                    if (userInfoPref.checkCertificationState()) {
                        checkAndBindCard();
                    } else {
                        leadAutherDialog.show();
                    }
                } else {
                    showToastShort("请先登录");
                    // 未登录
                    Bundle bundle = new Bundle();
                    bundle.putString("LOGIN_FROM", "HOME");
                    startActivity(YTLoginActivity.class, bundle);
                }
            }
        });
        mShowBindedCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast expects the pager's tag to be a String or null.
                String tag = (String) v.getTag();
                showToastShort(tag);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that setUpView registered. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        context.unregisterReceiver(exitBroadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        // Clicks that AppStatusUtls.canClicke rejects are dropped before any navigation.
        if (!AppStatusUtls.canClicke(context)) {
            return;
        }

        switch (view.getId()) {
            case R.id.nfc_wallet_layout:
                startActivity(new Intent(getContext(), JsyktMainActivity.class));
                break;
            case R.id.zhineng_layout: //智能手环功能
                YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
                String memberToken = instance.getMemberToken();
                String mobileNO = instance.getLoginName();
                String memberCode = instance.getMemberCode();
                // Passes the stored token, login name and member code, along with this fragment,
                // to the bracelet module.
                YTLoadCardsUtil.enterBraceletModule(getContext(), NewYTCardServiceFragment.this, memberToken, mobileNO, memberCode);
                break;
            case R.id.add_ciziten_card:
            case R.id.iv_add_card:
                checkAndBindCard();
                break;
            // Both web entries open BCardOnlineApplyActivity with a title and a page address in
            // the bundle and differ only in those two values.
            case R.id.yt_card_handle:
                Bundle bundle = new Bundle();
                bundle.putString("title", "卡片办理");
                bundle.putString("url","http://apply.example:8079/main.html");
                startActivity(BCardOnlineApplyActivity.class,bundle);
                break;
            case R.id.yt_discount_open:
                Bundle bundle2 = new Bundle();
                bundle2.putString("title","优惠功能开通");
                bundle2.putString("url", "http://apply.example:8079/applyDiscountType.html");
                startActivity(BCardOnlineApplyActivity.class,bundle2);
                break;
        }
    }
}
