/*
 * Fills an insurance page from four server lists: an auto-advancing banner carousel, a brand grid,
 * a pager of category tabs, and a cover-flow gallery of recommended products for the selected
 * category. requestJson() posts three requests, each tagged with an int flag, and requestSuccess
 * dispatches on that flag. The menu reply makes its first category code current and posts a fourth
 * request for that category's products. Product lists are cached per code in CPTJArticleListMap,
 * so switching tabs can redraw without asking again. Taps on the gallery or the grid open
 * WebDetails, and ScrollTask, posted on handler every 3 seconds, advances the banner until
 * onDestroy removes it.
 */
package com.weltemex.citizencard.ui.publicActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.network.ApiUrls;
import com.weltemex.citizencard.network.MessageBuilder;
import com.weltemex.citizencard.network.RequestApi;
import com.weltemex.citizencard.network.TypedCallback;
import com.weltemex.citizencard.util.DisplayOptions;
import com.weltemex.citizencard.util.StringUtils;
import com.weltemex.citizencard.bean.ArticleList;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.activity.BaseActivity2;
import com.weltemex.citizencard.ui.adapter.FancyCoverFlowSampleAdapter;
import com.weltemex.citizencard.ui.adapter.InsurancePagerAdapter;
import com.weltemex.citizencard.ui.adapter.MyPagerAdapter;
import com.weltemex.citizencard.ui.adapter.insuranceGridviewAdapter;
import com.weltemex.citizencard.ui.myview.MyGridView;
import com.weltemex.citizencard.ui.myview.SingleTextDialog;
import com.weltemex.citizencard.ui.myview.myviewgroup.FancyCoverFlow;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资讯的保险
 */
public class AnsuranceActivity extends BaseActivity2 implements AdapterView.OnItemClickListener, TypedCallback<InfoAllType> {
	
	private ViewPager viewPager;// 滚动的ViewPager
	private ArrayList<View> imageViews;// 滚动的图片集合
	private ViewGroup dotsLayout;	//滚动图片下面的导航圆点
	private ArrayList<View> dots;	//滚动图片下面的导航圆点集合
	/**
	 * Number of banner pages built by the last addAds call: one per article, or 1 for the
	 * placeholder.
	 */
	private int count;	
	/**
	 * Current ViewPager position, written by both MyPageChangeListener and ScrollTask so
	 * auto-scrolling continues from wherever the user swiped.
	 */
	private int currentItem;
	private ScrollTask ScrollTask;
	/**
	 * Last non-null banner response, handed to MyPagerAdapter; it stays null when only the
	 * placeholder has been shown.
	 */
	private InfoAllType UriListres;
	private LinearLayout Myorder;//我的订单，在投产品
	private LinearLayout Privilege;//我的优惠券
	
	private FancyCoverFlow fancyCoverFlow;	//支持滑动一段的画廊
	private ArrayList<ArticleList> articleList;//轮播的单个推荐产品资讯
	private ViewPager ColumnPager;			//根据后台返回list构建好的pageadapter 导航栏
	private InsurancePagerAdapter ColumnPageradapter;
	private MyGridView insuranceBXS;	//保险品牌
	private insuranceGridviewAdapter BXSdapter;
	private ArrayList<ArticleList> BXSArticleList;
	
	/**
	 * Request tags passed to postTyped and returned in requestSuccess/requestError to tell the
	 * four replies apart.
	 */
	private final static int APP_INSURANCE_LBT = 6;  	//保险 轮播图
	private final static int APP_INSURANCE_BXS = 7;    	//保险 保险品牌
	private final static int APP_INSURANCE_CPTJ = 8;    //保险 产品推荐
	private final static int APP_INSURANCE_MENU= 9;    //保险 导航和动态栏
	
