/*
 * A settings screen that sends taps to password, mobile, personal-info, update-check and logout
 * actions, and keeps two preference flags in check boxes. The push-message box turns Umeng push on
 * or off and saves the choice. The gesture box opens ShoushiPassowrdActivity for a result, and
 * onActivityResult saves the outcome and may set the box back. The canChange field stops that
 * programmatic reset from opening the screen again. The logout row is shown only while logged in,
 * and onResume checks this again each time.
 */
package com.obrinor.sdk.ui.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.account.YTSetPayPwdActivity;
import com.obrinor.sdk.ui.citizen.MedicalChangePassowrdActivity;
import com.obrinor.sdk.ui.mine.setting.ChangeAccountMobileActivity;
import com.obrinor.sdk.ui.mine.setting.ChangeLoginPwdActivity;
import com.obrinor.sdk.ui.mine.setting.ChangeMobileActivity;
import com.obrinor.sdk.ui.mine.setting.PersonalInfoActivity;
import com.obrinor.sdk.ui.mine.setting.ShoushiPassowrdActivity;
import com.obrinor.sdk.ui.wisdom.YTWisdomFragment;
import com.obrinor.sdk.utils.AppStatusUtls;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.umeng.UmengControl;
import com.obrinor.sdk.widget.YTExitDialog;
import com.obrinor.weconexbaselibrary.utils.Logger;

/**
 * 功能：设置界面
 */
public class YTMineSettingActivity extends YTBaseTitleActivity implements View.OnClickListener {
    /**
     * These request codes tell onActivityResult whether the gesture screen was opened to turn the
     * gesture lock off (1) or on (2).
     */
    private static final int SHOUSHI_REQUEST_CANCEL = 1;
    private static final int SHOUSHI_REQUEST_OK = 2;
    private CheckBox checkBox;
    private CheckBox shoushiBox;
    /**
     * When false, the next gesture-box change only sets this back to true and starts no screen.
     * onActivityResult clears it just before a setChecked that puts the box back.
     */
    private boolean canChange = true;
    private RelativeLayout rlLoginout;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // setUpViews must run before setListenner, because setListenner uses rlLoginout and the
        // check boxes that setUpViews finds.
        super.setContentView(R.layout.yingtong_activity_main_setting);
        setUpViews();
        setUpDatas();
        setListenner();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // This is checked on every resume, not once in initActivity, so the row matches the login
        // state after returning from other screens.
        if(AppStatusUtls.isLogined(context)){
            rlLoginout.setVisibility(View.VISIBLE);
        } else {
            rlLoginout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("设置");
        checkBox = (CheckBox) findViewById(R.id.yt_setting_person_checkbox);
        shoushiBox = (CheckBox) findViewById(R.id.yt_setting_shoushi_checkbox);
        rlLoginout = (RelativeLayout) findViewById(R.id.rl_loginout);
        // The boxes are set from preferences before setListenner adds listeners, so these calls
        // start no push change and no gesture screen.
        checkBox.setChecked(YTUserInfoPref.getInstance(this).getMessageOnOff());
        shoushiBox.setChecked(YTUserInfoPref.getInstance(this).getShoushiOnOff());
    }

