/*
 * Shows either a wristband card's balance and recent transactions read over Bluetooth, or one
 * month of recharge history fetched from a back-end service, depending on the TYPE intent extra
 * (consume mode by default). The list views are set up only after the bound
 * WristbandConnectService connects. At that point the month list is built, the views are arranged
 * for the chosen mode, and initData either starts the card read or prepares the recharge list. In
 * consume mode a successful balance read chains into the record read. In recharge mode both
 * refresh and the month dialog call getRechargeRecord with the stored card number and month.
 */
package com.obrinor.wristband.views.query;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenritec.njcard.sdk.NumberBalanceInfo;
import com.zenritec.njcard.sdk.RecordInfo;
import com.zenritec.njcard.sdk.RecordsInfo;
import com.zenrelia.framework.android.AbstractTitleListActivity;
import com.zenrelia.framework.android.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.wristband.R;
import com.obrinor.wristband.adapter.RechargeRecordAdapter;
import com.obrinor.wristband.adapter.RecordAdapter;
import com.obrinor.wristband.entity.WristbandRecord;
import com.obrinor.wristband.hander.BlueToothCallback;
import com.obrinor.wristband.service.ServiceOperator;
import com.obrinor.wristband.service.WristbandConnectService;
import com.obrinor.wristband.widget.YTDateDialog;
import com.obrinor.wristband.wrapper.DriverManager;
import com.obrinor.wristband.wrapper.RechargeRecord;
import com.obrinor.wristband.wrapper.WristbandBackService;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 手环车主卡消费记录查询和手环充值记录<br>
 */
