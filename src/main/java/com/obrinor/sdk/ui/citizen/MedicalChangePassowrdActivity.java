/*
 * Lets the user change the password of a medical account tied to one of their cards. On start it
 * uses the card list cached in user preferences, or fetches that list over HTTP and caches it.
 * checkCitizenCard then drops cards marked lost and keeps categories "01", "02" and "05". It
 * builds their display labels and preselects the main card, or else the first one. Tapping the
 * card label opens a picker that changes the selection, and the submit button validates the three
 * password fields before sending the change for the selected card. cardInfos, items and
 * selectIndex are shared state and must stay index-aligned: items[i] is always the label of
 * cardInfos.get(i).
 */
package com.obrinor.sdk.ui.citizen;

import com.obrinor.sdk.net.YTHttpUrl;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTRechargeAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.YTViewHolder;
import com.obrinor.sdk.widget.ObrinorViewDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：修改医疗账户密码
 */
public class MedicalChangePassowrdActivity extends YTBaseTitleActivity {

    private String activityTitle = "医疗账户密码修改";

    private EditText password1;
    private EditText password2;
    private EditText oldpassword;
    private TextView cardno;

    /**
     * Holds only the cards that pass the filters in checkCitizenCard; items holds their labels at
     * the same positions, and selectIndex of -1 means no card is chosen yet.
     */
    private List<YTCardInfo> cardInfos = new ArrayList<YTCardInfo>();
    private String[] items = {};
    private int selectIndex = -1;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The layout must be set and the views found before the card list is processed, because
        // checkCitizenCard writes the chosen label into cardno.
        super.setContentView(R.layout.medical_change_password_layout);

        setUpViews();
        setUpDatas();
        setListenner();

        YTUserInfoPref mYTUserInfoPref = YTUserInfoPref.getInstance(context);
        List<YTCardInfo> ytCardInfos = mYTUserInfoPref.getCardInfos();
        // A null cache means the list was never loaded, so it is fetched. An empty cached list
        // skips the network and goes straight to the "no card" prompt in checkCitizenCard.
        if (ytCardInfos == null) {
            loadCardListRequest();
        } else {
            checkCitizenCard(ytCardInfos);
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText(activityTitle);
        password1 = (EditText) findViewById(R.id.medical_change_pwd_newpwd);
        password2 = (EditText) findViewById(R.id.medical_change_pwd_newpwd2);
        oldpassword = (EditText) findViewById(R.id.medical_change_pwd_oldpwd);
        cardno = (TextView) findViewById(R.id.medical_change_pwd_cardno);
    }

    @Override
    protected void setUpDatas() {
    }

