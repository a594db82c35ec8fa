/*
 * Shows the name and MAC of a connected bracelet and lets the user edit its remark text. start
 * packs the maker, name, MAC and current remark into intent extras, and initBasic reads them back
 * under the same keys. The submit button hands the trimmed text to RemarksPresenter. The
 * IRemarksView callbacks at the bottom let the presenter show or dismiss a loading dialog and
 * close the page.
 */
package com.norrerix.payrealization.ui.choice.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseActivity;
import com.norrerix.payrealization.ui.choice.interfaces.ChoiceActivityInterface;
import com.norrerix.payrealization.ui.choice.presenter.RemarksPresenter;

/**
 * Description: 填写备注页面
 */
public class RemarksActivity extends BaseActivity implements ChoiceActivityInterface.IRemarksView {

    private RemarksPresenter remarksPresenter = new RemarksPresenter();
    private TextView tv_submit, tv_remarks_ble_name, tv_remarks_mac;
    private EditText et_remarks;
    private String remarksBleName, remarksMac, remarks, maker;

    /**
     * These extra keys must match the getStringExtra calls in initBasic, or the fields arrive as
     * null.
     */
    public static void start(Context context, String maker, String remarksBleName, String remarksMac, String remarks) {
        Intent intent = new Intent(context, RemarksActivity.class);
        intent.putExtra("maker", maker);
        intent.putExtra("remarksBleName", remarksBleName);
        intent.putExtra("remarksMac", remarksMac);
        intent.putExtra("remarks", remarks);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.remarks_activity);
        setOrdinaryTitle("填写备注");
        setOrdinaryBack(true);
        et_remarks = (EditText) findViewById(R.id.tv_remarks);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_remarks_ble_name = (TextView) findViewById(R.id.tv_remarks_ble_name);
        tv_remarks_mac = (TextView) findViewById(R.id.tv_remarks_mac);
    }

    @Override
    public void initBasic() {
        // The presenter is bound here, before any click can reach getUpdateRemarks, and receives
        // this page in both arguments.
        remarksPresenter.init(this, this);
        maker = getIntent().getStringExtra("maker");
        remarksBleName = getIntent().getStringExtra("remarksBleName");
        remarksMac = getIntent().getStringExtra("remarksMac");
        remarks = getIntent().getStringExtra("remarks");
        // These setText calls use views located in initViews, so initViews must have run first.
        tv_remarks_ble_name.setText(remarksBleName);
        tv_remarks_mac.setText(remarksMac);
        // A null or empty remark leaves the edit field untouched instead of writing empty text
        // into it.
        if (!TextUtils.isEmpty(remarks)) {
            et_remarks.setText(remarks);
        }
    }

    @Override
    public void initListener() {
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {  //提交
            // Because of the trim, whitespace-only input reaches the presenter as an empty string.
            String enteredRemarks = et_remarks.getText().toString().trim();
            remarksPresenter.getUpdateRemarks(enteredRemarks);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showRemarksLoading(String msg) {
        showLoading(msg);
    }

    @Override
    public void dismissRemarksLoading() {
        dismissLoading();
    }

    @Override
    public void jumpHomeActivity() {
        // Only finishes this page; no new activity is started here.
        finish();
    }
}