	/**
	 * Created while the activity is constructed, so it posts ScrollTask to that thread's looper.
	 */
	Handler handler=new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weltemex_activity_insurance);
		initSecondTitle(R.string.insurance_title,false);
		initview();
		requestJson();
	}
	
	private void initview(){
		dotsLayout = (LinearLayout) findViewById(R.id.card_discount_dots);	//导航圆点布局
		Myorder=(LinearLayout) findViewById(R.id.insurance_myorder); 	//我的订单
		Privilege=(LinearLayout) findViewById(R.id.insurance_privilege);	//我的优惠券
		viewPager = (ViewPager) findViewById(R.id.insurance_shuffling_figure);
		ColumnPager=(ViewPager) findViewById(R.id.insurance_column_pager);
		fancyCoverFlow =(FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		insuranceBXS=(MyGridView) findViewById(R.id.insurance_BXS);	//保险品牌
		
		Myorder.setOnClickListener(this);
		Privilege.setOnClickListener(this);
		
		// Must exist before any product reply, tab tap or gallery tap, since all of them read or
		// write this map.
		CPTJArticleListMap=new HashMap<String, ArrayList<ArticleList>>();
		ScrollTask=new ScrollTask();
		// If no banner has arrived when this first run fires, imageViews is still null and the
		// task does not repost itself; addAds restarts it.
		handler.postDelayed(ScrollTask, 3000);
		setproperty();
		//设置品牌事件
		insuranceBXS.setOnItemClickListener(this);
		articleList=new ArrayList<ArticleList>();
	}
	
	/**
	 * Registers the activity as the gallery's item listener; onItemClick tells gallery and
	 * brand-grid taps apart by parent id.
	 */
	private void setproperty(){
		fancyCoverFlow.setUnselectedAlpha(1f);
		fancyCoverFlow.setUnselectedSaturation(0.5f);
		fancyCoverFlow.setUnselectedScale(0.9f);
		fancyCoverFlow.setSpacing(1);
		fancyCoverFlow.setMaxRotation(0);
		fancyCoverFlow.setScaleDownGravity(0.5f);
		fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
		//设置产品推荐事件
		fancyCoverFlow.setOnItemClickListener(this);
	}
	 
	//网络请求轮播图，导航栏，品牌
	private void requestJson() {
		JsonObject jsonobject = new JsonObject();
		//请求轮播图片
		jsonobject.addProperty("columnCode", "APP_INSURANCE_LBT");
		RequestApi.postTyped(APP_INSURANCE_LBT,ApiUrls.actionUrl("queryArticleByCodeOrder"), InfoAllType.class,MessageBuilder.buildMessage("queryArticleByCodeOrder", jsonobject), this);
		//请求品牌
		jsonobject.addProperty("columnCode", "APP_INSURANCE_BXS");
		RequestApi.postTyped(APP_INSURANCE_BXS,ApiUrls.actionUrl("queryArticleByCodeOrder"), InfoAllType.class,MessageBuilder.buildMessage("queryArticleByCodeOrder", jsonobject), this);
		//请求导航栏
		jsonobject.addProperty("columnCode", "APP_INSURANCE_MENU");
		RequestApi.postTyped(APP_INSURANCE_MENU,ApiUrls.actionUrl("queryClassByFather"), InfoAllType.class,MessageBuilder.buildMessage("queryClassByFather", jsonobject), this);
	}
	
	/**
	 * Code of the selected category and the key into CPTJArticleListMap; a product reply is stored
	 * under whatever code is current when it arrives.
	 */
	String CPTJcommandId="";
	//根据ID查询产品推荐接口
	final void requestJson(String commandId)
	{
		// Every product request uses the same APP_INSURANCE_CPTJ tag, so the reply itself does not
		// say which code it answers.
		JsonObject  jsonobject =new JsonObject();
		jsonobject.addProperty("columnCode", commandId);
		RequestApi.postTyped(APP_INSURANCE_CPTJ,ApiUrls.actionUrl("queryArticleByCodeOrder"), InfoAllType.class,MessageBuilder.buildMessage("queryArticleByCodeOrder", jsonobject), this);
	} 
	
	Map<String, ArrayList<ArticleList>> CPTJArticleListMap;
	//产品推荐变化
	final void setChanged() {
		// Requires a non-empty list cached under CPTJcommandId; both callers in requestSuccess
		// store one first, and the tab listener calls this only on a cache hit.
		articleList=CPTJArticleListMap.get(CPTJcommandId);
		//每个画廊项目的adapter
		fancyCoverFlow.setAdapter(new FancyCoverFlowSampleAdapter(this, articleList,fancyCoverFlow));
		//显示的中间的位置
		fancyCoverFlow.setSelection(500-500%articleList.size());
	}
	
	//添加广告图片的方法
	private void addAds(InfoAllType res) {
		// Builds one full-size ImageView and one dot per article, or a single placeholder image
		// and dot when res is null.
		imageViews = new ArrayList<View>();
		dots = new ArrayList<View>();
		imageViews.clear();
		dots.clear();
		// Drops dots from an earlier call so that a second banner reply or error does not stack
		// extra dots.
		dotsLayout.removeAllViews();
		// 添加图片,进入应用的第一张图
		int[] imgs = { R.drawable.weltemex_default_image3 };

		if (res == null) {
			count = imgs.length;
		} else {
			count = res.getArticleList().size();
		}
		// 循环图片资源引用 设置view显示
		for (int k = 0; k < count; k++) {
			// 添加的是ImageView
			ImageView view = new ImageView(getBaseContext());
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));// 设置每个图片的大小 是动态充满
			view.setScaleType(ImageView.ScaleType.FIT_XY);// 设置图片的适应样式以适应容器大小
			if (res == null) {
				view.setImageResource(imgs[k]);
			} else {
				ImageLoader.getInstance().displayImage(res.getArticleList().get(k).getImage(), view,DisplayOptions.getDisplayOptions(R.drawable.weltemex_default_image3));
				UriListres=res;
			}
			imageViews.add(view);
			// 下面的小圆点使用ImageView
			ImageView img = new ImageView(getBaseContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 5);
			img.setLayoutParams(params);
			img.setBackgroundResource(R.drawable.weltemex_banner);
			// The first dot starts highlighted, matching oldPosition = 0 in MyPageChangeListener.
			if (k == 0)
				img.setBackgroundResource(R.drawable.weltemex_banner_icon);
			dotsLayout.addView(img);
			dots.add(img);
		}
		// 设置适配器,填充viewpager
		viewPager.setAdapter(new MyPagerAdapter(this, imageViews, UriListres,viewPager, count));
		// 设置监听器
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		// Same start rule as the gallery: with 4 images, 500 - 0 = 500, which maps to image 0.
		viewPager.setCurrentItem(500-500%imageViews.size());
		// Removing before reposting keeps a single ScrollTask chain; a second chain would advance
		// the banner twice every 3 seconds.
		handler.removeCallbacks(ScrollTask);
		handler.postDelayed(ScrollTask, 3000);
	}
	
	/**
	 * Maps the pager's large positions back to dot indexes with modulo, e.g. position 499 with 3
	 * images lights dot 1.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.weltemex_banner);
			dots.get(position % imageViews.size()).setBackgroundResource(R.drawable.weltemex_banner_icon);
			oldPosition = (position % imageViews.size());
		}
	}
	
	//轮播切换到下一张
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// When imageViews is null the task does not repost, ending the chain until addAds
			// starts it again.
			synchronized (viewPager) {
				if (imageViews != null) {
					if (imageViews.size()!=0) {
						currentItem = currentItem + 1;
						// Wraps before the position grows without bound, jumping back to the same
						// start as addAds (498 for 3 images).
						if (currentItem >= 10000) {
							currentItem = 500 - 500 % imageViews.size();
						}
						viewPager.setCurrentItem(currentItem);
					}
					handler.postDelayed(this, 3000);
				}
			}
		}
	}

	@Override
	public void requestSuccess(Object flag, InfoAllType res) {
		// flag is the int tag given to postTyped; each branch checks the reply's result code
		// before using its list.
		if (flag.equals(APP_INSURANCE_LBT)) {
			// Any result code other than "0", or a missing or empty list, falls back to the
			// placeholder banner.
			if(res.getRespInfo().getResult_code().equals("0")&&res.getArticleList()!=null&&!res.getArticleList().isEmpty())
				addAds(res);
			else
				addAds(null);
		}
		else if(flag.equals(APP_INSURANCE_MENU)){//请求导航栏成功
			if(res.getRespInfo().getResult_code().equals("0")&&res.getArticleList()!=null&&!res.getArticleList().isEmpty()){
				MENUArticleList=res.getArticleList();
				//设置导航列表第一条的ID
				CPTJcommandId=MENUArticleList.get(0).getCode();
				requestJson(CPTJcommandId);//根据导航第一条，请求产品推荐
				// MENUArticleList is set just above, so the tab listener can index it by position.
				ColumnPageradapter =new InsurancePagerAdapter(this, res.getArticleList(),insurancelistener);
				ColumnPager.setAdapter(ColumnPageradapter);
			}	
		}
		else if(flag.equals(APP_INSURANCE_CPTJ)){//请求产品推荐成功
			if(res.getRespInfo().getResult_code().equals("0")&&res.getArticleList()!=null&&!res.getArticleList().isEmpty()){
				CPTJArticleListMap.put(CPTJcommandId,res.getArticleList());
				//设置画廊图片资讯
				setChanged();
			}
			else{
				// On a failed or empty reply, three placeholder entries are cached under the current code.
				// setChanged then has items, and later taps on this tab reuse them instead of
				// asking again.
				DefaultData();
				setChanged();
			}
		} 
		else if (flag.equals(APP_INSURANCE_BXS)) {
			// Unlike the other branches, an empty brand list is accepted and gives an empty grid.
			if (res.getRespInfo().getResult_code().equals("0")&&res.getArticleList()!=null) {
				BXSArticleList=res.getArticleList();
				BXSdapter =new insuranceGridviewAdapter(this, BXSArticleList);
				insuranceBXS.setAdapter(BXSdapter);
			}
		}
	}

	@Override
	public void requestError(Object flag, VolleyError error) {
		// Only the banner falls back to the placeholder; other failures leave their sections as
		// they were.
		if(flag.equals(APP_INSURANCE_LBT)){
			addAds(null);
		}
	}
	
	//点击事件
	@Override
	public void onClick(View view) {
		super.onClick(view);

		if (view.getId() == R.id.back_btn) {
			finish();
			activityAnimationClose();
		}
		else if(view.getId()==R.id.insurance_myorder){
			// Both buttons show the same dialog, and its listener does nothing when dismissed.
			new SingleTextDialog(this, "正在开发，敬请期待", "我知道了", mOperationListener3).show();
		}
		else if(view.getId()==R.id.insurance_privilege){
			new SingleTextDialog(this, "正在开发，敬请期待", "我知道了", mOperationListener3).show();
		}
	} 

	//activitydialog
	SingleTextDialog.OnOperationListener mOperationListener3 = new SingleTextDialog.OnOperationListener(){
		@Override
		public void operation(int index) { 
		}
	};	
	
	/**
	 * On a tab change, makes that tab's code current, then requests its products if none are
	 * cached or redraws the gallery from the cache.
	 */
	InsurancePagerAdapter.PositionListener insurancelistener=new InsurancePagerAdapter.PositionListener() {
		@Override
		public void getposition(int position) {
			//点击导航底部动画滑动 ，设置CPTJcommandId 切换图片等资讯
			CPTJcommandId=MENUArticleList.get(position).getCode();
			
			//如果当前ID为空，或无法从现有数据列表取到资讯项目则重申请接口
			if(CPTJArticleListMap.get(CPTJcommandId)==null){		
				requestJson(CPTJcommandId);
			}
			else  //有数据缓存则直接切换
			{
				setChanged();
			}		
		}
	};

	ArrayList<ArticleList> MENUArticleList;	
	//展开单条文章
	private void startactivty(int position,ArrayList<ArticleList> list,String title) { 
		// Passes the article's URL, image and title to WebDetails, both as ShareInfo and as
		// separate extras.
		Intent intent = new Intent(this, WebDetails.class);
		ShareInfo shareinfo=new ShareInfo();
		shareinfo.setUrl(list.get(position).getURL());
		shareinfo.setImageurl(list.get(position).getImage());
		shareinfo.setText(list.get(position).getTitle());
		shareinfo.setTitle(list.get(position).getTitle());
		intent.putExtra("share", shareinfo);
		// When StringUtils.isEmpty reports the article title empty, the section title passed by
		// the caller is used instead.
		if(StringUtils.isEmpty(list.get(position).getTitle()))
			intent.putExtra("title", title);
		else
			intent.putExtra("title", list.get(position).getTitle());
		intent.putExtra("URI", list.get(position).getURL());
		mystartActivity(intent);
	}

	/**
	 * The three entries are the same object, with an empty image and URL; the list is cached under
	 * the current code as well as returned.
	 */
	private ArrayList<ArticleList> DefaultData() {
		ArticleList newsinfo=new ArticleList();
		newsinfo.setImage("");
		newsinfo.setDesp("暂时没有信息");
		newsinfo.setURL("");
		ArrayList<ArticleList> mylist = new ArrayList<ArticleList>();   
		mylist.add(newsinfo);
		mylist.add(newsinfo);
		mylist.add(newsinfo);
	//记录当前界面的APP_INSURANCE_CPTJ的ID,默认资讯列表加入
		CPTJArticleListMap.put(CPTJcommandId,mylist);
		return mylist;
	} 
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//打开一个列表资讯
		if(parent.getId()==R.id.fancyCoverFlow){
			
			// Gallery positions run past the list size (e.g. 498), so they are reduced modulo the
			// cached list's length.
			articleList=CPTJArticleListMap.get(CPTJcommandId);
			if(articleList!=null)
				startactivty(position%(articleList.size()),articleList,getResources().getString(R.string.insurance_channel));
			else{
				// With no cache for the current code, placeholders are cached and one of them is
				// opened.
				articleList=DefaultData();
				startactivty(position%(articleList.size()),articleList,getResources().getString(R.string.insurance_channel));
			}	
		}
		//打开一个品牌
		else if(parent.getId()==R.id.insurance_BXS)
			startactivty(position,BXSArticleList, getResources().getString(R.string.insurance_brand));
	}

	@Override
	//友盟统计开始
	public void onResume() {
		super.onResume();
		// Page tracking is started here and ended in onPause.
		MobclickAgent.onPageStart("AnsuranceActivity"); 				
		MobclickAgent.onResume(this);
	} 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AnsuranceActivity"); 		
		MobclickAgent.onPause(this);
	} 
	@Override
	public void onDestroy() {
		// Stops the banner chain so the handler does not keep running ScrollTask after the
		// activity is gone.
		handler.removeCallbacks(ScrollTask);
		super.onDestroy();
	}
}
