/*
 * Shows a medical card's records page: a month picker limited to the last six months, a
 * transaction list loaded five rows per page, and the card's balance drawn on the card image.
 * initActivity binds the views and listeners and then calls setUpDatas, which resets the month to
 * the current one, reads the card and optional query password from the intent, rebuilds the
 * adapters and loads page 1 and the balance; onNewIntent reruns setUpDatas with the new intent.
 * The field tag records the active tab (1 transactions, 2 consumption, 3 balance) and decides what
 * a pull-up, a tab switch or a new month reloads. Each list keeps a page index that is incremented
 * before a request and stepped back on failure, and a non-empty page 1 replaces the rows while
 * later pages append. Every request goes through YTApiRequestContorler with a service code and
 * reports back through success, error or exception.
 */
package com.obrinor.sdk.ui.citizen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTMedicalQureyConsumeAdapter;
import com.obrinor.sdk.adapter.YTMedicalQureyRechargeAdapter;
import com.obrinor.sdk.adapter.YTMedicalQureyTransactionAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTMedicalDataMsg;
import com.obrinor.sdk.net.api.ResultListVo;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.recharge.YTDateDialog;
import com.obrinor.sdk.utils.YTCardUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.AllListView;
import com.obrinor.sdk.widget.CardImageView;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableScrollView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * 医疗查询主页
 */

public class YTMedicalQueryActivity extends YTBaseTitleActivity implements YTDateDialog.IDialogDate {
    
    /** 时间选择 */
    private TextView                        yt_medical_select_date;
    
    /** 切换卡 */
    private Button                          yt_btn_change_card;
    
    /** 交易记录 */
    private RadioButton                     yt_medical_rb_chongzhi;
    
    /** 消费记录 */
    private RadioButton                     yt_medical_rb_xiaofei;
    
    /** 查询余额 */
    private RadioButton                     yt_medical_rb_yue;
    
    /**
     * Holds the intent currently driving the page; onNewIntent replaces it so initIntentData reads
     * the newest card and password extras.
     */
    private Intent                          intent;
    
    /** 主卡或子卡 */
    private YTCardInfo                      ytCardInfo;
    
    /** 显示时间列表 */
    private ArrayList<String>               timeList       = new ArrayList<String>();
    
    /** 查询交易记录适配器 */
    private YTMedicalQureyTransactionAdapter        transactionAdapter;
    
    /** 查询充值记录适配器 */
    private YTMedicalQureyRechargeAdapter   rechargeAdapter;
    
    /** 查询消费记录适配器 */
    private YTMedicalQureyConsumeAdapter    consumeAdapter;
    
    /** 卡图片 */
    private CardImageView                   card_image_view;
    
    /**
     * 查询交易记录 
     */
    private List<QueryTransaction>           queryTransactions;
    
    /** 
     * 查询充值记录 
     */
    private List<QueryRecharge>             queryRecharges;
    
    /** 
     * 查询消费记录
     */
    private List<QueryConsume>              queryConsumes;
    
    /**  
     * 点击或上拉加载更多
     */
    private TextView                        loadMore;
    
    /** 加载更多的下拉加载属性 */
    private PullableScrollView              pullable_scroll_view;
    
    /** 下拉刷新上拉加载控件 */
    private PullToRefreshLayout             yt_refresh_view;
    
    /** 两层嵌套listview加载数据 */
    private AllListView                     yt_lv_query_list;
    
    /** 当前日期用来查询数据 */
    private String                          currDate;
    
    /** 
     *  默认为1 
     *  用来标识点击不同事件 交易记录1;消费记录2;余额3   
     */
    private int                             tag            = 1;
    
    /** 充值记录下标 */
    private int                             rechargeIndex     = 0;
    
    /** 消费记录下标 */
    private int                             consumeIndex   = 0;
    
    /** 交易记录下标 */
    private int                             transactionIndex   = 0;
    
    /** 是否有密码 1,有；2,无 */
    private String                          pwdflag        = "2";
    
    /** 查询密码 */
    private String                          pwd            = "";
    
