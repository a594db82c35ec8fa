/*
 * Runs a medical account transfer for the card passed in the intent. The intent also supplies a
 * tag and a map holding the medical balance under "accbalance"; without the map the screen closes
 * at once. When tag is 1, the button validates the amount, formats it to two decimals and opens a
 * password dialog. Confirming calls medicalAccountTansfer, which sends request "10643" and on
 * success opens MedicalRedemptionDoneActivity with request code 9002. When that screen returns
 * RESULT_OK, this one finishes as well.
 */
package com.obrinor.sdk.ui.citizen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.IHandlerState;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.api.ResultVo;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.SerializableData;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.widget.AccountTansferInputDialog;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：市民卡与医疗卡转值
 */
public class MedicalRedemptionActivity extends YTBaseTitleActivity {

    /**
     * Read from a SerializableData extra. Its "accbalance" value is a decimal string used both for
     * display and as the upper limit of the amount.
     */
    private Map<String, String> medicalCardInfo;

    private AccountTansferInputDialog inputDialog;

    /**
     * Only the value 1 enables the transfer; any other value, including the default 0 when the
     * extra is absent, only shows a "not yet available" toast.
     */
    private int tag;

    private YTCardInfo ytCardInfo;
    private EditText money;

    private String activityTitle = "医疗一账通转值";

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.setContentView(R.layout.medical_redemption_layout);

        ytCardInfo = (YTCardInfo) getIntent().getSerializableExtra("YTCardInfo");
        tag = getIntent().getIntExtra("tag", 0);
        // Without this extra, medicalCardInfo stays null and the activity finishes before any view
        // or listener is set up.
        if (getIntent().hasExtra("medicalCardInfo")) {
            SerializableData s = (SerializableData) getIntent()
                    .getSerializableExtra("medicalCardInfo");
            medicalCardInfo = (Map<String, String>) s.getData();
        }
        if (medicalCardInfo == null) {
            showToastLong("参数错误，请重新尝试");
            finish();
        } else {
            setUpViews();
            setUpDatas();
            setListenner();
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText(activityTitle);
        money = (EditText) findViewById(R.id.medical_redemption_redemp);
    }

    @Override
    protected void setUpDatas() {
        ((TextView) findViewById(R.id.medical_redemption_name)).setText(ytCardInfo.getName());
        ((TextView) findViewById(R.id.medical_redemption_account)).setText(ytCardInfo.getAliasCode());
        
        if (medicalCardInfo != null) {
            String accbalance = medicalCardInfo.get("accbalance");
            ((TextView) findViewById(R.id.medical_redemption_amount)).setText(accbalance+"元");
            // The balance is parsed to a double and handed to setMoneyRange together with the
            // message to show when input exceeds it.
            YTAppUtil.setMoneyRange(money, Double.parseDouble(accbalance), "可用金额不足");
        }else{
            ((TextView) findViewById(R.id.medical_redemption_amount)).setText("0元");
            YTAppUtil.setMoneyRange(money, 0, "可用金额为0元");
        }
    }

