/*
 * Collects device and app facts (network state, SDK level, version code and name, package name, a
 * composite terminal identifier, screen size), checks password strings, and runs the in-app update
 * flow. checkUpdate posts a version query and compares the server's version name with the
 * installed one. If the server's is newer, it shows a hint dialog whose confirm path either
 * installs an APK already on external storage through installApk or, after a Wi-Fi prompt and a
 * storage permission check, calls startDownload. The update steps share static state (ismust,
 * downloadUrl, updateFileName, hintDialog, updateDialog, dmId) that checkUpdate fills, so
 * startDownload needs a prior successful checkUpdate. Other helpers send exit broadcasts, open the
 * main activity, request an SMS code behind an image captcha, and limit an EditText to money
 * amounts up to a maximum.
 */
package com.obrinor.sdk.utils;

import com.obrinor.sdk.net.YTHttpUrl;
import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.sdk.base.YTBaseActivity;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.widget.GetMessageButton;
import com.obrinor.sdk.widget.ImageCheckCodeDialog;
import com.obrinor.sdk.widget.UpdateDialog;
import com.obrinor.sdk.widget.ObrinorViewDialog;
import com.obrinor.sdk.widget.ObrinorViewDialog.OnCancelClickListener;
import com.obrinor.sdk.widget.ObrinorViewDialog.OnConfirmClickListener;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Title: YTAppUtil
 * </p>
 * <p>
 * Description: 获取本地应用版本号、包名、手机SDK版本号、终端号，手机设备唯一标识，连接网络、校验密码、账号、检查更新等工具类
 * </p>
 */
public class YTAppUtil {

	private static final String TAG = "YTAppUtil";

