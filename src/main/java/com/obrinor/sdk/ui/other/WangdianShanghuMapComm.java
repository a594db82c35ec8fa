/*
 * Drives a Baidu map panel that gets one device fix, centres the map on it at zoom 17, asks the
 * backend for merchants or outlets within 2000 metres and drops a marker for each result. The
 * owner calls setUpViews first, because it finds the views and creates the LocationClient, then
 * setListenner, then show(true) or setUpDatas to start a fix. Every fix arrives in
 * MyLocationListener, which stops the client, stores the fix in BaiduLocationUtils and calls
 * loadDatas. The response list is kept in dataList so that a marker click can find its record by
 * index and open YTWangdianShanghuDetailActivity. onResume and onDestroy pass lifecycle events on
 * to the map and the location client.
 */
package com.obrinor.sdk.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.utils.BaiduLocationUtils;
import com.obrinor.sdk.utils.SerializableData;
import com.obrinor.sdk.utils.ObrinorAbstractSupport;
import com.obrinor.sdk.utils.YTLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明：网点、商户地图通用代码
 */
public class WangdianShanghuMapComm {

	private ObrinorAbstractSupport support;
	private Activity context;
	private View contentView;
	private ImageView locationView;
	private BitmapDescriptor mIconMaker;
	/**
	 * Latest response list, replaced on every addMarker call; each marker's "listIndex" extra is a
	 * position in this list.
	 */
	private List<Map<String, String>> dataList;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Sent as the "status" request parameter and passed as a string "type" to the detail screen,
	 * where "1" selects outlet headings.
	 */
	private int contenttype = 0;
	private TextureMapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private RelativeLayout mapLayout = null;
	/**
	 * Stays false until the first error or exception callback. That first failure is swallowed
	 * silently, and later failures go to the default handler.
	 */
	private boolean init = false;
	/**
	 * When true and an earlier fix is already stored, the data request shows a progress dialog.
	 */
	private boolean loadding = false;

	
	/**
	 * 构造函数
	 * @param support
	 * @param contentView
	 * @param contenttype
	 */
	public WangdianShanghuMapComm(ObrinorAbstractSupport support, View contentView, int contenttype) {
		// Progress display is enabled by default.
		this(support, contentView, contenttype, true);
	}

