/*
 * Shows the signed-in user's profile, loaded by request 10615. It lets the user edit email,
 * address and sex, and sends them with request 10650. setUpViews binds the fields, starts the load
 * and wires the title's right-hand button. That button turns on edit mode on its first tap and
 * saves on later taps. setListenner attaches the sex picker, so it must run after the views are
 * bound. The edit flag is shared: the sex picker ignores taps until it is set, and doEditInfo
 * validates the form before sending.
 */
package com.obrinor.sdk.ui.mine.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.api.ResultVo;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.YTChooseTwoDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：个人信息展示界面<br>
 */
public class PersonalInfoActivity extends YTBaseTitleActivity {

    private EditText username;
    private EditText name;
    private EditText tel;
    private EditText email;
    private EditText address;
    private TextView sex;
    private String birthdate;

    /**
     * Starts false. The right-hand button sets it true on its first tap and nothing here sets it
     * back, so every later tap goes to doEditInfo.
     */
    private boolean edit = false;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.setContentView(R.layout.setting_personal_info);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("个人信息");
        username = (EditText) findViewById(R.id.yt_setting_personal_username);
        name = (EditText) findViewById(R.id.yt_setting_personal_name);
        tel = (EditText) findViewById(R.id.yt_setting_personal_tel);
        email = (EditText) findViewById(R.id.yt_setting_personal_email);
        address = (EditText) findViewById(R.id.yt_setting_personal_address);
        sex = (TextView) findViewById(R.id.yt_setting_personal_sex);
        YTUserInfoPref pref = YTUserInfoPref.getInstance(this);

        // The progress dialog is closed inside the success callback below.
        showProgressDialog();
        Map<String, String> restM = new HashMap<String, String>();
        restM.put("loginName", pref.getLoginName());
        new YTApiRequestContorler(false, this, new YTApiRequestState(this) {

            @Override
            public void success(String data) {
                dismissProgressDialog();
                // The response is parsed as a ResultVo wrapping a flat string map, and the keys
                // read below come from that map.
                Type type = new TypeToken<ResultVo<Map<String, String>>>() {
                }.getType();
                ResultVo<Map<String, String>> coopPerson = new Gson().fromJson(
                        data, type);
                Map<String, String> map = coopPerson
                        .getResult();
                username.setText(map.get("loginId"));
                name.setText(map.get("memberName"));
                tel.setText(map.get("mobile"));
                String ti_email = map.get("email");
                String ti_address = map.get("address");
                String ti_sex = map.get("sex");
                // The isEmpty checks run first so that a missing value becomes "" before the
                // equals("null") checks, which would otherwise be called on a null reference.
                if (TextUtils.isEmpty(ti_email))
                    ti_email = "";
                if (TextUtils.isEmpty(ti_address))
                    ti_address = "";
                if (TextUtils.isEmpty(ti_sex))
                    ti_sex = "";
                if (ti_email.equals("null"))
                    ti_email = "";
                if (ti_address.equals("null"))
                    ti_address = "";
                if (ti_sex.equals("null"))
                    ti_sex = "";
                email.setText(ti_email);
                address.setText(ti_address);
                // the server encodes sex as "0" (male) / "1" (female)
                if (ti_sex.equals("0"))
                    ti_sex = "男";
                else if (ti_sex.equals("1"))
                    ti_sex = "女";
                sex.setText(ti_sex);
                birthdate = map.get("birthdate");
                if (TextUtils.isEmpty(birthdate))
                    birthdate = "19900101";

            }
        }).loadData("10615", restM);

