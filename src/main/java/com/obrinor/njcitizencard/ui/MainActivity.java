/*
 * Hosts the app's main screen: a five-page ViewPager of fragments switched by a bottom RadioGroup,
 * with the chosen page kept in currentIndex and re-applied on every resume. initActivity runs the
 * startup chain once: permissions, the location client, login checks, views and pages, the
 * card-issue service, two receivers and the CardService binding; onDestroy undoes these
 * registrations and bindings. While the activity is in front, NFC tag intents are routed back to
 * it, and onNewIntent forwards them to the NFC scan screen. Other code reaches the activity
 * through static hooks: ObrinorContext gets page-switching and info-opening callbacks, and
 * location fixes are stored in BaiduLocationUtils and passed to EtuJsListener.
 */
package com.obrinor.njcitizencard.ui;

import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.weltemex.citizencard.WelteMexApplication;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.publicActivity.AnsuranceActivity;
import com.weltemex.citizencard.ui.publicActivity.InformationActivity;
import com.weltemex.citizencard.ui.publicActivity.InformationCardActivity;
import com.weltemex.citizencard.ui.publicActivity.RedPacketMainActivity;
import com.weltemex.citizencard.ui.publicActivity.WebDetails;
import com.norrerix.zhihui.bridge.JsApiFactory;
import com.norrerix.zhihui.ui.fragment.LiveApplicationFragment;
import com.obrinor.jsykt.justgo.issue.CardIssueHandler;
import com.obrinor.jsykt.justgo.lib.service.ServiceBinderHolder;
import com.obrinor.njcitizencard.AppCenterViewPagerAdapter;
import com.obrinor.njcitizencard.CustomRadioButton;
import com.obrinor.njcitizencard.ParentViewPager;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseActivity;
import com.obrinor.sdk.base.YTBaseFragment;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.ObrinorContext;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.redpacket.widget.RedpacketOpenDialog;
import com.obrinor.sdk.service.CardService;
import com.obrinor.sdk.ui.citizen.YTMedicalAccountActivity;
import com.obrinor.sdk.ui.home.NewYTCardServiceFragment;
import com.obrinor.sdk.ui.home.NewYTHomeFragment;
import com.obrinor.sdk.ui.mine.YTMineFragment;
import com.obrinor.sdk.ui.nfc.YTNfcScanActivity;
import com.obrinor.sdk.ui.qrcode.ScanQRCodeActivity;
import com.obrinor.sdk.ui.wisdom.YTWisdomFragment2;
import com.obrinor.sdk.utils.BaiduLocationUtils;
import com.obrinor.sdk.utils.LocationPermissionUtils;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.wristband.EtuJsListener;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends YTBaseActivity {
    /**
     * Each index is both a position in fragments and a ViewPager page, so these values must match
     * the insertion order in setUpDatas and stay below FRAGMENT_SIZE.
     */
    public static final int INDEX_FRAGMENT_ACCOUNT_SERVICE = 0;
    public static final int INDEX_FRAGMENT_CARD_SERVICE = 1;
    public static final int INDEX_FRAGMENT_HOME = 2;
    public static final int INDEX_FRAGMENT_LIVE_APPLICATION = 3;
    public static final int INDEX_FRAGMENT_MINE = 4;
    public static final int FRAGMENT_SIZE = 5;
    private MainActivity mContext;
    private ViewPager mViewPager;
    private AppCenterViewPagerAdapter mPagerAdapter;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long mExitTime;
    private RedpacketOpenDialog redpacketDialog;
    private ArrayList<Fragment> fragments;
    Fragment tempFragment = null;
    CustomRadioButton mRBAppManager;
    public RadioGroup mRadioGroup;
    private View mView;
    /**
     * Page last chosen through setCurrentFragment, starting at the home page; onResume switches
     * back to it.
     */
    private int currentIndex = INDEX_FRAGMENT_HOME;
    ///////////////////////////////nfc/////////////////////////////
    private NfcAdapter nfcAdapter;
    IntentFilter filter;
    /**
     * Any message it receives replays the activity's current intent through onNewIntent, so an NFC
     * intent that launched the activity is forwarded to the scan screen.
     */
    private Handler startNfcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MainActivity.this.onNewIntent(MainActivity.this.getIntent());
        }
    };

    /**
     * Called by CardService once cards load; a page is refreshed only if it is the visible one and
     * is either the account-service or the mine page, and failures are ignored.
     */
    private YTLoadCardsUtil.ImpCardsBack cardsBack = new YTLoadCardsUtil.ImpCardsBack() {

        @Override
        public void onSuccess(AccResult.AccListsBean data) {
            // The casts rely on the page order fixed in setUpDatas: page 0 holds a
            // YTWisdomFragment2 and page 4 a YTMineFragment.
            switch (mViewPager.getCurrentItem()) {
                case INDEX_FRAGMENT_ACCOUNT_SERVICE:
                    ((YTWisdomFragment2) fragments.get(mViewPager.getCurrentItem())).onVisibleResume();
                    break;
                case INDEX_FRAGMENT_MINE:
                    ((YTMineFragment) fragments.get(mViewPager.getCurrentItem())).setLoginDate();
                    break;
            }
        }

        @Override
        public void onFail(int code, String message) {
        }
    };

    /**
     * cardService连接，用于处理查询卡回调到页面
     */
    private ServiceConnection cardConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works because CardService hands its MyBinder to a client in the same
            // process, which gives direct access to the service object.
            CardService.MyBinder binder = (CardService.MyBinder) service;
            // Card-load results reach cardsBack only from this point; before the connection is
            // made no listener is set.
            binder.getInstance().setLoadListener(cardsBack);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    /**
     * On screen-off it sets the shared static YTBaseActivity.isFromBackground flag; it is
     * registered in initActivity and unregistered in onDestroy.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            YTBaseActivity.isFromBackground = true;
        }
    };

    public static final String MY_ACTION = "com.obrinor.nanjingtravel.reciever.screen";
    /**
     * Order matters here: createBDLocation must build mLocationClient before setUpDatas starts it,
     * setUpViews must find the pager before setUpDatas attaches the adapter, and the final
     * setCurrentFragment needs both the pager and the filled fragments list.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        hereInMainActivity();
        hideStatusBar();
        // 检查定位和存储权限
        checkPermissionAndStartService();
        JsApiFactory.setCallback(EtuJsListener.getInstance(context));
        createBDLocation();
        // For a logged-in user, recognised by a non-empty member code, the pay-setup check runs
        // only when the main card is missing or its category is not "05", and then only if the
        // certification check returns true.
        YTUserInfoPref mPref = YTUserInfoPref.getInstance(mContext);
        // 已登录时检查认证和支付设置
        if (!TextUtils.isEmpty(mPref.getMemberCode())) {
            YTCardInfo cardInfo = mPref.getMainCard();
            // 没有主卡或主卡类别不是 05 时才检查
            if (cardInfo == null || !cardInfo.getCardCategory().equals("05")) {
                // 检查认证
                if (mPref.checkCertificationState()) {
                    mPref.checkSetpayState();
                }
            }
        }
        // Later callbacks, such as the InformationAdapter in setUpDatas, build their intents from
        // mContext.
        mContext = this;
        setContentView(R.layout.activity_scenic_spots);
        setUpViews();
        setUpDatas();
        setListenner();
        // Binds the card-issue service; stopIssueService in onDestroy undoes it.
        startIssueService();
        // 初始化
        WelteMexApplication.getInstance().init(getApplicationContext());

        // screenReceiver and updateReceiver are both unregistered in onDestroy, so each must be
        // registered exactly once here.
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // 注册 screenReceiver 接收息屏
        registerReceiver(screenReceiver, screenOffFilter);

        // 下载完成广播
        IntentFilter downloadCompleteFilter = new IntentFilter();
        downloadCompleteFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(updateReceiver, downloadCompleteFilter);
        //卡加载service监听绑定
        bindService(new Intent(this, CardService.class), cardConnection, Context.BIND_AUTO_CREATE);

        YTAppUtil.checkUpdate(this, false);
        // 是否挂失
        String isLoss = YTUserInfoPref.getInstance(mContext).getLossStatus();
        // Only a loss status of exactly "1" clears the stored user info; null, empty or any other
        // value leaves it in place.
        if (!TextUtils.isEmpty(isLoss) && "1".equals(isLoss)) {
            // 清空用户数据
            YTUserInfoPref.getInstance(mContext).clearUserInfo();
        }
        // This also sets currentIndex, so the first onResume reopens the home page.
        setCurrentFragment(INDEX_FRAGMENT_HOME);
    }


    /**
     * It only looks up views, and must run before setUpDatas and setListenner, which use
     * mViewPager and mRadioGroup.
     */
    @Override
    protected void setUpViews() {
        mRadioGroup = (RadioGroup) findViewById(R.id.main_rg);
        mViewPager = (ParentViewPager) findViewById(R.id.appcenter_viewpager);
        mView = findViewById(R.id.view_bottom);
    }

    /**
     * Builds the five pages in index order, attaches them to the pager, registers the
     * ObrinorContext callbacks, and finally passes the launch intent to onNewIntent so that a tag
     * which started the app is forwarded.
     */
    @Override
    protected void setUpDatas() {
        // Starts a single location fix; MyLocationListener stops the client again once the result
        // arrives.
        mLocationClient.start();
        // add(index, element) is called in order 0 to 4, so each constant lands at its own
        // position; adding index 2 to an empty list, for example, would throw
        // IndexOutOfBoundsException.
        fragments = new ArrayList<Fragment>(FRAGMENT_SIZE);
        fragments.add(INDEX_FRAGMENT_ACCOUNT_SERVICE, YTWisdomFragment2.newInstance());
        fragments.add(INDEX_FRAGMENT_CARD_SERVICE, NewYTCardServiceFragment.newInstance());
        fragments.add(INDEX_FRAGMENT_HOME, NewYTHomeFragment.newInstance());
        fragments.add(INDEX_FRAGMENT_LIVE_APPLICATION, new LiveApplicationFragment());
        fragments.add(INDEX_FRAGMENT_MINE, YTMineFragment.newInstance());
        mPagerAdapter = new AppCenterViewPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of FRAGMENT_SIZE keeps every other page attached while one is shown, so pages
        // are not torn down and rebuilt on each switch.
        mViewPager.setOffscreenPageLimit(FRAGMENT_SIZE);
        mViewPager.setCurrentItem(INDEX_FRAGMENT_HOME);

        // Lets code outside this activity switch pages and read the page list; getFragments
        // returns the live fragments field itself.
        ObrinorContext.setChangeListener(new ObrinorContext.FragmentChangeListener() {

            @Override
            public void setCurrentItem(int p) {
                // Indices beyond the last page are ignored; with five pages, p = 5 returns without
                // moving the pager.
                if (p > fragments.size() - 1) {
                    return;
                }
                mViewPager.setCurrentItem(p);
            }

            @Override
            public List<Fragment> getFragments() {
                return fragments;
            }
        });

        // Maps an ad id to a screen: 0, 6, 7 and 8 open InformationActivity with InfoNum 1, 0, 2
        // and 3; 1, 2, 4 and 5 each open their own activity; and 3 opens the web details page.
        ObrinorContext.setInformationAdapter(new ObrinorContext.InformationAdapter() {
            @Override
            public void openInfo(int adid) {
                // 1是保险 2是电子证照 3是活动页 4是红包 5医保账户
                if (adid == 0) {
                    Intent i = new Intent(MainActivity.this.mContext, InformationActivity.class);
                    i.putExtra("InfoNum", 1);
                    MainActivity.this.startActivity(i);
                } else if (adid == 1) {
                    Intent i = new Intent(MainActivity.this.mContext, AnsuranceActivity.class);
                    MainActivity.this.startActivity(i);
                } else if (adid == 5) {
                    Intent i = new Intent(MainActivity.this.mContext, YTMedicalAccountActivity.class);
                    MainActivity.this.startActivity(i);
                } else if (adid == 4) {
                    Intent i = new Intent(MainActivity.this.mContext, RedPacketMainActivity.class);
                    MainActivity.this.startActivity(i);
                } else if (adid == 2) {
                    Intent i = new Intent(MainActivity.this.mContext, InformationCardActivity.class);
                    MainActivity.this.startActivity(i);
                } else if (adid == 3) {
                    // The same URL goes both into the ShareInfo and into the "URI" extra; the
                    // title, share text and share title all use one label, and the image URL is
                    // empty.
                    Intent intent = new Intent(MainActivity.this.mContext, WebDetails.class);
                    ShareInfo info = new ShareInfo();
                    info.setUrl("http://www.citycard.example/cms/qryAllActivityWapForApp.action");
                    info.setImageurl("");
                    info.setText("智汇活动");
                    info.setTitle("智汇活动");
                    intent.putExtra("share", info);
                    intent.putExtra("title", "智汇活动");
                    intent.putExtra("URI", "http://www.citycard.example/cms/qryAllActivityWapForApp.action");
                    MainActivity.this.startActivity(intent);
                } else if (adid == 6) {
                    Intent intent = new Intent(MainActivity.this.mContext, InformationActivity.class);
                    intent.putExtra("InfoNum", 0);
                    MainActivity.this.startActivity(intent);
                } else if (adid == 7) {
                    Intent intent = new Intent(MainActivity.this.mContext, InformationActivity.class);
                    intent.putExtra("InfoNum", 2);
                    MainActivity.this.startActivity(intent);
                } else if (adid == 8) {
                    Intent intent = new Intent(MainActivity.this.mContext, InformationActivity.class);
                    intent.putExtra("InfoNum", 3);
                    MainActivity.this.startActivity(intent);
                }
                // Runs for every id, including ids that start no activity.
                MainActivity.this.overridePendingTransition(R.anim.weltemex_activity_new, R.anim.weltemex_activity_out);
            }
        });


        // 处理意图
        onNewIntent(getIntent());
    }

    /**
     * Re-applies the saved page, then enables NFC foreground dispatch so that tag intents go to
     * this activity while it is in front; onPause turns dispatch off again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //页面恢复时重新切换到当前页
        setCurrentFragment(currentIndex);

        //进行nfc初始化
        //当前页面再次处理时候不再走启动链
        Intent intent = new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // SINGLE_TOP makes a tag intent arrive through onNewIntent on this instance instead of
        // creating a new activity; on Android 12 and later the PendingIntent must be mutable so
        // the system can add the tag extras.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

        IntentFilter tech = new IntentFilter();
        tech.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
        tech.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
        tech.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        String[][] techList = {{NfcA.class.getName(), NfcB.class.getName(),
                NfcF.class.getName(), NfcV.class.getName(),
                IsoDep.class.getName()}};

        // Devices without NFC return a null adapter and skip dispatch.
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, pi,
                    new IntentFilter[]{tech}, techList);
        }
        YTUserInfoPref.getInstance(this).getCheckUpdate();
        // onResume always leaves the check-update flag false, and onDestroy sets it back to true.
        YTUserInfoPref.getInstance(this).setCheckUpdate(false);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with enableForegroundDispatch in onResume; errors are only logged, so the rest of
        // onPause still runs.
        try {
            if (nfcAdapter != null)
                nfcAdapter.disableForegroundDispatch(this);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        // The red-packet dialog is hidden rather than dismissed, so the same instance can be shown
        // again.
        if (redpacketDialog != null && redpacketDialog.isShowing()) {
            redpacketDialog.hide();
        }
    }

    /**
     * Null intents and intents without an action are ignored; any of the three NFC discovery
     * actions is forwarded, and other actions are dropped.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // 判断空
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // 是nfc tag
        if (action != null && (action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)
                || action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED)
                || action.equals(NfcAdapter.ACTION_TAG_DISCOVERED))) {
            // Re-targets the same intent object, so the tag and its extras travel to the scan
            // screen.
            intent.setClass(context, YTNfcScanActivity.class);
            startActivity(intent);
            return;
        }

    }


    @Override
    protected void setListenner() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab order differs from page order, for example rb_zhihui opens page 0 and
                // rb_home opens page 2, so the mapping lives only in this switch.
                switch (checkedId) {
                    case R.id.rb_citizen:
                        setCurrentFragment(INDEX_FRAGMENT_CARD_SERVICE);
                        break;
                    case R.id.rb_shangcheng:
                        setCurrentFragment(INDEX_FRAGMENT_LIVE_APPLICATION);
                        break;
                    case R.id.rb_home:
                        setCurrentFragment(INDEX_FRAGMENT_HOME);
                        break;
                    case R.id.rb_zhihui:
                        setCurrentFragment(INDEX_FRAGMENT_ACCOUNT_SERVICE);
                        break;
                    case R.id.rb_mine:
                        setCurrentFragment(INDEX_FRAGMENT_MINE);
                        break;
                }
            }
        });
    }


    /**
     * Stores the index, tints the status bar for the page on Lollipop and later, scrolls the
     * pager, and tells the page it is visible; index must be 0 to 4 because it indexes fragments
     * directly.
     */
    public void setCurrentFragment(int index) {
        currentIndex = index;
        switch (index) {
            case INDEX_FRAGMENT_ACCOUNT_SERVICE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.setStatusBarColor(getResources().getColor(R.color.yt_main_title_color));
                }
                break;
            case INDEX_FRAGMENT_CARD_SERVICE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.setStatusBarColor(getResources().getColor(R.color.yt_main_title_color));
                }
                break;
            // The home page is the only one that uses a different status bar color resource; every
            // other page uses the title color.
            case INDEX_FRAGMENT_HOME:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.setStatusBarColor(getResources().getColor(R.color.yt_home_trans_color));
                }
                break;
            case INDEX_FRAGMENT_LIVE_APPLICATION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.setStatusBarColor(getResources().getColor(R.color.yt_main_title_color));
                }
                // Opening the live application page starts a new single location fix each time.
                mLocationClient.start();
                break;
            case INDEX_FRAGMENT_MINE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.setStatusBarColor(getResources().getColor(R.color.yt_main_title_color));
                }
                break;
        }
        // Scrolls smoothly to the page; when the call comes from the ObrinorContext hook or an
        // existing page, the pager just stays put.
        mViewPager.setCurrentItem(index, true);
        // 生活应用页不是 YTBaseFragment
        if (INDEX_FRAGMENT_LIVE_APPLICATION != index) {
            ((YTBaseFragment) fragments.get(index)).onVisibleResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what initActivity set up: the issue-service binding, both receivers and the
        // CardService binding, and then stops CardService directly.
        super.onDestroy();
        stopIssueService();
        unregisterReceiver(screenReceiver);
        unregisterReceiver(updateReceiver);
        unbindService(cardConnection);
        stopService(new Intent(MainActivity.this, CardService.class));
        YTUserInfoPref.getInstance(this).setCheckUpdate(true);

    }

    /**
     * To exit, back must be pressed twice within 2000 ms. A press at 5000 with mExitTime 0 shows
     * the toast and stores 5000; a press at 6500 gives 1500, which is not over 2000, so the
     * activity finishes; a press at 7100 would instead show the toast again. Every back press is
     * consumed by returning true, and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序",
                        Toast.LENGTH_LONG).show();
                mExitTime = System.currentTimeMillis();
            } else {
                super.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检查定位和存储权限
     */
    private void checkPermissionAndStartService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查所有权限
            LocationPermissionUtils.checkAllUsePermission(this, MainActivity.this);
        }
    }

    /**
     * Only the first grant result is checked. The storage permission starts the in-app update
     * download, the camera permission opens the QR scan screen, and the all-permissions request
     * gets no follow-up here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (LocationPermissionUtils.CODE_ALL_PERMISSION == requestCode) {
        } else if (LocationPermissionUtils.CODE_READ_EXTERNAL_STORAGE == requestCode) {
            // 执行下载
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                YTAppUtil.startDownload(this);
            } else {
                showToastShort("权限不足，无法应用内升级，请到应用市场内进行升级。");
            }
        } else if (LocationPermissionUtils.CODE_CAMERA == requestCode) {
            // 启动扫码
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 跳转到扫码界面
                Intent intent = new Intent(MainActivity.this, ScanQRCodeActivity.class);
                startActivity(intent);
            } else {
                showToastShort("权限不足，无法使用扫一扫功能");
            }

        }
    }

    /**
     * Lays content under the status bar with dark status icons; above Marshmallow it also clears
     * translucency and lets the window draw the bar background, which setStatusBarColor in
     * setCurrentFragment needs in order to take effect.
     */
    protected void hideStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    /**
     * Stays null until createBDLocation runs, so setUpDatas and setCurrentFragment must not be
     * called before it.
     */
    public LocationClient mLocationClient = null;

    private void createBDLocation() {
        // The null check means repeated calls reuse one client with one listener.
        if (mLocationClient == null) {
            //声明LocationClient类
            mLocationClient = new LocationClient(context.getApplicationContext());
            //注册监听函数
            mLocationClient.registerLocationListener(new MyLocationListener());
            //初始化定位参数
            initLocation();
        }
    }

    /**
     * Handles each fix: it stops the client, logs the location type and coordinates, and stores
     * only GPS, network or offline results.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            YTLogUtil.Log.i("loc_lis", "receive");
            // The client is stopped first on every callback, which matches the one-shot scan span
            // of 0 set in initLocation.
            mLocationClient.stop();
            // A null location shows a failure toast and leaves the previously stored location
            // unchanged.
            if (location == null) {
                Toast.makeText(context, "定位失败，请检查手机网络或设置！", Toast.LENGTH_LONG).show();
                return;
            }
            StringBuffer sb = new StringBuffer(256);
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            YTLogUtil.Log.i("BaiduLocationApiDem", sb.toString());
            // Other types, such as server or network errors, are logged but not stored.
            if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation || location.getLocType() == BDLocation.TypeGpsLocation) {
                BaiduLocationUtils.setLocation(location);
                // Coordinates are joined as "latitude,longitude"; for example 10.5 and 20.25 give
                // "10.5,20.25".
                EtuJsListener.getInstance(mContext).setLatLng(location.getLatitude() + "," + location.getLongitude());
            }
        }
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // Scan span 0 asks for a single fix, which is why setUpDatas and setCurrentFragment call
        // start again each time they need one.
        option.setScanSpan(0);//仅定位一次
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        // false means that stop also ends the location process.
        option.setIgnoreKillProcess(false);//stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);//过滤GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    /**
     * Sizes the given view to the system navigation bar height when the framework reports the bar
     * as shown, and hides the view when the bar is reported hidden. If the framework has no
     * config_showNavigationBar resource, getIdentifier returns 0 and the view is left unchanged.
     */
    public void setNavigationBar(Context context, View view) {
        Resources rs = context.getResources();
        int heightId = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        int showId = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId != 0) {
            boolean isShow = rs.getBoolean(showId);
            if (isShow) {
                int height = rs.getDimensionPixelSize(heightId);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = height;
                view.setLayoutParams(lp);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Installs the update package only when the finished download's id matches YTAppUtil.dmId and
     * its status is successful; other downloads, an id of -1 and failed downloads are ignored, and
     * any exception is logged.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is returned when the broadcast lacks the extra, and the check below rejects that
            // value.
            long completeDownLoadFileId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);  //获取当前完成任务的ID

            // 得到下载管理器
            DownloadManager mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            try {
                long dmId = YTAppUtil.dmId;
                // 如果下载任务的编号和当前已下载的一致，则认为下载完成
                if (completeDownLoadFileId == dmId && dmId != -1 && mDownloadManager != null) {
                    DownloadManager.Query dmQuery = new DownloadManager.Query();
                    dmQuery.setFilterById(dmId); //设置查询的过滤id
                    Cursor cur = mDownloadManager.query(dmQuery);
                    // An empty cursor means the download manager no longer knows this id, so
                    // nothing is installed.
                    if (cur.moveToFirst()) {
                        int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        int status = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        String fileUri = cur.getString(columnIndex);
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            String path = null;
                            // Above Marshmallow the path is taken from the local URI column, and
                            // on older versions from the local filename column.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                if (fileUri != null) {
                                    path = Uri.parse(fileUri).getPath();
                                }
                            } else {
                                int columnfileIndex = cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                                path = cur.getString(columnfileIndex);
                            }
                            YTAppUtil.installApk(new File(path), MainActivity.this);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }

        }
    };
    private void startIssueService() {
        //获取服务绑定器并设置相关信息
        ServiceBinderHolder.getInstance().setContext(getApplicationContext());
        // The context and service class must be set on the holder before bind is called.
        ServiceBinderHolder.getInstance().setServiceClass(CardIssueHandler.SERVICE_CLASS);
        //绑定服务
        CardIssueHandler.getInstance().bind(getApplicationContext());
    }
    /**
     * Called from onDestroy to undo startIssueService.
     */
    private void stopIssueService() {
        CardIssueHandler.getInstance().unbind();
    }
}
