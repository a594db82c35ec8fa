/*
 * Lists vendors the user can choose from, with a styled feedback prompt under the list.
 * SelectVendorPresenter is given this page as its view and can install the list adapter through
 * setAdapter. A static instance field lets later pages close this one: SearchBoundDeviceActivity
 * finishes it after a successful connection. A FINISH_ACTIVITY event on the event bus closes it
 * the same way.
 */
package com.norrerix.payrealization.ui.choice.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseActivity;
import com.norrerix.payrealization.bluetooth.common.EventCode;
import com.norrerix.payrealization.event.MessageEvent;
import com.norrerix.payrealization.ui.choice.interfaces.ChoiceActivityInterface;
import com.norrerix.payrealization.ui.choice.presenter.SelectVendorPresenter;

/**
 * Description: 选择厂商页面
 */

public class SelectVendorActivity extends BaseActivity implements ChoiceActivityInterface.IETuChoiceView {
    /**
     * Set in initBasic and cleared in onDestroy; it is null when no live page holds it, which
     * callers check before calling finish.
     */
    public static SelectVendorActivity instance = null;

    private SelectVendorPresenter selectVendorPresenter;
    private RecyclerView rv_choice;
    private TextView tv_jump_feedback;
    /**
     * Rendered through Html.fromHtml, so the middle phrase shows in a different colour from the
     * surrounding grey text.
     */
    private String choiceTips = "<body>\n" +
            "<font color=\"#4C4C4C\">如果没有找到该品牌的手环，请点击</font>\n" +
            " <font color=\"#358CF5\">反馈建议</font>\n" +
            "<font color=\"#4C4C4C\">提交您的品牌名称型号</font>\n" +
            "</body>";
    private Context context;

    @Override
    public void initBasic() {
        instance = this;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.select_vendor_activity);
        context = this;
        setOrdinaryTitle("选择厂商");
        setOrdinaryBack(true);
        tv_jump_feedback = (TextView) findViewById(R.id.tv_jump_feedback);
        rv_choice = (RecyclerView) findViewById(R.id.rv_choice);
        rv_choice.setLayoutManager(new LinearLayoutManager(context));

        // The presenter is created after the RecyclerView has its layout manager, so an adapter
        // passed to setAdapter can lay out at once.
        selectVendorPresenter = new SelectVendorPresenter(this, this);
        tv_jump_feedback.setText(Html.fromHtml(choiceTips));
    }

    @Override
    public void initListener() {
        tv_jump_feedback.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_jump_feedback) { //反馈建议入口，当前点击无操作
        }
    }

    @Override
    public void onEventMessageOnce(MessageEvent messageEvent) {
        int code = messageEvent.getCODE();
        if (EventCode.FINISH_ACTIVITY == code) {
            finish();
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        rv_choice.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Clearing only when the field still points here keeps an older page being destroyed from
        // wiping a newer page's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectVendorActivity.class);
        context.startActivity(intent);
    }
}
