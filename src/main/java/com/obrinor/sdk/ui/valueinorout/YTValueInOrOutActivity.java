/*
 * Runs the screen for moving money into an account (type IN) or redeeming it out (type OUT),
 * configured from the launching intent's extras. setUpDatas reads "type" and "from" from those
 * extras, sets the title and limits, and either shows the main account balance or forwards the
 * same bundle to another screen. The next button validates the typed amount, posts an order
 * request with service code "11033", and on success passes the order id and amount to the pay or
 * redeem screen. Inner RequestState callbacks handle gateway replies by Base64-decoding the
 * payload as UTF-8 JSON, then showing a hint dialog or an order detail dialog. The pay callbacks
 * store their parsed result in a field so the dialog's click handler can forward it to
 * YTValueBankActivity.
 */
package com.obrinor.sdk.ui.valueinorout;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.BOCPayResult;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.CCBPayResult;
import com.obrinor.sdk.entity.ICBCPayResult;
import com.obrinor.sdk.entity.YFBPayResult;
import com.obrinor.sdk.net.BaseRequestContorler;
import com.obrinor.sdk.net.RequestState;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTHttpUtil;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTSerCodeAndNo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTAgreementActivity;
import com.obrinor.sdk.ui.bill.YTBillListActivity;
import com.obrinor.sdk.utils.Agreements;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.decoder.BASE64Decoder;
import com.obrinor.sdk.widget.YTOrderDetailDialog;
import com.obrinor.sdk.widget.YTRedBagHintDialog;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Clicks are handled by the anonymous listeners installed in setListenner, not by this class's own
 * onClick and onItemClick.
 */
