/*
 * Shows either a receive-money QR code or a pay code (a barcode plus a QR code), chosen by the
 * type in the launching intent, once the user has accepted a service agreement. initActivity reads
 * the type and the agreement state and binds the views. initShow then either requests the code
 * from the server at once or shows the agreement panel. Accepting the agreement records it on the
 * server and in user preferences, and then requests the code. Server replies are parsed by Gson
 * into a map whose qrData is drawn into bitmaps. The last receive payload is kept so that setting
 * or clearing an amount only redraws it, and show() decides which panels are visible.
 */
package com.obrinor.sdk.ui.qrcode;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.util.StringUtil;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.license.LicenseManager;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.bank.YTAddBankCardActivity;
import com.obrinor.sdk.utils.LocationPermissionUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.qr.QRCodeUtil;
import com.obrinor.sdk.widget.pop.SelectPaymethodPop;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫 付款码、收款码
 */
public class QRPayActivity extends YTBaseTitleActivity implements View.OnClickListener {

    /** 类型key */
    public static final String TYPE_KEY = "QR_TYPE";
    /**
     * Intent extra holding the agreement state string, which initShow compares with
     * STATE_AGREE_LICENSE.
     */
    public static final String AGREE_KEY = "AGREE_TYPE";


    /** 跳转分类 (收款码) */
    public static final int TYPE_GET_MONEY = 1;
    /** 跳转分类 (付款码) */
    public static final int TYPE_PAY_MONEY = 2;
    /** 默认跳转分类 */
    public static final int TYPE_DEFAULT = -1;
    /**  默认状态*/
    public static final int SHOW_DEFAULT = -1;
    /**  显示状态*/
    public static final int SHOW_GET_CODE = 1;
    /**
     * The SHOW_ values select the panels show() makes visible; SHOW_DEFAULT means the agreement
     * panel with its accept button.
     */
    public static final int SHOW_PAY_CODE = 2;

    /**图片大小*/
    private static final int PIC_WIDTH_HEIGHT = 152;

    private static final String TAG = "QRPayActivity";
    /**
     * Only this exact string counts as accepted; initShow calls equals on the constant, so a null
     * or any other value means not accepted.
     */
    public static final String STATE_AGREE_LICENSE = "0";
    public static final String STATE_DISAGREE_LICENSE = "1";
    /**
     * Separator in the receive QR content between the server code and the optional amount:
     * code+SPLIT_RULE with no amount, code+SPLIT_RULE+amount once one is set.
     */
    public static final String SPLIT_RULE = "||obrinor||";
    /** 跳转分类 */
    private int mType = TYPE_DEFAULT;

    /**
     * Overwritten in initActivity by the intent extra, which is null when the extra is absent;
     * initShow then treats null as not accepted.
     */
    private String mAgree = STATE_DISAGREE_LICENSE;
    /**
     * Tracks only the on-screen checkbox toggle; it is not stored, and the accept button does
     * nothing but toast while it is false.
     */
    private boolean isAgreeLicense = false;

    private ImageView mAgreeLicenseCheck;
    private TextView mTxtReadLicense;
    private LinearLayout mQRGetLayout;//收款码 整个布局
    private LinearLayout mQRPayLayout;//付款码 整个布局
    private LinearLayout mQRSetMoneyLayout;//收款码 设置收款金额
    private LinearLayout mNotAgreeLicenseLayout;//不同意
    //收款二维码
    private ImageView mGetQR;
    /**
     * Last drawn receive QR, which saveQRCode puts onto the background image; it stays null until
     * getGetQRFromInfo has run.
     */
    private Bitmap mBitGetQRCode = null;
    private TextView mTxtMoney;
    private TextView mClearMoney;
    private TextView mSaveGetQR;
    //付款码
    private ImageView mSingleQR;//条形码图片
    private ImageView mPayQR;//二维码图片
    private TextView mQRNumber;//二维码下的数字
    private Button mBtnAcceptLicense;
    private TextView mTxtPayType;
    private TextView mSetGetMoney;
    private LinearLayout mPayMethod;
    private LinearLayout mDoScan;
    private SelectPaymethodPop mSelectPop;
    private String mLicenseVersion;
    /**
     * Last qrData returned by the receive-code request; setting or clearing an amount reuses it,
     * and when it is empty those paths request a new one from the server.
     */
    private String mUserGetCode;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // A null intent returns before setContentView, so no views are bound and no listeners are
        // set.
        Intent intent = getIntent();
        if(intent==null){
            return;
        }
        //初始化界面
        mType = intent.getIntExtra(TYPE_KEY,TYPE_DEFAULT);
        // The type is handed back as the result code (1, 2 or -1) as soon as it is known; onStop
        // sets it again.
        setResult(mType);
        mAgree = intent.getStringExtra(AGREE_KEY);

