/*
 * Hosts a camera QR scanner that also decodes QR images picked from the gallery, parses the
 * decoded text into an account and an amount, and looks the account up over HTTP before opening
 * the transfer screen. Camera start-up follows the surface lifecycle: onResume either opens the
 * camera at once or waits for surfaceCreated, and initCamera builds the capture handler that later
 * calls back into handleDecode. Both the camera path and the gallery path end in handleDecode,
 * which stores paymentValue for the network callback to forward. Two buttons first check a licence
 * and then open QRPayActivity with a type of 1 or 2.
 */
package com.obrinor.sdk.ui.qrcode;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.library.qrcode_zxing.camera.CameraManager;
import com.obrinor.library.qrcode_zxing.decoding.CaptureActivityHandler;
import com.obrinor.library.qrcode_zxing.decoding.InactivityTimer;
import com.obrinor.library.qrcode_zxing.CaptureActivity;
import com.obrinor.library.qrcode_zxing.view.ViewfinderView;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.ObrinorCitizenCardApplication;
import com.obrinor.njcitizencard.util.StringUtil;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.license.LicenseManager;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.ui.wisdom.AccountTansferNextActivity;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Implements the CaptureActivity contract so the capture handler can reach the viewfinder, the
 * activity and handleDecode.
 */
public class ScanQRCodeActivity extends YTBaseTitleActivity implements SurfaceHolder.Callback, View.OnClickListener, CaptureActivity {

	/**
	 * Notified on every decode and shut down in onDestroy.
	 */
	private InactivityTimer inactivityTimer;

	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; onResume uses it to choose between
	 * opening the camera now and waiting for the callback.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null in each onResume and passed unchanged, together with characterSet, to a newly
	 * built capture handler.
	 */
	private Vector<BarcodeFormat> decodeFormats = null;
	private String characterSet = null;
	/**
	 * Amount parsed in handleDecode and read later by the lookup callback, which sends it to the
	 * transfer screen as the "payment" extra.
	 */
	private double paymentValue;
	/**
	 * Null while paused; onPause quits it and nulls it so that the next initCamera builds a fresh
	 * one.
	 */
	private CaptureActivityHandler captureActivityHandler;

	private ImageView mImgBack;
	private TextView mTxtPhoto;
	private ViewfinderView mScanQRView;
	private SurfaceView mSurfaceView;
	private ImageView mImgGetCode;
	private ImageView mImgPayCode;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The camera manager must be initialised before onResume calls getInstance on it.
		CameraManager.init(getApplication());

		inactivityTimer = new InactivityTimer(this);

		// 绑定View
		bindView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		decodeFormats = null;
		characterSet = null;

