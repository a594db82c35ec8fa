/*
 * Builds the "我的" (mine) tab: a ListView with a login/identity header and a menu of YTItem rows,
 * and it routes row clicks to activities, web pages or dialogs. On each visible resume, getMyPrize
 * reads the stored channel JSON and chooses between two item arrays. It then rebuilds the adapter
 * and switches the header between its logged-in and logged-out layouts. Click handling checks the
 * row, then login state, real-name accreditation and pay-password state, in that order. Logout
 * happens in two places: the exit row's confirm dialog, and a broadcast receiver that is
 * registered in setUpView and unregistered in onDestroy.
 */
package com.obrinor.sdk.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.ui.MainActivity;
import com.obrinor.sdk.adapter.YTMineAdapter;
import com.obrinor.sdk.base.YTBaseTitleFragment;
import com.obrinor.sdk.entity.YTItem;
import com.obrinor.sdk.license.LicenseManager;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.BCardOnlineApplyActivity;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.account.YTSetPayPwdDialog;
import com.obrinor.sdk.ui.home.YTChannelItem;
import com.obrinor.sdk.ui.mine.cardmaintain.YTMaintainActivtiy;
import com.obrinor.sdk.ui.qrcode.QRPayActivity;
import com.obrinor.sdk.ui.wisdom.YTWisdomFragment;
import com.obrinor.sdk.utils.AppStatusUtls;
import com.obrinor.sdk.utils.DialogOrPopHelper;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.widget.LeadAutherDialog;
import com.obrinor.sdk.widget.YTExitDialog;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YTMineFragment extends YTBaseTitleFragment {
    /**
     * Sent as the "LOGIN_FROM" extra from both the login button and the exit confirmation, so the
     * login screen can tell where the request came from.
     */
    public static final String MINE = "MINE";
    private TextView ytMineIsAuthented;
    private TextView ytMineAccount;
    private TextView ytMineCard;
    private LinearLayout headerView;
    private ListView listView;//我的列表
    private Button loginBtn;//登录按钮
    private LinearLayout login_layout;//登录的布局
    private LinearLayout not_login_layout;//未登录的布局
    private TextView name;//成功登录后显示的姓名
    private TextView acccount;//成功登录后显示的帐号
    private YTMineAdapter mAdapter;//适配器
    private YTItem[] items;//item数据
    private BitmapUtils bitmapUtils;
    /**
     * The action string that exitBroadcastReceiver listens for.
     */
    public static final String BROADCAST_MINE_EXIT = "BROADCAST_MINE_EXIT";
    private RelativeLayout rlMineAccCard;
    private LeadAutherDialog leadAutherDialog;
    private YTSetPayPwdDialog payPassDialog;
    public static YTMineFragment newInstance() {
        return new YTMineFragment();
    }
    private boolean isSetPassWord; //是否设置支付密码
    /**
     * Static, so one value is shared by every instance of this fragment. Nothing in this class
     * reads it apart from the getter.
     */
    private static boolean isLoginChange = false;

    public static boolean isLoginChange() {
        return isLoginChange;
    }

    public static void setLoginChange(boolean loginChange) {
        isLoginChange = loginChange;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onVisibleResume() {
        //获取用户信息
        YTUserInfoPref inFo = YTUserInfoPref.getInstance(context);
        // Runs before the view check, so items, title and url2 are rebuilt on every resume, even
        // when the view is not inflated yet.
        getMyPrize();
        if (view == null) {
            return;
        }
        // A fresh adapter is made on each resume so it picks up the items array that getMyPrize
        // may just have replaced. The int argument is the last index, for example 11 for the
        // 12-entry channel list.
        mAdapter = new YTMineAdapter(context, items, items == null ? 0 : items.length - 1);
        listView.setAdapter(mAdapter);

        //判断是否为已经登录，如果是未登录，则设置未登录的布局，

        if (AppStatusUtls.isLogined(context)) {
            login_layout.setVisibility(View.VISIBLE);
            not_login_layout.setVisibility(View.GONE);
            // Accredited users see their member name and the "已认证" tag. Others see their login id
            // and "未认证", and the two TextViews swap visibility.
            if (AppStatusUtls.isAccreditation(context)) {
                ytMineIsAuthented.setText("已认证");
                acccount.setVisibility(View.GONE);
                name.setText(inFo.getMemberName());
                name.setVisibility(View.VISIBLE);

            } else {

                ytMineIsAuthented.setText("未认证");
                name.setVisibility(View.GONE);
                acccount.setText(inFo.getLoginId());
                acccount.setVisibility(View.VISIBLE);
            }
            // Logged-in users get -1 here. The logged-out branch below passes the last index
            // instead, which is the position of the exit row.
            mAdapter.notifyDataSetChanged(-1);

        } else {
            login_layout.setVisibility(View.GONE);
            not_login_layout.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged(items == null ? 0 : items.length - 1);

        }
    }

    /**
     * Only refreshes the header text and the adapter. It changes no visibility, and it needs
     * setUpView and onVisibleResume to have assigned the views and mAdapter first.
     */
    public void setLoginDate() {
        //获取用户信息
        YTUserInfoPref inFo = YTUserInfoPref.getInstance(context);

        name.setText(inFo.getMemberName());
        acccount.setText(inFo.getLoginId());
        mAdapter.notifyDataSetChanged(-1);
    }

    /**
     * Paired with unregisterReceiver in onDestroy. This runs from setUpView, so each view
     * inflation adds one registration.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_MINE_EXIT);
        context.registerReceiver(exitBroadcastReceiver, filter);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        /**
         * 初始化标题栏和列表头部
         */
        mTitle.setText("我的");
        back.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        // Because the header is the first list position, every item click position is one higher
        // than its index in items.
        listView.addHeaderView(headerView);
        leadAutherDialog = new LeadAutherDialog(context, null, null);
        setListenner();
    }

    private List<YTChannelItem> images = null;//频道条目集合
    private String title;//我的优惠功能
    private String link;//我的优惠图片
    private String url;//我的优惠URL
    private String url2;
    private String logToken;

    @Override
    public View setUpView(LayoutInflater inflater) {
        // The receiver is registered before the layout is inflated, so a logout broadcast can
        // reach it while the view is still being built.
        registerReceiver();
        this.view = inflater.inflate(R.layout.yingtong_fragment_mine, null);
        super.setUpView(inflater);
        headerView = (LinearLayout) inflater.inflate(R.layout.yingtong_activity_mine_header, null);
        listView = (ListView) view.findViewById(R.id.yt_mine_list);
        login_layout = (LinearLayout) headerView.findViewById(R.id.yt_login);
        not_login_layout = (LinearLayout) headerView.findViewById(R.id.yt_not_login);
        name = (TextView) headerView.findViewById(R.id.yt_mine_info_phone);
        acccount = (TextView) headerView.findViewById(R.id.yt_mine_info_account);
        loginBtn = (Button) headerView.findViewById(R.id.yt_mine_info_login_btn);
        rlMineAccCard = (RelativeLayout) headerView.findViewById(R.id.rl_mine_acc_card);
        ytMineIsAuthented = (TextView) headerView.findViewById(R.id.yt_mine_is_authented);
        ytMineAccount = (TextView) headerView.findViewById(R.id.yt_mine_account);
        ytMineCard = (TextView) headerView.findViewById(R.id.yt_mine_card);
        return view;
    }

    /**
     * 设置监听
     */
    @Override
    protected void setListenner() {
        ytMineAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Assumes the host activity is MainActivity. Any other host would throw
                // ClassCastException. The click switches the bottom tab rather than starting an
                // activity.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.mRadioGroup.check(R.id.rb_zhihui);
            }
        });

        ytMineCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.mRadioGroup.check(R.id.rb_citizen);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //如果items为null，直接返回
                if (items == null) {
                    return;
                }
                //减去列表头部
                int itemPosition = position - 1;

                if (itemPosition > items.length - 1 || itemPosition < 0) {
                    return;
                }
                //获取条目消息
                YTItem item = items[itemPosition];
                //退出
                if (itemPosition == items.length - 1) {
                    YTExitDialog dailog = YTExitDialog.newInstance();
                    dailog.setOnConfirmClickListener(new YTExitDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            // Order matters: local user data is cleared first, then other screens
                            // are told, and only then is the login screen opened.
                            exit();
                            YTAppUtil.sendBroadcastExit(context);
                            Bundle bundle = new Bundle();
                            bundle.putString("LOGIN_FROM", MINE);
                            startActivity(YTLoginActivity.class, bundle);
                        }
                    });
                    dailog.show(getFragmentManager(), "Exit Dialog");
                } else {
                    // Entries with empty titles are group separators and do nothing on click.
                    if (TextUtils.isEmpty(item.getTitle())) {
                        return;
                    }
                    YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
                    //判断点击条目
                    if (item.getTitle().equals("设置")) {
                        startActivitywithnoBundle(item.getCla());

                    } else if (item.getTitle().equals("智汇自助维护")) {
                        // A null adapter means the device has no NFC hardware. A disabled adapter
                        // means NFC is switched off. Both show a toast and stop before the
                        // maintenance screen opens.
                        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
                        if (nfcAdapter == null) {
                            showToastLong("该设备没有NFC功能");
                            return;
                        }
                        if (!nfcAdapter.isEnabled()) {
                            showToastLong("请到设置中打开NFC功能");
                            return;
                        }
                        startActivitywithnoBundle(item.getCla());
                    } else {
                        // Every remaining row needs a logged-in user; otherwise the click only
                        // shows "请先登录".
                        if (AppStatusUtls.isLogined(context)) {
                            if (item.getTitle().equals("智汇在线客服")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "智汇在线客服");
                                bundle.putString("url", "http://wpa.b.qq.com/cgi/wpa.php?ln=1&key=XzgwMDA2MDk2Ml80NzkyODlfODAwMDYwOTYyXzJf");
                                startActivity(WebViewActivity.class, bundle);
                            } else if (item.getTitle().equals(title)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", title);
                                bundle.putString("url", url2);
                                startActivity(WebViewActivity.class, bundle);
                            } else {
                                //未认证
                                if (!AppStatusUtls.isAccreditation(context)) {
                                    leadAutherDialog.show();
                                } else {
                                    if (!(AppStatusUtls.isSetPayPwd(context))) {
                                        DialogOrPopHelper.showSetPwdDialog(context);
                                        return;
                                    }
                                    if (item.getTitle().equals("我的办卡进度查询")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", "办卡进度查询");
                                        bundle.putString("url", "http://portal.cardservice.example:8079/main.html?backType=1");
                                        startActivity(item.getCla(), bundle);
                                    } else if (item.getTitle().equals("我的优惠功能开通进度查询")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", "优惠开通进度查询");
                                        bundle.putString("url", "http://portal.cardservice.example:8079/applyDiscountList.html");
                                        startActivity(item.getCla(), bundle);
                                    } else if (item.getTitle().equals("完善我的实名认证信息")) {
                                        // For an accredited user this row opens no activity and
                                        // only says verification is already done.
                                        showToastLong("您已实名完成");
                                    } else {
                                        startActivitywithnoBundle(item.getCla());
                                    }
                                }
                            }
                        } else {
                            showToastShort("请先登录");
                        }
                    }
                }
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("LOGIN_FROM", MINE);
                startActivity(YTLoginActivity.class, bundle);
            }
        });

    }

    /**
     * Shows a progress dialog until the license check calls back. It then opens QRPayActivity for
     * every result except -1.
     */
    private void jump2QRCodeActivity(final int qrCodeType) {
        //在跳转到二维码界面前先检查授权
        showProgressDialog();
        LicenseManager manager = LicenseManager.getInstance(context);
        manager.checkQRCodeLicense(qrCodeType, new LicenseManager.Callback2UI() {

            @Override
            public void callbackResult(int result) {
                dismissProgressDialog();
                // -1 means a network failure: a toast is shown and no screen opens.
                if (-1 == result) {
                    showToastShort("网络不给力，请重试");
                } else {
                    // Result 2 starts a license request without a callback, and navigation
                    // continues straight away without waiting for it.
                    if (2 == result) {
                        //去获取授权
                        LicenseManager manager = LicenseManager.getInstance(context);
                        manager.getQRCodeLicense(qrCodeType, null);
                    }

                    //跳转到二维码界面
                    Intent intent = new Intent(getActivity(), QRPayActivity.class);
                    intent.putExtra("QR_TYPE", qrCodeType);
                    // The numeric result is passed on as a String, for example 2 becomes "2".
                    intent.putExtra("AGREE_TYPE", result + "");
                    startActivity(intent);

                }


            }
        });

    }

    /**
     * 有优惠频道时生成我的数据
     */
    private void getItems2() {
        // This list has 12 entries. The channel row at index 3 uses YTMineAdapter.TYPE_WEB and the
        // channel image link in place of a drawable id, so its title and link must already be set.
        // The last index is 11.
        items = new YTItem[]
                {
                        new YTItem("我的充值预约订单", R.drawable.yingtong_mine_chongzhidingdan, YTMineChongzhiOrderActivity.class),
                        new YTItem("我的办卡进度查询", R.drawable.yingtong_mine_bankajindu, BCardOnlineApplyActivity.class),
                        new YTItem("我的优惠功能开通进度查询", R.drawable.yingtong_mine_youhukaitongjindu, BCardOnlineApplyActivity.class),
                        new YTItem(title, YTMineAdapter.TYPE_WEB, WebViewActivity.class, link),
                        new YTItem("", 0, Object.class),

                        new YTItem("完善我的实名认证信息", R.drawable.yingtong_mine_wanshanrenzhengxinxi, BCardOnlineApplyActivity.class),
                        new YTItem("", 0, Object.class),
                        new YTItem("设置", R.drawable.yingtong_mine_setting, YTMineSettingActivity.class),
                        new YTItem("", 0, Object.class),
                        new YTItem("智汇自助维护", R.drawable.yingtong_mine_weihu, YTMaintainActivtiy.class),
                        new YTItem("智汇在线客服", R.drawable.icon_qq, WebViewActivity.class),
                        new YTItem("", 0, Object.class)
                };
    }

    /**
     * 无优惠频道或读取失败时生成我的数据
     */
    private void getItems() {
        // The fallback list has 11 entries with no channel row, so the exit row sits at index 10.
        items = new YTItem[]
                {
                        new YTItem("我的充值预约订单", R.drawable.yingtong_mine_chongzhidingdan, YTMineChongzhiOrderActivity.class),

                        new YTItem("我的办卡进度查询", R.drawable.yingtong_mine_bankajindu, BCardOnlineApplyActivity.class),
                        new YTItem("我的优惠功能开通进度查询", R.drawable.yingtong_mine_youhukaitongjindu, BCardOnlineApplyActivity.class),
                        //分组
                        new YTItem("", 0, Object.class),
                        new YTItem("完善我的实名认证信息", R.drawable.yingtong_mine_wanshanrenzhengxinxi, BCardOnlineApplyActivity.class),
                        new YTItem("", 0, Object.class),
                        new YTItem("设置", R.drawable.yingtong_mine_setting, YTMineSettingActivity.class),
                        new YTItem("", 0, Object.class),
                        new YTItem("智汇自助维护", R.drawable.yingtong_mine_weihu, YTMaintainActivtiy.class),
                        new YTItem("智汇在线客服", R.drawable.icon_qq, WebViewActivity.class),
                        new YTItem("", 0, Object.class)
                };
    }

    /**
     * 本地化推出登录状态和数据
     */
    private void exit() {
        // Clears the stored user info and resets the header to logged-out. It also sets
        // YTWisdomFragment's flag so that tab knows the login state changed.
        YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
        instance.clearUserInfo();
        name.setText("");
        acccount.setText("");
        login_layout.setVisibility(View.GONE);
        not_login_layout.setVisibility(View.VISIBLE);
        // items is dereferenced without a null check, so getMyPrize must have run at least once
        // before this.
        mAdapter.notifyDataSetChanged(items.length - 1);
        YTWisdomFragment.setLoginChange(true);
    }

    /**
     * 退出登录广播监听
     */
    private BroadcastReceiver exitBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while this fragment is not visible to the user are ignored
            // entirely.
            if (!getUserVisibleHint()) {
                return;
            }
            // Does the same reset as exit(), using the receiver's own Context for the preferences.
            YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
            instance.clearUserInfo();
            name.setText("");
            acccount.setText("");
            login_layout.setVisibility(View.GONE);
            not_login_layout.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged(items.length - 1);
            YTWisdomFragment.setLoginChange(true);
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the receiver that setUpView registered, so the Context does not keep a
        // reference to this destroyed fragment.
        super.onDestroy();
        //销毁广播
        context.unregisterReceiver(exitBroadcastReceiver);
    }

    private void getMyPrize() {
        // The member token is read before parsing, because it is put into the channel URL below.
        logToken = YTUserInfoPref.getInstance(context).getMemberToken();
        String channels = YTUserInfoPref.getInstance(context).getChannels();
        try {
            // The stored channels string must be a JSON array whose first element is an object. An
            // empty array makes getJSONObject(0) throw, which leads to the fallback list.
            JSONArray jsonArray = new JSONArray(channels);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            // Only the key "4" selects the channel list. Any other shape sets images to null and
            // uses the 11-entry list.
            if (jsonObject.has("4")) {
                JSONArray channelArray = jsonObject.getJSONArray("4");
                Type channelListType = new TypeToken<List<YTChannelItem>>() {
                }.getType();
                images = new Gson().fromJson(channelArray.toString(), channelListType);
                // Only the first channel is used. An empty "4" array throws
                // IndexOutOfBoundsException here, which also ends in the fallback list.
                title = images.get(0).getChannelName();
                link = images.get(0).getChannelImg();
                url = images.get(0).getValue();
                // Only the first literal "{token}" in the URL is replaced with the member token,
                // for example "a?t={token}" becomes "a?t=" followed by the token.
                url2 = url.replaceFirst("\\{token\\}", logToken);
                getItems2();//加载Items数据
            } else {
                images = null;
                getItems();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            getItems();
        }
    }
}