    /**
     * Order matters: setUpViews must find the views before setListenner attaches to them, and
     * setUpDatas runs last because it reads the card from the intent and sends the first queries
     * into those views.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.setContentView(R.layout.yingtong_activity_medical_query);
        intent = getIntent();
        setUpViews();
        setListenner();
        setUpDatas();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so initIntentData reads its extras; setUpDatas then resets the
        // month to the current one, replaces the lists and adapters, and reloads page 1 and the
        // balance.
        this.intent = intent;
        setUpDatas();
    }
    
    /**
     * 初始化intent事件 
     */
    private void initIntentData() {
        
        // pwd is assigned and tested in one step: a non-empty extra sets pwdflag to "1", a missing
        // or empty one sets "2", and both values are sent with every query below.
        if (!TextUtils.isEmpty((pwd = intent.getStringExtra("pwd")))) {
            pwdflag = "1";
        } else {
            pwdflag = "2";
        }
        // Selects the transaction tab so the radio buttons match the list loaded below.
        yt_medical_rb_chongzhi.setChecked(true);
        // The card must arrive as a Serializable extra named "YTCardInfo"; without it the
        // ytCardInfo calls on the next line throw.
        ytCardInfo = (YTCardInfo) intent.getSerializableExtra("YTCardInfo");
        YTCardUtil.setUpCardImage(ytCardInfo.getCardCategory(), ytCardInfo.getAliasCode(), card_image_view, context);
        // Lists and adapters are created fresh each time, so a new intent drops rows left from the
        // previous card; the transaction adapter is attached here and the consume adapter later by
        // changeListener.
        queryTransactions = new ArrayList<QueryTransaction>();
        transactionAdapter = new YTMedicalQureyTransactionAdapter(queryTransactions, context,
                R.layout.yingtong_item_medical_query);
        yt_lv_query_list.setAdapter(transactionAdapter);
        queryRecharges = new ArrayList<QueryRecharge>();
        rechargeAdapter = new YTMedicalQureyRechargeAdapter(queryRecharges, context,
                R.layout.yingtong_item_medical_query);
        queryConsumes = new ArrayList<QueryConsume>();
        consumeAdapter = new YTMedicalQureyConsumeAdapter(queryConsumes, context, R.layout.yingtong_item_medical_query);
        // The index is zeroed and then pre-incremented, so page 1 is requested and
        // transactionIndex holds 1 while that request is in flight.
        transactionIndex =0;
        queryTransactionList(++transactionIndex);
    }
    
    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("查询");
        yt_medical_select_date = (TextView) findViewById(R.id.yt_medical_select_date);
        yt_btn_change_card = (Button) findViewById(R.id.yt_btn_change_card);
        yt_medical_rb_chongzhi = (RadioButton) findViewById(R.id.yt_medical_rb_chongzhi);
        yt_medical_rb_xiaofei = (RadioButton) findViewById(R.id.yt_medical_rb_xiaofei);
        yt_medical_rb_yue = (RadioButton) findViewById(R.id.yt_medical_rb_yue);
        // 卡图片
        card_image_view = (CardImageView) findViewById(R.id.card_image_view);
        // 显示加载数据
        yt_lv_query_list = (AllListView) findViewById(R.id.yt_lv_query_list);
        // 上拉下拉刷新控件
        yt_refresh_view = (PullToRefreshLayout) findViewById(R.id.yt_refresh_view);
        // 禁止下拉刷新
        pullable_scroll_view = (PullableScrollView) findViewById(R.id.pullable_scroll_view);
        // Only pull-up paging is used; the matching onRefresh callback in setListenner is left
        // empty.
        pullable_scroll_view.setCanPullDown(false);
        // 隐藏消费记录
        yt_medical_rb_xiaofei.setVisibility(View.GONE);
        // The first radio button is relabelled and serves as the transaction tab (tag 1); with the
        // consume button hidden, the visible tabs are transactions and balance.
        yt_medical_rb_chongzhi.setText("交易记录");
        // Header view with a fixed title shown above the rows.
        View headView = LayoutInflater.from(context).inflate(R.layout.yingtong_item_textview, null);
        TextView textview = (TextView) headView.findViewById(R.id.textview);
        textview.setText("交易记录");
        yt_lv_query_list.addHeaderView(headView);
        // 加载更多,随着加载内容一直出现在显示listview底部
        loadMore = new TextView(context);
        // The footer acts as a tappable load-more prompt; its click handler is set in
        // setListenner.
        loadMore.setText("点击或上拉加载更多");
        loadMore.setTextColor(Color.parseColor("#666666"));
        loadMore.setTextSize(15);
        loadMore.setGravity(Gravity.CENTER);
        yt_lv_query_list.addFooterView(loadMore);
    }
    
    @Override
    protected void setUpDatas() {
        // 显示时间列表
        initDateList();
        // The last entry is the current month because initDateList adds months from oldest to
        // newest.
        yt_medical_select_date.setText(timeList.get(timeList.size() - 1));
        // Dropping the 年 and 月 characters turns a label of the form yyyy年MM月 into yyyyMM, the
        // month format sent with the list queries.
        currDate = timeList.get(timeList.size() - 1).replace("年", "").replace("月", "");
        // initIntentData must run before queryCardInfo, since it assigns ytCardInfo, pwdflag and
        // pwd, which the balance request reads.
        initIntentData();
        queryCardInfo(ytCardInfo.getAliasCode(), tag);
    }
    
    @Override
    protected void setListenner() {
        yt_medical_select_date.setOnClickListener(timeListener);
        yt_medical_rb_chongzhi.setOnCheckedChangeListener(changeListener);
        yt_medical_rb_xiaofei.setOnCheckedChangeListener(changeListener);
        yt_medical_rb_yue.setOnCheckedChangeListener(changeListener);
        // Opens YTMedicalQueryOtherLoginActivity on top of this page without finishing it.
        yt_btn_change_card.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YTMedicalQueryActivity.this, YTMedicalQueryOtherLoginActivity.class);
                startActivity(intent);
                
            }
        });
        
        yt_refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {}
            
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // Paging only happens for the list tabs. With tag 3 (balance) a pull-up only
                // ends the loading state.
                if (YTMedicalQueryActivity.this.tag == 1) {
                    // Pre-increment asks for the next page; the query's failure callbacks step the
                    // index back if the request fails.
                    queryTransactionList(++transactionIndex);
                } else if (YTMedicalQueryActivity.this.tag == 2) {
                    queryConsumeList(++consumeIndex);
                } else {
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }
        });
        loadMore.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Tapping the footer calls autoLoad on the refresh layout instead of running a
                // query itself.
                yt_refresh_view.autoLoad();
            }
        });
    }
    
    /**
     * 时间选择 
     */
    private View.OnClickListener timeListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // The dialog receives timeList, the six month labels; the chosen label comes back
            // through dialogDate because this activity is registered as its callback.
            YTDateDialog dialog = YTDateDialog.newInstance("只能查询最近半年的记录", timeList);
            dialog.setDate(YTMedicalQueryActivity.this);
            dialog.show(getSupportFragmentManager(), "只能查询最近半年的记录");
        }
    };
    
    /** 
     * 切换余额、消费、交易
     */
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
            // Only the newly checked button is handled; the callback for the button being
            // unchecked is ignored.
            if (isChecked) {
                if (buttonView.getId() == R.id.yt_medical_rb_chongzhi) {
                    // 交易记录
                    if (tag != 3 || transactionIndex == 0) {
                        
                        // Reached when the previous tab was not balance or nothing has been loaded
                        // yet; coming back from balance (tag 3) with transactionIndex 2 skips this
                        // and keeps the rows already shown.
                        yt_lv_query_list.setAdapter(transactionAdapter);
                        transactionIndex =0; 
                        queryTransactionList(++transactionIndex);
                    }
                    tag = 1;
                } else if (buttonView.getId() == R.id.yt_medical_rb_xiaofei) {
                    // 消费记录
                    if (tag != 3 || consumeIndex == 0) {
                        // Same rule for the consume list: it reloads from page 1 unless the user
                        // returns from balance with pages already loaded.
                        yt_lv_query_list.setAdapter(consumeAdapter);
                        consumeIndex = 0;
                        queryConsumeList(++consumeIndex);
                    }
                    tag = 2;
                } else if (buttonView.getId() == R.id.yt_medical_rb_yue) {
                    // 余额
                    queryCardInfo(ytCardInfo.getAliasCode(), tag);
                    // tag becomes 3 only after the query starts, so queryCardInfo receives the
                    // previously active tab, and the list-tab checks above can later tell that the
                    // user is returning from balance.
                    tag = 3;
                }
            }
        }
    };
    
    // 实现日期回调方法 获取选中时间
    @Override
    public void dialogDate(String dateValue) {
        // Same conversion as in setUpDatas: the picked label becomes yyyyMM.
        currDate = dateValue.replace("年", "").replace("月", "");
        yt_medical_select_date.setText(dateValue);
        // With the balance tab active (tag 3), currDate changes and the page indexes reset. The
        // next switch to a list tab queries the new month.
        if (tag == 1) {
            // A new month restarts paging at page 1, which replaces the rows when the result is
            // non-empty.
            transactionIndex =0;
            queryTransactionList(++transactionIndex);
        } else if (tag == 2) {
            consumeIndex = 0;
            queryConsumeList(++consumeIndex);
        } else {
            transactionIndex = 0;
            consumeIndex = 0;
        }
       
    }
    
    /**
     * 日期列表 
     */
    private void initDateList() {
        // Clearing first keeps the list at six entries when setUpDatas runs again from
        // onNewIntent.
        if (!timeList.isEmpty()) {
            timeList.clear();
        }
        // i runs from -5 to 0, so entries go from five months back to the current month, oldest
        // first; in March, for example, the list runs from October of the previous year to March.
        for (int i = -5; i <= 0; i++) {
            String monthDate = DateTime.now().plusMonths(i).toString("yyyy年MM月");
            timeList.add(monthDate.trim());
        }
    }
    
    /**
     * 显示余额对话框 
     */
    private void showYEuDialog(final int tag, String forallpan, String yue) {
        // Modal balance dialog: back and outside touches do not cancel it, so it closes through
        // the confirm button.
        final Dialog dialog = new Dialog(context, R.style.yt_Dialog_No_Border);
        dialog.setContentView(R.layout.yingtong_dialog_medical_query_yue);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button yt_contact_confirm = (Button) dialog.findViewById(R.id.yt_contact_confirm);
        yt_contact_confirm.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 还原原选中的tab选项
                if (tag == 1) {
                    // 交易记录
                    yt_medical_rb_chongzhi.setChecked(true);
                } else if (tag == 2) {
                    // 消费记录
                    yt_medical_rb_xiaofei.setChecked(true);
                }
            }
        });
        TextView yt_medical_content = (TextView) dialog.findViewById(R.id.yt_medical_content);
        TextView yt_medical_yue = (TextView) dialog.findViewById(R.id.yt_medical_yue);
        // Shows the last four characters of forallpan, so the string needs at least four; a
        // shorter one makes substring throw.
        yt_medical_content.setText("医疗一账通（" + forallpan.substring(forallpan.length() - 4, forallpan.length())
                + "）账户余额为");
        DecimalFormat df = new DecimalFormat("###.##");
        // applyPattern replaces the "###.##" pattern, so the balance always shows two decimals:
        // "3" becomes "3.00" and "0.5" becomes "0.50"; a non-numeric yue makes parseDouble throw.
        df.applyPattern("0.00");
        yt_medical_yue.setText(df.format(Double.parseDouble(yue)) + "元");
        dialog.show();
    }
    
    /**
     * 余额实体类
     */
    public class QueryYuE {
        
        /**
         * Gson fills these fields by matching their names to the JSON keys of the result object;
         * queryCardInfo reads accbalance.
         */
        public String	accbalance;
        public String	accstatus;
        public String	aliasCode;
        public String	psgncode;
        public String	resCode;
        public String	resDesc;
        
    }
    /** 
     * 交易记录实体类
     */
    public class QueryTransaction {
        
        /**
         * Row type for the transaction pages of service 10652; Gson fills the fields by name, and
         * transactionAdapter renders the list of these rows.
         */
        public String type;
        
        public String amt;
        
        public String style;
        
        public String time;
        
        public String resource;
        
        public String afterAmt;
        
    }
    
    /**
     * 查询用户余额 
     */
    private void queryCardInfo(String cardNo, final int tag) {
        // Parameters are built from ytCardInfo's alias code together with pwdflag and pwd, and are
        // sent under service code 10653.
        Map<String, String> params = YTMedicalDataMsg.getMedicalCardInfo(ytCardInfo.getAliasCode(), pwdflag, pwd);
        new YTApiRequestContorler(context, new YTApiRequestState(context) {
            
            @Override
            public void success(String data) {
                dismissProgressDialog();
                YTLogUtil.Out.println("data=========> " + data);
                // TypeToken keeps the generic type, so Gson builds a QueryYuE inside the
                // YTBaseResult instead of a generic map.
                Type resultType = new TypeToken<YTBaseResult<QueryYuE>>() {}.getType();
                YTBaseResult<QueryYuE> info = new Gson().fromJson(data, resultType);
                QueryYuE queryYE = info.getResultList();
                // A result without the balance object leaves the card image's balance as it was.
                if (queryYE != null) {
                    card_image_view.showBalance(queryYE.accbalance);
                }
            }
            
            @Override
            public void error(String error) {
                dismissProgressDialog();
                showToastLong(error);
            }
            
            @Override
            public void exception(String msg) {
                dismissProgressDialog();
                showToastLong(msg);
            }
        }).loadData("10653", params);
    }
    
    /** 
     * 查询交易记录
     */
    private void queryTransactionList(final int pageindex) {
        YTUserInfoPref.getInstance(context);
        // Page size is fixed at 5 rows; pageindex is sent as a decimal string, so 3 becomes "3".
        Map<String, String> params = YTMedicalDataMsg.getQueryMedicalList(ytCardInfo.getAliasCode(), currDate,
                ""+pageindex, "5", pwdflag, pwd);
        new YTApiRequestContorler(context, new YTApiRequestState(context) {
            
            @Override
            public void success(String data) {
                dismissProgressDialog();
                // Ends the loading state before parsing, so the pull-up indicator stops even when
                // the page is empty.
                yt_refresh_view.loadmoreFinish(0);
                YTLogUtil.Out.println("data=========> " + data);
                ResultListVo<QueryTransaction> info = new Gson().fromJson(data,
                        new TypeToken<ResultListVo<QueryTransaction>>() {}.getType());
                List<QueryTransaction> trs = info.getResultList().getRows();
                // An empty later page keeps the rows already shown and only shows a toast; an
                // empty first page also empties the list. The page index has still moved forward.
                if (trs == null || trs.size() == 0) {
                    showToastLong("没有更多啦~");
                    if (pageindex == 1) {
                        queryTransactions.clear();
                        transactionAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Page 1 replaces the rows (an initial load, a tab reload or a new month);
                    // later pages append below them.
                    if (pageindex == 1) {
                        queryTransactions.clear();
                    }
                    queryTransactions.addAll(info.getResultList().getRows());
                    transactionAdapter.notifyDataSetChanged();
                }
            }
            
            @Override
            public void error(String error) {
                dismissProgressDialog();
                showToastLong(error);
                // A failed first page empties the list, so no rows from an earlier month or card
                // stay shown under the new selection.
                if(pageindex==1){
                    queryTransactions.clear();
                    transactionAdapter.notifyDataSetChanged();
                }
                // Steps back only if no newer request has moved the index since, so the failed
                // page is requested again on the next pull: if page 3 fails, transactionIndex
                // returns to 2 and the next pull-up asks for page 3 again.
                if (transactionIndex == pageindex) {
                    transactionIndex--;
                }
                yt_refresh_view.loadmoreFinish(0);
            }
            
            @Override
            public void exception(String msg) {
                dismissProgressDialog();
                showToastLong(msg);
                if (transactionIndex == pageindex) {
                    transactionIndex--;
                }
                // Unlike error, an exception keeps the current rows and ends the loading state
                // with 1 rather than 0.
                yt_refresh_view.loadmoreFinish(1);
            }
        }).loadData("10652", params);
    }
    
    /** 
     * 充值记录实体类
     */
    public class QueryRecharge {
        
        public String amt;
        
        public String rechargetype;
        
        public String bankcode;
        
        public String time;
        
        public String companystation;
        
        public String afterbalance;
        
    }
    
    /** 
     * 消费记录实体类
     */
   public class QueryConsume {
        
        public String amt;
        
        public String consumtype;
        
        public String time;
        
        public String companystation;
        
        public String afterbalance;
        
        public String consumcategory;
        
    }
    /** 
     * 查询充值记录
     */
    private void queryRechargeList(final int pageindex) {
        // Reads the stored main card's alias; getMainCard is dereferenced directly, so it must not
        // return null.
        String mainRecord = YTUserInfoPref.getInstance(context).getMainCard().getAliasCode();
        // 没有主卡时不查询
        if (TextUtils.isEmpty(mainRecord)) {
            return;
        }
        YTUserInfoPref.getInstance(context);
        // Uses the same parameters as the transaction query (alias, month, 5-row page, password
        // flag), sent under service code 50042.
        Map<String, String> params = YTMedicalDataMsg.getQueryMedicalList(ytCardInfo.getAliasCode(), currDate,
                ""+pageindex, "5", pwdflag, pwd);
        new YTApiRequestContorler(context, new YTApiRequestState(context) {
            
            @Override
            public void success(String data) {
                dismissProgressDialog();
                yt_refresh_view.loadmoreFinish(0);
                YTLogUtil.Out.println("data=========> " + data);
                ResultListVo<QueryRecharge> info = new Gson().fromJson(data,
                        new TypeToken<ResultListVo<QueryRecharge>>() {}.getType());
                // An empty page only shows a toast, even on page 1, so the existing recharge rows
                // stay.
                if (info.getResultList().getRows().size() == 0) {
                    showToastLong("没有更多啦~");
                } else {
                    if (pageindex == 1) {
                        queryRecharges.clear();
                    }
                    queryRecharges.addAll(info.getResultList().getRows());
                    rechargeAdapter.notifyDataSetChanged();
                }
            }
            
            @Override
            public void error(String error) {
                dismissProgressDialog();
                showToastLong(error);
                // A failed first page clears the recharge rows; both failure callbacks end the
                // loading state with 1.
                if(pageindex==1){
                    queryRecharges.clear();
                    rechargeAdapter.notifyDataSetChanged();
                }
                yt_refresh_view.loadmoreFinish(1);
            }
            
            @Override
            public void exception(String msg) {
                dismissProgressDialog();
                showToastLong(msg);
                yt_refresh_view.loadmoreFinish(1);
            }
        }).loadData("50042", params);
    }
    
    /** 
     * 查询消费记录
     */
    private void queryConsumeList(final int pageindex) {
        YTUserInfoPref.getInstance(context);
        // Service code 50043, with the same alias, month, 5-row page and password parameters as
        // the other list queries.
        Map<String, String> params = YTMedicalDataMsg.getQueryMedicalList(ytCardInfo.getAliasCode(), currDate,
               ""+pageindex, "5", pwdflag, pwd);
        new YTApiRequestContorler(context, new YTApiRequestState(context) {
            
            @Override
            public void success(String data) {
                dismissProgressDialog();
                yt_refresh_view.loadmoreFinish(0);
                YTLogUtil.Out.println("data=========> " + data);
                ResultListVo<QueryConsume> info = new Gson().fromJson(data,
                        new TypeToken<ResultListVo<QueryConsume>>() {}.getType());
                // An empty page leaves the consume rows untouched, including on page 1, unlike
                // queryTransactionList, which clears them.
                if (info.getResultList().getRows().size() == 0) {
                    showToastLong("没有更多啦~");
                    
                } else {
                    // A non-empty page 1 replaces the consume rows; later pages append.
                    if (pageindex == 1) {
                        queryConsumes.clear();
                    }
                    queryConsumes.addAll(info.getResultList().getRows());
                    consumeAdapter.notifyDataSetChanged();
                }
            }
            
            @Override
            public void error(String error) {
                dismissProgressDialog();
                showToastLong(error);
                // Same rollback as in the transaction query, so the failed page is requested
                // again, but the rows are never cleared here.
                if (consumeIndex == pageindex) {
                    consumeIndex--;
                }
                yt_refresh_view.loadmoreFinish(1);
            }
            
            @Override
            public void exception(String msg) {
                dismissProgressDialog();
                showToastLong(msg);
                if (consumeIndex == pageindex) {
                    consumeIndex--;
                }
                yt_refresh_view.loadmoreFinish(1);
            }
        }).loadData("50043", params);
    }
    
    private void showFooterLoad() {
    }
    
    private void hideFooterLoad() {
    }
}
