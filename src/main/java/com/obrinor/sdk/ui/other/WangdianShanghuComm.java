/*
 * Drives a searchable, paged list of entries inside a caller-supplied view, using the
 * pull-to-refresh list, a keyword box and two filter dialogs (category and district). Every
 * request goes through sendHttp to the "50034" endpoint, and messageType picks the data: "1" for
 * categories, "6" for districts, "2" for a page of list rows. The shared fields page and isRefresh
 * decide whether a list response replaces or extends the adapter data, and which pull-to-refresh
 * completion is signalled. Callers must construct the object, call setUpViews, then setListenner,
 * and only then show(true) or setUpDatas. Tapping a row opens YTWangdianShanghuDetailActivity with
 * that row's map.
 */
package com.obrinor.sdk.ui.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTCommonBaseAdapter;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.utils.SerializableData;
import com.obrinor.sdk.utils.ObrinorAbstractSupport;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTImageLoaderUtil;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网点商户公共
 */
public class WangdianShanghuComm {

	/**
	 * Supplies the context, which the constructor casts to Activity, and the progress dialog that
	 * success dismisses.
	 */
	private ObrinorAbstractSupport support;
	private Activity context;
	private PullToRefreshLayout yt_refresh_view;
	private PullableListView yt_lv_bill;

	private MyBaseAdapter adapter;
	private TextView type_text, area_text;
	/**
	 * Read when a list response arrives: true replaces the adapter data, false appends to it.
	 */
	private boolean isRefresh = true;
	/**
	 * Page numbers are 1-based; refresh resets to 1, load-more increments before the request, and
	 * a failed load-more steps back.
	 */
	private int page = 1;
	static final int pagesize = 15;

	private EditText queryKey = null;

	/**
	 * 内容类型
	 * 0:商户，1网点
	 */
	private int contenttype = 0;
	/**
	 * Filled once from the first successful lookup, then reused; index 0 is an inserted "all"
	 * entry whose value is empty.
	 */
	private List<Map<String, String>> typeItems  = new ArrayList<Map<String,String>>();
	private List<Map<String, String>> areaItems = new ArrayList<Map<String,String>>();
	/**
	 * -1 means nothing chosen yet, so loadDataList sends an empty filter.
	 */
	private int selectTypeIndex = -1;
	private int selectAreaIndex = -1;
	private View contentView;
	private LinearLayout listLayout = null;
	/**
	 * Only affects list requests: when false, they pass false as the first YTApiRequestContorler
	 * argument, while filter lookups always pass true.
	 */
	private boolean loadding;

	public WangdianShanghuComm(ObrinorAbstractSupport support,View view,int contenttype){
		// Defaults loadding to true.
		this(support,view,contenttype,true);
	}
	
	public WangdianShanghuComm(ObrinorAbstractSupport support,View view,int contenttype,boolean loadding){
		this.support=support;
		// Throws ClassCastException if the support's context is not an Activity.
		this.context=(Activity) (support.getContext());
		this.contentView = view;
		this.contenttype=contenttype;
		this.loadding = loadding;
	}

	/**
	 * Must run before setListenner and show, because both dereference the views found here.
	 */
	public void setUpViews() {
		
		area_text = (TextView) contentView.findViewById(R.id.wangdian_shanghu_area_text);
		queryKey = (EditText) contentView.findViewById(R.id.wangdian_shanghu_query_key);
		if (contenttype == 1) {
			area_text.setHint("请输入需要查询的网点");
		}else {
			area_text.setHint("请输入需要查询的商户");
		}
		// These two ids are resolved by name through YTFindIdUtils rather than through R
		// constants.
		yt_refresh_view = (PullToRefreshLayout) contentView.findViewById(YTFindIdUtils.findWidgetById(context, "yt_refresh_view"));
		yt_lv_bill =(PullableListView)  contentView.findViewById(YTFindIdUtils.findWidgetById(context, "yt_lv_bill"));
		type_text = (TextView) contentView.findViewById(R.id.wangdian_shanghu_type_text); 
		
		// The adapter starts empty, so the first show(true) triggers a load.
		adapter = new MyBaseAdapter(new ArrayList<Map<String, String>>(), context, R.layout.yingtong_activity_wd_sh_list_item);
		yt_lv_bill.setAdapter(adapter);
		yt_lv_bill.setCanPullDown(true);
		yt_lv_bill.setCanPullUp(true);
        //记录视图
        listLayout = (LinearLayout) contentView.findViewById(R.id.yt_wangdian_shanghu_list_layout);
	}

