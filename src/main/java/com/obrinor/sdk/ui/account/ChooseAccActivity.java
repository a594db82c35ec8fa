/*
 * Shows the signed-in member's name, social code and login name above a list of member accounts
 * passed in by the previous screen, and makes the user either sign in again as one of them or
 * confirm and go on to the main screen. initActivity builds the views first, because setListenner
 * and setUpDatas both use the adapter that setUpViews creates. The adapter reports a row position
 * and a button label. "立即登录" clears the stored user info and opens the login screen for that row's
 * mobile. "下一步" posts service 80029 and, on response code 0, stores pay state "1" and opens
 * MainActivity.
 */
package com.obrinor.sdk.ui.account;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.ui.MainActivity;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.RegisterAccResult;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.adapter.RegisterAccAdapter;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAccActivity extends YTBaseTitleActivity
{
    private TextView                tvRealnameValue;
    private TextView                tvSocialcodeValue;
    private TextView                tvMobileValue;
    private RecyclerView            rvRegisterAcc;
    
    /**
     * The adapter holds this same list instance, so adding to it and calling notifyDataSetChanged
     * refreshes the rows; assigning a new list here would leave the adapter showing the old one.
     */
    private List<RegisterAccResult.MemberListBean> mDatas = new ArrayList<RegisterAccResult.MemberListBean>();
    private RegisterAccAdapter adapter;
    /**
     * Set only when the launching intent carries the "RegisterAccResult" extra.
     */
    private Serializable registerAccResult;
    
    @Override
    protected void initActivity(Bundle savedInstanceState)
    {
        // The order matters: setListenner and setUpDatas both use the adapter that setUpViews
        // creates.
        setContentView(R.layout.activity_choose_acc);
        setUpViews();
        setListenner();
        setUpDatas();
    }

    @Override
    protected void setUpViews()
    {
        super.setUpViews();
        tvRealnameValue = (TextView) findViewById(R.id.tv_realname_value);
        tvSocialcodeValue = (TextView) findViewById(R.id.tv_socialcode_value);
        tvMobileValue = (TextView) findViewById(R.id.tv_mobile_value);
        rvRegisterAcc = (RecyclerView) findViewById(R.id.rv_register_acc);
        rvRegisterAcc.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets mDatas by reference, which is why later additions in setUpDatas show up
        // without a new adapter.
        adapter = new RegisterAccAdapter(mDatas, context);
        rvRegisterAcc.setAdapter(adapter);
    }

    @Override
    protected void setUpDatas()
    {
        mTitle.setText("信息确认");
        // Hiding the title-bar back button, together with onKeyDown, leaves the two list buttons
        // as the only ways off this screen.
        back.setVisibility(View.GONE);
        YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);
        tvRealnameValue.setText(userInfoPref.getMemberName());
        tvSocialcodeValue.setText(userInfoPref.getSocialCode());
        // The stored login name fills the mobile field.
        tvMobileValue.setText(userInfoPref.getLoginName());
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("RegisterAccResult")) {
            registerAccResult = intent.getSerializableExtra("RegisterAccResult");
        }
        RegisterAccResult result = (RegisterAccResult) registerAccResult;
        // Appends to the list the adapter already holds, then tells the adapter to redraw.
        mDatas.addAll(result.getMemberList());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setListenner()
    {
        RegisterAccAdapter.GotoLoginListener listener = new RegisterAccAdapter.GotoLoginListener() {
            @Override
            public void gotoLogin(int position, String btnText) {
                // The choice depends on the button text, so the labels the adapter sets must match
                // these strings exactly; any other label does nothing.
                if(btnText.equals("立即登录")){
                    YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);
                    //清除sp
                    userInfoPref.clearUserInfo();
                    //关闭Activity
                    YTAppUtil.sendBroadcastExit(context);
                    //跳转登录页
                    Bundle bundle = new Bundle();
                    bundle.putString("LOGIN_FROM", "CHOOSEACC");
                    // The position indexes mDatas, the same list the adapter draws, so it picks
                    // the mobile of the tapped row.
                    bundle.putString("mobile", mDatas.get(position).getMobile());
                    startActivity(YTLoginActivity.class, bundle);
                    // Finished after starting the login screen, so this screen is not left behind
                    // it.
                    finish();
                }else if(btnText.equals("下一步")){
                    //标记当前首次启动app选择卡账户协议已完成状态
                    updatePayStatus();
                }
            }
        };
        adapter.setmGotoLoginListener(listener);
    }

    /**
     * 修改标记当前首次启动app选择卡账户协议已完成状态
     */
    private void updatePayStatus() {
        Map<String, String> map = new HashMap<>();
        YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
        map.put("memberCode", pref.getMemberCode());
        // Service 80029 is sent with only the member code taken from preferences.
        RequestParams requestParams = YTBaseRequest.getBasicRequest("80029", map, context);
        HttpUtils httpUtils = new HttpUtils();
        // Each callback below dismisses this dialog, whether the request succeeds or fails.
        showProgressDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), requestParams,
                new YTRequestCallBack<String>(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        YTLogUtil.Log.i("返回报文80029", responseInfo.result);
                        // The anonymous TypeToken subclass keeps the nested generic type, so Gson
                        // builds a YTBaseResult holding a String map.
                        Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();
                        YTBaseResult<Map<String, String>> result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
                        // Response code 0 means success; any other code shows the server's
                        // description and the user stays here to try again.
                        if (result.getResponseCode() == 0) {
                            // Uses the pref captured from the enclosing method. Storing "1" marks
                            // this step as done before MainActivity opens.
                            pref.putSetpayState("1");
                            //跳转首页，关闭此界面
                            Intent intent = new Intent(ChooseAccActivity.this.context, MainActivity.class);
                            startActivity(intent);
                            finish();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity is not closed by it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