    @Override
    protected void setListenner() {
        findViewById(R.id.yt_setting_login_pwd).setOnClickListener(this);
        findViewById(R.id.yt_setting_pay_pwd).setOnClickListener(this);
        findViewById(R.id.yt_setting_ss_pwd).setOnClickListener(this);
        findViewById(R.id.yt_setting_sj_change).setOnClickListener(this);
        findViewById(R.id.yt_setting_person_info).setOnClickListener(this);
        findViewById(R.id.yt_setting_clear_cache).setOnClickListener(this);
        findViewById(R.id.yt_setting_version).setOnClickListener(this);
        findViewById(R.id.yt_check_version).setOnClickListener(this);
        findViewById(R.id.yt_setting_medical_chagnepwd).setOnClickListener(this);
        findViewById(R.id.yt_setting_change_mobile).setOnClickListener(this);
        rlLoginout.setOnClickListener(this);

        ((TextView) findViewById(R.id.yt_setting_version_text)).setText("v" + getVersion());
        ((TextView) findViewById(R.id.yt_setting_clear_cache_text)).setText("0M");

        // 用户消息提示设置
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The push service is switched first, then the flag is saved, so the box, the push
                // agent and the preference stay in step.
                PushAgent mPushAgent = PushAgent.getInstance(context);
                if (isChecked) {
                    mPushAgent.enable(UmengControl.getInstance());
                } else {
                    mPushAgent.disable(UmengControl.getInstance());
                }
                YTUserInfoPref.getInstance(context).setMessageOnOff(isChecked);
            }
        });

        // 用户手势开关
        shoushiBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking opens the gesture screen with operation 2. The saved flag stays true
                // until onActivityResult gets RESULT_OK for SHOUSHI_REQUEST_CANCEL.
                if (!isChecked && canChange) {
                    Intent intent = new Intent(getContext(), ShoushiPassowrdActivity.class);
                    intent.putExtra("operation", 2);
                    intent.putExtra("action", "");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("canback", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, SHOUSHI_REQUEST_CANCEL);
                } else if (canChange) {
                    // Checking with no stored gesture password opens the setup screen for a
                    // result. If one is already stored, the flag is simply turned on with no
                    // screen.
                    if(TextUtils.isEmpty(YTUserInfoPref.getInstance(context).getShoushiPassword())){
                        Intent intent = new Intent(getContext(), ShoushiPassowrdActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("canback", true);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, SHOUSHI_REQUEST_OK);
                    }else {
                        YTUserInfoPref.getInstance(getContext()).setShoushiOnOff(true);
                    }
                }
                // This reset runs after every change, so a suppressed change is suppressed only
                // once. For example, if the cancel screen returns without RESULT_OK,
                // setChecked(true) fires this listener with canChange false. Neither branch runs,
                // and canChange goes back to true.
                canChange = true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Most rows return and open nothing when AppStatusUtls.canClicke is false. The sj_change,
        // clear-cache, version and medical-password rows skip that check.
        if (v.getId() == R.id.yt_setting_login_pwd) {
            if (!AppStatusUtls.canClicke(context)) {
                return;
            }
            startActivity(new Intent(this, ChangeLoginPwdActivity.class));
        } else if (v.getId() == R.id.yt_setting_pay_pwd) {
            if (!AppStatusUtls.canClicke(context)) {
                return;
            }
            Intent intent = new Intent(this, YTSetPayPwdActivity.class);
            intent.putExtra("from", "设置");
            // The main card is read from preferences, and its alias and social codes are passed as
            // extras to the pay-password screen.
            YTCardInfo mainCard = YTUserInfoPref.getInstance(context).getMainCard();
            intent.putExtra("EXTRA_MAIN_CARD", mainCard.getAliasCode());
            intent.putExtra("EXTRA_SOCIAL_CODE", mainCard.getSocialCode());
            startActivity(intent);
        } else if (v.getId() == R.id.yt_setting_ss_pwd) {
            if (!AppStatusUtls.canClicke(context)) {
                return;
            }
            // 判断是否设置过密码
            Intent intent = new Intent(this, ShoushiPassowrdActivity.class);
            // Operation 0 asks for a new gesture password and 1 asks to change an existing one.
            // Together with the toggle's 2, these are the three values this class sends. This path
            // starts without a result, so the check box is left as it is.
            if(TextUtils.isEmpty(YTUserInfoPref.getInstance(context).getShoushiPassword())){
                intent.putExtra("operation", 0);
            }else {
                // 已经设置后修改密码
                intent.putExtra("operation", 1);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("canback", true);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.yt_setting_sj_change) {
            startActivity(new Intent(this, ChangeMobileActivity.class));
        } else if (v.getId() == R.id.yt_setting_person_info) {
            if (!AppStatusUtls.canClicke(context)) {
                return;
            }
            startActivity(new Intent(this, PersonalInfoActivity.class));
        } else if (v.getId() == R.id.yt_setting_clear_cache) {
        } else if (v.getId() == R.id.yt_setting_version) {
            // The version row and the check-version row both run the same update check with true.
            YTAppUtil.checkUpdate(this, true);
        } else if (v.getId() == R.id.yt_check_version) {
            YTAppUtil.checkUpdate(this, true);
        } else if (v.getId() == R.id.yt_setting_medical_chagnepwd) {
            startActivity(new Intent(context, MedicalChangePassowrdActivity.class));
        } else if (v.getId() == R.id.yt_setting_change_mobile) {
            if (!AppStatusUtls.canClicke(context)) {
                return;
            }
            startActivity(new Intent(context, ChangeAccountMobileActivity.class));
        } else if (v.getId() == R.id.rl_loginout) {
            YTExitDialog dialog = YTExitDialog.newInstance();
            dialog.setOnConfirmClickListener(new YTExitDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    // exit clears the stored user info and finishes this screen before the exit
                    // broadcast is sent and the login screen opens with LOGIN_FROM set to MINE.
                    exit();
                    YTAppUtil.sendBroadcastExit(context);
                    Bundle bundle = new Bundle();
                    bundle.putString("LOGIN_FROM", "MINE");
                    startActivity(YTLoginActivity.class, bundle);
                }
            });
            dialog.show(getSupportFragmentManager(), "Exit Dialog");
        }
    }

    private void exit() {
        //退出登录清除用户信息
        YTUserInfoPref.getInstance(context).clearUserInfo();
        // This sets a flag on YTWisdomFragment after the user info is cleared.
        YTWisdomFragment.setLoginChange(true);
        finish();
    }

    @Override
    protected void setUpDatas() {

    }

    /**
     * Returns the installed versionName, which setListenner shows with a "v" prefix. If any
     * exception occurs, it is logged and "1.0" is returned, so the label reads "v1.0".
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            return "1.0";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHOUSHI_REQUEST_CANCEL) {
            // The user unchecked the box and the screen returned RESULT_OK, so the box already
            // shows false. canChange stays true, and the saved flag is turned off.
            if (resultCode == RESULT_OK) {
                // 取消成功
                canChange = true;
                shoushiBox.setChecked(false);
                YTUserInfoPref.getInstance(getContext()).setShoushiOnOff(false);
            } else {
                // 取消失败
                canChange = false;
                // The box is put back to checked while canChange is false, so the listener call
                // this causes opens no screen. The flag stays on.
                shoushiBox.setChecked(true);
                YTUserInfoPref.getInstance(getContext()).setShoushiOnOff(true);
            }
        } else if (requestCode == SHOUSHI_REQUEST_OK) {
            // The user checked the box and the setup screen returned RESULT_OK, so only the flag
            // needs saving.
            if (resultCode == RESULT_OK) {
                // 设置成功
                YTUserInfoPref.getInstance(getContext()).setShoushiOnOff(true);
            } else {
                // 设置失败
                canChange = false;
                // The box goes back to unchecked with canChange false, so the listener does not
                // start another setup. The flag is saved as off.
                shoushiBox.setChecked(false);
                YTUserInfoPref.getInstance(getContext()).setShoushiOnOff(false);
            }
        }
    }
}
