/*
 * Builds the home tab from three parts: two image carousels filled from cached banner records, a
 * paged grid of service channels filled from cached channel JSON, and a featured-merchant card
 * that shows a distance row once a location broadcast delivers a merchant map. On start, each part
 * is drawn from preferences first, and then a network request is sent. The request callbacks write
 * fresh data back to preferences and post a message to ImagesHandler, which redraws that part
 * without asking the server again. Static retry counters, reset in onCreate, cap each request kind
 * at three network sends. Channel taps pass a login, certification and pay-password gate unless
 * the code is exempt, then dispatch on the code to activities, web pages or info screens.
 */
package com.obrinor.sdk.ui.home;

import com.obrinor.sdk.net.YTHttpUrl;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleFragment;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.entity.YTItem;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.ObrinorContext;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.account.YTSetPayPwdDialog;
import com.obrinor.sdk.ui.banking.info.YTBankingInfoActivity;
import com.obrinor.sdk.ui.citizen.YTMedicalAccountActivity;
import com.obrinor.sdk.ui.citizen.YTMedicalQueryOtherLoginActivity;
import com.obrinor.sdk.ui.mine.cardmaintain.YTMaintainActivtiy;
import com.obrinor.sdk.ui.nfc.YTNfcScanActivity;
import com.obrinor.sdk.ui.other.YTWangdianShanghuListActivity;
import com.obrinor.sdk.ui.recharge.OrderRechargeActivity;
import com.obrinor.sdk.ui.recharge.YTRechargeActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;
import com.obrinor.sdk.ui.wisdom.AccountTansferActivity;
import com.obrinor.sdk.utils.BaiduLocationUtils;
import com.obrinor.sdk.utils.SerializableData;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTCheckUtil;
import com.obrinor.sdk.utils.YTDpPxConvertUtil;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTImageLoaderUtil;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.BannerView;
import com.obrinor.sdk.widget.LeadAutherDialog;
import com.obrinor.sdk.widget.SlideBannerView;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home tab fragment. view and context are fields inherited from YTBaseTitleFragment; view stays
 * null until setUpView inflates the layout, and several methods here return early on that null.
 */
public class YTHomeFragment extends YTBaseTitleFragment {
    
    /**
     * 退出广播
     */
    public static final String BROADCAST_HOME_EXIT = "BROADCAST_HOME_EXIT";
	
	public static YTHomeFragment newInstance() {
		YTHomeFragment fragment = new YTHomeFragment();
		return fragment;
	}
	
	/**最多重试次数*/
	private static final int MAX_RETRY_TIME = 3;
	
	/**渠道获取成功*/
	public static final int WHAT_CHANNEL_SUCCESS = 1003;
	/**渠道获取失败*/
	public static final int WHAT_CHANNEL_FAIL = 1004;

	/**广告获取成功*/
	public static final int WHAT_BANNERS_SUCCESS = 1001;
	/**广告获取失败*/
	public static final int WHAT_BANNERS_FAIL = 1002;
	
	/**某些获取层免登陆或者免实名认证*/
	public static final int[] noCheckChannelCode = new int[]{
			0,
			6,
			7,
			8,
			9,
			11,
			12,
			13,
			16
	};
	
    /**渠道请求重试次数*/
    private static int channelRetryTime = 0;
    /**广告请求重试次数*/
    private static int bannerRetryTime = 0;
    /**默认展示*/
    private static Map<String, Object> defaultShangjiaPoint = YTGsonUtils.getInstance().getGson().fromJson("{\"IS_DELETE\":0,\"STATUS_REVIEW\":\"\",\"account\":\"\",\"activity\":\"\",\"activityUrl\":\"\",\"address\":\"浦口区大华家乐福\",\"cityName\":\"\",\"city_id\":0,\"districtId\":0,\"id\":0,\"imageDetail1\":\"http://www.citycard.example/upload/title/2015/3/22/17453687161082104.jpg\",\"imageDetail2\":\"http://www.citycard.example/upload/title/2015/3/22/17453687168303224.jpg\",\"imageDetail3\":\"http://www.citycard.example/upload/title/2015/3/22/17453687175330749.jpg\",\"imageL\":\"http://www.citycard.example/upload/title/2015/3/22/17453687156884293.jpg\",\"imageS\":\"6:30-21:00\",\"latitude\":32.125023,\"longitude\":118.726656,\"merchantId\":0,\"name\":\"苏客浦口家乐福店\",\"password\":\"\",\"phone\":\"13000000000\",\"remark1\":\"\",\"remark2\":\"\",\"status\":\"\",\"statusReview\":\"\",\"summary\":\"http://www.citycard.example/hpService/getStoreSummary.action?id=1735\",\"traffic\":\"557、510、568路至大桥四处\",\"type\":\"美食\",\"x\":0,\"y\":0}", new HashMap<String, Object>().getClass());
    /**
     * Built in setUpData with no listeners, and shown by the channel click handlers when a member
     * is logged in but checkCertificationState returns false.
     */
    private LeadAutherDialog leadAutherDialog;//认证对话框
	