	public WangdianShanghuMapComm(ObrinorAbstractSupport support, View contentView, int contenttype, boolean loadding) {
		this.support = support;
		// The support's context must be an Activity, or this cast throws.
		this.context = (Activity) support.getContext();
		this.contentView = contentView;
		this.contenttype = contenttype;
		this.loadding = loadding;
	}
	
	
	// 创建地址定位
	private void createBDLocation() {
		// Makes repeated calls reuse one client, so the listener is never registered twice.
		if (mLocationClient != null) {
			return;
		}
        //声明LocationClient类
        mLocationClient = new LocationClient(context.getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        //配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
        initLocation();
	}
	
	/**
	 * Must run before onResume, show, setUpDatas and setListenner, because all of them use the
	 * views or the client set up here.
	 */
	public void setUpViews() {
		// 初始化地图
		mMapView = (TextureMapView) contentView.findViewById(R.id.bmapView);
		// 获取BaiduMap控制类对象
		mBaiduMap = mMapView.getMap();
		// 设置是否开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 取得界面布局
		mapLayout = (RelativeLayout) contentView.findViewById(R.id.yt_wangdian_shanghu_map_layout);
		// 取得控件
		locationView = (ImageView) contentView.findViewById(R.id.yt_bd_location);
		// 添加标签图片
		mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		// 创建地址定位
		createBDLocation();
	}
	
	public void onResume() {
		mMapView.onResume(); // 重写MapView的生命周期
	}
	
	public void show(boolean show){
		if(show){
			mapLayout.setVisibility(View.VISIBLE);
			// Every show(true) starts a new fix, which in turn reloads the data and the markers.
			setUpDatas();
		}else{
			mapLayout.setVisibility(View.GONE);
		}
	}

	public void setUpDatas() {
		// 开启地址定位
		mLocationClient.start();
	}

	public void setListenner() {
		// 定位listenner
		locationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button stays disabled until onReceiveLocation re-enables it, so taps cannot
				// stack up while a fix is pending.
				locationView.setEnabled(false);
				// 开启地址定位
				mLocationClient.start();
			}
		});
		// marker点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				try {
					// The index comes from the bundle set in addMarker. A missing extra or a stale
					// index throws, and the catch only logs it.
					Map<String, String> data = dataList.get(marker.getExtraInfo().getInt("listIndex"));
					// 进入明细界面
					Intent intent = new Intent(context, YTWangdianShanghuDetailActivity.class);
					intent.putExtra("data", new SerializableData(data));
					// Sent as a string because the detail activity compares it with "1".
					intent.putExtra("type", String.valueOf(contenttype));
					context.startActivity(intent);
				} catch (Exception e) {
					YTLogUtil.Log.e("WangdianShanghuMapComm", e);
				}
				return false;
			}
		});
	}

	@SuppressWarnings("deprecation")
	public void onDestroy() {
		// The null checks let this run even if setUpViews was never called.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		if (mMapView != null) {
			mMapView.onDestroy(); // 重写MapView的生命周期
		}
	}
	
	/***
     * 定位结果回调
     *
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * The client is stopped first, so each start produces a single callback, and the locate
         * button is unlocked whatever the result.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            mLocationClient.stop(); //停止定位
            locationView.setEnabled(true);
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            // The type-specific branches only add detail to the log text and do not change the
            // flow.
            if (location.getLocType() == BDLocation.TypeGpsLocation){// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());// 获取卫星数
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 获取海拔高度信息，单位米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());// 获取方向信息，单位度
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());// 获取地址信息
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());// 获取地址信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());// 获取运营商信息
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            // The text built above is only logged.
            YTLogUtil.Log.i("BaiduLocationApiDem", sb.toString());
            
            // Only GPS, network and offline results reach the map; all error types show the
            // toast.
            if(location == null || (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation && location.getLocType() != BDLocation.TypeOffLineLocation)){
            	Toast.makeText(context, "定位失败，请检查手机网络或设置！", Toast.LENGTH_LONG).show();
            }else{
            	// 是否显示提示
                boolean isNeedShowProgress = false;
                // The check runs before setLocation, so it asks whether an earlier fix exists. The
                // first fix gives false, and a later fix with loadding true gives true.
                if (loadding) {
                	if (BaiduLocationUtils.getLocation() != null) {
                		isNeedShowProgress = true;
                	}
                }
            	// The fix must be stored first, because loadDatas reads its coordinates from
            	// BaiduLocationUtils, not from this parameter.
            	BaiduLocationUtils.setLocation(location);
            	// 更新位置
        		MyLocationData locationData = new MyLocationData.Builder()
        				.latitude(location.getLatitude())
        				.longitude(location.getLongitude())
        				.build();
        		// Moves the my-location dot, which is shown because setUpViews enabled the
        		// location layer.
        		mBaiduMap.setMyLocationData(locationData);
        		// 放大图标并放到地图的中心
        		sendToMapCenter(new LatLng(location.getLatitude(), location.getLongitude()));
        		// 请求网点或商户
        		loadDatas(isNeedShowProgress);
            }
            
        }
        
    }
    
	/**
	 * 初始化定位
	 */
	private void initLocation(){
        // Called only after mLocationClient has been assigned in createBDLocation.
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        // bd09ll coordinates match what the Baidu map draws, so the fix and the markers line up
        // without conversion.
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(0);//设置发起定位请求的间隔，0即仅定位一次
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//设置需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//设置在stop的时候杀死定位SDK的进程
        option.SetIgnoreCacheException(false);//设置收集CRASH信息
        option.setEnableSimulateGps(false);//设置过滤gps仿真结果
        mLocationClient.setLocOption(option);
	}
	
	/**
	 * 放大图标并放到地图的中心
	 * @param point
	 */
	private void sendToMapCenter(LatLng point){
		// Zoom is fixed at 17 on every fix, whatever the user zoomed to before.
		MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(17).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		mBaiduMap.setMapStatus(mapStatusUpdate);
	}
	
	/**
	 * 请求网点或商户信息
	 */
	private void loadDatas(final boolean isShow){
		// messageType 3 and the service code "50034" below are sent exactly as they stand.
		int messageType = 3;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("messageType", String.valueOf(messageType));
		parameters.put("status", String.valueOf(contenttype)); // 0:智汇商户，1:营业网点
		// 当前位置
		BDLocation location = BaiduLocationUtils.getLocation();
		// The coordinates are turned into decimal strings by string concatenation.
		parameters.put("lng1", location.getLongitude() + "");
		parameters.put("lat1", location.getLatitude() + "");
		// 半径
		parameters.put("juli", "2000"); // 距离当前位置的半径，单位：米
		// 发送请求
		new YTApiRequestContorler(isShow, support, new YTApiRequestState(support) {
			@Override
			public void success(String data) {
				// The progress dialog is dismissed before parsing, so a parse failure does not
				// leave it showing.
				WangdianShanghuMapComm.this.support.dismissProgressDialog();
				YTLogUtil.Out.println("data=========> " + data);
				// 解析json
				Map<String, Map<String, List<Map<String, String>>>> resultMap = new Gson().fromJson(data, Map.class);
				// The list is read from the path resultList.storeAppList.
				List<Map<String, String>> resultList = resultMap.get("resultList").get("storeAppList");
				if(resultList != null && resultList.size() > 0){
					// 发送广播
					Map<String, String> dataMap = resultList.get(0);
					Intent intent = new Intent("com.obrinor.sdk.ui.home.Location");
					intent.putExtra("data", new SerializableData(dataMap));
					WangdianShanghuMapComm.this.context.sendBroadcast(intent);
				}
				// 添加标签
				addMarker(resultList);
			}
			
			@Override
			public void error(String text) {
				if(WangdianShanghuMapComm.this.init){
					super.error(text);
				}else{
					WangdianShanghuMapComm.this.init = true;
					// After the silent first failure, later fixes may show the progress dialog.
					WangdianShanghuMapComm.this.loadding = true;
				}
				WangdianShanghuMapComm.this.support.dismissProgressDialog();
			}

			@Override
			public void exception(String text) {
				if(WangdianShanghuMapComm.this.init){
					super.exception(text);
				}else{
					WangdianShanghuMapComm.this.init = true;
					WangdianShanghuMapComm.this.loadding = true;
				}
				WangdianShanghuMapComm.this.support.dismissProgressDialog();
			}
		}).loadData("50034", parameters);
	}
	
	/**
	 * 添加标签
	 * @param dataList
	 */
	private void addMarker(List<Map<String, String>> dataList){
		// Clears all overlays before the new markers are added.
		mBaiduMap.clear();
		// Stored even when null, so marker clicks always look up against the latest response.
		this.dataList = dataList;
		if(dataList == null){
			return;
		}
		for(int i=0; i<dataList.size(); i++){
			try {
				// 经纬度
				Map<String, String> data = dataList.get(i);
				Object objLat = data.get("latitude");
				Object objLng = data.get("longitude");
				LatLng point = null;
				// Gson numbers arrive as Double, while string values such as "32.06" are parsed to
				// 32.06.
				if(objLat instanceof Double && objLng instanceof Double){
					point = new LatLng((Double)objLat, (Double)objLng);
				}else{
					point = new LatLng(Double.parseDouble(objLat.toString()), Double.parseDouble(objLng.toString()));
				}
				// 构建MarkerOption
				MarkerOptions options = new MarkerOptions()
						.position(point)
						.icon(mIconMaker)
						.zIndex(5);
				// 加入标签
				Marker marker = (Marker) mBaiduMap.addOverlay(options);
				// 绑定事件对象
				Bundle bundle = new Bundle();
				// The index is the list position i, not a count of markers added, so it stays
				// correct when earlier entries were skipped.
				bundle.putInt("listIndex", i);
				marker.setExtraInfo(bundle);
			} catch (Exception e) {
				// An entry with missing or unparseable coordinates is logged and skipped, and the
				// loop goes on.
				YTLogUtil.Log.e("WangdianShanghuMapComm", e);
			}
		}
	}
	
}
