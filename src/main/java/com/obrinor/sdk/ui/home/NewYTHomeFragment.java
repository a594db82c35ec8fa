/*
 * Builds the home tab: a header web view and a content web view, plus a grid of channel shortcuts
 * that send the user to other screens. setUpData starts a channel request. On success the response
 * is cached in YTUserInfoPref, and ImagesHandler then calls setChannels(false) on the main thread
 * to rebuild the grid from that cache. If the cache yields no channels, setChannels asks the
 * server again. The static channelRetryTime caps these requests at three per onCreate. Each grid
 * tap strips the channel code to a number, checks real-name status unless the code is exempt, and
 * switches on the number to open an activity, a web page or a toast.
 */
package com.obrinor.sdk.ui.home;

import com.obrinor.sdk.net.YTHttpUrl;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.zhihui.bridge.JsApiFactory;
import com.norrerix.zhihui.webclient.AppWebViewClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseFragment;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.entity.YTItem;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.ObrinorContext;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.BCardOnlineApplyActivity;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.citizen.YTMedicalAccountActivity;
import com.obrinor.sdk.ui.citizen.YTMedicalQueryOtherLoginActivity;
import com.obrinor.sdk.ui.jsykt.JsyktMainActivity;
import com.obrinor.sdk.ui.mine.cardmaintain.YTMaintainActivtiy;
import com.obrinor.sdk.ui.nfc.YTNfcScanActivity;
import com.obrinor.sdk.ui.other.YTWangdianShanghuListActivity;
import com.obrinor.sdk.ui.recharge.OrderRechargeActivity;
import com.obrinor.sdk.ui.reportloss.ReportUserInfoActivity;
import com.obrinor.sdk.ui.tourism.TourismActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrMineActivity;
import com.obrinor.sdk.ui.wisdom.AccountTradeActivity;
import com.obrinor.sdk.utils.AppStatusUtls;
import com.obrinor.sdk.utils.DensityUtils;
import com.obrinor.sdk.utils.DialogOrPopHelper;
import com.obrinor.sdk.utils.YTImageLoaderUtil;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.BannerView;
import com.obrinor.sdk.widget.VerticalScrollView;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class NewYTHomeFragment extends YTBaseFragment {
    /**
     * 这些code不检查是否三级实名
     */
    public static final int[] noCheckChannelCode = {102, 6, 7, 8, 9 , 11 , 12 , 13 , 16 , 105 , 107 , 109 , 115};
    public static final String BROADCAST_HOME_EXIT = "BROADCAST_HOME_EXIT";
    /**
     * Upper bound for requestChannels calls. The counter is incremented before the comparison, so
     * the fourth call and any later one return without sending a request.
     */
    private static final int MAX_RETRY_TIME = 3;
    public static final int WHAT_CHANNEL_FAIL = 1004;
    public static final int WHAT_CHANNEL_SUCCESS = 1003;
    /**
     * Static, so the count is shared by every instance of this fragment. onCreate resets it to
     * zero, which gives each new fragment three more attempts.
     */
    private static int channelRetryTime = 0;
    /**
     * Posts channel results back to the fragment. It holds the fragment only through a weak
     * reference, and onDestroy clears its queued messages.
     */
    private final ImagesHandler imagesHandler = new ImagesHandler(this);
    private BannerView channelView;
    //  最外层的ScrollView
    private VerticalScrollView mContentScroll;
    // 头部标题
    private TextView mTitle;
    private DWebView titleWebView;
    private DWebView homeCMSWebView;
    /**
     * Registered in setUpView and unregistered in onDestroy. Both calls use this same object, so
     * the pair must stay together.
     */
    private BroadcastReceiver exitBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!getUserVisibleHint()) {
                //不显示时不需要更新
                return;
            }

        }
    };
    private String logToken;
    /**
     * Cleared when channel 108 is tapped. Nothing in this class adds entries to it.
     */
    private ArrayList<YTCardInfo> tempDatas = new ArrayList<>();

    public static NewYTHomeFragment newInstance() {
        return new NewYTHomeFragment();

    }

    /**
     * Posts service "50028" for page 1 of up to 20 type-2 channel entries. On success it stores
     * them in YTUserInfoPref and sends WHAT_CHANNEL_SUCCESS to the handler. On failure it sends
     * WHAT_CHANNEL_FAIL and falls back to setChannels(false), which reads whatever is already
     * cached.
     */
    public void requestChannels(final Context context, final Handler handler) {
        channelRetryTime++;
        // Once the limit is passed, no request is sent and no handler message is posted. The grid
        // then keeps its current state.
        if (channelRetryTime > MAX_RETRY_TIME) return;
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", "1");
        params.put("pageSize", "20");
        params.put("type", "2");
        params.put("mobileSystem", "1");
        // YTBaseRequest builds the signed request body from the service code and the parameter
        // map.
        RequestParams requestParams = YTBaseRequest.getBasicRequest("50028", params, context);
        // 10000 is passed to HttpUtils as its connection timeout.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams, new YTRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    // 分段打印完整报文
                    int strTnterval = 3000;
                    int maxLength = 0;
                    int endLength = maxLength + strTnterval;
                    while (endLength < responseInfo.result.length()) {
                        YTLogUtil.Log.i("channels返回报文", responseInfo.result.substring(maxLength, endLength));
                        maxLength = endLength;
                        endLength = maxLength + strTnterval;
                    }
                    YTLogUtil.Log.i("channels返回报文", responseInfo.result.substring(maxLength, responseInfo.result.length() - 1));
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A responseCode other than "0" clears the cached channels. Execution still
                    // reaches the success message below, so setChannels(false) then finds no
                    // channels and requests again.
                    if (jsonObject.getString("responseCode").equals("0")) {
                        JSONObject resultList = jsonObject.getJSONObject("resultList");
                        // The key is detected by a substring search of the serialized object
                        // rather than with has(). Only matching sections are written, so a
                        // response without channelRows leaves the previously cached channels in
                        // place.
                        if (resultList.toString().contains("channelRows")) {
                            JSONArray channelRows = resultList.getJSONArray("channelRows");
                            YTUserInfoPref.getInstance(context).putChannelImages(channelRows.toString());
                        }
                        if (resultList.toString().contains("greetRows")) {
                            JSONArray greetRows = resultList.getJSONArray("greetRows");
                            // Only the first greeting row is kept as the launcher image. An empty
                            // greetRows array makes getJSONObject(0) throw, which sends control to
                            // the failure path below.
                            JSONObject jsonObject2 = greetRows.getJSONObject(0);
                            YTUserInfoPref.getInstance(context).putLauncherImage(jsonObject2.toString());
                        }
                    } else {
                        YTUserInfoPref.getInstance(context).putChannelImages(null);
                    }
                } catch (Exception e) {
                    // Any parse or lookup error counts as a failed request: the FAIL message is
                    // sent and the grid is rebuilt from the cache.
                    Logger.error(TAG, e.getMessage());
                    handler.sendEmptyMessage(WHAT_CHANNEL_FAIL);
                    setChannels(false);
                    return;
                }
                // Reached only when no exception was thrown. ImagesHandler turns this message into
                // setChannels(false).
                handler.sendEmptyMessage(WHAT_CHANNEL_SUCCESS);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // ImagesHandler ignores WHAT_CHANNEL_FAIL. The direct setChannels(false) call is
                // what refreshes the grid after a network failure.
                handler.sendEmptyMessage(WHAT_CHANNEL_FAIL);
                setChannels(false);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared retry counter so each created fragment may make up to three channel
        // requests.
        channelRetryTime = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onVisibleResume() {
        if (view == null) return;
    }

    /**
     * Listens for BROADCAST_HOME_EXIT on the fragment's context. onDestroy must unregister this
     * same receiver object.
     */
    private void registerReceiver() {
        IntentFilter af = new IntentFilter();
        af.addAction(BROADCAST_HOME_EXIT);
        context.registerReceiver(exitBroadcastReceiver, af);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Starts the channel request before the listener and user checks. The grid is filled
        // later, when the handler message arrives.
        setChannels(true);
        setListenner();
        //检查用户状态
        checkUserStatus();
    }

    /**
     * 检查用户状态
     */
    private void checkUserStatus() {
        // Nothing is shown to a user who is not logged in. A logged-in user who has finished
        // authentication is asked only for a missing pay password. A logged-in user who has not
        // finished authentication gets the lead-to-authentication dialog.
        if (AppStatusUtls.isLogined(getContext())) {
            // 如果已完成认证
            if (AppStatusUtls.isAccreditation(getContext())) {
                // 如果没有设置密码
                if (!AppStatusUtls.isSetPayPwd(getContext())) {
                    DialogOrPopHelper.showSetPwdDialog(getActivity());
                }
            } else {
                DialogOrPopHelper.showLeadAutherDialog(context);
            }
        }
    }


    @Override
    public View setUpView(LayoutInflater inflater) {
        // The receiver is registered here rather than in onCreate. The matching unregister in
        // onDestroy therefore assumes this method has run.
        registerReceiver();
        view = inflater.inflate(R.layout.new_yingtong_fragment_home, null);
        channelView = (BannerView) view.findViewById(R.id.home_fragment_bannerView);
        // The banner shows a single page (see MyBannerAdapter3.length), and setChannels hides its
        // dots once the adapter is set.
        channelView.setDotImageId(R.drawable.dot_focus, R.drawable.dot_blur2);
        mTitle = view.findViewById(R.id.yt_home_title);
        mContentScroll = view.findViewById(R.id.yt_home_content);
        titleWebView = view.findViewById(R.id.home_fragment_title_pager);
        homeCMSWebView = view.findViewById(R.id.home_fragment_content_webview);
        initWebView();
        return view;
    }

    /**
     * Both web views load fixed portal pages with JavaScript enabled. Each gets its own
     * JsApiFactory bridge and AppWebViewClient built from the fragment's context.
     */
    private void initWebView() {
        String topTitleUrl = "http://portal.citycard.example:23000/index/top.html";
        String homeContentUrl = "http://portal.citycard.example:23000/index/main.html";
        titleWebView.loadUrl(topTitleUrl);
        titleWebView.getSettings().setJavaScriptEnabled(true);
        homeCMSWebView.loadUrl(homeContentUrl);
        homeCMSWebView.getSettings().setJavaScriptEnabled(true);
        titleWebView.setJavascriptInterface(JsApiFactory.create(context));
        homeCMSWebView.setJavascriptInterface(JsApiFactory.create(context));

        titleWebView.setWebViewClient(new AppWebViewClient(context));
        homeCMSWebView.setWebViewClient(new AppWebViewClient(context));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void setListenner() {
        // View.setOnScrollChangeListener exists only from API 23. On older devices no listener is
        // set and the title alpha is never changed here.
        if (Build.VERSION.SDK_INT >= 23) {
            mContentScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Fades the title in over the first 420 pixels of scroll. For example, scrollY
                    // 210 gives alpha 0.5, and any value above 420 keeps it fully opaque.
                    if (scrollY > 420) {
                        mTitle.setAlpha(1.0f);
                    } else {
                        mTitle.setAlpha(scrollY / (float) 420);
                    }
                }
            });
        }
    }

    /**
     * Passing true sends a server request. Passing false rebuilds the grid from the cached channel
     * string, and if that yields no items it calls itself with true. requestChannels' retry limit
     * is what keeps this loop from running forever.
     */
    private void setChannels(boolean requestFromServer) {
        if (requestFromServer) {
            requestChannels(context, imagesHandler);
        } else {
            // Expected layout: a JSON array whose first object has the key "0", holding the list
            // of channel objects.
            String channels = YTUserInfoPref.getInstance(context).getChannels();
            List<YTChannelItem> imgList = new ArrayList<>();
            int maxSize = 16;//最多显示16个
            try {
                // A null or malformed string, an empty array or a missing key leaves imgList empty
                // (an error is logged first). That empty list leads to a new server request below.
                JSONArray jsonArray = new JSONArray(channels);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject.has("0")) {

                    JSONArray jsongArray = jsonObject.getJSONArray("0");
                    // Gson needs a TypeToken to keep the generic element type of
                    // List<YTChannelItem>.
                    Type listType = new TypeToken<List<YTChannelItem>>() {
                    }.getType();
                    imgList = new Gson().fromJson(jsongArray.toString(), listType);
                }
            } catch (Exception e) {
                YTLogUtil.Log.e("get channel err", "err msg:" + e.getMessage());
            }
            // Gson may return null for a JSON null, so both null and an empty list go to the else
            // branch and trigger another request.
            if (imgList != null && imgList.size() > 0) {
                List<YTChannelItem> items = new ArrayList<>();
                // Copies at most maxSize entries. With 20 channels from the server, only the first
                // 16 reach the adapter.
                for (int i = 0; i < imgList.size(); i++) {
                    if (i >= maxSize) {
                        break;
                    }
                    items.add(imgList.get(i));
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) channelView.getLayoutParams();
                if (imgList != null && imgList.size() > 0) {
                    // The height is chosen from the full list size, before the cap of 16. With
                    // four columns per row, up to 8 items fit in two rows and get 144dp; 12 items
                    // get 280dp.
                    if (imgList.size() > 8) {
                        lp.height = DensityUtils.dp2px(getContext(), 280);
                    } else {
                        lp.height = DensityUtils.dp2px(getContext(), 144);
                    }
                }
                channelView.setLayoutParams(lp);
                // A new adapter is created on every rebuild, so grids cached by an earlier adapter
                // are not reused.
                MyBannerAdapter3 adapter = new MyBannerAdapter3(items);
                channelView.setAdapter(adapter);
                channelView.dismissDotView();

            } else {
                // Asks the server again. requestChannels returns immediately once three attempts
                // have been made.
                setChannels(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in setUpView. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        context.unregisterReceiver(exitBroadcastReceiver);
        // Drops queued channel messages so that none run setChannels after the fragment is
        // destroyed.
        imagesHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取已办卡列表
     */
    private void loadCardListRequest() {
        // Requests service "10636" for the member code stored in preferences. On success it caches
        // the returned cards and routes to a medical-account screen through startCitizenActivity.
        YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
        Map<String, String> map = new HashMap<>();
        map.put("memberCode", instance.getMemberCode());
        showProgressDialog();
        RequestParams basicRequest = YTBaseRequest.getBasicRequest("10636", map, context);
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), basicRequest, new YTRequestCallBack<String>(context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                YTLogUtil.Log.i("返回报文", responseInfo.result);
                dismissProgressDialog();
                Type type = new TypeToken<YTBaseResult<YTResultList<YTCardInfo>>>() {
                }.getType();
                YTBaseResult<YTResultList<YTCardInfo>> result = new Gson().fromJson(responseInfo.result, type);
                // Only response code 0 is treated as success. Any other code shows the server's
                // description as a toast.
                if (result.getResponseCode() == 0) {
                    List<YTCardInfo> rows = result.getResultList().getRows();
                    // A success with no rows is stored as an empty list. startCitizenActivity then
                    // sends the user to the other-login query screen.
                    if (rows == null) {
                        rows = new ArrayList<>();
                    }
                    instance.putCardInfos(rows);
                    startCitizenActivity(rows);
                } else {
                    showToastLong(result.getResponseDesc());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The progress dialog opened before the request is dismissed on both the success
                // and failure paths.
                dismissProgressDialog();
                showToastLong("网络不给力，请重试");
            }
        });
    }

    /**
     * 判断市民卡列表中是否有已开通的市民卡，没有则去其他方式登录查询
     */
    private void startCitizenActivity(List<YTCardInfo> rows) {
//        判断是否含有 已开通医疗一账通的卡
//        01 -市民卡  02-老人  05-老年第二代卡
        List<YTCardInfo> citizenCards = new ArrayList<>();
        // Keeps only the cards whose category is one of the three codes listed above. Other
        // categories are ignored.
        for (YTCardInfo row : rows) {
            String cardCategory = row.getCardCategory();
            if (cardCategory.equals("01") || cardCategory.equals("02") || cardCategory.equals("05")) {
                citizenCards.add(row);
            }
        }
        if (citizenCards.size() > 0) {
            Intent intent = new Intent(context, YTMedicalAccountActivity.class);
            // Passed as a serializable ArrayList under the key "YTCardInfos". The cast relies on
            // citizenCards having been created as an ArrayList.
            intent.putExtra("YTCardInfos", (ArrayList) citizenCards);
            startActivity(intent);
        } else {
            YTLogUtil.Log.d("startCitizenActivity", "没有已开通医疗一账通的卡");
            // Reached when no stored card matches those categories, including when the list is
            // empty.
            startActivity(new Intent(context, YTMedicalQueryOtherLoginActivity.class));
        }
    }

    /**
     * Delivers channel results on the thread whose Looper was current when the fragment was
     * constructed. It holds the fragment weakly so that queued messages do not keep it reachable.
     */
    static class ImagesHandler extends Handler {
        private WeakReference<NewYTHomeFragment> rFragment;

        public ImagesHandler(NewYTHomeFragment fragment) {
            rFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment may already have been collected, or its view may not exist yet or any
            // more. In either case the message is dropped.
            NewYTHomeFragment fragment = rFragment.get();
            if (fragment == null) return;
            if (fragment.view == null) return;
            switch (msg.what) {
                // Only success is handled here. Failures already rebuild the grid directly inside
                // requestChannels.
                case WHAT_CHANNEL_SUCCESS:
                    fragment.setChannels(false);
                    break;
            }
        }
    }

    /**
     * Banner adapter that always reports one page. Its grid shows every item passed in (at most 16
     * from setChannels) in four columns, and the grid is created lazily and cached by page
     * position.
     */
    private class MyBannerAdapter3 implements BannerView.BannerAdapter {
        /**
         * Half of this gives the grid's column count: 8 / 2 = 4 columns.
         */
        private int count = 8;
        @SuppressLint("UseSparseArrays")
        private Map<Integer, GridView> gridViewMap = new HashMap<>();
        private List<YTChannelItem> items;

        public MyBannerAdapter3(List<YTChannelItem> items) {
            this.items = items;
        }

        @Override
        public int length() {
            if (items == null) items = new ArrayList<>();
            return 1;
        }

        @Override
        public View getView(final Context context, int position) {
            GridView gridView = gridViewMap.get(position);
            if (gridView == null) {
                gridView = new GridView(context);
                gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                gridView.setSelector(getResources().getDrawable(R.drawable.yingtong_list_selector_bg));
                // count is 8, so 4 columns.
                gridView.setNumColumns(count / 2);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        YTChannelItem item = (YTChannelItem) parent.getAdapter().getItem(position);
                        YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
                        // Channel codes must be "sy" followed by digits. For example, "sy16"
                        // becomes 16, and any "sy" inside the string is also removed.
                        int parseInt = Integer.parseInt(item.getChannelCode().replace("sy", ""));
                        // Scans the exempt list. A match breaks out before the last index is
                        // reached. A code with no match arrives at the final index, where
                        // canClicke decides whether the tap goes on. For example, 1 is not exempt,
                        // so it is checked at i = 12.
                        for (int i = 0; i < noCheckChannelCode.length; i++) {
                            if (parseInt == (noCheckChannelCode[i])) {
                                break;
                            }
                            if (i == noCheckChannelCode.length - 1) {
                                // 验证三级实名，根据用户信息
                                if (!AppStatusUtls.canClicke(context)) {
                                    return;
                                }
                            }
                        }
                        // Each case either starts a screen, opens an information page through
                        // ObrinorContext's adapter, or shows a toast. Codes not listed fall
                        // through to default.
                        switch (parseInt) {
                            case 1:
                            {
                                Intent intent = new Intent(getContext(), OrderRechargeActivity.class);
                                startActivity(intent);
                            }
                            break;
                            case 3:
                            {
                                Intent intent = new Intent(getContext(), YTValueInOrMineActivity.class);
                                intent.putExtra("TRANSFERTYPE", YTValueInOrMineActivity.IN);
                                startActivity(intent);
                                break;
                            }
                            case 5:
                            {
                                Intent intent = new Intent(getContext(), AccountTradeActivity.class);
                                startActivity(intent);
                                break;
                            }
                            // Opens the list screen with type 2, the same as case 12. Case 11 uses
                            // type 1.
                            case 6:
                                Intent lifeAppIntent = new Intent(getActivity(), YTWangdianShanghuListActivity.class);
                                lifeAppIntent.putExtra("type", 2);
                                startActivity(lifeAppIntent);
                                break;
                            // The number passed to openInfo picks the information page: 3 here, 1
                            // for case 9, 0 for case 13.
                            case 8:
                                ObrinorContext.getInformationAdapter().openInfo(3);
                                break;
                            case 9: {
                                ObrinorContext.getInformationAdapter().openInfo(1);
                                break;
                            }
                            case 11:
                                Intent branchIntent = new Intent(getActivity(), YTWangdianShanghuListActivity.class);
                                branchIntent.putExtra("type", 1);
                                startActivity(branchIntent);
                                break;
                            case 12:
                                Intent merchantIntent = new Intent(getActivity(), YTWangdianShanghuListActivity.class);
                                merchantIntent.putExtra("type", 2);
                                startActivity(merchantIntent);
                                break;
                            case 13:
                                ObrinorContext.getInformationAdapter().openInfo(0);
                                break;
                            case 15:
                                showToastLong("暂时不支持");
                                break;
                            // NfcAdapter.getDefaultAdapter returns null on devices without NFC. A
                            // device with NFC turned off only gets a toast; the maintain screen
                            // opens only when NFC is enabled.
                            case 16:
                            {
                                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
                                if (nfcAdapter != null) {
                                    // 该设备有NFC功能
                                    if (!nfcAdapter.isEnabled()) {
                                        // 但并没有打开
                                        showToastLong("请到设置中打开NFC功能");
                                    } else {
                                        Intent intent = new Intent(getActivity(), YTMaintainActivtiy.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    // 没有NFC功能
                                    showToastLong("该设备没有NFC功能");
                                }
                            }
                            break;

                            case 17:
                            {
                                Intent intent = new Intent(getContext(), JsyktMainActivity.class);
                                startActivity(intent);
                            }
                            break;

                            // Cases 101, 110, 111, 112 and 180 open BCardOnlineApplyActivity with
                            // a title and a fixed portal page. Cases 105, 107, 108 and 109 use
                            // WebViewActivity instead.
                            case 101:
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "卡片办理");
                                bundle.putString("url", "http://portal.citycard.example:8079/main.html");
                                startActivity(BCardOnlineApplyActivity.class, bundle);
                            }
                            break;
                            case 102:
                            {
                                Intent intent = new Intent(getContext(), YTNfcScanActivity.class);
                                startActivity(intent);
                            }
                            break;
                            case 103:
                            {
                                Intent intent = new Intent(getContext(), YTHomeQueryActivity.class);
                                startActivity(intent);
                                break;
                            }
                            case 104:
                            {
                                Intent intent = new Intent(getContext(), JsyktMainActivity.class);
                                startActivity(intent);
                            }
                            break;
                            case 105:
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "扫码乘车");
                                bundle.putString("url", "http://portal.citycard.example:23000/page/83.html");
                                startActivity(WebViewActivity.class, bundle);
                            }
                            break;
                            case 106:
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "扫码游园");
                                bundle.putString("url", "http://tour.citycard.example:8889/ZHNEW/#/login");
                                startActivity(TourismActivity.class, bundle);
                                break;
                            }
                            case 107:
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "停车缴费");
                                bundle.putString("url", "http://portal.citycard.example:23000/page/81.html");
                                startActivity(WebViewActivity.class, bundle);
                                break;
                            }
                            case 108:
                            {
                                Bundle bundle = new Bundle();
                                // Clearing the card list is the only effect this case has on
                                // fragment state before the web page opens.
                                tempDatas.clear();
                                bundle.putString("title", "医疗就诊");
                                bundle.putString("url", "http://portal.citycard.example:23000/page/87.html");
                                startActivity(WebViewActivity.class, bundle);
                            }
                            break;
                            case 109:
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "迷你卡");
                                bundle.putString("url", "https://weidian.com/?userid=YOUR_USER_ID&distributorid=YOUR_DISTRIBUTOR_ID&wfr=c_wxh5&ifr=shopdetail&share_relation=YOUR_SHARE_RELATION");
                                startActivity(WebViewActivity.class, bundle);
                            }
                            break;
                            case 110:
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "学生卡");
                                bundle.putString("url", "http://portal.citycard.example:8079/agreement.html?card=4");
                                startActivity(BCardOnlineApplyActivity.class, bundle);
                            }
                            break;
                            case 111:
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "老人卡");
                                bundle.putString("url", "http://portal.citycard.example:8079/agreement.html?card=2");
                                startActivity(BCardOnlineApplyActivity.class, bundle);
                            }
                            break;
                            case 112:
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "诚信卡");
                                bundle.putString("url", "http://portal.citycard.example:8079/agreement.html?card=7");
                                startActivity(BCardOnlineApplyActivity.class, bundle);
                            }
                            break;
                            case 113 :
                            {
                                startActivity( new Intent(getContext(), ReportUserInfoActivity.class));
                                break;
                            }
                            case 116 :
                                startActivity( new Intent(getContext(), YTMoreChannelActivity.class));
                                break;
                            // Requires a member token. Without one, the tap opens the login screen
                            // tagged with LOGIN_FROM HOME and stops, so the bracelet module is not
                            // entered.
                            case 114:
                                if (TextUtils.isEmpty(instance.getMemberToken())) {
                                    showToastShort("请先登录");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("LOGIN_FROM", "HOME");
                                    startActivity(YTLoginActivity.class, bundle);
                                    return;
                                }
                                String token = instance.getMemberToken();
                                final String loginName = instance.getLoginName();
                                final String zhAccCode = instance.getMemberCode();
                                // Passes this fragment, along with the token, login name and
                                // member code, into YTLoadCardsUtil.
                                YTLoadCardsUtil.enterBraceletModule(getContext(), NewYTHomeFragment.this, token, loginName, zhAccCode);
                                break;
                            case 115:
                                showToastShort("此功能稍后推出");
                                break;
                            case 180:
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "优惠功能开通");
                                bundle.putString("url", "http://portal.citycard.example:8079/applyDiscountType.html");
                                startActivity(BCardOnlineApplyActivity.class, bundle);
                                break;
                            }
                            case 1001:
                                showToastShort("功能待开放");
                                break;
                            // Both codes open the channel's own value as a URL, titled with the
                            // channel name. An empty value makes the tap do nothing.
                            case 10001:
                            case 10011:
                            {
                                if (TextUtils.isEmpty(item.getValue())) {
                                    break;
                                }
                                String value = item.getValue();
                                // Stores the member token in the logToken field, then uses it to
                                // fill the first {token} placeholder in the URL.
                                logToken = instance.getMemberToken();
                                // 将链接中的{token}替换为用户token
                                String url = value.replaceFirst("\\{token\\}", logToken);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", item.getChannelName());
                                bundle.putString("url", url);
                                startActivity(WebViewActivity.class, bundle);
                                break;
                            }
                            default:
                                showToastShort("功能待开放");
                                break;
                        }
                    }
                });
                // Copies the items into an array for MyGridAdapter2. The grid shows them in list
                // order.
                List<YTChannelItem> strings = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    strings.add(items.get(i));
                }
                MyGridAdapter2 myGridAdapter2 = new MyGridAdapter2(strings.toArray(new YTChannelItem[0]), context);
                gridView.setAdapter(myGridAdapter2);
                // Cached so that later getView and showView calls for this position return the
                // same grid.
                gridViewMap.put(position, gridView);
            }
            return gridView;
        }

        @Override
        public View showView(int position) {
            return gridViewMap.get(position);
        }

    }

    /**
     * YTItem with an extra flag that defaults to true when the three-argument constructor is used.
     */
    private static class MyYTItem extends YTItem {
        private boolean check = true;

        public MyYTItem(String name, int img, Class<?> o, boolean check) {
            super(name, img, o);
            this.check = check;
        }

        public MyYTItem(String name, int img, Class<?> o) {
            this(name, img, o, true);
        }

        public boolean isCheck() {
            return check;
        }
    }

    /**
     * Grid adapter over a fixed array of channels. Each cell shows the channel image, loaded
     * through the shared channel BitmapUtils, and its name.
     */
    private static class MyGridAdapter2 extends BaseAdapter {
        private YTChannelItem[] strings;
        private Context context;

        public MyGridAdapter2(YTChannelItem[] strings, Context context) {
            this.strings = strings;
            this.context = context;
        }

        @Override
        public int getCount() {
            return strings.length;
        }

        @Override
        public Object getItem(int position) {
            return strings[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is offered. Every field is set again below, so no
            // stale image or text is left behind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.yingtong_fragment_home_item, null, false);
            }
            YTChannelItem item = strings[position];
            ImageView logo = (ImageView) convertView.findViewById(R.id.yt_item_logo);
            TextView text = (TextView) convertView.findViewById(R.id.yt_item_text);
            // The image path is resolved through YTHttpUrl.at before BitmapUtils loads it into the
            // logo view.
            BitmapUtils bitmapUtilChannel = YTImageLoaderUtil.getInstance().getBitmapUtilChannel(context);
            bitmapUtilChannel.display(logo, YTHttpUrl.at(item.getChannelImg()));
            logo.setScaleType(ImageView.ScaleType.FIT_XY);
            text.setText(item.getChannelName());
            text.setTextSize(12);
            return convertView;
        }
    }

}