	/**
	 * 检查网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetWork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNetConnect = false;
		// Every network is scanned without breaking early, so the result is true if any one
		// reports CONNECTED; an empty array leaves it false.
		NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
		for (NetworkInfo net : networkInfo) {
			if (net.getState() == State.CONNECTED) {
				isNetConnect = true;
			}
		}
		return isNetConnect;
	}

	/**
	 * 判断网络是否是WIFI
	 */
	public static boolean checkNetWorkisWifi(Context context) {
		boolean isWIFI = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, and that case falls through
		// to false.
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			isWIFI = true;
		}
		return isWIFI;
	}

	/**
	 * 获取手机SDK版本号
	 * 
	 * @return
	 */
	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			sdkVersion = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	/**
	 * 用来获取App版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		String pkName = context.getPackageName();
		try {
			// The version code comes from the package's own PackageInfo; if the lookup throws
			// NameNotFoundException, callers get 0.
			versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
		} catch (NameNotFoundException e) {
			versionCode = 0;
		}
		return versionCode;
	}

	/**
	 * 用来获取App版本名称
	 * 
	 * @param context
	 */
	public static String getVersionName(Context context) {
		// "0" is the fallback when package info cannot be read, so callers always get a non-empty
		// default in that case.
		String verName = "0";
		String pkName = context.getPackageName();
		try {
			verName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (NameNotFoundException e) {
			verName = "0";
		}
		return verName;
	}

	/**
	 * 获取手机唯一标识
	 * 
	 * @param context
	 * @return
	 */
	public static String getTerminalCode(Context context) {
		// Without READ_PHONE_STATE the method logs a warning and returns this empty string; with
		// it, the result is "<deviceId>|1|<sdk level>|<14-digit install time>".
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				YTLogUtil.Log.w("YT APPUTIL", "NO PERMISSION");
			} else {
				// 获取手机的唯一识别码
				imei = telephonyManager.getDeviceId();
				// 获取客户端类型
				int clientType = 1;
				// 获取sdk版本号
				int androidNum = Build.VERSION.SDK_INT;
				// 获取app首次安装的时间
				long firstInstallTime = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).firstInstallTime;

				// The install time is formatted as yyyyMMddHHmmss in the device's default time
				// zone, giving the 14-digit last field of the identifier.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				Date date = new Date(firstInstallTime);
				String installDate = simpleDateFormat.format(date);

				StringBuilder sb = new StringBuilder();
				sb.append(imei).append("|").append(clientType).append("|").append(androidNum)
						.append("|").append(installDate);

				imei = sb.toString();
			}
		} catch (Exception e) {
			// An exception is logged and swallowed, so the return value is whatever imei held at
			// that point: empty, or the raw device id if the failure came after getDeviceId.
			Logger.error(TAG, e.getMessage());
		}
		return imei;
	}

	/**
	 * 获取手机屏幕尺寸
	 * 
	 * @param context
	 * @return
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dMetrics = new DisplayMetrics();
		// The freshly created DisplayMetrics is replaced by the application resources' metrics,
		// and the result is {widthPixels, heightPixels}.
		dMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
		return new int[] { dMetrics.widthPixels, dMetrics.heightPixels };
	}

	/**
	 * 获取Android SDK版本号
	 * 
	 * @return
	 */
	public static int getAndroidSDKVersion() {
		int sdkVersion;
		try {
			sdkVersion = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	/**
	 * 获取当前应用的包名
	 * 
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context) {
		String pkName = context.getPackageName();
		try {
			// The name is read back through PackageInfo; if that lookup fails, the method returns
			// an empty string rather than the context's name.
			pkName = context.getPackageManager().getPackageInfo(pkName, 0).packageName;
		} catch (NameNotFoundException e) {
			pkName = "";
		}
		return pkName;
	}

	// 检查密码格式，字母大小写验证
	public static boolean validatePwd(String pwd) {
		// Accepts 8 to 20 ASCII letters or digits that are neither all digits nor all letters:
		// "abc12345" passes, while "12345678", "abcdefgh" and "abc123" (too short) fail.
		return pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$");
		/*** 
		 * ^ 匹配输入字符串开始的位置 
		 * $ 匹配输入字符串结尾的位置 
		 * (?![0-9]+$) 预测该位置后面不全是数字 
		 * (?![a-zA-Z]+$) 预测该位置后面不全是字母 
		 * [0-9A-Za-z] {8,20} 由8-20位数字或这字母组成 
		 */
	}

	// 校验账号，数字+大小写字母简单验证
	public static boolean validateAcount(String acount) {
		return acount.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]$");
	}

	/**
	 * Update-flow state shared by checkUpdate, its dialog callbacks and startDownload; these
	 * static fields hold values from the most recent check that found a newer version.
	 */
	public static UpdateDialog updateDialog;
	private static ObrinorViewDialog hintDialog;
	/**
	 * Server flag read in the dialog handlers: "1" makes the update mandatory (cancel only shows a
	 * toast, and the dialog cannot be cancelled by back), and "2" lets the user dismiss it.
	 */
	private static String ismust;
	private static String updateFileName;
	private static String downloadUrl;
	private static Context mContext;


	public static void checkUpdate(final Context context,
								   final boolean isShowProgress) {
		// Returning while either update dialog is showing keeps repeated checks from stacking a
		// second dialog on top.
		if (null != hintDialog && hintDialog.isShow())
			return;
		if (null != updateDialog && updateDialog.isShow())
			return;
		mContext = context;
		YTLogUtil.Log.i("--------CheckUpdate----------->", "CheckUpdate");
		Map<String, String> params = new HashMap<>();
		params.put("clientType", "1");
		params.put("versionType", "1");
		// The request uses service code "50054" with clientType and versionType both set to "1".
		RequestParams request = YTBaseRequest.getBasicRequest(
				"50054", params, context);
		HttpUtils httpUtils = new HttpUtils();
		// Both callbacks below cast context to YTBaseActivity and dismiss the progress dialog
		// without checking isShowProgress, so context must be a YTBaseActivity in every call.
		if (isShowProgress) {
			((YTBaseActivity) context).showProgressDialog();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST,
				YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/service.html"), request,
				new YTRequestCallBack<String>(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						((YTBaseActivity) context).dismissProgressDialog();
						try {
							YTLogUtil.Log.i("返回报文", responseInfo.result);
							Type appResultType = new TypeToken<YTBaseResult<Map<String, Object>>>() {
							}.getType();
							YTBaseResult<Map<String, Object>> appResult =
									YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result,
											appResultType);
							// Only responseCode 0 is handled; any other code ends the callback
							// with no dialog or toast.
							if (appResult.getResponseCode() == 0) {
								Map<String, Object> map = appResult
										.getResult();
								String versionName = map.get("versionName")
										.toString();
								if (TextUtils.isEmpty(versionName))
									return;
								// Versions are compared as integers after dots and spaces are
								// removed: server "2.1.0" becomes 210 and installed "2.0.9"
								// becomes 209, so 210 > 209 shows the update dialog.
								int lastVersionNumber = Integer
										.valueOf(versionName.replaceAll("\\.",
												"").replaceAll(" ", ""));
								int currentVersionNumber = Integer
										.valueOf(getVersionName(context)
												.replaceAll("\\.", "")
												.replaceAll(" ", ""));
								if (lastVersionNumber > currentVersionNumber) {
									ismust = map.get("ismust").toString();
									downloadUrl = map.get("downloadUrl").toString();
									// The local file name comes from the server version, e.g.
									// "2.1.0" gives "zhihui_2_1_0.apk", so each version downloads
									// to its own file.
									updateFileName = "zhihui_"
											+ versionName.replaceAll("\\.", "_")
											+ ".apk";
									TextView versionDescript = new TextView(context);
									String versionDes = map.get("versiondes").toString();
									if (versionDes == null)
										versionDes = "";
									versionDescript.setText("更新内容：" + versionDes);
									hintDialog = new ObrinorViewDialog(context, "提示",
											versionDescript, "确定", "取消");
									hintDialog.setCancelDismiss(false);
									hintDialog
											.setOnCancelClickListener(new OnCancelClickListener() {

												@Override
												public void onCancelClick(View view) {
													// For a mandatory update the cancel button only
													// shows a toast and the dialog stays; for "2" it
													// closes; any other value does nothing.
													if (ismust.equals("1")) {
														Toast.makeText(
																context,
																"此版本必须更新后才能使用！",
																Toast.LENGTH_LONG)
																.show();
													} else if (ismust.equals("2")) {
														hintDialog.dissmiss();
													}

												}
											});
									hintDialog
											.setOnConfirmClickListener(new OnConfirmClickListener() {
												@Override
												public void onConfirmClick(
														View view) {
													File file = new File(
															Environment
																	.getExternalStorageDirectory()
																	.getPath()
																	+ "/NJCitizen/"
																	+ updateFileName);
													// An APK already downloaded for this version is
													// installed at once, with no second download.
													if (file.exists()) {
														installApk(file, context);
														return;
													}
													// Off Wi-Fi, a second dialog asks for confirmation;
													// the hint dialog stays open until the user confirms
													// there.
													if (!checkNetWorkisWifi(context)) {
														TextView dialogMsg = new TextView(
																context);
														dialogMsg
																.setText("当前网络不是WIFI连接，是否确认更新？");
														ObrinorViewDialog confirmDialog = new ObrinorViewDialog(
																context, "提示",
																dialogMsg, "确定",
																"取消");
														confirmDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
															@Override
															public void onConfirmClick(
																	View view) {
																hintDialog
																		.dissmiss();
																// The download starts only when the storage
																// permission check returns true; otherwise nothing
																// further happens in this handler.
																if (LocationPermissionUtils
																		.checkStoragePermission(
																				context,
																				context))
																	startDownload(context);
															}
														});
														confirmDialog.show();
													} else {
														hintDialog.dissmiss();
														if (LocationPermissionUtils
																.checkStoragePermission(
																		context,
																		context))
															startDownload(context);
													}
												}
											});
									hintDialog.show();
									// Mandatory updates make the dialog non-cancellable and
									// optional ones cancellable; any other ismust value leaves the
									// dialog's default.
									if (ismust.equals("1")) {
										hintDialog.getDialog()
												.setCancelable(false);
									} else if (ismust.equals("2")) {
										hintDialog.getDialog()
												.setCancelable(true);
									}
								} else {
									// The "already latest" toast appears only for a user-started
									// check, so silent background checks stay quiet.
									if (isShowProgress) {
										Toast.makeText(context, "此版本为最新版本！",
												Toast.LENGTH_LONG)
												.show();
									}
								}
							}
						} catch (Exception e) {
							// Parse errors, a non-numeric version, or a missing key (map.get
							// returning null before toString) are all logged here and end the flow
							// with no dialog.
							Logger.error(TAG, e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						((YTBaseActivity) context).dismissProgressDialog();
						if (isShowProgress) {
							Toast.makeText(context, "网络不给力，请重试", Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * From Android N on, the APK is exposed through a FileProvider content URI with read
	 * permission granted; on older versions a plain file URI is used with FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void installApk(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, "com.obrinor.njcitizencard" +
					".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// The pieces, including the empty strings, join into the standard APK MIME type
		// "application/vnd.android.package-archive".
		intent.setDataAndType(uri, "application/vnd.android" + "" + "" +
				".package" + "" + "" + "" + "-archive");
		context.startActivity(intent);
	}

	/**
	 * Id of the last enqueued update download, or -1 if none was queued; the optional-update
	 * cancel button uses it to remove the download.
	 */
	public static long dmId = -1;

	public static void startDownload(final Context context) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		if (dm == null) {
			return;
		}

		// downloadUrl and updateFileName come from checkUpdate and must be set before this call.
		DownloadManager.Request req = new DownloadManager.Request(Uri.parse(downloadUrl));

		// 设置文件路径
		File dest = new File(Environment.getExternalStorageDirectory().getPath() + "/NJCitizen/"
				+ updateFileName);
		// The destination matches the path that checkUpdate's confirm handler checks, so
		// confirming again after the download has finished installs the existing file.
		req.setDestinationUri(Uri.fromFile(dest));
		// 下载中及下载完成后在通知栏显示
		req.setNotificationVisibility(DownloadManager.Request
				.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

		try {
			// If enqueue throws, a toast tells the user to fetch the app elsewhere, dmId keeps its
			// previous value, and the progress dialog below is still shown.
			dmId = dm.enqueue(req);
		} catch (Throwable e) {
			YTLogUtil.Log.e("*** AppUtil", "exception:" + e.getMessage());
			e.printStackTrace();
			Toast.makeText(context,"下载失败，请到各大应用市场下载！",Toast.LENGTH_LONG).show();
		}
		// The dialog's button follows ismust: mandatory updates only show a toast, while optional
		// ones close the dialog and remove the queued download.
		updateDialog = new UpdateDialog(context,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ismust.equals("1")) {
							Toast.makeText(context, "此版本必须更新后才能使用！",
									Toast.LENGTH_LONG).show();
						} else if (ismust.equals("2")) {
							updateDialog.dissmiss();
							DownloadManager dm = (DownloadManager) context.getSystemService(Context
									.DOWNLOAD_SERVICE);
							// DownloadManager.remove cancels the download and deletes any partial
							// file; the -1 check skips this when nothing was enqueued.
							if (null != dm && dmId != -1) {
								dm.remove(dmId);
							}
						}
					}
				});
		Dialog dialog = updateDialog.show();
		if (ismust.equals("1")) {
			dialog.setCancelable(false);
		}
		else if (ismust.equals("2")) {
			dialog.setCancelable(true);
		}
	}


	/**
	 * 广播发送各页面关闭广播
	 *
	 * @param context 页面上下文
	 */
	public static void sendBroadcastExit(final Context context) {
		// Sends each of four fixed exit actions as a separate broadcast, one after another.
		context.sendBroadcast(new Intent("BROADCAST_WISDOM_EXIT"));
		context.sendBroadcast(new Intent("BROADCAST_MINE_EXIT"));
		context.sendBroadcast(new Intent("BROADCAST_CITIZEN_EXIT"));
		context.sendBroadcast(new Intent("BROADCAST_HOME_EXIT"));
	}

	/**
	 * 启动首页
	 *
	 * @param context
	 */
	public static void startMainActivity(final Context context) {
		Intent mainIntent = new Intent();
		mainIntent
				.setClassName(context,
						"com.obrinor.njcitizencard.ui.MainActivity");
		context.startActivity(mainIntent);
	}

	/**
	 * 显示图片验证码，并发送验证码请求
	 *  @param context
	 * @param mobile
	 * @param businessType
	 * @param gms
	 * @param showLoading
	 */
	public static void sendMsgRequest(final Context context, final String title, final String mobile, final String key,
									  final String businessType, final GetMessageButton gms, final boolean showLoading) {
		// The captcha dialog is keyed by the mobile number; the SMS request is sent only from its
		// confirm callback.
		new ImageCheckCodeDialog(context).setKey(mobile).setOnConfirmListener(new ImageCheckCodeDialog.OnConfirmClickListener() {
			@Override
			public void onConfirm(final ImageCheckCodeDialog dialog, String picCheckCode) {
				// An empty captcha keeps the dialog open and sends no request.
				if (TextUtils.isEmpty(picCheckCode)) {
					Toast.makeText(context, "请输入图片验证码", Toast.LENGTH_SHORT).show();
					return;
				}

				Map<String, String> params = new HashMap<>();
				params.put("mobile", mobile);
				// The image captcha text goes in the "key" parameter of service "80006", together
				// with the mobile number and busType.
				params.put("key", picCheckCode);
				params.put("busType", businessType);
				RequestParams request = YTBaseRequest.getBasicRequest("80006", params, context);
				HttpUtils httpUtils = new HttpUtils();
				final Dialog progressDialog = YTLoadDialogUtil.createLoadingDialog(context);
				if (showLoading) {
					progressDialog.show();
				}
				if (gms != null) {
					// The SMS button is disabled while the request is in flight; the callbacks
					// then call stopCountdown on failure or startCountdown on success.
					gms.setEnabled(false);
				}
				httpUtils.send(HttpRequest.HttpMethod.POST,
						YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/service.html"), request,
						new YTRequestCallBack<String>(context) {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								super.onSuccess(responseInfo);
								if (showLoading) {
									progressDialog.dismiss();
								}
								YTLogUtil.Log.i("返回报文", responseInfo.result);
								Type valueCardResultType = new TypeToken<YTBaseResult<Map<String, String>>>() {
								}.getType();
								YTBaseResult<Map<String, String>> valueCardResult =
										YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result,
												valueCardResultType);

								// A non-zero code shows the server's description and refreshes the
								// captcha, so the user must enter a new one before retrying.
								if (valueCardResult.getResponseCode() != 0) {
									Toast.makeText(context, valueCardResult.getResponseDesc(), Toast
									.LENGTH_LONG).show();
									dialog.refreshCheckCode();
									if (gms != null) {
										gms.stopCountdown();
									}
								} else {
									Toast.makeText(context, "短信验证码已发送", Toast.LENGTH_LONG).show();
									Map<String, String> map = valueCardResult.getResult();
									String checkCodeId = map.get("checkCodeId");
									// The returned checkCodeId is saved in the user prefs, and
									// only then is the captcha dialog closed.
									YTUserInfoPref.getInstance(context).putCheckCodeId(checkCodeId);
									dialog.dismiss();
									if (gms != null) {
										gms.startCountdown();
									}
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								if (showLoading) {
									progressDialog.dismiss();
								}
								// On a network failure the captcha is refreshed and the countdown
								// stopped, but the dialog stays open so the user can retry.
								dialog.refreshCheckCode();
								if (gms != null) {
									gms.stopCountdown();
								}
								Toast.makeText(context, "网络不给力，请重试", Toast.LENGTH_LONG).show();
								YTLogUtil.Log.e("网络不给力，请重试", msg);
							}
						});
			}
		}).show();
	}

	/**
	 * 为EditText组件设置只能输入的最大值
	 *
	 * @param editText 输入框
	 * @param max      最大值
	 */
	public static void setMoneyRange(final EditText editText, final double max, final String toast) {

		// A null editText throws NullPointerException and a negative max throws
		// IllegalArgumentException; a max of 0 is allowed.
		if (editText == null) {
			throw new NullPointerException("editText不能为空");
		}
		if (max < 0) {
			throw new IllegalArgumentException("min必须大于0且必须小于max");
		}
		final Context context = editText.getContext();

		editText.addTextChangedListener(new TextWatcher() {
			// Per-watcher state: oldStr holds the text from just before each change (set in
			// beforeTextChanged), and canAdd records whether the last checked value was within
			// max.
			private boolean canAdd = true;
			private String oldStr;
			private Toast mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (TextUtils.isEmpty(s)) {
					return;
				}
				try {
					// A lone "." is undone by cutting the count just-typed characters from the
					// end: typing "." into an empty field gives back "". The setText call
					// re-enters this listener with the shorter text.
					if (s.toString().equals(".")) {
						editText.setText(s.subSequence(0, s.length() - count));
						editText.setSelection(editText.getText().toString().length());
						mToast.setText("金额格式错误");
						mToast.show();
						return;
					}
					// Splitting on the dot rejects a missing integer part (".5" gives ["", "5"])
					// and more than two decimals ("12.345" gives a fraction of "345"); "12."
					// splits to ["12"] and passes.
					String[] moneyArr = s.toString().split("\\.");
					if (moneyArr.length == 2) {
						if (TextUtils.isEmpty(moneyArr[0])) {
							editText.setText(s.subSequence(0, s.length() - count));
							editText.setSelection(editText.getText().toString().length());
							mToast.setText("金额格式错误");
							mToast.show();
							return;
						} else if (moneyArr[1].length() > 2) {
							editText.setText(s.subSequence(0, s.length() - count));
							editText.setSelection(editText.getText().toString().length());
							mToast.setText("金额最小精确到分");
							mToast.show();
							return;
						}
					}
					// With max 100, the first change past the limit only shows the toast and sets
					// canAdd to false. A following over-limit change restores oldStr, which
					// re-enters this listener, and canAdd ends false again.
					if (Double.parseDouble(s.toString()) > max) {
						if (!canAdd) {
							canAdd = true;
							if (!"".equals(oldStr)) {
								editText.setText(oldStr);
								editText.setSelection(editText.getText().toString().length());
							}
						}
						canAdd = false;
						mToast.setText(toast);
						mToast.show();
					} else {
						canAdd = true;

					}
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The text is recorded before every edit so the over-limit branch can restore it.
				oldStr = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 安装本地apk文件
	 *
	 * @param apkPath 安装包路径
	 */
	private void installApk(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
	}
}
