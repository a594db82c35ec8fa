/*
 * Shows an account's medical records for one month in three modes (recharge 1, consumption 2 and
 * balance 3), starting from the intent extras aliascode, password, date (yyyyMM) and type.
 * setselect updates the tabs and the shared select field, and requestUri posts with the mode
 * number as request tag, so requestSuccess knows which mode a reply belongs to by matching it
 * against TAG2, TAG3 or TAG4. Modes 1 and 2 are paged through pageNum and pageSize, while mode 3
 * returns one balance. The pull-refresh and load-more flags are set before a request and cleared
 * by whichever callback handles the reply.
 */
package com.weltemex.citizencard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.network.ApiUrls;
import com.weltemex.citizencard.network.MessageBuilder;
import com.weltemex.citizencard.network.StringCallback;
import com.weltemex.citizencard.network.RequestApi;
import com.weltemex.citizencard.util.DateUtils2;
import com.weltemex.citizencard.util.JsonUtils;
import com.weltemex.citizencard.util.StringUtils;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.MedicalInfo;
import com.weltemex.citizencard.ui.adapter.MedicalAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.weltemex.citizencard.ui.myview.datepicker.DatePickerDialog;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the string callback for its own requests and the listener of refresh_view; both
 * roles share pageNum, select and the two mode flags.
 */