    @Override
    protected void setListenner() {
        findViewById(R.id.medical_redemption_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if(tag == 1){
            		String moneyStr = money.getText().toString();
                    if (TextUtils.isEmpty(moneyStr)) {
                        context.showToastLong("请输入转值金额");
                        return;
                    }else{
                        // The amount is split on a literal dot. With exactly two parts, an empty
                        // integer part such as ".5" is rejected, as is a fraction longer than two
                        // digits such as "1.234", while "1.5" passes. Input with more dots, such
                        // as "1.2.3", yields three parts and is rejected by parseDouble below.
                        String[] split = moneyStr.split("\\.");
                        if(split.length==2){
                            if(TextUtils.isEmpty(split[0])){
                                showToastLong("金额格式错误");
                                return;
                            }else{
                                if(split[1].length()>2){
                                    showToastLong("金额最小精确到分");
                                    return;
                                }
                            }
                        }
                    }
                    // The amount must be above 0 and at most the balance. A parse failure of
                    // either the input or the stored balance lands in the catch with a format
                    // message.
                    double amount=0;
                    try{
                        amount = Double.parseDouble(moneyStr);
                        if(amount<=0){
                            context.showToastLong("转值金额必须大于0元");
                            return;
                        }else if(amount>Double.parseDouble(medicalCardInfo.get("accbalance"))){
                            context.showToastLong("转值金额已经超过可转值金额");
                            return;
                        }
                    }catch(Exception e){
                        context.showToastLong("请输入正确的金额格式");
                        return;
                    }
                    // Because of applyPattern, the "0.00" pattern is the one in effect, so 5
                    // becomes "5.00" and 1.5 becomes "1.50". Input already has at most two
                    // decimals, so no rounding occurs.
                    DecimalFormat df = new DecimalFormat("###.##");  
                    df.applyPattern("0.00"); 
                    final String transamt = df.format(amount); 
                    
                    // A new dialog is created on each press and kept in a field, so the
                    // wrong-password branch of the response handler can reuse it.
                    inputDialog = new AccountTansferInputDialog();
                    inputDialog.setBundle(transamt, "医疗账户密码");
                    inputDialog.show(getSupportFragmentManager(), "inputDialog");
                    inputDialog
                            .setOnConfirmClickListener(new AccountTansferInputDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirmClick(View v, String paymentPwd) {
                                	medicalAccountTansfer(paymentPwd,transamt);
                                }
                            });
            	}else{
            		context.showToastLong("C卡转值功能待开放");
            	}
            }
        });
    }
    
    /**
     * Requires a main card with a non-empty alias code, used as the last argument of the transfer
     * parameters along with "10", the card's alias, the formatted amount and the entered password.
     * The handler maps response code 0 to the done screen, 41004029 to a wrong-password prompt on
     * the input dialog and anything else to the server's description.
     */
    private void medicalAccountTansfer(String outaccpwd,String transamt) {
		YTUserInfoPref mYTUserInfoPref = YTUserInfoPref.getInstance(context);
        if (TextUtils.isEmpty(mYTUserInfoPref.getMainCard().getAliasCode())) {
            showToastLong("请登录后再操作");
            return;
        }
        
        Map<String, String> paramsValues = YTAccountDataMsg.getTransfer("10", 
        		ytCardInfo.getAliasCode(),
        		transamt, 
        		outaccpwd, 
        		mYTUserInfoPref.getMainCard().getAliasCode());

		IHandlerState handler = new IHandlerState() {
            @Override
            public void onSuccess(JSONObject responseInfo) {
                context.dismissProgressDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<ResultVo<Map<String, String>>>() {
                }.getType();
                ResultVo<Map<String, String>> back = gson.fromJson(responseInfo.toString(), type);
                if (back.getResponseCode() == 0) {// 转账成功
                    Map<String, String> data = back.getResult();
                    // The done screen receives "inacccode" as the account and the formatted
                    // amount. The "inaccbalance" value is passed under the key "outaccbalance".
                    Intent intent = new Intent(MedicalRedemptionActivity.this.context, MedicalRedemptionDoneActivity.class);
                    intent.putExtra("account", data.get("inacccode"));
                    intent.putExtra("transamt", transamt);
                    intent.putExtra("outaccbalance", data.get("inaccbalance"));

                    // Converts "yyyyMMddHHmmss" to "yyyy-MM-dd" by reusing one formatter with a
                    // new pattern. If parsing fails, including when the value is absent, the error
                    // is logged and the raw value is passed on unchanged.
                    String ordertime = data.get("ordertime");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    try {
                        Date orderDate = sdf.parse(ordertime);
                        sdf.applyPattern("yyyy-MM-dd");
                        ordertime = sdf.format(orderDate);
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage());
                    }
                    intent.putExtra("time", ordertime);
                    startActivityForResult(intent, 9002);
                    // Refreshes the stored card data after a successful transfer, since balances
                    // have changed.
                    YTLoadCardsUtil.getCardInfo(context, null);//刷新卡数据
                } else if (back.getResponseCode() == 41004029) {
                    inputDialog.showWrongDialog(context, getSupportFragmentManager(), "支付密码错误");
                } else {
                    showToastLong(back.getResponseDesc());
                }
            }

            @Override
            public void onException(String exception) {
                context.dismissProgressDialog();
                context.showToastLong(exception);
            }

            @Override
            public void onError(String error) {
                context.dismissProgressDialog();
                context.showToastLong(error);
            }
        };
        YTApiRequestContorler mYTApiRequestContorler = new YTApiRequestContorler(true,
                this, handler);
        mYTApiRequestContorler.loadData("10643", paramsValues);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9002 matches the request code used to open the done screen. That screen sets RESULT_OK
        // whenever it is left, so a completed transfer also closes this screen.
        if (requestCode == 9002) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