        // Order matters: bindView must run first, because initShow, setUpDatas and setListenner
        // all dereference the view fields it fills.
        bindView();
        setUpViews();
        initShow(mAgree);
        setUpDatas();
        setListenner();
    }

    @Override
    protected void onStop() {
        super.onStop();
        setResult(mType);
    }

    private void bindView() {
        // The one layout holds the agreement, receive and pay panels together; show() later picks
        // which are visible.
        setContentView(R.layout.activity_qr_pay_money_layout);
        mNotAgreeLicenseLayout = (LinearLayout) findViewById(R.id.layout_not_agree_qr_license);

        mAgreeLicenseCheck = (ImageView) findViewById(R.id.chk_read_qr_license);
        mTxtReadLicense = (TextView) findViewById(R.id.txt_link_qr_license);
        mBtnAcceptLicense = (Button) findViewById(R.id.btn_agree_qr_license);

        mQRPayLayout = (LinearLayout) findViewById(R.id.layout_pay_qr_code);
        mQRNumber = (TextView) findViewById(R.id.txt_qr_pay_code_number);
        mSingleQR = (ImageView) findViewById(R.id.img_qr_pay_code_single);
        mPayQR = (ImageView) findViewById(R.id.img_qr_pay_code_qr);
        mPayMethod = (LinearLayout) findViewById(R.id.layout_qr_pay_method);
        mTxtPayType = (TextView) findViewById(R.id.pay_type);

        mQRGetLayout = (LinearLayout) findViewById(R.id.layout_get_qr_code);
        mGetQR = (ImageView) findViewById(R.id.img_qr_get_code_qr);
        mTxtMoney = (TextView) findViewById(R.id.txt_get_code_money);
        mSaveGetQR = (TextView) findViewById(R.id.txt_save_qr_get_code);
        mSetGetMoney = (TextView) findViewById(R.id.txt_set_qr_get_money);
        mQRSetMoneyLayout = (LinearLayout) findViewById(R.id.layout_qr_get_no_money);
        mClearMoney = (TextView) findViewById(R.id.txt_qr_clear_payment);

        mDoScan = (LinearLayout) findViewById(R.id.layout_do_scan);

    }

    @Override
    protected void setUpViews() {
        super.setUpViews();

    }

    @Override
    protected void setUpDatas() {
        //显示账户余额
        YTUserInfoPref mUserInfoPref = YTUserInfoPref.getInstance(context);
        // Stays "0.00" when the branch below is skipped.
        String balance = "0.00";
        YTCardInfo mainCard = mUserInfoPref.getMainCard();
        // The branch runs when a main card exists or either preference check fails; the ternary
        // falls back to 0.00 when there is no card or its balance string is empty.
        if (mainCard != null || !mUserInfoPref.checkCertificationState()|| !mUserInfoPref.checkSetpayState()) {
            DecimalFormat df = new DecimalFormat("###.##");
            // The pattern "0.00" replaces the first one, so 12.5 is shown as "12.50" and 3 as
            // "3.00".
            df.applyPattern("0.00");
            balance = df.format(mainCard != null && !TextUtils.isEmpty(mainCard.getAccBalance()) ? Double.parseDouble(mainCard.getAccBalance()) : 0.00);

            if (mainCard != null) {
                // A main card whose category is "05" always shows 0.00, whatever balance it
                // stores.
                if (mainCard.getCardCategory().equals("05")) {
                    balance = "0.00";
                }
            }
        }
        // The formatted balance goes into the full-width parentheses of the label.
        mTxtPayType.setText(String.format("账户余额（可用额度 %s 元）", balance));
    }

    @Override
    protected void setListenner() {
        // Every listener is this activity, and onClick dispatches on the view id.
        mAgreeLicenseCheck.setOnClickListener(this);
        mBtnAcceptLicense.setOnClickListener(this);
        mTxtReadLicense.setOnClickListener(this);
        mPayMethod.setOnClickListener(this);
        mSaveGetQR.setOnClickListener(this);
        mSetGetMoney.setOnClickListener(this);
        mQRSetMoneyLayout.setOnClickListener(this);
        mClearMoney.setOnClickListener(this);
        mDoScan.setOnClickListener(this);
    }

    /**
     * The parameter shadows the field of the same name. A type other than the two known ones
     * leaves the title and all panels as the layout defines them.
     */
    private void initShow(String mAgree) {
        //初始化页面显示
        //获取二维码授权信息、生成图片
        if (TYPE_GET_MONEY == mType) {
            mTitle.setText("收款");
            if(STATE_AGREE_LICENSE.equals(mAgree)){
                show(SHOW_GET_CODE);
                //生成二维码
                getAndShowGetQR();
            }else{
                // Fetches the agreement with a null callback, so nothing here reacts to its
                // result; the panel is shown straight away.
                LicenseManager.getInstance(context).getQRCodeLicense(mType,null);
                show(SHOW_DEFAULT);
                mBtnAcceptLicense.setText("同意并生成收款码");
                mTxtReadLicense.setText("《智汇支付条码（二维码）服务协议》");
            }
        } else if (TYPE_PAY_MONEY == mType) {
            mTitle.setText("付款");
            if(STATE_AGREE_LICENSE.equals(mAgree)){
                show(SHOW_PAY_CODE);
                //生成二维码
                getAndShowPayQR();
            }else{
                //获取二维码授权信息
                LicenseManager.getInstance(context).getQRCodeLicense(mType,null);
                show(SHOW_DEFAULT);
                mBtnAcceptLicense.setText("同意并生成付款码");
                mTxtReadLicense.setText("《智汇付款码用户协议》");

            }
        }

    }
    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_agree_qr_license:
                    // Accepting needs the checkbox ticked first; otherwise only a toast appears.
                    if(isAgreeLicense){
                        updateAgreeLincense(mType);
                    }else{
                        Toast.makeText(this,"需要同意用户协议",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.chk_read_qr_license:
                    // Each tap flips the flag and swaps the checkbox icon to match.
                    if(isAgreeLicense){
                        isAgreeLicense= false;
                        mAgreeLicenseCheck.setImageResource(R.drawable.icon_box);
                    }else{
                        isAgreeLicense = true;
                        mAgreeLicenseCheck.setImageResource(R.drawable.icon_box_pressed);
                    }
                    break;
                case R.id.layout_do_scan:
                    doScan();
                    break;
                case R.id.layout_qr_pay_method:
                    showSelectPop();
                    break;
                case R.id.txt_link_qr_license:
                    // Opens the agreement text for the current type.
                    getQRLicense(mType);
                    break;
                case R.id.txt_qr_clear_payment:
                    // Clearing the amount brings back the set-amount entry and hides the amount
                    // and the clear link. For the receive type it also redraws the QR with an
                    // empty amount, using the cached code or asking the server when none is
                    // cached.
                    mQRSetMoneyLayout.setVisibility(View.VISIBLE);
                    mClearMoney.setVisibility(View.GONE);
                    mTxtMoney.setVisibility(View.GONE);
                    if(mType==TYPE_GET_MONEY){
                        if (StringUtil.isEmpty(mUserGetCode)){
                            getAndShowGetQR();
                        } else {
                            getGetQRFromInfo(mUserGetCode+SPLIT_RULE);
                        }
                    }
                    break;
                case R.id.txt_save_qr_get_code:
                    //保存收款二维码到手机
                    saveQRCode();
                    break;
                case R.id.txt_set_qr_get_money:
                    //跳转设置收款金额页面
                    jump2SetPayment();
                    break;
                default:
                    break;
            }

    }
    /**
     * Shows a progress dialog and asks LicenseManager for the agreement of the given type. Result
     * 0 opens it in WebViewActivity; any other result only dismisses the dialog.
     */
    private void getQRLicense(final int type) {

        showProgressDialog();
        LicenseManager.getInstance(context).getQRCodeLicense(type,new LicenseManager.Callback2UI() {
            @Override
            public void callbackResult(int result) {
                dismissProgressDialog();
                if(result != 0){
                    return;
                }
                Bundle bundle = new Bundle();
                // The page title reuses the link text set in initShow.
                bundle.putString("title",mTxtReadLicense.getText().toString());
                bundle.putInt("titleSize",16);
                bundle.putString("url","file://"+(type==TYPE_GET_MONEY?
                        new File(LicenseManager.FILE_GET_CODE_LICENSE):
                        new File(LicenseManager.FILE_PAY_CODE_LICENSE)).getAbsolutePath());

                startActivity(WebViewActivity.class, bundle);
            }
        });
    }

    /**
     * 用户点击同意用户协议，后台更新状态
     */
    private void updateAgreeLincense(final int type) {

        // The progress dialog stays up until the server update reports back.
        showProgressDialog();
        LicenseManager.getInstance(context).updateQRCodeLicense(type,new LicenseManager.Callback2UI() {
            @Override
            public void callbackResult(int result) {
                dismissProgressDialog();
                // A non-zero result leaves the agreement panel in place and toasts a network
                // error.
                if(result != 0){
                    YTLogUtil.Log.i("QRPayActivity", " *****error");
                    showToastShort("网络不给力，请重试");
                    return;
                }
                //更新成功
                if(mType==TYPE_GET_MONEY){
                    YTUserInfoPref.getInstance(getApplicationContext()).setQRGetLicense(true);
                    //获取二维码并显示
                    getAndShowGetQR();
                }else{
                    YTUserInfoPref.getInstance(getApplicationContext()).setQRPayLicense(true);
                    //获取二维码并显示
                    getAndShowPayQR();
                }
            }
        });
    }

    /**
     * 开始扫码
     */
    private void doScan() {
        // The scanner only starts here when the camera check passes; onRequestPermissionsResult
        // also starts it for request code 1004.
        if (LocationPermissionUtils.checkCameraPermission(context, context)) {
            Intent intent = new Intent(context,ScanQRCodeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 处理 请求权限的回调信息（禁止主动调用）
     *
     * @param requestCode  请求码
     * @param permissions  权限类型
     * @param grantResults 允许结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Starts the scanner only for request code 1004 when every permission is granted; any
        // other call, even with a different request code, shows the insufficient-permission toast.
        if(1004 == requestCode && isAllGranted(grantResults)){
            startActivity(new Intent(this, ScanQRCodeActivity.class));
        }else{
            showToastShort("权限不足，无法使用扫一扫功能");
        }
    }

    /**
     * 是否所有请求的权限都已授予
     */
    private static boolean isAllGranted(int[] grantResults) {
        // A null or empty array counts as not granted; Android passes an empty array when the
        // permission request is interrupted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 保存二维码到图库
     * 拼接背景图
     * 通知系统更新图库
     */
    private void saveQRCode() {
        // The background is decoded again on every save.
        final Bitmap backgroud = BitmapFactory.decodeResource(getResources(), R.drawable.bg_bcm);
        YTUserInfoPref ref= YTUserInfoPref.getInstance(context);
        //将二维码和背景拼接为一张图
        Bitmap editBitmap = QRCodeUtil.getSavedQRCode(context,backgroud,mBitGetQRCode,ref.getMemberName());
        // This path is only logged; the file is written through appDir below.
        String filePath = Environment.getExternalStorageDirectory()+"/NJCitizen";
        YTLogUtil.Log.i("QRPayActivity", " ******"+filePath);
        //判断保存地址是否存在，不存在则创建
        File appDir = new File(Environment.getExternalStorageDirectory(), "NJCitizen");
        // Creates the folder on external storage when it is not there yet.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp name makes each save a new file instead of overwriting the last
        // one.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        // If writing fails, a toast appears and the method returns before the gallery insert and
        // the success toast.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            editBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Logger.error(TAG,e.getMessage());
            showToastShort("保存失败，请重试");
            return;
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
            showToastShort("保存失败，请重试");
            return;
        }
        // 把文件插入到系统图库
        try {
            // Inserts the saved file into the MediaStore image collection; a failure here is only
            // logged, and the success toast is still shown.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            Logger.error(TAG,e.getMessage());
        }

        showToastShort("已保存，请到图库中查看");
        // 通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" +
                Environment.getExternalStorageDirectory() + "/NJCitizen")));
    }

    /**
     * 跳转设置收款金额
     */
    private void jump2SetPayment() {
        Intent intent = new Intent(this, SetPaymentActivity.class);
        // Request code 9900 is the one onActivityResult checks for the returned amount.
        startActivityForResult(intent, 9900);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 9900 with result code 0 and non-null data.
        if (9900 == requestCode && 0 == resultCode && data != null) {
            // The default of -1 means a missing extra, like a zero or negative amount, fails the
            // check below and changes nothing.
            double payment = data.getDoubleExtra("payment", -1);
            if (payment > 0) {
                //在二维码中加入金额，重新获取二维码
                if(mType==TYPE_GET_MONEY){
                    if (StringUtil.isEmpty(mUserGetCode)){
                        getAndShowGetQR();
                    } else {
                        // For example, 20.0 yields code+SPLIT_RULE+"20.0", since a double
                        // concatenates with its decimal part.
                        getGetQRFromInfo(mUserGetCode+SPLIT_RULE+payment);
                    }
                }
                // The amount view and the clear link replace the set-amount entry; for the pay
                // type only this view switch happens.
                mQRSetMoneyLayout.setVisibility(View.GONE);
                mClearMoney.setVisibility(View.VISIBLE);
                mTxtMoney.setVisibility(View.VISIBLE);
                // Shows the same Double text, such as "¥20.0".
                mTxtMoney.setText("¥" + payment);
            }
        }
    }

    /**
     * 显示选择支付方式PopWindow
     */
    private void showSelectPop() {
        // Built once and kept; later taps reuse the same popup.
        if (null == mSelectPop) {
            View popView = LayoutInflater.from(QRPayActivity.this).inflate(R.layout.pop_select_payment_method_layout, null);
            mSelectPop = new SelectPaymethodPop(QRPayActivity.this, popView, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object tag = view.getTag();
                    if (null != tag) {
                        // The item's tag text becomes the payment-method label, and a tag of
                        // "add_bank" also starts the add-bank-card screen with request code 1234.
                        mTxtPayType.setText(tag.toString());
                        mSelectPop.dismiss();
                        if ("add_bank".equals(tag.toString())) {
                            Intent intent = new Intent(QRPayActivity.this, YTAddBankCardActivity.class);
                            startActivityForResult(intent, 1234);
                        }
                    }
                }
            });
        }
        mSelectPop.showPopwindow(QRPayActivity.this);
    }

    private void dismissPop() {
        // Dropping the reference makes the next showSelectPop build a new popup.
        if (mSelectPop != null && mSelectPop.isShowing()) {
            mSelectPop.dismiss();
            mSelectPop = null;
        }
    }

    /**
     * 获取并显示付款码
     */
    private void getAndShowPayQR() {
        // Switches to the pay panel before the request, so the progress dialog shows over it.
        show(SHOW_PAY_CODE);
        //调取接口获取付款码，然后生成条形码和二维码图片
        showProgressDialog();
        // 请求参数
        HashMap<String, String> map = new HashMap<>();

        // Request built with operation code 70005 and no extra parameters.
        RequestParams requestParams = YTBaseRequest.getBasicRequest("70005",
                map, context);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams, new
                YTRequestCallBack<String>(getContext()) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        YTLogUtil.Log.i("生成付款码-返回报文", responseInfo.result);
                        // The TypeToken keeps the generic type so Gson can build
                        // YTBaseResult<Map<String,String>>.
                        Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();

                        YTBaseResult<Map<String, String>> result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
                        // Response code 0 is a service success; the code is also required to be
                        // generated ("0") with non-empty qrData.
                        if (result.getResponseCode() == 0) {
                            Map<String, String> infoMap = result.getResult();
                            String qrData = infoMap.get("qrData");
                            String generateRes = infoMap.get("generateRes");
                            if ("0".equals(generateRes) && !StringUtil.isEmpty(qrData)) {
                                YTLogUtil.Log.i(TAG, " *****pay qrData:" + qrData);
                                // The barcode is drawn from the fixed literal and the QR code from
                                // the server's qrData.
                                getPayQRPicFromCode("9780201379624", qrData);
                            } else {
                                showToastShort("生成付款码失败，请重试");
                            }
                        } else {
                            // A non-zero response code shows the server's description as a long
                            // toast.
                            showToastLong(result.getResponseDesc());
                        }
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
     * 获取并显示收款二维码
     */
    private void getAndShowGetQR() {
        // Switches to the receive panel before requesting, as in the pay path.
        show(SHOW_GET_CODE);
        //调取接口获取收款码，然后生成二维码图片
        showProgressDialog();
        // 请求参数
        HashMap<String, String> map = new HashMap<>();
        // Only parameter is the member code read from user preferences.
        map.put("memberCode", YTUserInfoPref.getInstance(this).getMemberCode());

        RequestParams requestParams = YTBaseRequest.getBasicRequest("70004", map, context);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams, new YTRequestCallBack<String>(getContext()) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                dismissProgressDialog();
                YTLogUtil.Log.i("生成收款码-返回报文", responseInfo.result);
                Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                }.getType();

                YTBaseResult<Map<String, String>> result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
                if (result.getResponseCode() == 0) {
                    Map<String, String> infoMap = result.getResult();
                    String qrData = infoMap.get("qrData");
                    String generateRes = infoMap.get("generateRes");
                    YTLogUtil.Log.i(TAG, " ***** qrData:" + qrData);
                    if ("0".equals(generateRes) && !StringUtil.isEmpty(qrData)) {
                        // Cached before drawing, so a later amount change can rebuild the content
                        // without another request.
                        mUserGetCode = qrData;
                        // With no amount set yet, the content ends with the separator.
                        getGetQRFromInfo(qrData+SPLIT_RULE);
                    } else {
                        showToastShort("生成收款码失败，请重试");
                    }
                } else {
                    showToastLong(result.getResponseDesc());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                showToastShort("网络不给力，请重试");
                YTLogUtil.Log.e("网络不给力，请重试", msg);
            }
        });
    }

    private void getGetQRFromInfo(String code) {
        // The pixel size is dp times density; at 3.0 the QR is 456 px square.
        float scale = context.getResources().getDisplayMetrics().density;
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.qr_code_logo);
        // The QR is drawn with the logo overlaid and kept in mBitGetQRCode so saveQRCode can use
        // it.
        mBitGetQRCode = QRCodeUtil.createQRImage(code, (int) (PIC_WIDTH_HEIGHT * scale), logo);
        mGetQR.setImageBitmap(mBitGetQRCode);
    }

    /**
     * 生成付款条码+二维码
     * @param singleInfo 条形码内容
     * @param qrInfo 二维码内容
     */
    private void getPayQRPicFromCode(String singleInfo,String qrInfo){

        float scale = context.getResources().getDisplayMetrics().density;
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.qr_code_logo);
        // The names are crossed: singleQR is the QR image, shown in mPayQR, and bitmap is the 302
        // by 102 dp barcode, shown in mSingleQR.
        Bitmap singleQR= QRCodeUtil.createQRImage(qrInfo, (int) (PIC_WIDTH_HEIGHT * scale), logo);
        Bitmap bitmap = QRCodeUtil.createSingle(singleInfo, (int) (302 * scale), (int) (102 * scale));
        mSingleQR.setImageBitmap(bitmap);
        mPayQR.setImageBitmap(singleQR);

        StringBuilder stringBuilder = new StringBuilder();
        // Adds a space before every fourth character, index 0 included, so "12345678" becomes "
        // 1234 5678"; a 13-character value gives groups of 4, 4, 4 and 1.
        for (int i = 0; i < singleInfo.length(); i++) {
            if (i % 4 == 0) {
                stringBuilder.append(' ');
            }
            stringBuilder.append(singleInfo.charAt(i));
        }
        mQRNumber.setText(stringBuilder.toString());
    }


    /**
     * 控制界面显示相应布局
     * @param showType 显示状态
     */
    private void show(int showType) {
        // Each case sets every panel it covers, so calls in any order end in a consistent view; an
        // unknown value changes nothing.
        switch (showType){
            case SHOW_GET_CODE:
                mQRGetLayout.setVisibility(View.VISIBLE);
                mDoScan.setVisibility(View.VISIBLE);
                mNotAgreeLicenseLayout.setVisibility(View.GONE);
                mBtnAcceptLicense.setVisibility(View.GONE);
                mQRPayLayout.setVisibility(View.GONE);
                break;
            case SHOW_PAY_CODE:
                mQRPayLayout.setVisibility(View.VISIBLE);
                mDoScan.setVisibility(View.VISIBLE);
                mNotAgreeLicenseLayout.setVisibility(View.GONE);
                mBtnAcceptLicense.setVisibility(View.GONE);
                mQRGetLayout.setVisibility(View.GONE);
                break;
            // The agreement state hides the scan entry as well as both code panels.
            case SHOW_DEFAULT:
                mNotAgreeLicenseLayout.setVisibility(View.VISIBLE);
                mBtnAcceptLicense.setVisibility(View.VISIBLE);
                mQRGetLayout.setVisibility(View.GONE);
                mQRPayLayout.setVisibility(View.GONE);
                mDoScan.setVisibility(View.GONE);
                break;

        }

    }
}
