/*
 * Lists the card transaction records passed in the launching intent under "list". A corner button
 * opens the order list when the user has a stored login token; otherwise it shows the
 * not-logged-in dialog, whose button closes this screen.
 */
package com.obrinor.sdk.ui.jsykt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.obrinor.jsykt.justgo.nfc.entity.CardRecord;
import com.obrinor.jsykt.justgo.storage.UserConfig;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.util.StringUtil;
import com.obrinor.sdk.ui.jsykt.adapter.TradeListAdapter;
import com.obrinor.sdk.ui.jsykt.base.JsyktBaseTitleActivity;
import com.obrinor.sdk.ui.jsykt.view.dialog.JsyktPhoneNoSupportDialog;

import java.util.ArrayList;

/**
 * 交易记录界面
 */
public class JsyktTradeListActivity extends JsyktBaseTitleActivity
{
    private ListView mListView;

    private ImageView mOrderEntra;

    private TradeListAdapter mAdapter;

    /**
     * Local copy of the records; it is filled before the adapter is created and then handed to it.
     */
    private ArrayList<CardRecord> mList = new ArrayList<CardRecord>();

    @Override
    protected void initActivity(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_jsykt_trade_list);
        // The records are copied first, and initAdapter runs last because it needs mListView,
        // which setUpViews finds.
        getListParams();
        setUpViews();
        setUpDatas();
        setListenner();
        initAdapter();
    }

    @SuppressWarnings("unchecked")
    private void getListParams()
    {
        ArrayList<CardRecord> cardRecordList = null;
        // If the "list" extra is absent, the cast yields null and the list stays empty, giving an
        // empty screen.
        cardRecordList = (ArrayList<CardRecord>) getIntent().getSerializableExtra("list");
        if (cardRecordList != null)
        {
            mList.addAll(cardRecordList);
        }
    }

    private void initAdapter()
    {
        mAdapter = new TradeListAdapter(this);
        mListView.setAdapter(mAdapter);
        // The adapter is attached to the ListView first and then given the records.
        mAdapter.setmList(mList);
    }

    @Override
    protected void setUpViews()
    {
        super.setUpViews();
        mListView = (ListView) findViewById(R.id.jsykt_trade_listview);
        mOrderEntra = (ImageView) findViewById(R.id.jsykt_record_entra);
    }

    @Override
    protected void setUpDatas()
    {
        mTitle.setText("交易记录");
    }

    @Override
    protected void setListenner()
    {
        mOrderEntra.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                intentToOrderListActivity();
            }
        });
    }

    private void intentToOrderListActivity()
    {
        // An empty or missing token means the user is not logged in, so the order list is not
        // opened.
        if (StringUtil.isEmpty(UserConfig.getInstance(this).getToken()))
        {
            showPhoneNoSupportDialog(JsyktPhoneNoSupportDialog.TYPE_NOT_LOGIN);
            return;
        }
        Intent intent = new Intent(getContext(), JsyktOrderListActivity.class);
        startActivity(intent);
    }

    private void showPhoneNoSupportDialog(int type)
    {
        // The dialog's button closes this screen as well as the dialog.
        JsyktPhoneNoSupportDialog dialog = new JsyktPhoneNoSupportDialog(context, type, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        dialog.show();
    }

}