	/**
	 * Target of the success messages from requestHomeBanners and requestChannels; it holds this
	 * fragment only weakly, and onDestroy empties its queue.
	 */
	private final ImagesHandler imagesHandler = new ImagesHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both counters are static and so outlive any single fragment; resetting them here gives
		// each newly created home fragment its own three sends per request kind.
		channelRetryTime = 0;
		bannerRetryTime = 0;
	}
	
	/**
	 * Holds the member token most recently substituted into a channel URL by the 10001 and 10011
	 * cases.
	 */
	private String logToken;
	
	@Override
	public void onVisibleResume() {
		//已登录且已认证时，检查是否需要弹出设置支付密码对话框
		if(null == view){
			// Before setUpView has inflated the layout there is nothing on screen, so the
			// pay-password check is skipped.
			return;
		}
		YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
		String memberCode = pref.getMemberCode();
		// A member counts as logged in when memberCode is non-empty; only members who are both
		// logged in and certified are passed to YTSetPayPwdDialog.validataShow.
		if(!TextUtils.isEmpty(memberCode) && pref.checkCertificationState()){
			YTSetPayPwdDialog.validataShow(context);
		}
	}

	/**
	 * 退出广播接收器
	 */
	private BroadcastReceiver exitBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Registered for BROADCAST_HOME_EXIT in registerReceiver; the body returns early when
			// the fragment is not visible to the user and takes no other action.
			if (!getUserVisibleHint()) {
				return;
			}
		}
	};
    
    /**
     * Paged container for the channel grid; its adapter is MyBannerAdapter3 for cached channels or
     * MyBannerAdapter2 for the built-in list from setDefaultChannels.
     */
    private BannerView channelView;
    
    private void registerReceiver(){
        // Called from setUpView before inflation. onDestroy unregisters both receivers, and
        // unregisterReceiver throws for a receiver that was never registered, so the two methods
        // must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_HOME_EXIT);
        context.registerReceiver(exitBroadcastReceiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        // This action carries a SerializableData extra named data that wraps a merchant map;
        // myLocationBroadcastReceiver consumes it.
        intentFilter2.addAction("com.obrinor.sdk.ui.home.Location");
        context.registerReceiver(myLocationBroadcastReceiver, intentFilter2);    
    }
    
    /**
     * showView plays banners whose type parses to 0; showView2 plays every other type.
     */
    private SlideBannerView showView = null;
    private SlideBannerView showView2 = null;
	@Override
	protected void setUpData(Bundle savedInstanceState) {
	    mTitle.setText("首页");
	    back.setVisibility(View.GONE);
	    // The back button is hidden, but its left margin is still set to 12dp, converted to pixels
	    // for the screen density.
	    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) back
                .getLayoutParams();
        p.leftMargin = YTDpPxConvertUtil.dip2px(getContext(),12);
        // Must exist before any channel tap, because both grid click handlers call show on it for
        // uncertified members.
        leadAutherDialog = new LeadAutherDialog(context, null, null);
	    setListenner();
    }
	
	@Override
	public View setUpView(LayoutInflater inflater) {
		// Receivers are registered first, then the layout is inflated; view is assigned before
		// super.setUpView runs.
		registerReceiver();
		view = inflater.inflate(R.layout.yingtong_fragment_home2, null);
		super.setUpView(inflater);
		showView = (SlideBannerView) view.findViewById(R.id.slideshowView);
		channelView = (BannerView) view.findViewById(R.id.bannerView);
		channelView.setDotImageId(R.drawable.dot_focus, R.drawable.dot_blur2);
		showView2 = (SlideBannerView) view.findViewById(R.id.slideshowView2);
		// The card carousel gets 0 for both dot images, unlike the focus/blur pair given to the
		// channel pager above.
		showView2.setDotImageId(0, 0);
        ((TextView) view.findViewById(R.id.home_tesehd_text)).setText("智汇带你扫尖货");
        ((ImageView) view.findViewById(R.id.home_tesehd_image)).setImageResource(R.drawable.home_huodong);
        ((TextView) view.findViewById(R.id.home_toutiao_text)).setText("智汇APP为用户提供便捷的信息查询功能");
        ((ImageView) view.findViewById(R.id.home_toutiao_image)).setImageResource(R.drawable.home_toutiao_bg);
        view.findViewById(R.id.yt_home_zhihui_toutiao).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Information categories 6, 7 and 8 are opened by the three help entries here; the
                // channel grid reuses categories 0, 1 and 3.
                ObrinorContext.getInformationAdapter().openInfo(6);
            }
        });
        view.findViewById(R.id.yt_home_fw_zhushou).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ObrinorContext.getInformationAdapter().openInfo(7);
            }
        });
        view.findViewById(R.id.yt_home_changjian_ques).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ObrinorContext.getInformationAdapter().openInfo(8);
            }
        });
        
        //切换到分享活体栏目
        view.findViewById(R.id.yt_home_share_live).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Switches the host pager to page index 3 through the listener held by
                // ObrinorContext.
                ObrinorContext.getChangeListener().setCurrentItem(3);
            }
        });
        
        view.findViewById(R.id.yt_home_card_tj).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ObrinorContext.getInformationAdapter().openInfo(0);
            }
        });
        view.findViewById(R.id.yt_home_tesehuodong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObrinorContext.getInformationAdapter().openInfo(3);
            }
        });
        // Draws the bundled merchant with calculation false, so the distance row stays hidden
        // until a location broadcast supplies a merchant.
        initShareLivePointText(defaultShangjiaPoint,false);
		return view;
	}
	
    @Override
    public void onStart() {
        super.onStart();
        // Each start draws whatever is cached and, because true is passed, also asks the server
        // for fresh data; after three sends, further starts only redraw the cache until onCreate
        // runs again.
        setBanners(true);
        setChannels(true);
    }
    
    /**
     * 设置商家点--分享活体
     * @param shangjia 商家信息 
     * @param calculation 是否计算距离
     */
    private void initShareLivePointText(Map<String, Object> shangjia,boolean calculation) {
        // Does nothing before the layout exists; the image URL, name, address and phone come from
        // the imageL, name, address and phone keys of the map.
        if(null == view){
            return;
        }
        ImageView image = (ImageView) view.findViewById(R.id.home_share_live_s_image);
        YTImageLoaderUtil.getInstance().getBitmapUtil(context).display(image, (String)shangjia.get("imageL"));
        ((TextView) view.findViewById(R.id.home_share_live_s_name)).setText((String)shangjia.get("name"));
        ((TextView) view.findViewById(R.id.home_share_live_s_address)).setText("地址："+(String) shangjia.get("address"));
        ((TextView) view.findViewById(R.id.home_share_live_s_tel)).setText("电话："+(String) shangjia.get("phone"));
        // The distance row is shown only when calculation is true and a current location is
        // available; every other case hides it.
        if(calculation){//计算距离
            BDLocation location = BaiduLocationUtils.getLocation();//获取当前位置
            if(null != location){
                // Coordinates go through toString and then parseDouble, so both Gson's Double
                // values and numeric strings are accepted.
                LatLng shangjiaLatLng = new LatLng(Double.parseDouble(shangjia.get("latitude").toString()), Double.parseDouble(shangjia.get("longitude").toString()));
                LatLng nowPoint = new LatLng(location.getLatitude(), location.getLongitude());
                // DistanceUtil returns meters as a double; the int cast truncates, so 1234.9 m
                // shows as 距离我1234米.
                int distance = (int) DistanceUtil.getDistance(shangjiaLatLng, nowPoint);
                ((LinearLayout) view.findViewById(R.id.home_share_live_s_right)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.home_share_live_s_right_point)).setText("距离我"+distance+"米");
            }else{
                ((LinearLayout) view.findViewById(R.id.home_share_live_s_right)).setVisibility(View.GONE);
            }
        }else{
            ((LinearLayout) view.findViewById(R.id.home_share_live_s_right)).setVisibility(View.GONE);
        }
    }

    /**
     * 设置渠道
     */
    private void setChannels(boolean requestNow) {
        // The cache is read as a JSON array whose first element is an object; the list under key
        // "0" is mapped to YTChannelItem. Any exception, for example from an empty cache string or
        // a missing first element, is logged and leaves items null.
        String chansStr = YTUserInfoPref.getInstance(context).getChannels();

        List<YTChannelItem> items = null;
        try {
            JSONArray array = new JSONArray(chansStr);
            JSONObject object = array.getJSONObject(0);
            if(object.has("0")){
                JSONArray array0 = object.getJSONArray("0");
                Type type = new TypeToken<List<YTChannelItem>>(){}.getType();
                items = (List<YTChannelItem>) new Gson().fromJson(array0.toString(), type);
            }
        } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
        }
        if(null != items && items.size() > 0){
            for (int i = 0; i < items.size(); i++) {
                // Channels with code "4" are dropped. i-- re-examines the slot that the next
                // element slid into, so a run like [4, 4, 2] loses both 4s and leaves [2].
                if ("4".equals(items.get(i).getChannelCode())) {
                    items.remove(i);
                    i--;
                }
            }
            // A new adapter replaces the old one, so every call rebuilds all pages of the grid
            // from the current list.
            channelView.setAdapter(new MyBannerAdapter3(items));
            // With a usable cache, a request goes out only when asked for; the handler calls with
            // false, so a refresh does not start another round.
            if(requestNow){
            	requestChannels(context, imagesHandler);
            }
        }else{
            // An empty or unreadable cache always sends a request, even from the handler refresh;
            // the static retry counter is what stops this after three sends.
            requestChannels(context, imagesHandler);
        }
    }
    
    /**
     * 设置默认渠道
     */
    private void setDefaultChannels(){
        // Eleven built-in entries give two pages of eight. Entries built with false skip the login
        // gate in MyBannerAdapter2, and a null activity class sends the tap to the title-based
        // branches there.
        MyYTItem[] items = new MyYTItem[]{
                new MyYTItem("钱包充值", R.drawable.icon_home_grid_kuaichong2, YTNfcScanActivity.class),
                new MyYTItem("充值预约", R.drawable.icon_home_grid_yuyue2, YTRechargeActivity.class),
                new MyYTItem("查询", R.drawable.icon_home_grid_query2, YTHomeQueryActivity.class),
                new MyYTItem("账户转入", R.drawable.icon_home_grid_zhuanru2, null),
                new MyYTItem("账户转账", R.drawable.icon_home_grid_zhuanzhang2, AccountTansferActivity.class),
                new MyYTItem("生活应用", R.drawable.icon_home_grid_liveapp2, null,false),
                new MyYTItem("智汇活动", R.drawable.icon_home_grid_huodong2, null,false),
                new MyYTItem("医疗一账通", R.drawable.icon_home_grid_yiliao2, null),
                new MyYTItem("营业网点", R.drawable.icon_home_grid_yywangdian2, null,false),
                new MyYTItem("特约商户", R.drawable.icon_home_grid_tyshanghu2, null,false),
                new MyYTItem("资讯", R.drawable.icon_home_grid_zixun2, null,false)
        };
        channelView.setAdapter(new MyBannerAdapter2(items));
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the two receivers registered in setUpView.
		context.unregisterReceiver(exitBroadcastReceiver);
		context.unregisterReceiver(myLocationBroadcastReceiver);
	    // Dropping every queued message keeps a late success message from redrawing this fragment
	    // after destruction.
	    imagesHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * 请求卡信息
	 */
    private void loadCardListRequest() {
    	// Fetches the member's cards with request code 10636, keyed by memberCode; the progress
    	// dialog shown before sending is dismissed on both success and failure.
    	final YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberCode", pref.getMemberCode());
		showProgressDialog();
		RequestParams params = YTBaseRequest.getBasicRequest("10636", map,context);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
				new YTRequestCallBack<String>(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						YTLogUtil.Log.i("返回报文", responseInfo.result);
						dismissProgressDialog();
						Type type = new TypeToken<YTBaseResult<YTResultList<YTCardInfo>>>() {
						}.getType();
						YTBaseResult<YTResultList<YTCardInfo>> result = new Gson()
								.fromJson(responseInfo.result, type);
						// Only responseCode 0 is accepted. A null row list is replaced by an empty
						// one before caching, so a later tap on channel 10 finds a non-null list
						// and skips this request.
						if (result.getResponseCode() == 0) {
							List<YTCardInfo> rows = result.getResultList()
									.getRows();
							if (rows == null) {
								rows = new ArrayList<YTCardInfo>();
							}
							pref.putCardInfos(rows);
							startCitizenActivity(rows);
						} else {
							// Any other response code shows the server's description as a long
							// toast.
							showToastLong(result.getResponseDesc());
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						dismissProgressDialog();
						showToastLong("网络不给力，请重试");
					}
				});
	}
    /**
     * 开始前往医疗一账通的主页
     */
    private void startCitizenActivity(List<YTCardInfo> datas) {
    	// Keeps only cards whose category is 01, 02 or 05. If at least one remains, the filtered
    	// list goes to YTMedicalAccountActivity as the YTCardInfos extra; if none remain,
    	// including for an empty input, YTMedicalQueryOtherLoginActivity opens instead. This local
    	// list shadows the field of the same name, and the ArrayList cast holds because it is
    	// created as one.
    	List<YTCardInfo> tempDatas = new ArrayList<YTCardInfo>();
		for (YTCardInfo ytCardInfo : datas) {
			String cardCategory = ytCardInfo.getCardCategory();
			//医疗一账通 只支持三种卡已开通的判断
			if (cardCategory.equals("01") || cardCategory.equals("02") || cardCategory.equals("05")) {
				tempDatas.add(ytCardInfo);
			}
		}
		if (tempDatas.size() > 0) {
			Intent intent = new Intent(context, YTMedicalAccountActivity.class);
			intent.putExtra("YTCardInfos",
					(ArrayList<YTCardInfo>)tempDatas);
			startActivity(intent);
		} else {
			// 前往登录
			YTLogUtil.Log.d("setOnItemClickListener", "没有已开通医疗一账通的卡");
			startActivity(new Intent(context,
					YTMedicalQueryOtherLoginActivity.class));
		}
	}
    
	@Override
	protected void setListenner() {
	}
    
    /**
     * Cleared by the code 10 channel and by the 医疗一账通 built-in entry; startCitizenActivity uses
     * its own local list rather than this one.
     */
    private ArrayList<YTCardInfo> tempDatas = new ArrayList<YTCardInfo>();
    
    private void setBanners(boolean request){
        // Gson returns null for a null or empty string, which sends control to the request branch
        // below.
        String imagesStrings = YTUserInfoPref.getInstance(context).getHomeBannerImages();
        Type type = new TypeToken<List<YTBannerImage>>(){}.getType();
        List<YTBannerImage> bannerImage = new Gson().fromJson(imagesStrings, type);
        if(null != bannerImage && bannerImage.size() > 0){
            List<YTBannerImage> topList = new ArrayList<YTBannerImage>();
            List<YTBannerImage> cardList = new ArrayList<YTBannerImage>();
            for (YTBannerImage image : bannerImage) {
                // Type "0" goes to the top carousel and anything else to the card carousel; for
                // example, types "0", "1", "0" put the first and third banners on top and the
                // second on the card carousel.
                if(Integer.parseInt(image.getType()) == 0){
                    topList.add(image);
                }else{
                    cardList.add(image);
                }
            }
            // Fresh adapters and startPlay run on every call, including the handler refresh, so
            // both carousels restart from their new lists.
            showView.setAdapter(new MyBannerAdapter4(0,topList));
            showView.startPlay();
            showView2.setAdapter(new MyBannerAdapter4(1,cardList));
            showView2.startPlay();
            // As with channels, a cached list requests only when asked, and an empty cache always
            // requests until the retry cap is reached.
            if(request){
                requestHomeBanners(context, imagesHandler);
            }
        }else{
        	YTLogUtil.Out.println("banner data is empty");
            requestHomeBanners(context, imagesHandler);
        }
    }
    
    
    private class MyBannerAdapter4 implements BannerView.BannerAdapter{
        /**
         * 0 marks the top carousel; any other value marks the card carousel. The type selects both
         * the placeholder background and the click action.
         */
        private int type = 0; 
        
        private List<YTBannerImage> images = null;
        /**缓存对应图片*/
        @SuppressLint("UseSparseArrays")
        private Map<Integer, ImageView> imageViewsMap = new HashMap<Integer, ImageView>();

        public MyBannerAdapter4(int type,List<YTBannerImage> images) {
            this.images = images;
            this.type = type;
        }

        @Override
        public int length() {
            // A null list is swapped for an empty one, so the carousel sees zero pages instead of
            // failing on size.
            if(null == images){
                images = new ArrayList<YTBannerImage>();
            }
            return images.size();
        }
        @Override
        public View getView(Context context, final int position) {
        	// Positions past the end return null rather than a view.
        	if (position >= length()) {
				return null;
			}
            // Each position builds its ImageView once and caches it, so later getView and showView
            // calls return the same instance with its listener already attached.
            ImageView v = imageViewsMap.get(position);
            final YTBannerImage item = images.get(position);
            if (v == null) {
                if(this.type == 0){
                    v = new ImageView(context);
                    v.setBackgroundResource(R.drawable.home_top_banner_null);
                }else{
                    v = new ImageView(context);
                    v.setBackgroundResource(R.drawable.home_card_banner_null);
                }
                // The picture URL is kept as the view's tag and handed to the image loader, which
                // draws it over the placeholder background.
                v.setTag(item.getPic());
                v.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViewsMap.put(position, v);
                //设置图片
                YTImageLoaderUtil.getInstance().getBitmapUtil(getContext()).display(v, v.getTag()
                        .toString());
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String url = null;
                        String title = null;
                        // Top banners open their link in WebViewActivity, titled with the banner
                        // title; card banners open information category 0 and leave url null, so
                        // the web branch is skipped. A top banner with an empty link does nothing.
                        if (type == 0) {
                            url = item.getLink();
                            title = item.getTitle();
                        } else {
                            ObrinorContext.getInformationAdapter().openInfo(0);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            bundle.putString("url", url);
                            startActivity(WebViewActivity.class,
                                    bundle);
                        }
                    }
                });
            }
            return v;
        }
        @Override
        public View showView(int position) {
            return imageViewsMap.get(position);
        }
        
        
    }
    
	
	private class MyBannerAdapter3 implements BannerView.BannerAdapter {
		private List<YTChannelItem> items;
		/**
		 * Eight channels per page; the grid shows count/2 = 4 columns, giving two rows per page.
		 */
		private int count = 8;
		/**缓存所有的gridview*/
        @SuppressLint("UseSparseArrays")
        private Map<Integer, GridView> gridViewMap = new HashMap<Integer, GridView>();
        /**
         * gridview个数
         */
        @Override
        public int length() {
            if (items == null) {
                items = new ArrayList<YTChannelItem>();
            }
            // Page count is the ceiling of size/8, computed in double so the remainder is not
            // truncated: 11 channels give 2 pages, 16 give 2, and 17 give 3.
            return (int) Math.ceil(items.size() / (double)count);
        }
        public MyBannerAdapter3(List<YTChannelItem> items) {
            this.items = items;
        }
        @Override
        public View getView(final Context context, final int position) {
            // GridViews are cached per page index, so each page's listener and adapter are
            // attached only once.
            GridView v = gridViewMap.get(position);
            if (v == null) {
                v = new GridView(context);
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                v.setSelector(getResources().getDrawable(R.drawable.yingtong_list_selector_bg));
                // 设置格子的列数
                v.setNumColumns(count/2);
                // 设置格子之间竖向的间距
                v.setVerticalSpacing(10);
                // 设置格子之间横向的间距
                v.setHorizontalSpacing(10);
                v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The item comes from this page's own adapter, so position is relative to
                        // the page. The channel code must parse as an int.
                        YTChannelItem item = (YTChannelItem) parent.getAdapter().getItem(position);
                        int checkCode = Integer.parseInt(item.getChannelCode());
                        YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
                        //首先判断当前是需要检查的模块，如果不是，直接进入；如果是，先检查登录认证状态
                        for (int i = 0; i < noCheckChannelCode.length; i++) {
                            // A match against the exempt list breaks out at once; the gates run
                            // only when the last entry also fails to match. For code 5, all nine
                            // comparisons fail, so at index 8 login, certification and
                            // pay-password are checked in that order. Code 16 equals the last
                            // entry and is exempt.
                            if(checkCode == noCheckChannelCode[i]){
                                break;
                            }else if(i == (noCheckChannelCode.length-1)){
                                //需要检查模块
                                if(TextUtils.isEmpty(pref.getMemberCode())){//未登录
                                    // A missing login opens the login screen tagged
                                    // LOGIN_FROM=HOME, shows a toast, and ends the tap.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("LOGIN_FROM", "HOME");
                                    startActivity(YTLoginActivity.class,bundle);
                                    showToastShort("请先登录");
                                    return;
                                }else if(!pref.checkCertificationState()){//未认证
                                    // Logged in but uncertified: the certification dialog is shown
                                    // and the tap ends.
                                    leadAutherDialog.show();
                                    return;
                                }else if(!YTCheckUtil.checkCardSupportOrSetPayPswOrSetPayPsw(context)){//未设置支付密码
                                    // A false result from the card/pay-password check also ends
                                    // the tap before any destination opens.
                                    return;
                                }
                                break;
                            }
                        }
                        // Once past the gate, the numeric code picks the destination; codes not
                        // listed show the not-yet-open toast.
                        switch (checkCode) {
                        case 10001:
                            if(!TextUtils.isEmpty(item.getValue())){
                                String url = item.getValue() ;
                                logToken = pref.getMemberToken();
                                // The first literal {token} in the configured URL is replaced by
                                // the member token, so a value ending in t={token} becomes t=
                                // followed by the token. An empty value opens nothing.
                                url = url.replaceFirst("\\{token\\}", logToken);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", item.getChannelName());
                                bundle.putString("url", url);
                                startActivity(WebViewActivity.class,bundle);
                            }
                            break;
                        case 1001:
                            showToastShort("功能待开放");
                            break;
                        case 10011:
                            if(!TextUtils.isEmpty(item.getValue())){
                                String url = item.getValue() ;
                                logToken = pref.getMemberToken();
                                url = url.replaceFirst("\\{token\\}", logToken);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", item.getChannelName());
                                bundle.putString("url", url);
                                startActivity(WebViewActivity.class,bundle);
                            }
                            break;
                        case 10:
                            //检查医疗账户是否开通
                            tempDatas.clear();
                            // A null card cache triggers the network fetch; a cached list, even an
                            // empty one, goes straight to startCitizenActivity, which routes an
                            // empty list to the other-login screen.
                            List<YTCardInfo> cardInfoList = YTUserInfoPref.getInstance(context).getCardInfos();
                            if(null == cardInfoList){//已开通卡信息为空
                                loadCardListRequest();
                            }else{
                                startCitizenActivity(cardInfoList);
                            }
                            
                            break;
                        case 2:
                            Intent queryIntent = new Intent(getContext(), YTHomeQueryActivity.class);
                            startActivity(queryIntent);
                            break;
                        case 1:
                            Intent rechargeOrderIntent = new Intent(getContext(), OrderRechargeActivity.class);
                            startActivity(rechargeOrderIntent);
                            break;
                        case 16:
                        	// Card maintenance needs NFC: a device without an adapter or with NFC
                        	// switched off gets a toast, and only an enabled adapter opens
                        	// YTMaintainActivtiy.
                        	NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
                			if (nfcAdapter == null) {
                				showToastLong("该设备没有NFC功能");
                			} else if(!nfcAdapter.isEnabled()){
                				showToastLong("请到设置中打开NFC功能");
                			}else {
                				Intent intent = new Intent(getActivity(),YTMaintainActivtiy.class);
                				startActivity(intent);
                			}
                            
                            break;
                        case 0://钱包充值
                            Intent walletRechargeIntent = new Intent(getContext(), YTNfcScanActivity.class);
                            startActivity(walletRechargeIntent);
                            break;
                        case 5://转账
                            Intent transferIntent = new Intent(getContext(), AccountTansferActivity.class);
                            startActivity(transferIntent);
                            break;
                        case 3: {//账户转入
                            Bundle bundle = new Bundle();
                            // Transfer-in reuses YTValueInOrOutActivity, with type IN selecting
                            // the direction.
                            bundle.putInt("type", YTValueInOrOutActivity.IN);
                            startActivity(YTValueInOrOutActivity.class, bundle);
                            break;
                        }
                        case 8:
                            ObrinorContext.getInformationAdapter().openInfo(3);
                            break;
                        case 9:
                            ObrinorContext.getInformationAdapter().openInfo(1);
                            break;
                        case 6://生活应用
                            Intent lifeAppIntent = new Intent(getActivity(),YTWangdianShanghuListActivity.class);
                            // Codes 6 and 12 open the same list screen with type 2; code 11 opens
                            // it with type 1.
                            lifeAppIntent.putExtra("type", 2);
                            startActivity(lifeAppIntent);
                            break;
                        case 12:
                            Intent merchantIntent = new Intent(getActivity(),YTWangdianShanghuListActivity.class);
                            merchantIntent.putExtra("type", 2);
                            startActivity(merchantIntent);
                            break;
                        case 7:
                            Intent bankingInfoIntent = new Intent(getContext(),YTBankingInfoActivity.class);
                            startActivity(bankingInfoIntent);
                            break;
                        case 11:
                            Intent branchIntent = new Intent(getActivity(),YTWangdianShanghuListActivity.class);
                            branchIntent.putExtra("type", 1);
                            startActivity(branchIntent);
                            break;
                        case 13://资讯
                            ObrinorContext.getInformationAdapter().openInfo(0);
                            break;
                        case 14://腕带
                            //跳转到腕带模块
                            if(TextUtils.isEmpty(pref.getMemberCode())){//未登录
                                showToastShort("请先登录");
                                Bundle bundle = new Bundle();
                                bundle.putString("LOGIN_FROM", "HOME");
                                startActivity(YTLoginActivity.class,bundle);
                                return;
                            }
                            String token = pref.getMemberToken();
                            String idNumber = pref.getLoginName();
                            String cardNumber = pref.getMemberCode();
                            YTLoadCardsUtil.enterBraceletModule(getContext(), YTHomeFragment.this, token, idNumber, cardNumber);
                            break;
                        case 15:
                            // Code 15 shows a not-supported toast, a different message from the
                            // default branch.
                            YTHomeFragment.this.showToastLong("暂时不支持");
                            break;
                        default:
                            showToastShort("功能待开放");
                            break;
                        }
                    }
                });
                // 为GridView装入数据
                int j = position * count, k = j + count;
                // Page p covers indices p*8 up to, but not including, the smaller of p*8+8 and the
                // list size; page 1 of 11 channels takes indices 8, 9 and 10.
                if (k > items.size()) {
                    k = items.size();
                }
                List<YTChannelItem> pageItems = new ArrayList<YTChannelItem>();
                for (int y = j; y < k; y++) {
                    pageItems.add(items.get(y));
                }
                MyGridAdapter2 myGridAdapter2 = new MyGridAdapter2(pageItems.toArray(new YTChannelItem[] {}), context);
                v.setAdapter(myGridAdapter2);
                gridViewMap.put(position, v);
            }
            return v;
        }
        @Override
        public View showView(int position) {
            return gridViewMap.get(position);
        }
    }
	
    private static class MyGridAdapter2 extends BaseAdapter {
        /**
         * One grid cell per channel. A recycled cell view is reused when the grid passes one in,
         * and the name and icon are reset on every call.
         */
        private YTChannelItem[] items;
        private Context context;

        public MyGridAdapter2(YTChannelItem[] items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.items.length;
        }

        @Override
        public Object getItem(int index) {
            return this.items[index];
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int index, View view, ViewGroup parent) {
            if (view == null) {
                // 如果缓存为null，则重新填充
                view = LayoutInflater.from(this.context).inflate(R.layout.yingtong_fragment_home_item, null, false);
            }
            YTChannelItem item = this.items[index];
            ImageView logo = (ImageView) view.findViewById(R.id.yt_item_logo);
            TextView text = (TextView) view.findViewById(R.id.yt_item_text);
            // Icon URLs go through YTHttpUrl.at before the channel-specific image loader fetches
            // them.
            YTImageLoaderUtil.getInstance().getBitmapUtilChannel(this.context).display(logo, YTHttpUrl.at(item.getChannelImg()));
            
            //设置图片的伸缩类型
            logo.setScaleType(ImageView.ScaleType.FIT_XY);
            text.setText(item.getChannelName());
            text.setTextSize(13);
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

	/**
	 * 广告轮播
	 */
	private class MyBannerAdapter implements BannerView.BannerAdapter {
	    /**
	     * Carousel adapter over plain URL strings. A top-type click reads link and title from
	     * ggImage0 at the same position, so ggImage0 must be indexed in step with imageUrls.
	     */
	    private String[] imageUrls = null;
	    private int type;
	    /**缓存对应图片*/
	    @SuppressLint("UseSparseArrays")
	    private Map<Integer, ImageView> imageViewsMap = new HashMap<Integer, ImageView>();
	
	    public MyBannerAdapter(int type,String[] imageUrls) {
	        this.imageUrls = imageUrls;
	        this.type = type;
	    }
	
	    @Override
	    public int length() {
	        // Unlike MyBannerAdapter4, this assumes a non-null array.
	        return imageUrls.length;
	    }
	    @Override
	    public View getView(Context context, final int position) {
	        ImageView v = imageViewsMap.get(position);
	        if (v == null) {
	            if(this.type == 0){
	                v = new ImageView(context);
	                v.setBackgroundResource(R.drawable.home_top_banner_null);
	            }else{
	                v = new ImageView(context);
	                v.setBackgroundResource(R.drawable.home_card_banner_null);
	            }
	            // The URL doubles as the view's tag and as the image loader source.
	            v.setTag(imageUrls[position]);
	            v.setScaleType(ImageView.ScaleType.FIT_XY);
	            imageViewsMap.put(position, v);
	            //设置图片
	            YTImageLoaderUtil.getInstance().getBitmapUtil(getContext()).display(v, v.getTag()
	                    .toString());
	            v.setOnClickListener(new View.OnClickListener() {
	
	                @Override
	                public void onClick(View v) {
                        String url = null;
                        String title = null;
                        if (type == 0) {
                            url = ggImage0.get(position).get("link");
                            title = ggImage0.get(position).get("title");
                        } else {
                            ObrinorContext.getInformationAdapter().openInfo(0);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            bundle.putString("url", url);
                            YTHomeFragment.this.startActivity(WebViewActivity.class,
                                    bundle);
                        }
	                }
	            });
	        }
	        return v;
	    }
	    @Override
	    public View showView(int position) {
	        return imageViewsMap.get(position);
	    }
	}
    /**
     * Maps with link and title keys; MyBannerAdapter clicks read ggImage0 by carousel position.
     */
    private List<Map<String, String>> ggImage0 = new ArrayList<Map<String,String>>();
    private List<Map<String, String>> ggImage1 = new ArrayList<Map<String,String>>();
	/**
	 * 列表适配器
	 */
	private static class MyGridAdapter extends BaseAdapter {

		/**
		 * Cell adapter for built-in MyYTItem entries; it draws the local icon resource and title
		 * rather than loading an image over the network.
		 */
		private MyYTItem[] items;
		private Context context;

		public MyGridAdapter(MyYTItem[] items, Context context) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return this.items.length;
		}

		@Override
		public Object getItem(int index) {
			return this.items[index];
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int index, View view, ViewGroup parent) {
			if (view == null) {
				// 如果缓存为null，则重新填充
				view = LayoutInflater.from(this.context).inflate(
						R.layout.yingtong_fragment_home_item, null, false);
			}
			YTItem item = this.items[index];
			ImageView logo = (ImageView) view
					.findViewById(R.id.yt_item_logo);
			TextView text = (TextView) view.findViewById(R.id.yt_item_text);
			logo.setImageResource(item.getIcon());
			text.setText(item.getTitle());
			text.setTextSize(13);
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}
	
	/**
	 * 默认宫格
	 */
	private class MyBannerAdapter2 implements BannerView.BannerAdapter {

        /**
         * Built-in entries, paged the same way as MyBannerAdapter3: eight per page in four
         * columns.
         */
        private MyYTItem[] items;
        
        private int count = 8;
        /**缓存所有的gridview*/
        @SuppressLint("UseSparseArrays")
        private Map<Integer, GridView> gridViewMap = new HashMap<Integer, GridView>();

        public MyBannerAdapter2(MyYTItem[] items) {
            this.items = items;
        }

        /**
         * gridview个数
         */
        @Override
        public int length() {
            return (int) Math.ceil(items.length / (double)count);
        }

        @Override
        public View getView(final Context context, final int position) {
            GridView v = gridViewMap.get(position);
            if (v == null) {
                v = new GridView(context);
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                v.setSelector(getResources().getDrawable(R.drawable.yingtong_list_selector_bg));
                // 设置格子的列数
                v.setNumColumns(count/2);
                // 设置格子之间竖向的间距
                v.setVerticalSpacing(10);
                // 设置格子之间横向的间距
                v.setHorizontalSpacing(10);
                v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MyYTItem item = (MyYTItem) parent.getAdapter().getItem(position);
                        //单独处理登录与认证
                        YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
                        // Only items built with check true are gated. Unlike the channel grid, a
                        // missing login here shows a toast but does not open the login screen.
                        if(item.isCheck()){//需要检查登录和认证
                            if (TextUtils.isEmpty(pref.getMemberCode())) {// 未登录

                                showToastLong("请先登录");
                                return;
                            } else if (!pref.checkCertificationState()) {// 未认证

                                leadAutherDialog.show();
                                return;
                            }else if(!YTCheckUtil.checkCardSupportOrSetPayPswOrSetPayPsw(getContext())){
                                return;
                            }
                        }
                        // An item with an activity class opens it directly; otherwise the title
                        // picks the action, so renaming an entry in setDefaultChannels changes
                        // what it does.
                        if (item.getCla() != null) {
                            Intent intent = new Intent(getContext(),
                                    item.getCla());
                            startActivity(intent);
                        } else if("账户转入".equals(item.getTitle())){//账户转入
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", YTValueInOrOutActivity.IN);
                            startActivity(YTValueInOrOutActivity.class, bundle);
                        }else if("智汇活动".equals(item.getTitle())){
                            ObrinorContext.getInformationAdapter().openInfo(3);
                        }else if("智汇保险".equals(item.getTitle())){
                            ObrinorContext.getInformationAdapter().openInfo(1);
                        }else if("营业网点".equals(item.getTitle())){
                            Intent intent = new Intent(getActivity(),YTWangdianShanghuListActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }else if("特约商户".equals(item.getTitle())){
                            Intent intent = new Intent(getActivity(),YTWangdianShanghuListActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }else if("资讯".equals(item.getTitle())){
                            ObrinorContext.getInformationAdapter().openInfo(0);
                        }else if("生活应用".equals(item.getTitle())){
                            Intent intent = new Intent(getActivity(),YTWangdianShanghuListActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }else if("医疗一账通".equals(item.getTitle())){
                            tempDatas.clear();
                        }else{
                            showToastShort("功能待开放");
                        }
                    }
                });
                // 为GridView装入数据
                int j = position * count, k = j + count;
                // Same page slicing as the channel grid: page p takes indices p*8 up to the
                // smaller of p*8+8 and the array length.
                if (k > items.length) {
                    k = items.length;
                }
                List<MyYTItem> pageItems = new ArrayList<MyYTItem>();
                for (int y = j; y < k; y++) {
                    pageItems.add(items[y]);
                }
                MyGridAdapter myGridAdapter = new MyGridAdapter(pageItems.toArray(new MyYTItem[] {}), context);
                v.setAdapter(myGridAdapter);
                gridViewMap.put(position, v);
            }
            return v;
        }

        @Override
        public View showView(int position) {
            return gridViewMap.get(position);
        }
    }

	private static class MyYTItem extends YTItem {
        /**
         * Defaults to true through the three-argument constructor, so only entries built with
         * false bypass the login gate.
         */
        private boolean check = true;
        public MyYTItem(String title, int icon, Class<?> cla,boolean check) {
            super(title, icon, cla);
            this.check = check;
        }
        public MyYTItem(String title, int icon,Class<?> cla){
            this(title,icon,cla,true);
        }
        public boolean isCheck() {
            return check;
        }
    }
	
	/**
	 * 定位接收器
	 */
	private BroadcastReceiver myLocationBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Intents with no action, or with an action other than the location one, are ignored.
			if (action == null) {
				return;
			}
			if ("com.obrinor.sdk.ui.home.Location".equals(action)) {
				SerializableData locationData = (SerializableData) intent.getSerializableExtra("data");
				if (locationData != null) {
					Map<String, Object> data = (Map<String, Object>) locationData.getData();
					// The broadcast's merchant replaces the bundled default and is drawn with
					// calculation true, so the distance row appears whenever a location fix is
					// available.
					initShareLivePointText(data, true);
				}
			}
		}
	};

	/**
	 * 刷新广告与渠道的Handler
	 */
	static class ImagesHandler extends Handler {
		/**
		 * 弱引用防止内存泄露
		 */
		private WeakReference<YTHomeFragment> rFragment;

		public ImagesHandler(YTHomeFragment fragment) {
			// The weak reference keeps queued messages from holding the fragment alive; a message
			// that arrives after collection, or before the view exists, is dropped.
			rFragment = new WeakReference<YTHomeFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			YTHomeFragment fragment = rFragment.get();
			if (null == fragment) {
				return;
			}
            if(null == fragment.view){
                return;
            }
			switch (msg.what) {
			case WHAT_CHANNEL_SUCCESS:
			    //刷新渠道
			    fragment.setChannels(false);
				break;
			case WHAT_BANNERS_SUCCESS:
			    //刷新广告
			    fragment.setBanners(false);
				break;
			default:
				break;
			}
		}
	}
	
	/**
     * 获取广告图片
     */
    public void requestHomeBanners(final Context context,final Handler handler){
        //检查网络
        if(!YTAppUtil.checkNetWork(context)){
            return;
        }
        // With no network the method returns before the counter moves, so offline attempts do not
        // use up retries. The counter rises before the cap check, so the first three calls send
        // and later ones return until onCreate resets it.
        bannerRetryTime++;
        if(bannerRetryTime > MAX_RETRY_TIME){
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
		map.put("pageNumber", "1");//第几页
		map.put("pageSize", "5");//每页显示个数
		map.put("mobileSystem", "1");
		
		// Page 1 with five records and mobileSystem 1, sent under request code 50028, the same
		// code requestChannels uses with an added type of 2.
		RequestParams params = YTBaseRequest.getBasicRequest("50028", map, context);
		// 10*1000 sets a 10000 ms timeout on this HttpUtils.
		HttpUtils utils = new HttpUtils(10*1000);
		utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
				params, new YTRequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							YTLogUtil.Log.i("返回报文",
									responseInfo.result);
							Type type = new TypeToken<YTBaseResult<YTResultList<YTBannerImage>>>() {
							}.getType();
							YTBaseResult<YTResultList<YTBannerImage>> result = YTGsonUtils.getInstance().getGson()
									.fromJson(responseInfo.result, type);
							// Only responseCode 0 writes the rows back to preferences as JSON; any
							// other code leaves the cache unchanged.
							if (result.getResponseCode() == 0) {
							    List<YTBannerImage> bannerImage = result.getResultList().getRows();
							    String imagesStrings = new Gson().toJson(bannerImage);
							    //保存广告并刷新
							    YTUserInfoPref.getInstance(context).putHomeBannerImags(imagesStrings);
							}
						} catch (Exception e) {
						    Logger.error(TAG, e.getMessage());
						    // A parse error posts the fail code and returns before the success
						    // message is sent.
						    handler.sendEmptyMessage(WHAT_BANNERS_FAIL);
							return;
						}
						// Posted for every outcome that did not throw, including a non-zero
						// responseCode, so the handler redraws from whatever is cached.
						handler.sendEmptyMessage(WHAT_BANNERS_SUCCESS);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					    // Network failure posts the fail code, which ImagesHandler ignores; no
					    // automatic retry follows, and the next onStart tries again while sends
					    // remain.
					    handler.sendEmptyMessage(WHAT_BANNERS_FAIL);
					}
		});
    }
    
    /**
     * 获取渠道
     */
    public void requestChannels(final Context context,final Handler handler){
        //检查网络
        if(!YTAppUtil.checkNetWork(context)){
            return;
        }
        // Same network check and counter-before-cap order as the banner request, using the
        // separate channel counter.
        channelRetryTime++;
        if(channelRetryTime > MAX_RETRY_TIME){
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
		map.put("pageNumber", "1");//第几页
		map.put("pageSize", "20");//每页显示个数
		// Up to 20 records of type 2, under the same request code as the banners.
		map.put("type", "2");//渠道类型
		map.put("mobileSystem", "1");
		RequestParams params = YTBaseRequest.getBasicRequest("50028", map, context);
		HttpUtils utils = new HttpUtils(10*1000);
		utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
				params, new YTRequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
                            YTLogUtil.Log.i("返回报文", responseInfo.result);
                            String resultAction = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(resultAction);
                            // responseCode is compared as text; org.json's getString converts a
                            // numeric 0 to "0", so both forms pass.
                            if (jsonObject.getString("responseCode").equals("0")) {
                                JSONObject resultList = jsonObject.getJSONObject("resultList");
                                // The contains test searches the whole serialized object, not only
                                // its keys; if the text appears without a channelRows array,
                                // getJSONArray throws and the catch posts the fail code.
                                if (resultList.toString().contains("channelRows")) {
                                    JSONArray channelArray = resultList.getJSONArray("channelRows");
                                    YTUserInfoPref.getInstance(context).putChannelImages(channelArray.toString());
                                }
                                if (resultList.toString().contains("greetRows")) {
                                    JSONArray startPage = resultList.getJSONArray("greetRows");
                                    // Only the first greeting row is kept, as the launcher image;
                                    // an empty greetRows array makes getJSONObject(0) throw, which
                                    // is reported as a failure.
                                    JSONObject object = startPage.getJSONObject(0);
                                    YTUserInfoPref.getInstance(context).putLauncherImage(object.toString());
                                }
                            }
						} catch (Exception e) {
						    Logger.error(TAG, e.getMessage());
							handler.sendEmptyMessage(WHAT_CHANNEL_FAIL);
							return;
						}
						// As in the banner callback, success is posted even when responseCode is
						// not "0", and the handler then redraws channels from the cache.
						handler.sendEmptyMessage(WHAT_CHANNEL_SUCCESS);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
                        handler.sendEmptyMessage(WHAT_CHANNEL_FAIL);

					}
		});
    }
}
