/*
 * Lets the user enter a medical card account and password, pick a month and one of three query
 * types, then checks the login with a server query and opens the medical detail screen if it
 * succeeds. init wires the views, fills in the saved account and derives the starting month. A
 * confirm click is validated in onClick and then requestUri posts the query with this activity as
 * the callback, so the reply lands in requestSuccess or requestError. The fields account, pwd,
 * time and select hold the state those steps share, and all four are passed on to MedicalActivity.
 * The account is saved to preferences only after a successful reply.
 */
package com.weltemex.citizencard.ui.publicActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.network.ApiUrls;
import com.weltemex.citizencard.network.MessageBuilder;
import com.weltemex.citizencard.network.StringCallback;
import com.weltemex.citizencard.network.RequestApi;
import com.weltemex.citizencard.util.DateUtils2;
import com.weltemex.citizencard.util.JsonUtils;
import com.weltemex.citizencard.util.PreferenceUtils;
import com.weltemex.citizencard.util.StringUtils;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.ui.activity.MedicalActivity;
import com.weltemex.citizencard.ui.activity.BaseActivity2;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.weltemex.citizencard.ui.myview.datepicker.DatePickerDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class MedicalLoginActivity extends BaseActivity2 implements StringCallback {
    /**
     * 卡号
     */
    private EditText medical_type_account;


    /**
     * 密码
     */
    private EditText medical_type_pwd;


    /**
     * Snapshot of the inputs taken in requestUri. requestSuccess uses these copies rather than
     * re-reading the EditTexts, so edits made while the request is in flight do not change what is
     * saved or passed on.
     */
    private String account = "";
    private String pwd = "";

    private Button medical_type_confirm;

    /**
     * 按类型查询
     */
    private TextView medical_type_recharge, medical_type_expense, medical_calendar_balance;


    /**
     * Progress indicator started just before each query and ended by whichever callback answers.
     */
    private WaittingProgress waitting_progress;

    TextView medical_calendar_text;


    /**
     * 选择查询条件
     */
    private int select = 1;


    /**
     * Marker views under the three type tabs; setselect keeps at most one of them visible.
     */
    private View medical_type_recharge_view, medical_type_expense_view, medical_calendar_balance_view;

    /**
     * Request tag passed to RequestApi. Neither callback checks the tag, so every reply to this
     * callback is handled the same way.
     */
    private final int TAG = 10;


    /**
     * Created on the first date pick and reused on later picks.
     */
    DatePickerDialog datepickerdialog;

    /**
     * Query month as six digits, year then month ("yyyyMM"), sent as "date" and passed on to
     * MedicalActivity.
     */
    String time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weltemex_medical_login_activity_layout);


        initSecondTitle(R.string.medical_title, false);

        init();


    }


    private void init() {
        medical_type_account = (EditText) findViewById(R.id.medical_type_account);
        medical_type_pwd = (EditText) findViewById(R.id.medical_type_pwd);
        medical_type_recharge = (TextView) findViewById(R.id.medical_type_recharge);
        medical_type_expense = (TextView) findViewById(R.id.medical_type_expense);

        waitting_progress = (WaittingProgress) findViewById(R.id.waitting_progress);


        medical_calendar_balance = (TextView) findViewById(R.id.medical_calendar_balance);


        medical_type_recharge_view = findViewById(R.id.medical_type_recharge_view);
        medical_type_expense_view = findViewById(R.id.medical_type_expense_view);
        medical_calendar_balance_view = findViewById(R.id.medical_calendar_balance_view);


        medical_type_confirm = (Button) findViewById(R.id.medical_type_confirm);

        medical_calendar_text = (TextView) findViewById(R.id.medical_calendar_text);

        // The label starts at the current month, and the last line of init derives time from this
        // same text, so label and query month start in step.
        medical_calendar_text.setText(DateUtils2.format(new Date(), "yyyy年 MM月"));

        medical_calendar_text.setOnClickListener(this);
        medical_type_recharge.setOnClickListener(this);
        medical_type_expense.setOnClickListener(this);
        medical_calendar_balance.setOnClickListener(this);
        medical_type_confirm.setOnClickListener(this);
        // Starts in the ended state so no progress shows until a query is sent.
        waitting_progress.setmybackground();
        waitting_progress.setEnd();


        // Restores the account stored after the last successful query.
        medical_type_account.setText(PreferenceUtils.get(getBaseContext(), "medical_type_account"));

        // Parses the label back with its display pattern and reformats it, so time always matches
        // the month shown.
        time = DateUtils2.format(DateUtils2.parse(medical_calendar_text.getText().toString(), "yyyy年 MM月"), "yyyyMM");
    }


    @Override
    public void onClick(View view) {
        // The base class sees every click first; the branches below handle only this screen's
        // views.
        super.onClick(view);

        if (view.getId() == R.id.medical_calendar_text) {

            showStartTime();

        } else if (view.getId() == R.id.medical_type_confirm) {
            // Account is checked before password, so at most one toast appears per click and no
            // request is sent.
            if (StringUtils.isEmpty(medical_type_account.getText().toString())) {
                Toast.makeText(getBaseContext(), "账号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringUtils.isEmpty(medical_type_pwd.getText().toString())) {
                Toast.makeText(getBaseContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Progress starts before the post; both requestSuccess and requestError end it.
            waitting_progress.setStart();
            requestUri();
        } else if (view.getId() == R.id.medical_type_recharge) {
            setselect(view);

        } else if (view.getId() == R.id.medical_type_expense) {

            setselect(view);

        } else if (view.getId() == R.id.medical_calendar_balance) {

            setselect(view);

        }

    }

    /**
     * 查询请求
     */
    private void requestUri() {
        account = medical_type_account.getText().toString();
        pwd = medical_type_pwd.getText().toString();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("aliascode", account);
        jsonObject.addProperty("password", pwd);
        // The flag, page number and page size are fixed. One record on one page is asked for, and
        // only the reply's code is examined here.
        jsonObject.addProperty("pwdflag", "1");
        jsonObject.addProperty("date", time);
        jsonObject.addProperty("pageNum", 1);
        jsonObject.addProperty("pageSize", 1);
        // The same action name picks both the URL and the message body; the reply comes back
        // through the StringCallback methods below.
        RequestApi.post(TAG, ApiUrls.actionUrl("queryMedicalRechargeForApp"), MessageBuilder.buildMessage("queryMedicalRechargeForApp", jsonObject), this);
    }


    /**
     * 日期选择
     */
    public void showStartTime() {
        if (datepickerdialog == null) {
            datepickerdialog = new DatePickerDialog(this);
        }
        // The picker opens at today's date each time, not at the month picked before.
        datepickerdialog.setDate(new Date());
        datepickerdialog.show();
        // The listener is replaced on every open. Only an OK updates the label and time, and both
        // change together so they stay in agreement.
        datepickerdialog.setOkListener(new DatePickerDialog.OkListener() {

            @Override
            public void isOk(boolean isOk) {
                if (isOk) {

                    medical_calendar_text.setText(DateUtils2.format(datepickerdialog.getDate(), "yyyy年 MM月"));

                    time = DateUtils2.format(datepickerdialog.getDate(), "yyyyMM");
                }


            }
        });
    }


    /**
     * 按查询类型选择
     *
     * @param view
     */
    private void setselect(View view) {

        // All three tabs are reset first, then the clicked one is highlighted. Values are 1 for
        // recharge, 2 for expense and 3 for balance. A view matching none of these leaves every
        // tab cleared and select unchanged.
        medical_type_recharge.setTextColor(getResources().getColor(R.color.title_bg));
        medical_type_expense.setTextColor(getResources().getColor(R.color.title_bg));
        medical_calendar_balance.setTextColor(getResources().getColor(R.color.title_bg));

        medical_type_recharge_view.setVisibility(View.GONE);
        medical_type_expense_view.setVisibility(View.GONE);
        medical_calendar_balance_view.setVisibility(View.GONE);


        if (view.getId() == R.id.medical_type_recharge) {

            medical_type_recharge.setTextColor(getResources().getColor(R.color.white));

            medical_type_recharge_view.setVisibility(View.VISIBLE);
            select = 1;
        } else if (view.getId() == R.id.medical_type_expense) {

            medical_type_expense.setTextColor(getResources().getColor(R.color.white));
            medical_type_expense_view.setVisibility(View.VISIBLE);
            select = 2;

        } else if (view.getId() == R.id.medical_calendar_balance) {

            medical_calendar_balance.setTextColor(getResources().getColor(R.color.white));
            medical_calendar_balance_view.setVisibility(View.VISIBLE);
            select = 3;

        }

    }


    @Override
    public void requestError(Object tag, VolleyError error) {
        Toast.makeText(getBaseContext(), "查询失败", Toast.LENGTH_SHORT).show();
        waitting_progress.setEnd();
    }

    @Override
    public void requestSuccess(Object tag, String response) {
        // Ends progress before any parsing, so it stops on every return path below.
        waitting_progress.setEnd();

        InfoAllType infoAllType = null;

        // A syntax error leaves infoAllType null, and the code falls through to the raw "code"
        // check.
        try {
            infoAllType = JsonUtils.fromJson(response, InfoAllType.class);
        } catch (JsonSyntaxException e) {

        }


        // Any reply whose respInfo carries a non-null result_code is treated as a server message
        // and its description is shown, whatever the code value is.
        if (infoAllType != null && infoAllType.getRespInfo() != null && infoAllType.getRespInfo().getResult_code() != null) {

            Toast.makeText(getBaseContext(), infoAllType.getRespInfo().getResult_desc(), Toast.LENGTH_SHORT).show();
            return;
        }


        // A reply with no "code" field at all is reported as a failed query.
        if (JsonUtils.getValue(response, "code") == null) {

            Toast.makeText(getBaseContext(), "查询失败", Toast.LENGTH_SHORT).show();
            return;

        }
        // Only "0000" counts as success; any other code ends here with no message.
        if (JsonUtils.getValue(response, "code").equals("0000")) {
            // Saved so the next visit's init pre-fills the account field.
            PreferenceUtils.put(getBaseContext(), "medical_type_account", account);

            Intent intent = new Intent(this, MedicalActivity.class);
            intent.putExtra("aliascode", account);
            intent.putExtra("password", pwd);
            intent.putExtra("date", time);
            // The selected tab number (1 to 3) is passed as "type".
            intent.putExtra("type", select);
            startActivity(intent);
            activityAnimationOpen();

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng page statistics for this screen; onPause ends them.
        MobclickAgent.onPageStart("MedicalLoginActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MedicalLoginActivity");
        MobclickAgent.onPause(this);
    }
}
