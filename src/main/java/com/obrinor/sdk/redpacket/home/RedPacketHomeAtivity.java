/*
 * Home screen that lists the red packet types a user can send. setUpDatas creates an empty list
 * and a sparse map, then requests the packet list. On success the list is filled and initRedpacket
 * fills the view slots: packets with operate "1" go to the bus, train and taxi slots in list
 * order, and the rest go to the normal slot. Each filled slot's layout id is mapped to its packet,
 * so a tap finds the packet and passes it to the receiver-selection screen. The "my red packets"
 * text opens the personal history screen instead.
 */
package com.obrinor.sdk.redpacket.home;

import android.content.Intent;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.redpacket.base.RedpacketBaseActivity;
import com.obrinor.sdk.redpacket.detail.RedpacketSelectReceiverActivity;
import com.obrinor.sdk.redpacket.entity.Redpacket;
import com.obrinor.sdk.redpacket.mine.RedpacketMineActivity;
import com.obrinor.sdk.redpacket.utils.RequestHandler;
import com.obrinor.sdk.utils.YTImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享红包首页
 */
public class RedPacketHomeAtivity extends RedpacketBaseActivity implements View.OnClickListener{

	private RelativeLayout layout_bus;
	private RelativeLayout layout_train;
	private RelativeLayout layout_taxi;
	private RelativeLayout layout_normal;
	
	private TextView tv_bus_title;
	private TextView tv_bus_detail;
	private TextView tv_train_title;
	private TextView tv_train_detail;
	private TextView tv_taxi_title;
	private TextView tv_taxi_detail;
	private TextView tv_normal_title;
	private TextView tv_normal_detail;
	
	private ImageView iv_bus;
	private ImageView iv_train;
	private ImageView iv_taxi;
	private ImageView iv_normal;
	
	
	
	@Override
	protected void initView() {
		mTitle.setText("智汇红包");
		rightText.setText("我的红包");
		// The right-hand image button is hidden and the text label takes its place as the entry
		// point to the user's own packets.
		rightButton.setVisibility(View.GONE);
		rightText.setVisibility(View.VISIBLE);
		
		layout_bus = (RelativeLayout)findViewById(R.id.layout_bus);
		layout_train = (RelativeLayout)findViewById(R.id.layout_train);
		layout_taxi = (RelativeLayout)findViewById(R.id.layout_taxi);
		layout_normal = (RelativeLayout)findViewById(R.id.layout_normal);
		
		tv_bus_title = (TextView)findViewById(R.id.tv_bus_title);
		tv_bus_detail = (TextView)findViewById(R.id.tv_bus_detail);
		
		tv_train_title = (TextView)findViewById(R.id.tv_train_title);
		tv_train_detail = (TextView)findViewById(R.id.tv_train_detail);
		
		tv_taxi_title = (TextView)findViewById(R.id.tv_taxi_title);
		tv_taxi_detail = (TextView)findViewById(R.id.tv_taxi_detail);
		
		tv_normal_title = (TextView)findViewById(R.id.tv_normal_title);
		tv_normal_detail = (TextView)findViewById(R.id.tv_normal_detail);
		
		
		iv_bus = (ImageView)findViewById(R.id.iv_bus);
		iv_train = (ImageView)findViewById(R.id.iv_train);
		iv_taxi = (ImageView)findViewById(R.id.iv_taxi);
		iv_normal = (ImageView)findViewById(R.id.iv_normal);
	}

	@Override
	protected int getContentID() {
		return R.layout.activity_redpacket_home;
	}

	/**
	 * The list and map must exist before the request goes out, because the success callback
	 * appends to redpackets and initRedpacket writes into redpacketMap.
	 */
	@Override
	protected void setUpDatas() {
		redpackets = new ArrayList<Redpacket>();
		
		redpacketMap = new SparseArrayCompat<Redpacket>();
		
		getRedpacketList();
	}