public class YTValueInOrOutActivity extends YTBaseTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Bundle keys the pay callbacks use to hand the parsed pay result and selectPosition to
	 * YTValueBankActivity.
	 */
	public static final String PAYRESULT = "payresult";
	public static final String SELECTPOSITION = "selectposition";
	/**
	 * Values of the "type" extra. setUpDatas treats any value other than IN as redeem, but the cap
	 * switch in the next button only limits values equal to IN or OUT.
	 */
	public static final int IN = 1;
	public static final int OUT = 2;
	public static final int OUT_LIMIT = 500;
	private EditText money;
	private TextView txtBalance, txtRecord, yt_limit;
	private TextView bankCard;
	private Button nextButton;
	private ImageView promotionIcon;
	private int type = IN;
	private LinearLayout hintLayout, hintLayoutAdd;

	/**
	 * Counts filled by the two lucky-money callbacks. The flags record which reply has arrived, so
	 * showDialog runs once both are in, in either order.
	 */
	private int boc, ccb;
	private boolean isCCBRetrieved, isBOCRetrieved;

	private YTOrderDetailDialog orderDialog;
	private CheckBox checkBox;
	private TextView redbagRule;
	/**
	 * Static handle set in initActivity and returned by getInstance. It is cleared in onDestroy
	 * only while it still points at the instance being destroyed.
	 */
	private static Activity activity;
	private BOCPayResult result;
	private CCBPayResult ccbResult;
	private YFBPayResult yfbResult;
	private ICBCPayResult icbcResult;
	/**
	 * Passed to loadStatusInfo and put in every bundle sent to YTValueBankActivity; 0 selects the
	 * "boc" status query.
	 */
	private int selectPosition = 0;
	private long then;
	/**
	 * The red-bag status request in initActivity runs only when this is true.
	 */
	private boolean isUseRedPackage = false;
	/**
	 * Balance as a formatted string, later parsed by the redeem check. It stays "0" unless
	 * setUpDatas reads a main-account balance, so a redeem then rejects any positive amount.
	 */
	private String accbalance = "0";

	/**
	 * Returns null before any instance is created and after the current one is destroyed, so
	 * callers must check.
	 */
	public static Activity getInstance() {

		return activity;
	}

	@Override
	protected void onDestroy() {
		// Without this guard, an older instance being destroyed after a newer one started would
		// null out the newer instance's handle.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Set first so getInstance already works while the views and data are being set up.
		activity = this;

		setContentView(R.layout.yingtong_activity_value_in_or_out);
		// Order matters: setUpDatas writes to views found in setUpViews, and setListenner attaches
		// to them.
		setUpViews();
		setUpDatas();
		setListenner();
		if (isUseRedPackage) {
			loadStatusInfo(selectPosition);
		}

	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		// Most widgets are resolved by id name through YTFindIdUtils. The hint layouts and the
		// limit text use R.id directly.
		bankCard = ((TextView) findViewById(YTFindIdUtils.findWidgetById(context,
				"yt_value_bankCard")));
		money = (EditText) findViewById(YTFindIdUtils.findWidgetById(context, "yt_value_money"));
		nextButton = (Button) findViewById(YTFindIdUtils.findWidgetById(context,
				"yt_value_next"));
		promotionIcon = (ImageView) findViewById(YTFindIdUtils.findWidgetById(context,
				"yt_value_promotion"));
		checkBox = (CheckBox) findViewById(YTFindIdUtils.findWidgetById(context,
				"yt_value_redbag_agreement_checkbox"));
		redbagRule = (TextView) findViewById(YTFindIdUtils.findWidgetById(context,
				"yt_value_redbag_agreement"));
		txtBalance = ((TextView) findViewById(YTFindIdUtils.findWidgetById(context,
				"yt_balance")));
		txtRecord = (TextView) findViewById(YTFindIdUtils.findWidgetById(context,
				"yt_record"));
		hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
		hintLayoutAdd = (LinearLayout) findViewById(R.id.hint_layout_add);
		yt_limit = (TextView) findViewById(R.id.yt_limit);
	}

	/**
	 * 设置数据
	 */
	@Override
	protected void setUpDatas() {
		// With no extras the screen just finishes, leaving every field at its default.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getInt returns 0 for a missing key; 0 is not IN, so a missing type takes the
			// redeem branch.
			type = bundle.getInt("type");
			if (type == IN) {
				mTitle.setText("账户转入");
				hintLayout.setVisibility(View.VISIBLE);
				hintLayoutAdd.setVisibility(View.GONE);
				yt_limit.setVisibility(View.VISIBLE);
				// The same 5000 cap is checked again in the next button handler, so both places
				// must change together.
				YTAppUtil.setMoneyRange(money, 5000.0, "单日交易限额为5000元");

			} else {
				mTitle.setText("账户赎回");
				hintLayout.setVisibility(View.VISIBLE);
				hintLayoutAdd.setVisibility(View.VISIBLE);
				yt_limit.setVisibility(View.VISIBLE);
				yt_limit.setText("单日交易限额¥500元");
				YTAppUtil.setMoneyRange(money, 500.0, "单日交易限额为500元");
			}

			// A missing "from" also reads as 0 and takes the balance-display branch.
			int from = bundle.getInt("from");

			switch (from) {

			case 0:
				YTUserInfoPref instance = YTUserInfoPref
						.getInstance(getContext());

				// "###.##" rounds to at most two decimals and drops trailing zeros. For example
				// "12.50" becomes "12.5", "3.456" becomes "3.46" and "10.00" becomes "10".
				DecimalFormat df = new DecimalFormat("###.##");

				AccResult.AccListsBean mainAccount = instance.getMainAccount();
				// Without a main account or with an empty balance, the default "0" is kept.
				if (mainAccount != null && !TextUtils.isEmpty(mainAccount.getSubAccBalance())) {
					accbalance = df.format(Double.parseDouble(mainAccount.getSubAccBalance()));
				}
				txtBalance.setText(accbalance);
				break;
			case 1:
				// Forwards the incoming bundle unchanged and leaves this activity on the back
				// stack beneath the new screen.
				startActivity(YTChooseWayPayActivity.class, bundle);

				break;
			default:

				startActivity(YTValueOutActivity.class, bundle);

				break;
			}

		} else {

			finish();
		}

	}

	/**
	 * 设置监听者
	 */
	@Override
	protected void setListenner() {
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in a fixed order: empty, numeric, decimal format, cap, positive,
				// balance, agreement box. Each failure shows a toast and returns before any
				// request is made.
				String qian = money.getText().toString().trim();

				if (TextUtils.isEmpty(qian)) {
					showToastShort("金额不能为空");
					return;
				}
				float price = 0;
				try {
					// Text that Float.parseFloat cannot parse lands in the catch and aborts with a
					// toast.
					price = Float.parseFloat(qian);
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage());
					showToastLong("请输入正确的数字");
					return;
				}

				// Splits on a literal dot. "12.345" gives ["12","345"] and fails the two-decimal
				// rule; ".5" gives ["","5"] and fails for a missing integer part. "12." gives
				// ["12"], because split drops trailing empty strings, so it passes.
				String amountParts[] = qian.split("\\.");
				if (amountParts.length == 2) {
					if (TextUtils.isEmpty(amountParts[0])) {
						showToastLong("金额格式错误");
						return;
					} else {
						if (amountParts[1].length() > 2) {
							showToastLong("金额最小精确到分");
							return;
						}
					}
				}

				// The comparisons are strict, so exactly 5000 for IN or 500 for OUT is accepted.
				switch (type) {
				case IN:
					if (price > 5000) {
						showToastShort("单日交易限额为5000元");
						return;
					}
					break;
				case OUT:
					if (price > 500) {
						showToastShort("已超过最大限额，请输入正确金额");
						return;
					}
					break;
				}

				// Zero and negative amounts are caught only after the cap check.
				if (price <= 0) {
					showToastShort("金额不能小于0元");
					return;
				}

				if (type == OUT) {

					// Only redemptions are compared against the balance string read in setUpDatas.
					if (price > Float.parseFloat(accbalance)) {
						showToastShort("赎回金额大于账户余额或未正常获取");
						return;
					}
				}

				// The amount is sent only once the promotion agreement box is ticked.
				if (!checkBox.isChecked()) {
					showToastShort("请勾选同意活动规则");
					return;
				}
				YTUserInfoPref instance = YTUserInfoPref
						.getInstance(context);

				// The request sends the trimmed text as typed, not the parsed float; paytype is
				// "1" for IN and "2" otherwise.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("loginid", instance.getLoginName());
				map.put("amount", qian);
				map.put("paytype", type == IN ? "1" : "2");

				// getBasicRequest wraps the field map together with the service code "11033".
				RequestParams params = YTBaseRequest.getBasicRequest("11033",
						map, getContext());
				HttpUtils httputils = new HttpUtils();
				showProgressDialog();
				httputils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"),
						params, new YTRequestCallBack<String>(getContext()) {

							@Override
							public void onSuccess(ResponseInfo<String> repinfo) {
								super.onSuccess(repinfo);
								dismissProgressDialog();
								YTLogUtil.Log.i("返回报文", repinfo.result);
								// A TypeToken subclass keeps the generic type, so Gson can build
								// YTBaseResult<Map<String, String>> instead of raw maps.
								Type resultType = new TypeToken<YTBaseResult<Map<String, String>>>() {
								}.getType();
								Gson gson = YTGsonUtils.getInstance().getGson();
								YTBaseResult<Map<String, String>> jsonresult = gson
										.fromJson(repinfo.result, resultType);
								// A response code of 0 takes the success path; any other code
								// shows the server's description.
								if (jsonresult.getResponseCode() == 0) {
									String orderId = jsonresult.getResult()
											.get("orderid");
									// The next screen receives the server order id and the amount
									// string the user typed.
									Bundle bundle = new Bundle();
									bundle.putString("orderid", orderId);
									bundle.putString("price", qian);

									// IN continues to choosing a payment way; every other type
									// continues to the redeem screen.
									if (type == IN)
										startActivity(
												YTChooseWayPayActivity.class,
												bundle);
									else
										startActivity(YTValueOutActivity.class,
												bundle);
								} else {

									showToastShort(jsonresult
											.getResponseDesc());
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// The progress dialog is dismissed first, so the toast is not left
								// behind a spinner.
								dismissProgressDialog();
								showToastShort("网络不给力，请重试");
								YTLogUtil.Log.e("网络不给力，请重试", msg);
							}
						});
			}
		});

		redbagRule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The agreement screen reads its title and page address from the "TITLE" and "URL"
				// extras.
				Intent intent = new Intent(YTValueInOrOutActivity.this,
						YTAgreementActivity.class);
				intent.putExtra("TITLE",
						Agreements.RedBagPromotionAgreements.getName());

				intent.putExtra("URL",
						Agreements.RedBagPromotionAgreements.getUrl());
				startActivity(intent);
			}
		});

		txtRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivitywithnoBundle(YTBillListActivity.class);
			}
		});
	}

	/**
	 * @param status
	 * status - 0:boc 1:ccb
	 */
	private void loadStatusInfo(int status) {
		// Any status other than 0 or 1 returns before showProgressDialog, so no spinner is left
		// open.
		if (status != 0 && status != 1) {
			return;
		}
		showProgressDialog();
		String requestData = "";
		switch (status) {
		case 0:

			// Builds the status request from the member name and a bank tag of "boc" or "ccb".
			requestData = YTHttpUtil.getRedbagStatus(YTUserInfoPref.getInstance(context).getMemberName(), "boc");
			break;
		case 1:
			requestData = YTHttpUtil.getRedbagStatus(YTUserInfoPref.getInstance(context).getMemberName(), "ccb");
			break;

		default:
			break;
		}

		// Wraps the request data with the VerifyRedPacket service number and code.
		requestData = YTHttpUtil.getBasicRequestData(YTSerCodeAndNo.VerifyRedPacket.getNo(),
				requestData, YTSerCodeAndNo.VerifyRedPacket.getCode());

		// The reply goes to StatusResult, and TAG is passed along with the request.
		BaseRequestContorler contorler = new BaseRequestContorler(context, new StatusResult());
		contorler.loadData(Request.Method.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html/hpService/smkYing.action"),
				requestData, TAG);

	}

	/**
	 * Dismisses the spinner first. On result code "0000" it decodes getCode as Base64 UTF-8 JSON
	 * and reads "status", defaulting to 0. It shows YTRedBagHintDialog only for a non-zero status;
	 * any exception is only logged.
	 */
	class StatusResult implements RequestState<BaseData> {

		@Override
		public void success(BaseData responseJson) {
			dismissProgressDialog();
			try {
				if ("0000".equals(responseJson.getResultCode())) {
					String message = new String(new BASE64Decoder()
							.decodeBuffer(responseJson.getCode()), "utf-8");
					YTLogUtil.Log.d(TAG, message);

					JSONObject object = new JSONObject(message);
					int status = object.optInt("status", 0);

					if (status == 0) {
						return;
					} else {
						new YTRedBagHintDialog(context, status).show();
					}
				} else {
					showToastLong(responseJson.getResultDesc());
				}
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}
		}

		@Override
		public void error(String responseCode) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String errorMessage) {
			dismissProgressDialog();
		}

	}

	/**
	 * The spinner stays up until both lucky-money replies arrive. It is dismissed by whichever
	 * success handler completes the pair, or by error or exception.
	 */
	class BOCLuckyMoneyResult implements RequestState<BaseData> {

		@Override
		public void success(BaseData responseJson) {
			try {
				if ("0000".equals(responseJson.getResultCode())) {
					String message = new String(new BASE64Decoder()
							.decodeBuffer(responseJson.getCode()), "utf-8");
					YTLogUtil.Log.d(TAG, message);
					JSONObject object = new JSONObject(message);
					int bocCount = object.optInt("redPacketCount", 0);
					// The flag is set before checking the other flag, so whichever reply arrives
					// second finds both set.
					isBOCRetrieved = true;

					boc = bocCount;
					// For example, if the CCB reply arrives first it only sets isCCBRetrieved and
					// ccb. When this BOC reply then arrives, it stores boc and calls
					// showDialog(ccb, boc).
					if (isCCBRetrieved) {
						// 两次都已经获取
						showDialog(ccb, boc);
						dismissProgressDialog();

					}
				} else {
					showToastLong(responseJson.getResultDesc());
				}
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}
		}

		@Override
		public void error(String responseCode) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String errorMessage) {
			dismissProgressDialog();
		}

	}

	/**
	 * Mirror of BOCLuckyMoneyResult for the other count; it shows the dialog only if the BOC reply
	 * is already in.
	 */
	class CCBLuckyMoneyResult implements RequestState<BaseData> {

		@Override
		public void success(BaseData responseJson) {
			try {
				if ("0000".equals(responseJson.getResultCode())) {
					String message = new String(new BASE64Decoder()
							.decodeBuffer(responseJson.getCode()), "utf-8");
					YTLogUtil.Log.d(TAG, message);

					JSONObject object = new JSONObject(message);
					int ccbCount = object.optInt("redPacketCount", 0);
					isCCBRetrieved = true;
					ccb = ccbCount;
					if (isBOCRetrieved) {
						// 两次都已经获取
						dismissProgressDialog();

						showDialog(ccb, boc);

					}
				} else {
					showToastLong(responseJson.getResultDesc());
				}
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}
		}

		@Override
		public void error(String responseCode) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String errorMessage) {
			dismissProgressDialog();
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onBackPressed() {

		// Only defers to the default back handling.
		super.onBackPressed();

	}

	/**
	 * 支付 中行result回调
	 * 
	 */
	class PayRequest implements RequestState<BaseData> {

		@Override
		public void success(BaseData responseJson) {
			// On result code "0000" it decodes the payload and reads its "message" string; a
			// missing key throws and is logged. It parses that string as BOCPayResult into the
			// result field, then shows the order number and amount in YTOrderDetailDialog.
			dismissProgressDialog();
			try {
				if ("0000".equals(responseJson.getResultCode())) {
					String message = new String(new BASE64Decoder()
							.decodeBuffer(responseJson.getCode()), "utf-8");
					YTLogUtil.Log.d(TAG, message);
					JSONObject object = new JSONObject(message);
					message = object.getString("message");
					YTLogUtil.Log.d(TAG, message);
					Type type = new TypeToken<BOCPayResult>() {
					}.getType();
					Gson gson = YTGsonUtils.getInstance().getGson();
					result = gson.fromJson(message, type);

					YTLogUtil.Log.d(TAG, result.toString());
					orderDialog = new YTOrderDetailDialog(context);
					orderDialog.show();
					orderDialog.setOrderText(result.getOrderNo());
					orderDialog.setMoneyText(result.getOrderAmount() + "元");
					orderDialog.setOnDeleteClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							orderDialog.dismiss();
							// The field is read when the dialog is clicked; it was assigned before
							// the dialog was shown.
							if (result != null) {

								Bundle bundle = new Bundle();
								bundle.putSerializable(PAYRESULT, result);
								bundle.putInt(SELECTPOSITION, selectPosition);
								startActivity(YTValueBankActivity.class,
										bundle);

							} else
								showToastShort("订单生成不成功");

						}
					});
				} else {
					showToastLong(responseJson.getResultDesc());

				}
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}
		}

		@Override
		public void error(String responseCode) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String errorMessage) {
			dismissProgressDialog();
		}

	}

	/**
	 * 支付 建行result回调
	 * 
	 */
	class PayCCBRequest implements RequestState<BaseData> {

		@Override
		public void success(BaseData responseJson) {
			// Same flow as PayRequest, but parses CCBPayResult into ccbResult and takes the amount
			// from getPayMent.
			dismissProgressDialog();
			try {
				if ("0000".equals(responseJson.getResultCode())) {
					String message = new String(new BASE64Decoder()
							.decodeBuffer(responseJson.getCode()), "utf-8");
					YTLogUtil.Log.d(TAG, message);
					JSONObject object = new JSONObject(message);
					message = object.getString("message");
					YTLogUtil.Log.d(TAG, message);
					Type type = new TypeToken<CCBPayResult>() {
					}.getType();
					Gson gson = YTGsonUtils.getInstance().getGson();
					ccbResult = gson.fromJson(message, type);
					YTLogUtil.Log.d(TAG, ccbResult.toString());

					orderDialog = new YTOrderDetailDialog(context);
					orderDialog.show();
					orderDialog.setOrderText(ccbResult.getOrderId());
					orderDialog
							.setMoneyText((ccbResult.getPayMent() + "") + "元");

					orderDialog.setOnDeleteClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							orderDialog.dismiss();
							if (ccbResult != null) {
								Bundle bundle = new Bundle();
								bundle.putSerializable(PAYRESULT, ccbResult);
								bundle.putInt(SELECTPOSITION, selectPosition);
								startActivity(YTValueBankActivity.class,
										bundle);
							} else
								showToastShort("订单生成不成功");

						}
					});
				} else {
					showToastLong(responseJson.getResultDesc());

				}
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}
		}

		@Override
		public void error(String responseCode) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String errorMessage) {
			dismissProgressDialog();
		}

	}

	/**
	 * 支付 工行result回调
	 * 
	 */
	class PayICBCRequest implements RequestState<BaseData> {

		@Override
		public void success(BaseData responseJson) {
			// Same flow as the other pay callbacks, parsing ICBCPayResult into icbcResult. The
			// amount shown comes from the money field, not the response.
			dismissProgressDialog();
			try {
				if ("0000".equals(responseJson.getResultCode())) {
					String message = new String(new BASE64Decoder()
							.decodeBuffer(responseJson.getCode()), "utf-8");
					YTLogUtil.Log.d(TAG, message);
					JSONObject object = new JSONObject(message);
					message = object.getString("message");
					YTLogUtil.Log.d(TAG, message);
					Type type = new TypeToken<ICBCPayResult>() {
					}.getType();
					Gson gson = YTGsonUtils.getInstance().getGson();
					icbcResult = gson.fromJson(message, type);
					orderDialog = new YTOrderDetailDialog(context);
					orderDialog.show();
					orderDialog.setOrderText(icbcResult.getOrderId());
					orderDialog.setMoneyText(money.getText().toString() + "元");
					orderDialog.setOnDeleteClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							orderDialog.dismiss();
							if (icbcResult != null) {
								Bundle bundle = new Bundle();
								bundle.putSerializable(PAYRESULT, icbcResult);
								bundle.putInt(SELECTPOSITION, selectPosition);
								startActivity(YTValueBankActivity.class,
										bundle);
							} else
								showToastShort("订单生成不成功");

						}
					});
				} else {
					showToastLong(responseJson.getResultDesc());

				}
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}
		}

		@Override
		public void error(String responseCode) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String errorMessage) {
			dismissProgressDialog();
		}

	}

	/**
	 * 支付 YFB result回调
	 * 
	 */
	class PayYFBRequest implements RequestState<BaseData> {

		@Override
		public void success(BaseData responseJson) {
			// Same flow as the other pay callbacks, parsing YFBPayResult into yfbResult.
			dismissProgressDialog();
			try {
				if ("0000".equals(responseJson.getResultCode())) {
					String message = new String(new BASE64Decoder()
							.decodeBuffer(responseJson.getCode()), "utf-8");
					YTLogUtil.Log.d(TAG, message);
					JSONObject object = new JSONObject(message);
					message = object.getString("message");
					YTLogUtil.Log.d(TAG, message);
					Type type = new TypeToken<YFBPayResult>() {
					}.getType();
					Gson gson = YTGsonUtils.getInstance().getGson();
					yfbResult = gson.fromJson(message, type);
					orderDialog = new YTOrderDetailDialog(context);
					orderDialog.show();
					// The order number comes from the first entry of getOrders; an empty list
					// throws and is logged by the catch.
					orderDialog.setOrderText(yfbResult.getOrders().get(0)
							.getOutOrderNo());

					// As with ICBC, the displayed amount is the current text of the money field.
					orderDialog
							.setMoneyText((money.getText().toString()) + "元");

					orderDialog.setOnDeleteClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							orderDialog.dismiss();
							if (yfbResult != null) {
								Bundle bundle = new Bundle();
								bundle.putSerializable(PAYRESULT, yfbResult);
								bundle.putInt(SELECTPOSITION, selectPosition);
								startActivity(YTValueBankActivity.class,
										bundle);
							} else
								showToastShort("订单生成不成功");

						}
					});
				} else {
					showToastLong(responseJson.getResultDesc());

				}
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}
		}

		@Override
		public void error(String responseCode) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String errorMessage) {
			dismissProgressDialog();
		}

	}

	/**
	 * Takes the CCB count first and the BOC count second; both callers pass (ccb, boc) in that
	 * order.
	 */
	private void showDialog(int ccbCount, int bocCount) {
	}
}