public class MedicalActivity extends BaseActivity2 implements StringCallback, PullToRefreshLayout.OnRefreshListener {
    //各种控件定义
    private PullToRefreshLayout refresh_view;
    private PullableListView medical_list;
    /**
     * Shows the chosen month with year and month suffixes; clicking it opens the date picker.
     */
    TextView medical_calendar_text;
    private TextView medical_type_recharge, medical_type_expense,
            medical_calendar_balance, medical_type_balance_text, medical_select_text;
    private View medical_type_recharge_view, medical_type_expense_view, medical_calendar_balance_view;
    //waitting_progress动画层，medical_type_balance_layout余额部分
    private LinearLayout medical_type_balance_layout;
    WaittingProgress waitting_progress;
    //各种数据定义
    private ArrayList<MedicalInfo> medicalinfolist;
    private MedicalAdapter adapter;
    private String account, pwd;
    /**
     * Month sent as "date" in yyyyMM form; taken from the intent first and replaced when a date is
     * confirmed in the picker.
     */
    String time;
    //各种标记设置
    private final int TAG2 = 1, TAG3 = 2, TAG4 = 3;
    /**
     * A reply with fewer than six records is treated as the last page.
     */
    private int pageSize = 6;
    /**
     * 1-based page to request next; reset to 1 on every tab switch, date change and pull refresh,
     * and advanced only after a full page arrives.
     */
    int pageNum = 1;
    private boolean isPullRefresh = false, isLoadMore = false;
    DatePickerDialog datepickerdialog;
    /**
     * Current mode; defaults to 1 when the intent has no "type" extra, and setselect rewrites it
     * only for values 1 to 3.
     */
    int select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weltemex_medical_activity_layout);
        initSecondTitle(R.string.medical_title, false);
        init();
    }

    private void init() {
        medical_calendar_text = (TextView) findViewById(R.id.medical_calendar_text);
        medical_type_recharge = (TextView) findViewById(R.id.medical_type_recharge);
        medical_type_expense = (TextView) findViewById(R.id.medical_type_expense);
        medical_calendar_balance = (TextView) findViewById(R.id.medical_calendar_balance);
        medical_type_recharge_view = findViewById(R.id.medical_type_recharge_view);
        medical_type_expense_view = findViewById(R.id.medical_type_expense_view);
        medical_calendar_balance_view = findViewById(R.id.medical_calendar_balance_view);
        waitting_progress = (WaittingProgress) findViewById(R.id.waitting_progress);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        medical_list = (PullableListView) findViewById(R.id.medical_list);
        medical_calendar_text = (TextView) findViewById(R.id.medical_calendar_text);
        medical_type_balance_layout = (LinearLayout) findViewById(R.id
                .medical_type_balance_layout);
        medical_type_balance_text = (TextView) findViewById(R.id.medical_type_balance_text);
        medical_select_text = (TextView) findViewById(R.id.medical_select_text);
        medical_calendar_text.setOnClickListener(this);
        medical_type_recharge.setOnClickListener(this);
        medical_type_expense.setOnClickListener(this);
        medical_calendar_balance.setOnClickListener(this);
        refresh_view.setOnRefreshListener(this);
        waitting_progress.setmybackground();

        medicalinfolist = new ArrayList<MedicalInfo>();
        // The adapter is built over medicalinfolist, which requestSuccess clears or appends to
        // before calling notifyDataSetChanged.
        adapter = new MedicalAdapter(getBaseContext(), medicalinfolist);
        medical_list.setAdapter(adapter);
        account = getIntent().getStringExtra("aliascode");
        pwd = getIntent().getStringExtra("password");
        time = getIntent().getStringExtra("date");
        select = getIntent().getIntExtra("type", 1);
        pageNum = 1;
        // The yyyyMM extra is parsed and shown in the display format used by the picker callback
        // as well.
        medical_calendar_text.setText(DateUtils2.format(DateUtils2.parse(time, "yyyyMM"), "yyyy年 MM月"));
        // setselect runs before requestUri so the highlighted tab and select match the first
        // request; a type outside 1 to 3 leaves every tab unhighlighted and requestUri then sends
        // nothing.
        setselect(select);
        requestUri(select);
    }

    /**
     * Modes 1 and 2 send identical fields to the same recharge query action, so on this side they
     * differ only by the tag returned in the callback; mode 3 calls the verification action with
     * just the account and an empty psgncode.
     */
    final void requestUri(int type) { // 1=充值、2=消费、3=余额
        JsonObject jo = new JsonObject();
        switch (type) {
            case 1:
            case 2:
                jo.addProperty("aliascode", account);
                jo.addProperty("password", pwd);
                jo.addProperty("pwdflag", "1");
                jo.addProperty("date", time);
                jo.addProperty("pageNum", pageNum);
                jo.addProperty("pageSize", pageSize);
                RequestApi.post(type,
                        ApiUrls.actionUrl("queryMedicalRechargeForApp"),
                        MessageBuilder.buildMessage("queryMedicalRechargeForApp", jo), this);
                break;
            case 3:
                jo.addProperty("aliascode", account);
                jo.addProperty("psgncode", "");
                RequestApi.post(type,
                        ApiUrls.actionUrl("medicalVerifyForApp"),
                        MessageBuilder.buildMessage("medicalVerifyForApp", jo), this);

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab click returns to page 1 and shows the waiting animation before requesting; the
        // calendar only opens the picker, and its request waits for confirmation.
        if (v.getId() == R.id.medical_calendar_text) {
            showStartTime();

        } else if (v.getId() == R.id.medical_type_recharge) {
            setselect(1);
            pageNum = 1;
            waitting_progress.setStart();
            requestUri(select);
        } else if (v.getId() == R.id.medical_type_expense) {
            setselect(2);
            pageNum = 1;
            waitting_progress.setStart();
            requestUri(select);
        } else if (v.getId() == R.id.medical_calendar_balance) {
            setselect(3);
            pageNum = 1;
            waitting_progress.setStart();
            requestUri(select);
        }

    }

    public void showStartTime() {
        // The dialog is created once and reused; each opening resets it to today rather than the
        // month on screen and registers a new OK listener.
        if (null == datepickerdialog) {
            datepickerdialog = new DatePickerDialog(MedicalActivity.this);
        }
        Date date = new Date();
        datepickerdialog.setDate(date);
        datepickerdialog.show();
        datepickerdialog.setOkListener(new DatePickerDialog.OkListener() {

            @Override
            public void isOk(boolean isOk) {
                // Cancelling leaves time, pageNum and the list untouched; on confirm both the
                // label and the yyyyMM query month come from the dialog's date, then page 1 of the
                // current mode is requested.
                if (isOk) {
                    medical_calendar_text.setText(DateUtils2.format(datepickerdialog.getDate(), "yyyy" +
                            "年 MM月"));
                    time = DateUtils2.format(datepickerdialog.getDate(), "yyyyMM");
                    pageNum = 1;
                    waitting_progress.setStart();
                    requestUri(select);
                }
            }
        });

    }

    /**
     * Resets all three tabs to the title colour and hides their underline views, then highlights
     * only the chosen one; the balance panel shows only in mode 3 and starts at 0.00 until a reply
     * arrives.
     */
    private void setselect(int type) {
        medical_type_recharge.setTextColor(getResources().getColor(R.color.title_bg));
        medical_type_expense.setTextColor(getResources().getColor(R.color.title_bg));
        medical_calendar_balance.setTextColor(getResources().getColor(R.color.title_bg));
        medical_type_recharge_view.setVisibility(View.GONE);
        medical_type_expense_view.setVisibility(View.GONE);
        medical_calendar_balance_view.setVisibility(View.GONE);
        switch (type) {
            case 1:
                medical_type_recharge.setTextColor(getResources().getColor(R.color.white));
                medical_type_recharge_view.setVisibility(View.VISIBLE);
                medical_type_balance_layout.setVisibility(View.GONE);
                select = 1;
                medical_select_text.setText("交易查询结果");
                break;
            case 2:
                medical_type_expense.setTextColor(getResources().getColor(R.color.white));
                medical_type_expense_view.setVisibility(View.VISIBLE);
                medical_type_balance_layout.setVisibility(View.GONE);
                select = 2;
                medical_select_text.setText("消费查询结果");
                break;
            case 3:
                medical_calendar_balance.setTextColor(getResources().getColor(R.color.white));
                medical_calendar_balance_view.setVisibility(View.VISIBLE);
                medical_type_balance_layout.setVisibility(View.VISIBLE);
                medical_type_balance_text.setText("0.00");
                select = 3;
                medical_select_text.setText("余额查询结果");
                break;
        }
    }

    @Override
    public void requestSuccess(Object flag, String result) {

        // Recharge and consumption replies share one path: code "0000" is success, and any other
        // or missing code goes to the error-description branch.
        if (flag.equals(TAG2) || flag.equals(TAG3)) {
            if (JsonUtils.getValue(result, "code") != null &&
                    JsonUtils.getValue(result, "code").equals("0000")) {
                if (isLoadMore) {
                    refresh_view.loadmoreFinish(0);// 上拉加载更多成功
                }
                if (isPullRefresh) {
                    refresh_view.refreshFinish(0);
                }
                // Page 1 replaces the list and later pages append. Example with pageSize 6: a
                // first reply of 6 rows sets pageNum to 2 and enables load-more; a second reply of
                // 4 rows makes 10 rows and disables it.
                if (pageNum == 1) {
                    medicalinfolist.clear();
                }
                JSONArray jsonarr = null;
                try {
                    // getJSONArray throws when RESCONTENTLIST is missing or not an array; the
                    // exception is only printed and jsonarr stays null, which turns load-more off
                    // below.
                    jsonarr = new JSONObject(result).getJSONArray("RESCONTENTLIST");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonarr == null) {
                    adapter.notifyDataSetChanged();
                    medical_list.setPullLoadEnable(false);
                    waitting_progress.setLoadEmptyInfoToast(true);
                } else {
                    waitting_progress.setLoadSuccess();
                    ArrayList<MedicalInfo> list = JsonUtils.toList(jsonarr.toString(),
                            MedicalInfo.class);
                    medicalinfolist.addAll(list);
                    adapter.notifyDataSetChanged();
                    if (list.size() < pageSize) {
                        medical_list.setPullLoadEnable(false);
                    } else {
                        pageNum++;
                        medical_list.setPullLoadEnable(true);
                    }
                }
            } else {
                // The failure text is respInfo's result_desc when the reply parses as InfoAllType
                // with a result code, otherwise a generic failure message.
                InfoAllType infoalltype = JsonUtils.fromJson(result, InfoAllType.class);
                if (infoalltype != null &&
                        infoalltype.getRespInfo() != null &&
                        infoalltype.getRespInfo().getResult_code() != null) {
                    waitting_progress.setTextForGone(true, infoalltype.getRespInfo().getResult_desc());
                } else {
                    waitting_progress.setTextForGone(true, "查询失败");
                }
                if (isLoadMore) {
                    refresh_view.loadmoreFinish(1);// 上拉加载更多失败
                }
                if (isPullRefresh) {
                    refresh_view.refreshFinish(1);
                }
            }
            // Cleared after either outcome so the next reply is not taken as a refresh or
            // load-more.
            isLoadMore = false;
            isPullRefresh = false;
        } else if (flag.equals(TAG4)) {
            if (JsonUtils.getValue(result, "code") != null && JsonUtils.getValue(result, "code")
                    .equals("0000")) {
                // An empty balance counts as a failure and shows 0.00. A non-0000 code in balance
                // mode only ends a pull refresh or load-more, as failed.
                if (StringUtils.isEmpty(JsonUtils.getValue(result, "ACCBALANCE").toString())) {
                    medical_type_balance_text.setText("0.00");
                    waitting_progress.setTextForGone(true, "查询失败");
                } else {
                    waitting_progress.setLoadSuccess();
                    medical_type_balance_text.setText(JsonUtils.getValue(result, "ACCBALANCE").toString());
                }
            }
            if (isPullRefresh) {
                // A pull refresh in balance mode ends as success only for code 0000, while a
                // load-more here always ends as failed.
                refresh_view.refreshFinish("0000".equals(JsonUtils.getValue(result, "code")) ? 0 : 1);
            }
            if (isLoadMore) {
                refresh_view.loadmoreFinish(1);
            }
            isLoadMore = false;
            isPullRefresh = false;
        }
    }

    @Override
    public void requestError(Object flag, VolleyError error) {
        // Any transport error, in every mode, shows the failure text and ends a pending refresh or
        // load-more as failed; pageNum is unchanged, so a later load-more asks for the same page
        // again.
        waitting_progress.setTextForGone(true, "查询失败");
        if (isLoadMore) {
            refresh_view.loadmoreFinish(1);
        }
        if (isPullRefresh) {
            refresh_view.refreshFinish(1);
        }
        isLoadMore = false;
        isPullRefresh = false;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Restarting at page 1 makes the success path clear the list before adding the reply.
        isPullRefresh = true;
        pageNum = 1;
        requestUri(select);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Keeps pageNum, which the last full page already advanced.
        isLoadMore = true;
        requestUri(select);
    }

    private String Json(String s) {
        // Turns key=value text into quoted JSON, removing every space, even inside values.
        // Example: "{a=1, b=2}" becomes "{a=1,b=2}", then "{a":"1","b":"2}" after the comma and
        // equals replacements, then "{"a":"1","b":"2"}" after the brace replacements.
        return s.replaceAll("  ", "").replaceAll(" ", "").replaceAll(",", "\",\"").replaceAll("=", "\":\"").replaceAll("\\}\",\"", "\\},").replaceAll("\\}", "\"\\}").replaceAll("\\{", "\\{\"");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking uses the screen name, with onPageStart and onPageEnd paired across
        // onResume and onPause.
        MobclickAgent.onPageStart("MedicalActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MedicalActivity");
        MobclickAgent.onPause(this);
    }
}
