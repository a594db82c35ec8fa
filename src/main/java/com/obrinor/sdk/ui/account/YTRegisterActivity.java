/*
 * Runs the first registration screen: it binds the form widgets, checks the input locally, asks
 * for an SMS code, then posts the form as request "80002". initActivity calls setUpViews,
 * setUpDatas and setListenner in that order, because the later two use the widgets bound by the
 * first. On a success code the returned UserInfo is written to YTUserInfoPref and the filled
 * Register object is passed to YTRegisterStep2Activity. The static instance field points at the
 * live screen between initActivity and onDestroy, and loginFrom is forwarded unchanged to every
 * screen opened from here.
 */
package com.obrinor.sdk.ui.account;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.entity.UserInfo;
import com.obrinor.sdk.net.RequestState;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.Agreements;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.GetMessageButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class YTRegisterActivity extends YTBaseTitleActivity {
    /**
     * Lookup table for checkAccount: a character's position picks its category, with digits at
     * indices 0-9 and letters at 10-61, and a character missing from the table yields -1 and is
     * rejected.
     */
    static final String pattern = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    // 用户名
    private EditText yt_register_ed_name;
    // 登录密码
    private EditText yt_register_ed_pwd;
    // 确认登录密码
    private EditText yt_register_ed_repeat_pwd;
    // 手机号
    private EditText yt_register_ed_phone;
    // 验证码
    private EditText yt_register_ed_validate;
    // 推荐人号
    private EditText yt_register_ed_recommend;
    // 同意协议勾选框
    private CheckBox yt_cb_register_server;
    // 服务协议
    private TextView yt_server_agreement;
    // 下一步按钮
    private Button yt_btn_register_next;
    // 登录按钮
    private TextView yt_tv_register_login;
    // 获取短信验证码按钮
    private GetMessageButton pass_register_message_get;
    /**
     * Static handle to the current screen; it is null before initActivity runs and again after
     * onDestroy.
     */
    public static Activity instance = null;
    // 注册信息
    private Register register = new Register();
    /**
     * Replaced with a fresh value by getOrderId on every SMS tap, so "1" only holds until the
     * first send.
     */
    private String orderId = "1";// 会话标识，每次发送短信验证码都要重新生成。

    //注册所需参数
    private EditText reg_sid_name;
    private EditText reg_sid;


    /**
     * Read from the launching intent and may be null when the extra is absent; it is passed as-is
     * to the login and step-2 screens.
     */
    private String loginFrom;


    @Override
    protected void initActivity(Bundle savedInstanceState) {
        instance = this;
        setContentView(R.layout.yingtong_activity_register);
        // Must run first: setUpDatas appends to yt_server_agreement and setListenner dereferences
        // the bound buttons.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // 设置标题头内容
        mTitle.setText("注册");
        // Read here rather than in initActivity so it is ready before any listener can fire.
        loginFrom = getIntent().getStringExtra("LOGIN_FROM");
        // Widget IDs are resolved by resource name through YTFindIdUtils instead of generated R.id
        // constants.
        yt_register_ed_name = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_register_ed_name"));
        yt_register_ed_pwd = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_register_ed_pwd"));
        yt_register_ed_repeat_pwd = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_register_ed_repeat_pwd"));
        yt_register_ed_phone = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_register_ed_phone"));
        yt_register_ed_validate = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_register_ed_validate"));
        yt_register_ed_recommend = (EditText) findViewById(YTFindIdUtils.findWidgetById(context, "yt_register_ed_recommend"));
        yt_server_agreement = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_server_agreement"));
        pass_register_message_get = (GetMessageButton) findViewById(YTFindIdUtils.findWidgetById(this, "pass_register_message_get"));
        yt_cb_register_server = (CheckBox) findViewById(YTFindIdUtils.findWidgetById(this, "yt_cb_register_server"));
        yt_btn_register_next = (Button) findViewById(YTFindIdUtils.findWidgetById(this, "yt_btn_register_next"));
        yt_tv_register_login = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_tv_register_login"));

        // 姓名
        reg_sid_name = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_register_name"));
        // 证件号
        reg_sid = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_register_sid"));

    }

    @Override
    protected void setUpDatas() {
        // 调整布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        addForeColorSpan();
    }

    @Override
    protected void setListenner() {
        // Attaches the four click handlers defined below to their widgets.
        yt_btn_register_next.setOnClickListener(nextListener);
        yt_tv_register_login.setOnClickListener(loginListener);
        yt_server_agreement.setOnClickListener(agreementListener);
        pass_register_message_get.setOnClickListener(sendSmsListener);
    }

    /**
     * 下一步
     */
    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All fields are read at click time, so edits made after an earlier failed attempt are
            // picked up.
            String name = yt_register_ed_name.getText().toString();
            String pwd = yt_register_ed_pwd.getText().toString();
            String repeatPwd = yt_register_ed_repeat_pwd.getText().toString();
            String phone = yt_register_ed_phone.getText().toString();
            String verifyCode = yt_register_ed_validate.getText().toString();
            String recommend = yt_register_ed_recommend.getText().toString();

            // 读取姓名和证件号（当前未使用）
            reg_sid_name.getText().toString();
            reg_sid.getText().toString();
            // The account name is checked first; each failing rule shows one toast and returns, so
            // only the first problem is reported.
            String errorDesc = checkAccount(name);
            if (errorDesc != null) {
                showToastLong(errorDesc);
                return;
            }
            // Checks run in a fixed order: password present, length 8-20, repeat matches, phone
            // present, phone length, code present, agreement ticked. Only length is checked, so a
            // 7-character password hits the short message and a 21-character one the long message.
            if (TextUtils.isEmpty(pwd)) {
                showToastLong("请填写密码");
                return;
            } else if (pwd.length() < 8) {
                showToastLong("密码长度不足，请输入8-20位数字或英文");
                return;
            } else if (pwd.length() > 20) {
                showToastLong("密码长度过长，请输入8-20位数字或英文");
                return;
            } else if (!pwd.equals(repeatPwd)) {
                showToastLong("密码不一致");
                return;
            } else if (TextUtils.isEmpty(phone)) {
                showToastLong("请填写手机号码");
                return;
            } else if (phone.length() != 11) {
                showToastLong("手机号格式不正确");
                return;
            } else if (TextUtils.isEmpty(verifyCode)) {
                showToastLong("请填写验证码");
                return;
            } else if (!yt_cb_register_server.isChecked()) {
                showToastLong("请先阅读并勾选协议");
                return;
            } else {
                // 保存用户填写的注册信息
                register.setLoginid(name);
                register.setMobile(phone);
                register.setPassword(pwd);
                register.setReferrer(recommend);
                // The referrer may be an empty string; it is sent without any check.
                registeRequest(register.getLoginid(), register.getMobile(), register.getPassword(),
                        register.getReferrer(), verifyCode);
            }
        }
    };

    /**
     * 登录
     */
    private View.OnClickListener loginListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 跳转到登录页面
            Intent intent = new Intent(YTRegisterActivity.this, YTLoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("LOGIN_FROM", loginFrom);
            intent.putExtras(bundle);
            // With CLEAR_TOP, if a login screen is already in the back stack, the screens above it
            // are removed; finish then closes this one as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    };

    /**
     * 用户协议
     */
    private View.OnClickListener agreementListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 跳转到注册协议展示页
            Intent intent = new Intent(YTRegisterActivity.this, YTAgreementActivity.class);
            // Title and address come from the register entry of Agreements, so the agreement
            // screen has no fixed content of its own.
            intent.putExtra("TITLE", Agreements.RgisterAgreements.getName());
            intent.putExtra("URL", Agreements.RgisterAgreements.getUrl());
            startActivity(intent);
        }
    };

    /**
     * 发送手机验证码
     */
    private View.OnClickListener sendSmsListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String phone = yt_register_ed_phone.getText().toString();
            // Uses the same phone checks as the submit path, so a code is only requested for an
            // 11-character number.
            if (TextUtils.isEmpty(phone)) {
                showToastLong("请填手机号码");
                return;
            } else if (phone.length() != 11) {
                showToastLong("手机号格式不正确");
                return;
            } else {
                // A new 32-character orderId is made for each tap before the send is handed to
                // YTAppUtil.
                orderId = getOrderId();
                YTAppUtil.sendMsgRequest(context, "", phone, orderId, "1", pass_register_message_get, true);
            }
        }
    };

    /**
     * 注册网络请求
     */
    private void registeRequest(String loginId, String mobile, String loginPwd, String referrer, String checkCode) {
        // Keys are the server's field names: the referrer goes out as "referee" and memberSource
        // is always "1".
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginId", loginId);
        params.put("mobile", mobile);
        params.put("loginPwd", loginPwd);
        params.put("referee", referrer);
        params.put("memberSource", "1");
        params.put("checkCode", checkCode);
        // The code's session id is read from YTUserInfoPref, not taken from the orderId field.
        params.put("checkCodeId", YTUserInfoPref.getInstance(context).getCheckCodeId());

        register.setLoginid(loginId);
        register.setMobile(mobile);
        register.setPassword(loginPwd);
        register.setReferrer(referrer);

        // Wraps the parameters with service code "80002" into the shared request envelope.
        RequestParams basicRequest = YTBaseRequest.getBasicRequest("80002", params, getContext());
        HttpUtils http = new HttpUtils();
        // The dialog is shown before sending; both callbacks dismiss it.
        showProgressDialog();
        http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), basicRequest,
                new YTRequestCallBack<String>(getContext()) {
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                super.onSuccess(result);
                YTLogUtil.Log.i("返回报文" + "80002", result.result);
                dismissProgressDialog();
                // The TypeToken keeps the generic argument, so Gson builds the result field as a
                // UserInfo instead of a raw map.
                Type type = new TypeToken<YTBaseResult<UserInfo>>() {
                }.getType();
                YTBaseResult<UserInfo> baseResult = YTGsonUtils.getInstance().getGson().fromJson(result.result, type);
                // Code 0 moves on to step 2, 3001083 stops the countdown and clears the code field
                // so a new one can be requested, and any other code only shows the server's
                // description.
                if (baseResult.getResponseCode() == 0) {
                    UserInfo userInfo = baseResult.getResult();
                    // User data is saved before step 2 starts, and finish removes this screen so
                    // Back does not return to the filled form.
                    saveUserInfo(userInfo);
                    // 进入注册第二步
                    Intent intent = new Intent(YTRegisterActivity.this, YTRegisterStep2Activity.class);
                    intent.putExtra("LOGIN_FROM", loginFrom);
                    intent.putExtra("register", register);
                    startActivity(intent);
                    finish();
                } else if (baseResult.getResponseCode()==3001083){
                    // 验证码错误：停止倒计时并清空验证码输入
                    YTRegisterActivity.this.showToastShort(baseResult.getResponseDesc());
                    pass_register_message_get.stopCountdown();
                    yt_register_ed_validate.setText("");
                }else {
                    showToastShort(baseResult.getResponseDesc());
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
     * 保存用户信息到本地
     */
    private void saveUserInfo(UserInfo userInfo) {
        // Each UserInfo field is copied to its own preference key; getSetPwd feeds putSetpayState.
        YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
        pref.putLoginId(userInfo.getLoginId());
        pref.putMemberToken(userInfo.getToken());
        pref.putMemberCode(userInfo.getMemberCode());
        pref.putCertificationState(userInfo.getCertificationState());
        pref.putSetpayState(userInfo.getSetPwd());
        pref.putLoginName(userInfo.getLoginName());
        // Logs the login name read back from the preferences after the writes.
        YTLogUtil.Log.d(TAG + "注册成功 + 登录:", pref.getLoginName());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 发送手机验证码的回调
     */
    class SendSmsRequest implements RequestState<BaseData> {
        @Override
        public void success(BaseData baseBean) {
            // The countdown starts on every success callback, whatever the result code; only
            // "0000" and "1111" show the description, and other codes stay silent.
            pass_register_message_get.startCountdown();
            if ("0000".equals(baseBean.getResultCode())) {
                showToastLong(baseBean.getResultDesc());
            } else if ("1111".equals(baseBean.getResultCode())) {
                showToastLong(baseBean.getResultDesc());
            }
        }

        @Override
        public void error(String error) {
            // Both failure paths stop the countdown and show the message, so the button is usable
            // again.
            pass_register_message_get.stopCountdown();
            showToastLong(error);
            pass_register_message_get.stopCountdown();
        }

        @Override
        public void exception(String e) {
            pass_register_message_get.stopCountdown();
            showToastLong(e);
            pass_register_message_get.stopCountdown();
        }
    }

    /**
     * 验证手机与信息是否真实
     */
    class ValidateRequest implements RequestState<BaseData> {

        @Override
        public void success(BaseData baseBean) {
            // On "0000" step 2 opens while this screen stays in the stack; "0403" shows a fixed
            // already-registered message; other codes show the server text.
            dismissProgressDialog();
            if ("0000".equals(baseBean.getResultCode())) {
                Intent intent = new Intent(YTRegisterActivity.this, YTRegisterStep2Activity.class);
                intent.putExtra("register", register);
                intent.putExtra("LOGIN_FROM", loginFrom);
                startActivity(intent);
                showToastLong(baseBean.getResultDesc());
            } else if ("0403".equals(baseBean.getResultCode())) {
                showToastLong("该手机号码已被注册！");
            } else {
                showToastLong(baseBean.getResultDesc());
            }
        }

        @Override
        public void error(String error) {
            dismissProgressDialog();
            showToastLong(error);
        }

        @Override
        public void exception(String e) {
            dismissProgressDialog();
            showToastLong(e);
        }

    }

    /**
     * 检验用户名规则
     */
    public static String checkAccount(String account) {

        // Null is treated as empty and fails the length rule; otherwise outer spaces are trimmed
        // before counting, so " ab1 " is checked as "ab1", which is 3 long and passes.
        if (account == null) {
            account = "";
        } else {
            account = account.trim();
        }

        if (account.length() < 3) {
            return "账户名长度不足，请使用3-20位数字、字母的组合！";
        }
        if (account.length() > 20) {
            return "账户名长度过长，请使用3-20位数字、字母的组合！";
        }

        // Holds each category seen, at most once each, so its size counts the distinct kinds of
        // character.
        List<String> accountCheckMsgList = new ArrayList<String>();
        for (int i = 0; i < account.length(); i++) {
            // Any character outside the table, such as "_" or a Chinese character, gives -1 and
            // fails at once.
            int index = pattern.indexOf(account.charAt(i));
            if (index < 0) {
                return "账户名请使用3-20位数字、字母的组合！";
            } else {
                // Digits add "0" and letters of either case add "1".
                if (index >= 0 && index <= 9) {
                    if (!accountCheckMsgList.contains("0")) {
                        accountCheckMsgList.add("0");
                    }
                } else if (index >= 10 && index <= 61) {
                    if (!accountCheckMsgList.contains("1")) {
                        accountCheckMsgList.add("1");
                    }
                } else {
                    if (!accountCheckMsgList.contains("2")) {
                        accountCheckMsgList.add("2");
                    }
                }
            }
        }
        // 判断类型，必须有两种类型组成
        if (accountCheckMsgList.size() >= 2) {
            return null;
        } else {
            return "账户名请使用3-20位数字、字母的组合！";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so it does not point at a destroyed screen.
        instance = null;
    }

    private String getOrderId() {
        // A UUID string is 36 characters with four dashes, so removing them leaves 32 hex
        // characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 添加颜色效果
     */
    private void addForeColorSpan() {
        // Appended after the label's existing text, with the colour spanning the whole agreement
        // title.
        SpannableString spannableString = new SpannableString("《智汇互联网平台用户协议》");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1e75d9")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        yt_server_agreement.append(spannableString);
    }

}