    /**
     * 显示/隐藏当前视图
     * @param isShow
     */
	public void show(boolean isShow){
		if(isShow){
            listLayout.setVisibility(View.VISIBLE);
			// Loads only while the list is empty, so hiding and re-showing keeps the current rows
			// and page.
			if(adapter != null && adapter.getCount() == 0){
				setUpDatas();
			}
		}else{
            listLayout.setVisibility(View.GONE);
		}
	}
	public void setUpDatas() {
		// Fires the onRefresh listener installed in setListenner, which resets to page 1 before
		// loading.
		yt_refresh_view.autoRefresh();
		
	}

	public void setListenner() {
		yt_refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override 
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {   
				isRefresh = true;
				page = 1;
				loadDataList();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Increments first, so the request asks for the next page; the error paths undo
				// this.
				page++;
				isRefresh = false;
				loadDataList();
			}
		});
		
		contentView.findViewById(R.id.wangdian_shanghu_query).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				yt_refresh_view.autoRefresh();
			}
		});
		contentView.findViewById(R.id.wangdian_shanghu_type).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {  
				// The lookup runs only until one call succeeds; after that the cached list opens
				// the dialog directly.
				if(typeItems != null && !typeItems.isEmpty()){
					showDialogForType(0);
				}else{
					Map<String, String> map = new HashMap<String, String>();
					map.put("messageType", "1");
					map.put("status", String.valueOf(contenttype));
					sendHttp(map, new Callback() {
						@Override
						public void callback(Map<String, Object> resultMap) {
							// Expects resultList.store_typeList in the response; the prepended
							// entry with an empty value lets the user clear the category filter.
							typeItems = (List<Map<String, String>>) ((Map<String, Object>)resultMap.get("resultList")).get("store_typeList");
							Map<String, String> item = new HashMap<String, String>();
							item.put("name", "全部类别");
							item.put("value", "");
							typeItems.add(0, item);
							showDialogForType(0);
						}
					},false);
				}
				
			}
		});
		contentView.findViewById(R.id.wangdian_shanghu_area).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				if(areaItems != null && !areaItems.isEmpty()){
					showDialogForType(1);
				}else{
					Map<String, String> map = new HashMap<String, String>();
					map.put("messageType", "6");
					map.put("status", String.valueOf(contenttype));
					// The district lookup always sends cityId "1".
					map.put("cityId", "1");
					sendHttp(map, new Callback() {
						@Override
						public void callback(Map<String, Object> resultMap) {
							// Expects resultList.districtAppList; the prepended entry has an empty
							// districtId so that choosing it clears the filter.
							areaItems = (List<Map<String, String>>) ((Map<String, Object>)resultMap.get("resultList")).get("districtAppList");
							Map<String, String> item = new HashMap<String, String>();
							item.put("districtName", "全部区域");
							item.put("districtId", "");
							areaItems.add(0, item);
							showDialogForType(1);
						}
					},false);
				}
			}
		});
		
		yt_lv_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(context, YTWangdianShanghuDetailActivity.class);
				// The row's map travels to the detail screen wrapped in SerializableData.
				i.putExtra("data", new SerializableData(adapter.getItem(position)));
				i.putExtra("type", String.valueOf(contenttype));
				context.startActivity(i);
			}
		});
	}
	
	/**
	 * type 0 shows categories (label "name"), and any other value shows districts (label
	 * "districtName"); the chosen list must already be loaded.
	 */
	private void showDialogForType(int type){
		List<Map<String, String>> listItems = type == 0 ? typeItems :areaItems;
		
		String[] items = new String[listItems.size()]; 
        for (int i = 0; i < items.length; i++){
        	if(type == 0){
        		items[i] = listItems.get(i).get("name");
        	}else{
        		items[i] = listItems.get(i).get("districtName");
        	}
        }
		new AlertDialog.Builder(context,R.style.obrinor_dialog).setTitle( type == 0 ? "请选择类别" : "请选择区域").
			setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) { 
					if(type == 0){
						// which is the position in listItems, because items is built in the same
						// order.
						selectTypeIndex = which;
						Map<String, String> data  = typeItems.get(which);
						type_text.setText(data.get("name"));
					}else{
						selectAreaIndex = which;
						Map<String, String> data  = areaItems.get(which);
						area_text.setText(data.get("districtName"));
					}
					// Any choice, including the "all" entry, restarts the list at page 1 with the
					// new filter.
					yt_refresh_view.autoRefresh();
				}
			}).create().show();
	}
	
	
	private void loadDataList() {
		 
		// Filters are read when the request is built. For example, with page 3 and selectTypeIndex
		// 0, the request sends pageNum "3", pageSize "15" and type "".
		String querykey=queryKey.getText().toString();
		String districtId = "";
		if(selectAreaIndex > -1){
			// String.valueOf accepts whatever object Gson stored here, despite the declared String
			// type.
			districtId = String.valueOf(areaItems.get(selectAreaIndex).get("districtId"));
		}
		String typeid = "";
		if(selectTypeIndex > -1){
			typeid = typeItems.get(selectTypeIndex).get("value");
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("messageType", "2");
		map.put("status", String.valueOf(contenttype));
		map.put("pageNum", String.valueOf(page));
		map.put("pageSize", String.valueOf(pagesize));
		map.put("name", querykey);
		map.put("districtId", districtId);
		map.put("type", typeid);
		sendHttp(map, new Callback() {
			@Override
			public void callback(Map<String, Object> resultMap) {
				List<Map<String, String>> data = (List<Map<String, String>>) ((Map<String, Object>)resultMap.get("resultList")).get("storeAppList");
				// isRefresh is read when the response arrives, not when the request is sent.
				if(isRefresh){
					adapter.setData(data);
				}else{
					adapter.add(data);
				}
				adapter.notifyDataSetChanged();
			}
		},true);
	}
	
	private interface Callback{
		void callback(Map<String, Object> resultMap);
	}
	
	/**
	 * Setting dataList marks a list request, which also closes the pull-to-refresh header or
	 * footer.
	 */
	private void sendHttp(Map<String, String> map,final Callback callback,boolean dataList) {
		
		new YTApiRequestContorler(!(dataList && !loadding), support, new YTApiRequestState(support) {
			@SuppressWarnings("unchecked") 
			@Override
			public void success(String responseInfo) {
				support.dismissProgressDialog();
				Gson gson = new Gson();
				// Parsed into an untyped Map, so callers cast nested values to the shapes they
				// expect.
				Map<String, Object> resultMap = gson.fromJson(responseInfo, Map.class);
				
				if(dataList){
					if(isRefresh){
						// 0 signals success and 1 signals failure to refreshFinish and
						// loadmoreFinish.
						yt_refresh_view.refreshFinish(0);
					}else{
						yt_refresh_view.loadmoreFinish(0);
					}
				}
				if(callback != null){
					callback.callback(resultMap);
				}
				
			}

			@Override
			public void error(String cardErrorMessage) {
				super.error(cardErrorMessage);
				if(dataList){
					if(isRefresh){
						yt_refresh_view.refreshFinish(1);
					}else{
						yt_refresh_view.loadmoreFinish(1);
						// Rolling back lets the next load-more request the same page again.
						page--;
					}
				}
			}

			@Override
			public void exception(String cardErrorMessage) {
				super.exception(cardErrorMessage);
				if(dataList){
					if(isRefresh){
						yt_refresh_view.refreshFinish(1);
					}else{
						yt_refresh_view.loadmoreFinish(1);
						page--;
					}
				}
			}
		}).loadData("50034", map);
	}
	
	/*
	 * 适配器
	 */
	class MyBaseAdapter extends YTCommonBaseAdapter<Map<String, String>> {
 
		public MyBaseAdapter(List<Map<String, String>> list, Context context, int layoutId) {
			super(list, context, layoutId);
		}

		@Override
		protected void convert(int position, View convertView, ViewGroup parent) {
			 
			// data is the adapter's backing list, which setData replaces and add extends.
			Map<String, String> item = data.get(position);
			ImageView logo = (ImageView) convertView.findViewById(R.id.wd_sh_list_logo);
			TextView title = (TextView) convertView.findViewById(R.id.wd_sh_list_title);
			TextView address = (TextView) convertView.findViewById(R.id.wd_sh_list_address);
			TextView tel = (TextView) convertView.findViewById(R.id.wd_sh_list_tel);
			title.setText(item.get("name"));
			address.setText("地址："+item.get("address"));
			tel.setText("电话："+item.get("phone"));
			// Sets the placeholder before the asynchronous load, so a reused row does not keep
			// showing the previous logo.
			logo.setImageResource(R.drawable.home_top_banner_null);
			YTImageLoaderUtil.getInstance().getBitmapUtil(context).display(logo,
					item.get("imageL"));
		}
	}


}