	@Override
	protected void initListener() {
		// 新建公交红包
		layout_bus.setOnClickListener(this);
		// 新建轨道红包
		layout_train.setOnClickListener(this);
		// 新建出租车红包
		layout_taxi.setOnClickListener(this);
		// 新建普通红包
		layout_normal.setOnClickListener(this);
		rightText.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RedPacketHomeAtivity.this,RedpacketMineActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		// Until the list has loaded the map is empty, so taps are ignored rather than opening the
		// next screen with nothing to send.
		if(redpacketMap.size()==0) return;
		
		// Keys are layout view ids; get returns null for a layout that no packet was mapped to.
		Redpacket redpacket = redpacketMap.get(v.getId());

		Intent intent = new Intent(this,RedpacketSelectReceiverActivity.class);
		
		// Redpacket implements Serializable, so the Serializable overload of putExtra carries the
		// whole object to the next screen.
		intent.putExtra("redpacket", redpacket);
		
		startActivity(intent);
	}
	
	/**
	 * Reads the view fields set in initView, so those views must be bound before the list arrives.
	 */
	private void initRedpacket(){
		
		List<Redpacket> birthList = new ArrayList<Redpacket>();
		
		for (int i = 0; i < redpackets.size(); i++) {
			Redpacket redpacket = redpackets.get(i);
			
			
			if(redpacket.operate.equals("1")){
				
				birthList.add(redpacket);
				
			}else{
				// Every non-special packet writes to the same slot and key, so the last one in
				// list order is the one shown and sent.
				redpacketMap.put(layout_normal.getId(), redpacket);
				
				tv_normal_title.setText(redpacket.redPacketName);
				tv_normal_detail.setText(redpacket.slogan);
				
				initImage(iv_normal,redpacket.redPacketImg);
			}
			
		}
		
		
		// Special packets are collected first, then placed by their position in the list.
		for (int j = 0; j < birthList.size(); j++) {
			Redpacket redpacket = birthList.get(j);
			
			int redpackedId = 0;
			
			// Position picks the slot. For a list [A(1), B(0), C(1)], A goes to bus (j=0), C goes
			// to train (j=1), and B goes to the normal slot.
			switch(j){
			
				case 0:
					redpackedId = layout_bus.getId();
					tv_bus_title.setText(redpacket.redPacketName);
					tv_bus_detail.setText(redpacket.slogan);
					initImage(iv_bus,redpacket.redPacketImg);
					break;
				case 1:
					redpackedId = layout_train.getId();
					tv_train_title.setText(redpacket.redPacketName);
					tv_train_detail.setText(redpacket.slogan);
					initImage(iv_train,redpacket.redPacketImg);
					break;
				case 2:
					redpackedId = layout_taxi.getId();
					tv_taxi_title.setText(redpacket.redPacketName);
					tv_taxi_detail.setText(redpacket.slogan);
					initImage(iv_taxi,redpacket.redPacketImg);
	                break;
			}
			redpacketMap.put(redpackedId, redpacket);
		}
		
	}
	
	
	/**
	 * A null or empty URL hides the image view; otherwise the view is shown and the shared loader
	 * fills it from the URL.
	 */
	private void initImage(ImageView view,String url){
		if(!TextUtils.isEmpty(url)){
			view.setVisibility(View.VISIBLE);
			YTImageLoaderUtil.getInstance().getBitmapUtil(this).display(view, url);
		}else{
			view.setVisibility(View.GONE);
		}
	}
	
	private void getRedpacketList(){
		
		RequestHandler.getRedpacketList(this, new RequestHandler.RequestCallback<List<Redpacket>>() {
			@Override
			public void success(List<Redpacket> list) {
				redpackets.addAll(list);
				initRedpacket();
			}
			
			@Override
			public void fail(String message) {
				// On failure only a short toast with the message is shown; the slots stay unfilled
				// and taps stay ignored.
				showToastShort(message);
			}
		});
		
	}
	
	/**
	 * Server-returned packets in their original order; initRedpacket walks this list.
	 */
	private List<Redpacket> redpackets;
	/**
	 * Maps a layout view id to the packet shown in that slot; onClick reads it.
	 */
	private SparseArrayCompat<Redpacket> redpacketMap;
}