    @Override
    protected void setListenner() {
        cardno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoseDialog();
            }
        });
        findViewById(R.id.medical_change_pwd_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the cardInfos.get(selectIndex) call below; selectIndex stays -1 only when
                // no card passed the filters.
                if (selectIndex < 0) {
                    showToastLong("请选择卡号");
                    return;
                }
                String oldpwd = oldpassword.getText().toString();
                String pwd1 = password1.getText().toString();
                String pwd2 = password2.getText().toString();
                if (TextUtils.isEmpty(oldpwd)) {
                    showToastLong("请输入原来的密码");
                    return;
                }
                if (TextUtils.isEmpty(pwd1)) {
                    showToastLong("请输入新密码");
                    return;
                }
                // Length is counted after trimming, so " 12345" counts as 5 and is rejected.
                // "123456 " counts as 6 and passes here, but the numeric check below then rejects
                // it because of the space.
                if (pwd1.trim().length() != 6) {
                    showToastLong("新密码长度必须为6位");
                    return;
                }

                // parseInt rejects letters and spaces, and isDigitsOnly rejects a sign such as
                // "-12345", which parseInt would accept. Both failures end in the catch and show
                // the same message.
                try {
                    Integer.parseInt(pwd1);
                    if (!TextUtils.isDigitsOnly(pwd1)) {
                        throw new NumberFormatException(pwd1);
                    }
                } catch (Exception e) {
                    showToastLong("新账号密码为6位数字");
                    return;
                }
                if (TextUtils.isEmpty(pwd2)) {
                    showToastLong("请再次输入新密码");
                    return;
                }
                // The confirmation must match the new password exactly; only the new password is
                // sent.
                if (!pwd1.equals(pwd2)) {
                    showToastLong("确认密码与新密码不一致");
                    return;
                }
                changeMedicalAccountPassword(cardInfos.get(selectIndex), oldpwd, pwd1);
            }
        });
    }

    /**
     * Posts the member code to fetch the user's card list. A response code of 0 caches the rows
     * and passes them to checkCitizenCard. Any other code shows the server's description, and a
     * network failure shows a retry message. Both callbacks dismiss the progress dialog opened
     * before sending.
     */
    private void loadCardListRequest() {
        YTUserInfoPref mYTUserInfoPref = YTUserInfoPref.getInstance(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberCode", mYTUserInfoPref.getMemberCode());
        showProgressDialog();// 显示进度提示框
        final RequestParams params = YTBaseRequest.getBasicRequest("10636", map,
                context);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.1:7000/njcc-openapi/api/njcc.html"), params,
                new YTRequestCallBack<String>(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        YTLogUtil.Log.i("返回报文", responseInfo.result);
                        dismissProgressDialog();// 隐藏进度提示框
                        Type type = new TypeToken<YTBaseResult<YTResultList<YTCardInfo>>>() {
                        }.getType();
                        Gson gson = new Gson();
                        YTBaseResult<YTResultList<YTCardInfo>> cardList = gson.fromJson(
                                responseInfo.result, type);
                        if (cardList.getResponseCode() == 0) {
                            List<YTCardInfo> ytCardInfos = cardList.getResultList().getRows();
                            // Null rows become an empty list. The cache is then non-null, so later
                            // visits skip this request, and checkCitizenCard shows the "no card"
                            // prompt.
                            if (ytCardInfos == null) {
                                ytCardInfos = new ArrayList<YTCardInfo>();
                            }
                            mYTUserInfoPref.putCardInfos(ytCardInfos);
                            checkCitizenCard(ytCardInfos);
                        } else {
                            // 如果返回报文异常，则显示异常信息
                            showToastLong(cardList.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgressDialog();// 隐藏进度提示框
                        showToastLong("网络不给力，请重试");
                    }
                });

    }

    /**
     * Filters the given list in place to cards not marked lost, then appends the allowed
     * categories to cardInfos and derives the labels and default selection. If nothing qualifies,
     * it shows a prompt whose confirm closes the screen. Because cardInfos is appended to and
     * never cleared here, each call adds to what earlier calls added.
     */
    private void checkCitizenCard(List<YTCardInfo> ytCardInfos) {

        List<YTCardInfo> notLostCards = new ArrayList<YTCardInfo>();
        for (YTCardInfo info : ytCardInfos) {
            String lossStauts = info.getLossStauts();
            // A loss status of "1" marks a card as lost, so it is left out. An empty or other
            // status keeps the card.
            if (!TextUtils.isEmpty(lossStauts) && lossStauts.equals("1")) {
            } else {
                notLostCards.add(info);
            }
        }

        // Rewrites the caller's list rather than a copy, so the list object passed in ends up
        // holding only cards not marked lost.
        ytCardInfos.clear();
        ytCardInfos.addAll(notLostCards);

        YTCardInfo mainCard = YTUserInfoPref.getInstance(context).getMainCard();
        for (YTCardInfo info : ytCardInfos) {
            // Only cards whose category is one of these three codes become selectable; the
            // category value is compared as a string.
            if ("01".equals(info.getCardCategory())// 01：a
                    || "02".equals(info.getCardCategory())// 02：b
                    || "05".equals(info.getCardCategory())) {// 05：c
                cardInfos.add(info);
            }
        }

        // 初始化卡号数据
        items = new String[cardInfos.size()];
        // Each label is the card's alias code. The card whose alias equals the main card's alias
        // gets the suffix "(主卡)" and becomes selected. For example, aliases "A1" and "A2" with
        // main alias "A2" give items ["A1", "A2(主卡)"] and selectIndex 1. With no main card,
        // aliases are compared to "0".
        for (int i = 0; i < items.length; i++) {
            YTCardInfo info = cardInfos.get(i);
            String mainAliasCode = "0";
            if (mainCard != null) {
                mainAliasCode = mainCard.getAliasCode();
            }

            if (info.getAliasCode().equals(mainAliasCode)) {
                // 将主卡选出来
                items[i] = info.getAliasCode() + "(主卡)";
                selectIndex = i;
            } else {
                items[i] = info.getAliasCode();
            }
        }

        // With no main-card match, the first card is selected by default; with an empty list,
        // selectIndex stays -1.
        if (selectIndex < 0 && !cardInfos.isEmpty()) {
            // 如果没有主卡则默认选择第一个
            selectIndex = 0;
        }
        if (selectIndex >= 0) {
            cardno.setText(items[selectIndex]);
        }

        // 如果返回的响应信息中，无abc卡信息，则提示用户需要先绑卡，再修改密码
        if (cardInfos.isEmpty()) {
            final ObrinorViewDialog dialog = ObrinorViewDialog.create(context, "提示", "还没关联A、B、C卡");
            dialog.setOnConfirmClickListener(new ObrinorViewDialog.OnConfirmClickListener() {

                @Override
                public void onConfirmClick(View v) {
                    dialog.dissmiss();
                    context.finish();
                }
            });
            dialog.isShowBottomBtn(false, true).show();
        }
    }

    /**
     * Shows a list dialog over cardInfos in which each row displays items[position]. Choosing a
     * row updates selectIndex and the label and closes the dialog; the close area dismisses it
     * without changing the selection.
     */
    @SuppressLint("InflateParams")
    private void showChoseDialog() {
        final Dialog dialog = new Dialog(context, R.style.yt_Dialog_No_Border);
        // 得到加载view
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.yingtong_dialog, null, false);
        TextView yttextview = (TextView) view.findViewById(R.id.yt_dialog_title);
        LinearLayout ytlinerlayout = (LinearLayout) view.findViewById(R.id.yt_dialog_close);
        ListView ytlistview = (ListView) view.findViewById(R.id.yt_dialog_listview);
        YTRechargeAdapter adapter = new YTRechargeAdapter(cardInfos, context,
                R.layout.yingtong_item_dialog) {

            @Override
            protected void convert(int posistion, View view, ViewGroup parent) {
                TextView tvCard = (TextView) YTViewHolder.get(view, R.id.yt_tv_card);
                // Labels come from items rather than from the card, relying on items and cardInfos
                // being index-aligned.
                tvCard.setText(items[posistion]);
            }
        };
        ytlistview.setAdapter(adapter);
        ytlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectIndex = position;
                cardno.setText(items[selectIndex]);
                dialog.dismiss();
            }
        });
        yttextview.setText("选择卡号");
        ytlinerlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 将自定义的view应用到dialog中
        dialog.setTitle(null);

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Sends the card's alias code as loginName, type "3" and the old and new passwords under
     * request code "10605". Success shows a toast, returns RESULT_OK and closes the screen. Error
     * and exception callbacks show the message and leave the form open for another try. Each
     * callback dismisses the progress dialog.
     */
    private void changeMedicalAccountPassword(YTCardInfo cardInfo, String oldpwd, String newpwd) {
        Map<String, String> paramsValues = new HashMap<String, String>();
        paramsValues.put("loginName", cardInfo.getAliasCode());
        paramsValues.put("type", "3");
        paramsValues.put("oldPwd", oldpwd);
        paramsValues.put("password", newpwd);
        YTApiRequestContorler request = new YTApiRequestContorler(
                this, new YTApiRequestState(MedicalChangePassowrdActivity.this) {

                    @Override
                    public void success(String resultStr) {
                        dismissProgressDialog();
                        context.showToastLong("医疗账户密码修改成功");
                        context.setResult(RESULT_OK);
                        context.finish();
                    }

                    @Override
                    public void error(String msg) {
                        dismissProgressDialog();
                        showToastLong(msg);
                    }

                    @Override
                    public void exception(String exception) {
                        dismissProgressDialog();
                        showToastLong(exception);
                    }
                });
        request.loadData("10605", paramsValues);
    }
}
