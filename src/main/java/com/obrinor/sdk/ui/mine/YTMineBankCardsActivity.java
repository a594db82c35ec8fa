/*
 * Shows the user's bound bank cards in a ListView with a footer that holds an add-card entry and a
 * logo. Tapping a card opens a bottom delete dialog. Confirming that prompts for the payment
 * password in an input dialog and posts the card number with it; on success sendBindCard reloads
 * the list from the server. The binds list is shared between the adapter and the network
 * callbacks, which clear and refill it.
 */
package com.obrinor.sdk.ui.mine;

import com.obrinor.sdk.net.YTHttpUrl;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTBankCardInfoAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.bank.YTBindBank;
import com.obrinor.sdk.ui.bank.YTSupportBanActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.AccountTansferInputDialog;
import com.obrinor.sdk.widget.YTBankCardDeleteDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title:我的银行卡</p>
 */
public class YTMineBankCardsActivity extends YTBaseTitleActivity
{
	private ListView mListView;
	private YTBankCardInfoAdapter mAdapter;
	/**
	 * This is the same list handed to the adapter; sendBindCard clears and refills this object and
	 * passes it back to the adapter.
	 */
	private List<YTBindBank> binds = new ArrayList<YTBindBank>();
	/**
	 * The delete dialog is created on the first tap and reused afterwards, so its window setup
	 * runs once.
	 */
	private YTBankCardDeleteDialog dialog;
	private View footerView;
	private TextView yt_support,yt_id_add_card;
	private ImageView yt_logo;
	/**
	 * A new input dialog is created on each unbind click; this field keeps the latest one so the
	 * wrong-password branch can reach it.
	 */
	private AccountTansferInputDialog inputDialog;
	@Override
	protected void initActivity(Bundle savedInstanceState)
	{
		setContentView(R.layout.yingtong_activity_mine_bank_card);
		setUpViews();
		setUpDatas();
		loadData();
		setListenner();
		
		// This notice appears every time the screen is created, before the user can act.
		showToastLong("该功能正在升级，暂时无法使用");
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void setUpViews()
	{
		super.setUpViews();
		// With a non-null root, inflate attaches the layout to that new FrameLayout and returns
		// the FrameLayout, so footerView is that wrapper; findViewById on it still finds
		// yt_id_add_card and yt_logo inside.
		footerView = getLayoutInflater().inflate(R.layout.footer_list_bankcards,new FrameLayout(context));
		// yt_support lives in the activity layout, while the add-card text and the logo come from
		// the footer.
		yt_support =(TextView) findViewById(R.id.yt_support);
		yt_id_add_card =(TextView) footerView.findViewById(R.id.yt_id_add_card);
		yt_logo =(ImageView) footerView.findViewById(R.id.yt_logo);
		mListView = (ListView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mine_bankcard"));
		// The footer is added before setAdapter, because on Android versions before 4.4 adding it
		// afterwards throws.
		mListView.addFooterView(footerView);
		mAdapter = new YTBankCardInfoAdapter(binds, context, R.layout.yingtong_activity_mine_card_item);
		mListView.setAdapter(mAdapter);
		// setListenner later calls setOnClickListener on this view, which makes it clickable
		// again, so this only holds until then.
		yt_id_add_card.setClickable(false);
	}

	@Override
	protected void setUpDatas()
	{
		mTitle.setText("我的银行卡");
		// The logo stays visible until sendBindCard receives a non-empty list and hides it.
		yt_logo.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListenner()
	{
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id)
			{
				// The footer counts as a list position, so with 2 cards a tap on it gives position
				// 2 == binds.size() and is dropped here, as is any tap while the list is empty.
				if (binds == null || binds.size() == 0) 
				{
					return;
				}
				if (position >= binds.size()) 
				{
					return;
				}
				if (dialog == null)
				{
					dialog  = new YTBankCardDeleteDialog(context);
					Window window = dialog.getWindow();
					window.setGravity(Gravity.BOTTOM);
					window.setWindowAnimations(YTFindIdUtils.findStyleById(context, "yt_dialog_style"));
				}
				dialog.show();
				// The listener is replaced on every tap so that delete acts on the card just
				// tapped; getItem goes through the ListView's adapter, which includes the footer
				// wrapper.
				dialog.setOnDeleteClick(onUnbindClickListener((YTBindBank) mListView.getAdapter().getItem(position), position));
			}
		});
		
		
		yt_id_add_card.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				showToastShort("该功能正在升级，暂时无法使用");
			}
		});
		yt_support.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				startActivitywithnoBundle(YTSupportBanActivity.class);
			}
		});
	}
	
	private void loadData()
	{
	}

	
	
	/**
	 * 查询已绑定的银行卡并刷新列表
	 */
	private void sendBindCard()
	{
		String method = "10612";
		Map<String, String> map  = new HashMap<String, String>();
		map.put("loginName", YTUserInfoPref.getInstance(getContext()).getLoginName());
		RequestParams params = YTBaseRequest.getBasicRequest(method, map, getContext());
		HttpUtils utils  = new HttpUtils();
		showProgressDialog();
		utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,new YTRequestCallBack<String>(getContext())
		{
			@Override
			public void onSuccess(ResponseInfo<String> info)
			{
				super.onSuccess(info);
				dismissProgressDialog();
				// The list is cleared before the response code is checked, so a non-zero reply
				// leaves no old rows in binds.
				binds.clear();
				YTLogUtil.Log.i("返回报文", info.result);
				Type type = new TypeToken<YTBaseResult<YTResultList<YTBindBank>>>()
				{
				}.getType();
				YTBaseResult<YTResultList<YTBindBank>> result  = YTGsonUtils.getInstance().getGson().fromJson(info.result, type);
				// Code 0 refills the list: with 0 rows a toast is shown and the logo stays; with 1
				// or more rows the logo is hidden.
				if (result.getResponseCode() == 0) {
					binds.addAll(result.getResultList().getRows());
					
					if (binds.size() == 0) {
						showToastLong("没有绑定银行卡");
					}else{
						yt_logo.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged(binds);
				}
				else if (result.getResponseCode() == 1004) 
				{
					// Code 1004 is reported to the user as having no bound card.
					showToastLong("没有绑定银行卡");
				}
				else
				{
					mAdapter.notifyDataSetChanged();
					showToastLong(result.getResponseDesc());
				}
			}
			@Override
			public void onFailure(HttpException error, String msg)
			{
				dismissProgressDialog();
				showToastShort("网络不给力，请重试");
				YTLogUtil.Log.e("网络不给力，请重试", msg);
			}
			
		});
	}
	
	private View.OnClickListener onUnbindClickListener(final YTBindBank bank,final int position)
	{
		
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The delete dialog is closed before the password prompt opens, so only one dialog
				// is on screen at a time.
				dialog.dismiss();
				inputDialog = new AccountTansferInputDialog();
				inputDialog.setBundle("", "解除绑定");
				inputDialog.show(context.getSupportFragmentManager(), "inputDialog");
				inputDialog.setOnConfirmClickListener(new AccountTansferInputDialog.OnConfirmClickListener()
				{
					
					@Override
					public void onConfirmClick(View v, String transferMoney)
					{
						// The card number of the tapped item is sent as bankAcct, and the text
						// entered in the input dialog is sent as password.
						String bankAcct = bank.getCardNo();
						String method = "10613";
						Map<String, String> map  = new HashMap<String, String>();
						map.put("bankAcct", bankAcct);
						map.put("password", transferMoney);
						RequestParams params = YTBaseRequest.getBasicRequest(method, map, context);
						
						HttpUtils utils  = new HttpUtils();
						context.showProgressDialog();
						utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,new YTRequestCallBack<String>(context)
						{
							@Override
							public void onSuccess(ResponseInfo<String> info)
							{
								super.onSuccess(info);
								context.dismissProgressDialog();
								YTLogUtil.Log.i("返回报文", info.result);
								Type type = new TypeToken<YTBaseResult<Map<String, String>>>()
								{
								}.getType();
								YTBaseResult<Map<String, String>> result  = YTGsonUtils.getInstance().getGson().fromJson(info.result, type);
								if (result.getResponseCode() == 0) {
									// After a successful unbind, the list is reloaded from the
									// server instead of removing the row locally; sendBindCard
									// shows its own progress dialog.
									sendBindCard();
								}
								else if (result.getResponseCode() == 41004029)
								{
									// Code 41004029 keeps the flow in the input dialog and shows a
									// password error instead of a plain toast.
									inputDialog.showWrongDialog(context, context.getSupportFragmentManager(),"支付密码错误");
								}
								else
								{
									context.showToastLong(result.getResponseDesc());
								}
							}
							@Override
							public void onFailure(HttpException error, String msg)
							{
								context.dismissProgressDialog();
								context.showToastShort("网络不给力，请重试");
								YTLogUtil.Log.e("网络不给力，请重试", msg);
							}
							
						});
						
					}
				});
			}
		};
	}
	
	
	
}