		final SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureActivityHandler != null) {
			captureActivityHandler.quit();
			captureActivityHandler = null;
		}
		// Closed on every pause, so the camera is reopened through initCamera on each resume.
		CameraManager.getInstance().closeDriver();
		// The callback is only installed while no surface exists, so it is only removed in that
		// case.
		if (!hasSurface) {
			SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
	}

	/**
	 * On an IOException or RuntimeException from opening the camera, it returns before creating
	 * the handler, leaving scanning inactive.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
			initViewfinderView();
		} catch (IOException e) {
			YTLogUtil.Log.e(TAG, e.getMessage());
			return;
		} catch (RuntimeException e) {
			YTLogUtil.Log.e(TAG, e.getMessage());
			return;
		}

		if (captureActivityHandler == null) {
			captureActivityHandler = new CaptureActivityHandler(ScanQRCodeActivity.this, decodeFormats, characterSet);
		}
	}

	@Override
	public Handler getHandler() {
		return captureActivityHandler;
	}

	/**
	 * 根据屏幕尺寸计算扫描框在屏幕中的位置
	 */
	private void initViewfinderView() {
		// Places a square scan box centred horizontally, with its top edge a fixed 162dp resource
		// above mid-screen. For example, with a 1080 px screen and a 750 px box, left is (1080 −
		// 750) / 2 = 165 and right is 915.
		DisplayMetrics dm = new DisplayMetrics();
		super.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int scanQRCodeWidth = getResources().getDimensionPixelSize(R.dimen._250dp); // 扫描框宽度
		int scanCodeTopMargin = dm.heightPixels / 2 - getResources().getDimensionPixelSize(R.dimen._162dp); // 二维码扫描框顶部边距

		// 通过判断底部是否有设置来判断是否存在底部虚拟按钮
		if (checkDeviceHasNavigationBar()) {
			// With a navigation bar the box shrinks by 38dp and moves up by 14dp; the width and
			// height stay equal.
			scanQRCodeWidth = (int) (scanQRCodeWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics())); // 扫描框宽度
			scanCodeTopMargin = (int) (scanCodeTopMargin - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics())); // 二维码扫描框顶部边距
		}
		int leftOffset = (screenWidth - scanQRCodeWidth) / 2;
		YTLogUtil.Log.i(TAG,
				"***** left:" + leftOffset + ", top:" + scanCodeTopMargin + ", right:" + (leftOffset + scanQRCodeWidth) + ", bottom:" + (scanCodeTopMargin + scanQRCodeWidth));
		CameraManager.getInstance().setManualFramingRect(new Rect(leftOffset, scanCodeTopMargin, leftOffset + scanQRCodeWidth, scanCodeTopMargin + scanQRCodeWidth));

	}

	private void bindView() {
		setContentView(R.layout.activity_scan_qr_layout);

		mImgBack = (ImageView) findViewById(R.id.scan_back_button);
		mTxtPhoto = (TextView) findViewById(R.id.scan_jump_2_photo);
		mScanQRView = (ViewfinderView) findViewById(R.id.scan_qr_code_view);
		mSurfaceView = (SurfaceView) findViewById(R.id.preview_view);
		mImgGetCode = (ImageView) findViewById(R.id.img_jump_to_get_code);
		mImgPayCode = (ImageView) findViewById(R.id.img_jump_to_pay_code);
		// 监听
		mImgBack.setOnClickListener(this);
		mTxtPhoto.setOnClickListener(this);
		mImgGetCode.setOnClickListener(this);
		mImgPayCode.setOnClickListener(this);
	}

	/**
	 * Empties the application-wide activity list and then adds only this activity.
	 */
	@Override
	protected void setUpDatas() {
		// 数据初始化
		((ObrinorCitizenCardApplication) getApplication()).activities.clear();
		((ObrinorCitizenCardApplication) getApplication()).activities.add(this);
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();

	}

	@Override
	protected void setListenner() {

	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void onClick(View id) {
		if (R.id.scan_back_button == id.getId()) {
			finish();
		} else if (R.id.scan_jump_2_photo == id.getId()) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 111 routes the picked image back to the gallery branch of
			// onActivityResult.
			startActivityForResult(intent, 111);
		} else if (R.id.img_jump_to_get_code == id.getId()) {
			// 扫码收款
			jump2QRCodeActivity(1);
		} else if (R.id.img_jump_to_pay_code == id.getId()) {
			// 付款码
			jump2QRCodeActivity(2);
		}
	}

	/**
	 * 检查二维码协议后跳转到二维码页面
	 */
	private void jump2QRCodeActivity(final int QR_TYPE) {
		// The dialog stays up until the licence callback returns.
		showProgressDialog();
		LicenseManager.getInstance(context).checkQRCodeLicense(QR_TYPE, new LicenseManager.Callback2UI() {
			@Override
			public void callbackResult(int agreeType) {
				dismissProgressDialog();
				// -1 means the check failed, and nothing is opened; 2 also fetches the licence
				// before opening; any other value opens the page directly.
				if (-1 == agreeType) {
					showToastShort("网络不给力，请重试");
				} else {

					if (2 == agreeType) {
						LicenseManager.getInstance(context).getQRCodeLicense(QR_TYPE, null);
					}
					Intent intent = new Intent(getActivity(), QRPayActivity.class);
					intent.putExtra("QR_TYPE", QR_TYPE);
					// The agreement type is passed as a string, for example "2".
					intent.putExtra("AGREE_TYPE", agreeType + "");
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 检查底部有没有导航栏
	 */
	public boolean checkDeviceHasNavigationBar() {
		// Starts from the framework's config_showNavigationBar resource, then lets the
		// qemu.hw.mainkeys system property override it. A value of "1" forces false, "0" forces
		// true, and anything else keeps the resource value.
		boolean hasNavigationBar = false;
		Resources rs = getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			// SystemProperties is not public API, so it is reached through reflection; any failure
			// is logged and the resource value is kept.
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {
			YTLogUtil.Log.e(TAG, e.getMessage());
		}
		return hasNavigationBar;

	}

	/**
	 * SurfaceHolder.Callback回调方法，实现该回调后，就可以获得图像预览数据。
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		YTLogUtil.Log.i(TAG, "***** surfaceCreated");
		// Guards against a second initCamera if the callback fires again while the surface already
		// exists.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		YTLogUtil.Log.i(TAG, "***** surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		YTLogUtil.Log.i(TAG, "***** surfaceDestroyed");
		hasSurface = false;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return mScanQRView;
	}

	/**
	 * Shared by the camera handler and the gallery path in onActivityResult.
	 */
	@Override
	public void handleDecode(Result result, Bitmap barcode) {
		YTLogUtil.Log.i(TAG, "***** 返回码:" + result);
		inactivityTimer.onActivity();
		String resultString = result.getText();
		if (!TextUtils.isEmpty(resultString)) {
			// resultString 的格式为 账号||obrinor||金额
			paymentValue = 0.0d;
			// Expects the account before an 11-character separator and the amount after it. For
			// "abc" + separator + "12.5", pos is 3, endPos is 14, the account is "abc" and the
			// payment is 12.5.
			int pos = resultString.indexOf("||obrinor||");
			if (pos < 0) {
				showToastLong("不支持的二维码");
				return;
			}
			int endPos = pos + 11;
			try {
				String userAccount = resultString.substring(0, pos);
				String payment = resultString.substring(endPos, resultString.length());

				// An empty amount part leaves paymentValue at 0.0, so a code with only an account
				// is still accepted.
				if (!StringUtil.isEmpty(payment)) {
					paymentValue = Double.parseDouble(payment);
				}

				// Negative amounts are rejected; text that does not parse as a number is only
				// logged, and no lookup is made.
				if (paymentValue < 0) {
					showToastLong("不支持的二维码");
					return;
				}
				// 通过二维码获取用户信息
				getInfoByQRContent(userAccount);
				YTLogUtil.Log.i(TAG, "***** userAccount:" + userAccount);
			} catch (NumberFormatException e) {
				YTLogUtil.Log.e(TAG, "invalid number:" + resultString);
			} catch (Exception e) {
				YTLogUtil.Log.e(TAG, "unknow error");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 9001 is the request code used when the transfer screen is opened from the lookup
		// callback.
		if (9001 == requestCode) {

			finish(); // 从划转界面点击确定后 销毁自己

		} else if (111 == requestCode) {
			// 获取图片路径
			if (resultCode == RESULT_CANCELED) {
				showToastShort("点击取消从相册选择");
				return;
			}

			try {
				Uri uri = data.getData();
				YTLogUtil.Log.e(TAG, String.valueOf(uri));
				if (uri != null) {
					Bitmap bitmap = getBitmapFormUri(this, uri);
					MultiFormatReader multiFormatReader = new MultiFormatReader();
					Result result;

					// Copies every ARGB pixel into an array of width × height ints, the form
					// RGBLuminanceSource takes, and then binarizes it for ZXing.
					int width = bitmap.getWidth(), height = bitmap.getHeight();
					int[] pixels = new int[width * height];
					bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
					RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
					BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

					// result是解析二维码后的数据
					try {
						result = multiFormatReader.decode(binaryBitmap);
						if (result != null) {
							// 解析成功
							handleDecode(result, bitmap);
						} else {
							// 解析失败，本地二维码不合法
							showToastShort("不支持的二维码内容");
						}
					} catch (NotFoundException e) {
						// 解析失败，本地二维码不合法
						showToastShort("不支持的二维码内容");

					} finally {
						// The reader is reset whether decoding succeeded or threw.
						multiFormatReader.reset();
					}

				}
			} catch (Exception e) {
				Logger.e(TAG, e.getMessage());
			}

		}
	}

	/**
	 * Reads the stream twice: first for bounds only, to choose inSampleSize, then again to decode
	 * the downsampled bitmap.
	 */
	public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
		InputStream input = ac.getContentResolver().openInputStream(uri);
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;// optional
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		int originalWidth = onlyBoundsOptions.outWidth;
		int originalHeight = onlyBoundsOptions.outHeight;
		// BitmapFactory reports -1 for sizes it could not read, and null is returned then.
		if ((originalWidth == -1) || (originalHeight == -1))
			return null;

		// 设置压缩后图片的宽高
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f

		// 缩放比
		int be = 1;// be=1表示不缩放
		// The longer side sets the factor, truncated to an int. For 1920×1080, be is (int)(1920 /
		// 480) = 4; for 1080×1920 it is (int)(1920 / 800) = 2; a square image keeps 1.
		if (originalWidth > originalHeight && originalWidth > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (originalWidth / ww);
		} else if (originalWidth < originalHeight && originalHeight > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (originalHeight / hh);
		}
		// Guards against a zero factor when the division gives less than one.
		if (be <= 0)
			be = 1;
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = be;// 设置缩放比例
		bitmapOptions.inDither = true;// optional
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888; // optional
		input = ac.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
		input.close();

		return compressImage(bitmap);// 再进行质量压缩
	}

	/**
	 * Re-encodes as JPEG, lowering the quality by 10 per pass until the kilobyte count is no more
	 * than 100, then decodes those bytes back into a new bitmap.
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// Integer division means the loop runs while the output is at least 101 × 1024 = 103424
		// bytes. Its first pass encodes again at quality 100, then at 90, 80 and so on.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * 通过二维码内容查询账户信息
	 * 
	 * @param QR_Data 二维码中的账户部分
	 */
	private void getInfoByQRContent(final String QR_Data) {
		showProgressDialog();
		Map<String, String> param = new HashMap<>();
		param.put("qrData", QR_Data);
		// "70012" is the service code that the base request wraps around the qrData parameter.
		RequestParams requestParams = YTBaseRequest.getBasicRequest("70012", param, context);

		HttpUtils httpUtils = new HttpUtils();
		showProgressDialog();

		httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams, new YTRequestCallBack<String>(getContext()) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				dismissProgressDialog();
				YTLogUtil.Log.i("验证二维码-返回报文70012", responseInfo.result);
				// The body is parsed as a result envelope whose payload is a string-to-string map.
				Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
				}.getType();
				YTBaseResult<Map<String, String>> ytBaseResult = new Gson().fromJson(responseInfo.result, type);
				// Only code 0 with a non-empty map and a non-empty memberNo opens the transfer
				// screen; a missing memberNo shows a not-found toast.
				if (ytBaseResult.getResponseCode() == 0) {
					// 查到了智汇卡
					Map<String, String> result = ytBaseResult.getResult();
					if (result != null && !result.isEmpty()) {

						if (TextUtils.isEmpty(result.get("memberNo"))) {
							showToastLong("该智汇账户不存在");
						} else {

							Intent intent = new Intent(context, AccountTansferNextActivity.class);
							Set<Map.Entry<String, String>> entries = result.entrySet();
							for (Map.Entry<String, String> param : entries) {
								YTLogUtil.Log.i("ScanQRCodeActivity", "key:" + param.getKey() + ", value:" + param.getValue());
								// Each entry of the result map is forwarded unchanged as a string
								// extra.
								intent.putExtra(param.getKey(), param.getValue());
							}
							intent.putExtra("payment", "" + paymentValue);
							// Started for result so that onActivityResult with 9001 finishes this
							// scanner.
							startActivityForResult(intent, 9001);
						}
					}
				}
				// Reached on every successful HTTP response, whatever its code, after the branches
				// above.
				showToastLong(ytBaseResult.getResponseDesc());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				showToastShort("网络不给力，请重试");
				YTLogUtil.Log.e("网络不给力，请重试", msg);
			}
		});
	}

	/**
	 * Forwards the capture handler's redraw request to the scan overlay view.
	 */
	@Override
	public void drawViewfinder() {
		YTLogUtil.Log.i(TAG, "***** 开始绘制 scanQRView");
		mScanQRView.drawViewfinder();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