        rightText.setVisibility(View.VISIBLE);
        rightText.setText("编辑");
        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap relabels the button and enables email, address and sex. Any tap
                // after that runs validation and the save request.
                if (edit) {
                    doEditInfo();

                } else {
                    rightText.setText("保存");
                    edit = true;
                    email.setEnabled(edit);
                    address.setEnabled(edit);
                    sex.setEnabled(edit);
                }

            }
        });

    }

    @Override
    protected void setUpDatas() {
    }

    private YTChooseTwoDialog chooseDialog;

    @Override
    protected void setListenner() {

        sex.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!edit)
                    return;
                // The picker is built once and reused. Its gravity, animation and both choice
                // listeners are set only at creation, and later taps just show it again.
                if (chooseDialog == null) {
                    chooseDialog = new YTChooseTwoDialog(context);
                    Window window = chooseDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(YTFindIdUtils.findStyleById(context, "yt_dialog_style"));

                    chooseDialog.show();

                    chooseDialog.setOnChooseManClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            chooseDialog.dismiss();
                            sex.setText("男");
                        }
                    });
                    chooseDialog.setOnChooseWomenClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            chooseDialog.dismiss();
                            sex.setText("女");
                        }
                    });
                } else {
                    chooseDialog.show();
                }
            }
        });
    }

    /**
     * Characters allowed in each part of an email: digits, ASCII letters, dot, underscore and
     * hyphen. '@' is not in the set, so an address with a second '@' fails.
     */
    private static final String pattern = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-";

    /**
     * Checks name, email, sex and address in that order and stops at the first failure with a
     * toast. Name must be non-empty, but only email, sex and address go into the request.
     */
    private void doEditInfo() {
        String c_name = name.getText().toString();
        String c_sex = sex.getText().toString();
        boolean b_sex = c_sex.equals("男");
        String c_email = email.getText().toString();
        String c_address = address.getText().toString();

        if (TextUtils.isEmpty(c_name)) {
            showToastShort("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(c_email)) {
            showToastShort("请输入邮箱");
            return;
        }
        int atIndex = c_email.indexOf("@");
        // An index below 1 means either no '@' (-1) or an '@' as the first character (0), so the
        // local part is never empty.
        if (atIndex < 1) {
            showToastShort("邮箱格式不正确");
            return;
        }
        int dotIndex = c_email.lastIndexOf(".");
        if (dotIndex < 0) {
            showToastShort("邮箱格式不正确");
            return;
        }
        // The last dot must come at least two characters after '@'. "a@.cn" gives 2 - 1 = 1 and is
        // rejected. A dot only before the '@' gives a negative gap and is rejected too.
        if (dotIndex - atIndex <= 1) {
            showToastShort("邮箱格式不正确");
            return;
        }
        if (dotIndex == c_email.length() - 1) {
            showToastShort("邮箱格式不正确");
            return;
        }
        String localPart = c_email.substring(0, atIndex);
        String domainName = c_email.substring(atIndex + 1, dotIndex);
        String domainSuffix = c_email.substring(dotIndex + 1, c_email.length());

        if (!checkString(localPart)) {
            showToastShort("邮箱格式不正确");
            return;
        }
        if (!checkString(domainName)) {
            showToastShort("邮箱格式不正确");
            return;
        }
        if (!checkString(domainSuffix)) {
            showToastShort("邮箱格式不正确");
            return;
        }
        // Empty when the profile had no sex value and none was picked in the dialog.
        if (TextUtils.isEmpty(sex.getText().toString())) {
            showToastShort("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(c_address)) {
            showToastShort("请输入地址");
            return;
        }
        YTUserInfoPref pref = YTUserInfoPref.getInstance(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("email", email.getText().toString());
        map.put("sex", sex.getText().toString());
        map.put("address", address.getText().toString());
        // The save request is sent with email, sex and address. On success it shows a toast and
        // then reloads the card info.
        new YTApiRequestContorler(this, new YTApiRequestState(this) {

            @Override
            public void success(String data) {
                dismissProgressDialog();
                YTLogUtil.Out.println("data=========> " + data);
                Type type = new TypeToken<ResultVo<Map<String, String>>>() {
                }.getType();
                ResultVo<Map<String, String>> coopPerson = new Gson().fromJson(
                        data, type);
                YTLogUtil.Log.d(TAG, coopPerson.getResponseDesc());
                showToastLong("修改成功");
                // The screen closes only after the card info reload returns, whether it succeeds
                // or fails. On failure the error message is shown first.
                YTLoadCardsUtil.getCardInfo(context, new YTLoadCardsUtil.ImpCardsBack() {

                    @Override
                    public void onSuccess(YTCardInfo info) {
                        finish();
                    }

                    @Override
                    public void onFail(int error_code, String error_msg) {
                        showToastLong(error_msg);
                        finish();
                    }
                });
            }
        }).loadData("10650", map);

    }

    /**
     * Returns false at the first character not found in pattern, and true otherwise. An empty
     * string returns true, but the index checks above keep all three email parts non-empty.
     */
    private boolean checkString(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (pattern.indexOf(s.charAt(i)) < 0)
                return false;
        }
        return true;
    }
}
