/*
 * Collects a card alias code, the user's name and an ID number, writes them into a Register object
 * with fixed defaults, and submits it through a BaseRequestContorler whose result comes back to
 * the inner RegisterRequest. The Register can arrive as the "register" extra and is created empty
 * otherwise, so the values set here add to or replace what the caller passed. Widgets are found by
 * their name string through YTFindIdUtils rather than by R ids. Each RegisterRequest callback
 * dismisses the progress dialog shown before the request and reports the outcome in a toast.
 */
package com.obrinor.sdk.ui.account;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.net.BaseRequestContorler;
import com.obrinor.sdk.net.RequestController;
import com.obrinor.sdk.net.RequestState;
import com.obrinor.sdk.net.YTHttpUtil;
import com.obrinor.sdk.net.YTSerCodeAndNo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.decoder.BASE64Decoder;
import com.obrinor.weconexbaselibrary.utils.Logger;

/**
 * <p>
 * 实名认证
 * </p>
 */
public class YTAuthNameActivity extends YTBaseTitleActivity {

	private EditText yt_et_auth_card, yt_et_prove_num, yt_et_user_name;
	private TextView yt_tv_auth_prove1;
	private LinearLayout yt_ll_auth_prompt;
	private Button yt_btn_auth_submit;
    /**
     * Never null once setUpViews has run.
     */
    private Register mRegister;
    private String loginFrom;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_auth_name);
		setUpViews();
		setUpDatas();
		setListenner();

	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		// getSerializableExtra returns null when the extra is absent, and the check below then
		// substitutes an empty Register.
		mRegister = (Register) getIntent().getSerializableExtra("register");
        loginFrom = getIntent().getStringExtra("LOGIN_FROM");
        if (mRegister == null)
            mRegister = new Register();
		yt_et_auth_card = (EditText) findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_et_auth_card"));
		yt_et_prove_num = (EditText) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_et_prove_num"));
		yt_et_user_name = (EditText) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_et_user_name"));
		yt_tv_auth_prove1 = (TextView) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_tv_auth_prove1"));
		yt_ll_auth_prompt = (LinearLayout) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_ll_auth_prompt"));
		yt_btn_auth_submit = (Button) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_btn_auth_submit"));
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("实名认证");

	}

	@Override
	protected void setListenner() {
		// The prompt row opens YTPromptActivity, and the submit button validates the input and
		// sends it.
		yt_ll_auth_prompt.setOnClickListener(promptListener);
		yt_btn_auth_submit.setOnClickListener(submitListener);

	}

	private View.OnClickListener promptListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(YTAuthNameActivity.this,
					YTPromptActivity.class);
			startActivity(mIntent);
		}
	};

	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            // The alias code and name are read untrimmed, while the checks below test trimmed
            // copies. A whitespace-only entry is rejected, but spaces around a valid value are
            // sent as typed.
            String aliasCode = yt_et_auth_card.getText().toString();
            String custName = yt_et_user_name.getText().toString();
            String socialCode = yt_et_prove_num.getText().toString().trim();
            if (TextUtils.isEmpty(yt_et_auth_card.getText().toString().trim())) {
                showToastShort("智汇卡号不能为空");
                return;
            }
            if (TextUtils.isEmpty(yt_et_user_name.getText().toString().trim())) {
                showToastShort("姓名不能为空");
                return;
            }
            if (TextUtils.isEmpty(yt_et_prove_num.getText().toString().trim())) {
                showToastShort("身份证号不能为空");
                return;
            }
            // Only lengths under 18 are rejected here. A 17-character ID fails, while 18 or more
            // passes.
            if (yt_et_prove_num.getText().toString().trim().length() < 18) {
                showToastShort("身份证号为18位");
                return;
            }
            YTUserInfoPref.getInstance(context);
            mRegister.setAliascode(aliasCode);
            mRegister.setCustname(TextUtils.isEmpty(custName) ? "" : custName);
            mRegister.setSocialcode(socialCode);
            // The social type is fixed to "1", and sex, address and birth date are sent empty.
            mRegister.setSocialtype("1");
            mRegister.setSextype("");
            mRegister.setAddress("");
            mRegister.setBirthdate("");
            showProgressDialog();
            // The controller hands the outcome to a new RegisterRequest, which holds all of the
            // handling for the response.
            RequestController<BaseData> controller = new BaseRequestContorler<BaseData>(context, new RegisterRequest());
            String json = YTHttpUtil.getRegister(mRegister);
            // Wraps the Register JSON in a request envelope, using the service number and code
            // defined for Register.
            String msgBack = YTHttpUtil.getBasicRequestData(YTSerCodeAndNo.Register.getNo(), json, YTSerCodeAndNo.Register.getCode());
            YTLogUtil.Log.d(TAG, msgBack);
            controller.loadData(1, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html/hpService/smkYing.action"), msgBack, TAG);
		}
	};
	
	 @Override
     protected void onStop() {
         super.onStop();
        
     }
	 
	/**
	 * Handles the three possible outcomes of the controller request: success, error and exception.
	 */
	class RegisterRequest implements RequestState<BaseData> {
        @Override
        public void success(BaseData returnObj) {
            dismissProgressDialog();
            try {
                String str = returnObj.getCode();
                // The code field is Base64-decoded as UTF-8 and only logged. If decoding throws,
                // the catch below logs it and no result toast appears.
                byte[] decode = new BASE64Decoder().decodeBuffer(str);
                String s = new String(decode, "utf-8");
                // "0000" is the success result code; either way, the server's description is
                // shown.
                if ("0000".equals(returnObj.getResultCode())) {
                    showToastLong(returnObj.getResultDesc());
                } else {
                    showToastLong("ERROR");
                    showToastLong(returnObj.getResultDesc());
                }
                YTLogUtil.Log.d(TAG, s);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        }

        @Override
        public void error(String errorMessage) {
            dismissProgressDialog();
            showToastLong(errorMessage);
        }

        @Override
        public void exception(String exceptionMessage) {
            dismissProgressDialog();
            showToastLong(exceptionMessage);
        }
    }
}