public class ConsumeQueryActivity extends AbstractTitleListActivity implements PullToRefreshLayout.OnRefreshListener,
		YTDateDialog.IDialogDate {
	/** 消费记录列表 */
	private ArrayList<WristbandRecord> records;
	/** 消费账户余额 */
	private TextView balance;
	/** 消费卡卡号 */
	private TextView card_num1;
	/** 充值卡卡号 */
	private TextView card_num2;
	/** 消费记录标识 */
	public static final int CONSUME = 1;
	/** 充值记录标识 */
	public static final int RECHARGE = 2;
	/** 展示类型，EXTRA_TYPE */
	public static final String EXTRA_TYPE = "TYPE";
	/** 展示消费记录和充值记录所需要的信息，EXTRA_RECORDS */
	public static final String EXTRA_RECORDS = "RECORDS";

	/** 选择日期时间UI */
	private TextView yt_tv_record_query_date;
	/** 表示车主卡的UI */
	private TextView yt_tv_record_query_card;
	/**
	 * 记录显示UI的一种表格
	 */
	private RecordAdapter adapter;
	/**
	 * 记录显示UI的另一种表格
	 */
	private RechargeRecordAdapter rechargeAdapter;
	/** 充值记录 */
	private List<RechargeRecord> rechargeRecords;
	/** 车主卡卡号 */
	private String aliascode;
	/** 当前查询月份 */
	private String currentDate;
	/** 日期列表 */
	private ArrayList<String> timeList;

	@Override
	public Integer getContentView() {
		return R.layout.activity_wristband_record_query;
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);
		super.findViewById(R.id.twy_top_title_layout).setBackgroundResource(R.color.query_title_bg_color);
		// Binding is asynchronous, so all view and data setup waits for onServiceConnected;
		// initData calls getIBinder(), which needs a live connection.
		ServiceOperator.getInstance().start(
	            ServiceOperator.ConnFlags.BIND,
	            this,
	            WristbandConnectService.class, new ServiceOperator.OperatorCallback() {

	                @Override
	                public void onServiceDisconnected(ComponentName name) {
	                }

	                @Override
	                public void onServiceConnected(ComponentName name, IBinder service) {
	                	// This must run before setUpViews, because recharge mode starts a refresh
	                	// whose handler reads currentDate.
	                	initDateList();
	                	setUpViews();
	                	
	                }
	            });
	}
	@Override
	protected void onDestroy() {
		// Releases the binding made in onCreateActivity, before the framework tears the activity
		// down.
		ServiceOperator.getInstance().stop(this);
		super.onDestroy();
	}

	private WristbandConnectService.ConnectBinder getIBinder() {
		// The cast depends on the bound service handing back a ConnectBinder; the result is only
		// usable while the service is connected.
		return (WristbandConnectService.ConnectBinder) ServiceOperator.getInstance().getBinder(this);
	}

	private void setUpViews() {
		// 控件初始化
		LinearLayout ll_query_consume = (LinearLayout) this.findViewById(R.id.consume_msg);
		LinearLayout ll_recharge_consume = (LinearLayout) this.findViewById(R.id.recharge_msg);
		LinearLayout ll_center = (LinearLayout) this.findViewById(R.id.date_choose);
		TextView hint = (TextView) this.findViewById(R.id.hint);
		balance = (TextView) findViewById(R.id.balance);
		card_num1 = (TextView) findViewById(R.id.card_num1);
		card_num2 = (TextView) findViewById(R.id.card_num2);
		yt_tv_record_query_card = (TextView) findViewById(R.id.yt_tv_record_query_card);
		yt_tv_record_query_date = (TextView) findViewById(R.id.yt_tv_record_query_date);
		// 获取传递的数据
		int type = getIntent().getIntExtra(EXTRA_TYPE, CONSUME);
		// 判断传递的类型
		if (type == CONSUME) {
			// In consume mode the list is filled once by getConsumeRecords, so pulling in either
			// direction is turned off.
			setTitle("查询");
			records = new ArrayList<WristbandRecord>();
			adapter = new RecordAdapter(records, getContext());
			mListView.setAdapter(adapter);
			ll_query_consume.setVisibility(View.VISIBLE);
			ll_recharge_consume.setVisibility(View.GONE);
			ll_center.setVisibility(View.GONE);
			hint.setText("最近9笔交易记录");
			mListView.setCanPullDown(false);
			mListView.setCanPullUp(false);
		} else {
			setTitle("充值记录查询");
			ll_query_consume.setVisibility(View.GONE);
			ll_recharge_consume.setVisibility(View.VISIBLE);
			ll_center.setVisibility(View.VISIBLE);
			hint.setText("可为您展示充值明细");
			// This activity becomes the refresh listener, and autoRefresh leads to onRefresh,
			// which loads the current month. Pulling is then disabled, so later loads come only
			// from the month dialog.
			mRefreshView.setOnRefreshListener(this);
			mRefreshView.autoRefresh();
			mListView.setCanPullDown(false);
			mListView.setCanPullUp(false);
		}
		// The listener is attached in both modes, but ll_center is visible only in recharge mode.
		// The dialog offers the months in timeList and reports the pick through dialogDate.
		ll_center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YTDateDialog dialog = YTDateDialog.newInstance("只能查询最近半年的记录", timeList);
				dialog.setDate(ConsumeQueryActivity.this);
				dialog.show(getFragmentManager(), "只能查询最近半年的记录");
			}
		});
		initData(type);
		
	}
	/**
	 * 初始化日期选择器内容
	 */
	@SuppressLint("SimpleDateFormat")
	private void initDateList(){
		// The loop covers index -5 to 0, which gives six entries in "yyyy年MM月" form, oldest first,
		// ending with the current month.
		timeList = new ArrayList<String>();
		for (int index = -5; index <= 0; index++) {
			String month = DateTime.now().plusMonths(index).toString("yyyy年MM月");
			timeList.add(month.trim());
		}
		// The last entry is the current month. Removing 年 and 月 turns "yyyy年MM月" into the
		// six-digit yyyyMM key used for the query.
		currentDate = timeList.get(timeList.size() - 1).replace("年", "").replace("月", "");
	}
	@Override
	public void dialogDate(String date) {
		yt_tv_record_query_date.setText(date);
		// The same character stripping as in initDateList, so a picked month gives a key in the
		// same yyyyMM form.
		currentDate=date.replace("年", "").replace("月", "");
		getRechargeRecord(aliascode, currentDate);
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A refresh always re-queries the stored card number and the selected month.
		getRechargeRecord(aliascode, currentDate);
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
	}
	/**
	 * 初始化数据（余额、卡号、消费记录）
	 */
	private void initData(int type) {
		// 初始化时，先清空显示
		balance.setText("");
		// Old values are cleared before the asynchronous read fills them again.
		card_num1.setText("");
		card_num2.setText("");
		// 判断传递的类型
		if (type == CONSUME) {
			//连接手环，获取消费信息
			runToThreadPool("正在读卡信息...", getIBinder().getCardNumberBalance(null, new BlueToothCallback() {
				
				@Override
				public void onSuccess(Object obj, String commandType) {
					// Hides the indicator shown by runToThreadPool before the second read shows
					// its own.
					hidenLoadding();
					NumberBalanceInfo info = (NumberBalanceInfo) obj;
					// 连接成功，获取消费记录
					getConsumeRecords(info);
				}
				
				@Override
				public void onFailure(String error) {
					hidenLoadding();
					showToastMessage("读卡信息失败，请重试");
					// A failed card read closes the screen instead of showing empty fields.
					finish();
				}
			}));
			
		} else {
			// 获取车主卡号
			aliascode = getIntent().getStringExtra("aliascode");
			// 视图展示车主卡号
			yt_tv_record_query_card.setText(aliascode);
			// The same extra is read again in getRechargeRecord to filter the records.
			String aimCardNo = getIntent().getStringExtra("aimaliascode");
			card_num2.setText(aimCardNo);
			// The list is created here, and getRechargeRecord's callbacks clear and refill this
			// same instance in place.
			rechargeRecords = new ArrayList<RechargeRecord>();
			rechargeAdapter = new RechargeRecordAdapter(rechargeRecords, this);
			mListView.setAdapter(rechargeAdapter);
		}
	}
	
	/**
	 * 获取历史充值记录
	 * 
	 * @param currencycode
	 *            车主卡 卡号
	 * @param occurdate
	 *            查询月份
	 */
	private void getRechargeRecord(String currencycode, String occurdate) {
		// Only records whose cdtalias equals this number are kept. If the extra is absent this is
		// null, equals(null) is false, and nothing is shown.
		final String targetCNo = getIntent().getStringExtra("aimaliascode");
		WristbandBackService service = DriverManager.getInstance().getDriver().getWristbandBackService(this);
		service.queryRechargeRecords(currencycode, occurdate, new WristbandBackService.Callback<List<RechargeRecord>>() {
			@Override
			public void error(String errorMessage) {
				// Clearing on error keeps rows from a previously queried month off the screen.
				mRefreshView.refreshFinish(PullToRefreshLayout.PullToRefreshResult.FAIL);
				rechargeRecords.clear();
				rechargeAdapter.notifyDataSetChanged();
				showToastMessage(errorMessage);
			}

			@Override
			public void callback(List<RechargeRecord> data) {
				List<RechargeRecord> goodData = new ArrayList<RechargeRecord>();
				// For example, if the service returns three records and only one has cdtalias
				// equal to targetCNo, the list shows that one record.
				if(!data.isEmpty()){
					for (RechargeRecord rechargeRecord : data) {
						if(rechargeRecord.cdtalias.equals(targetCNo)){
							goodData.add(rechargeRecord);
						}
					}
				}
				rechargeRecords.clear();
				mRefreshView.refreshFinish(PullToRefreshLayout.PullToRefreshResult.SUCCEED);
				rechargeRecords.addAll(goodData);
				rechargeAdapter.notifyDataSetChanged();
				// The toast also appears when the service returned records but none belonged to
				// the target card.
				if(goodData.size() == 0){
					showToastMessage("没有充值记录");
				}
			}
		});
	}

	/**
	 * 获取手环车主卡消费记录
	 * 
	 * @param info
	 *            卡号和余额
	 */
	private void getConsumeRecords(NumberBalanceInfo info) {
		// Shows the balance and card number from the first read before the record read starts.
		balance.setText(info.getBalance());
		card_num1.setText(info.getCardNumber());
		// Second Bluetooth command; each returned RecordInfo is copied into a WristbandRecord in
		// the list that adapter wraps.
		runToThreadPool("正在查询...", getIBinder().getRecordInfo(null, new BlueToothCallback() {
			
			@Override
			public void onSuccess(Object obj, String commandType) {
				List<RecordInfo> recordsInfos = ((RecordsInfo) obj).getRecordsInfos();
				if (recordsInfos.isEmpty()) {
					showToastMessage("没有更多记录");
				} else {
					// 将解析的数据信息进行显示
					for (RecordInfo recordInfo : recordsInfos) {
						WristbandRecord record = new WristbandRecord();
						record.setType(recordInfo.getRecordsType());
						record.setTime(recordInfo.getRecordsTime());
						record.setValue(recordInfo.getRecordsValue());
						// Rows are appended without clearing; records was created empty in
						// setUpViews.
						records.add(record);
					}
					adapter.notifyDataSetChanged();
				}
				// Runs on both success paths, after the rows have been added.
				hidenLoadding();
			}
			
			@Override
			public void onFailure(String error) {
				hidenLoadding();
				showToastMessage(error);
			}
		}));
	}
}
