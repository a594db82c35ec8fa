/*
 * Lists top-up orders of type FastOrder through the base adapter's layout and convert hook,
 * showing the amount, time, card alias, order status and an invoice action label. Tapping the
 * invoice label opens either the invoice-making screen or the invoice-detail screen for a result,
 * depending on the order's invoice status. setActivity must therefore be called before rows can be
 * clicked. When that result comes back, the host can call refreshDataByOrderID to record the new
 * invoice status in the matching order.
 */
package com.obrinor.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.ui.mine.YTMineChongzhiOrderActivity;
import com.obrinor.sdk.ui.mine.invoice.YTInvoiceDetailActivity;
import com.obrinor.sdk.ui.mine.invoice.YTMakeInvoiceActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTViewHolder;

import java.util.List;

public class YTMineChongzhiOrderAdapter extends YTCommonBaseAdapter<FastOrder> {

    private static final String TAG = "YTMineChongzhiOrderAdapter";

    /**
     * Activity used to start the invoice screens; the base context is used only to build the
     * Intents.
     */
    private Activity mActivity;

    public YTMineChongzhiOrderAdapter(List<FastOrder> list, Context context, int layoutResourse) {
        super(list, context, layoutResourse);
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Updates only the first order whose orderseq equals orderID and then stops; no match leaves
     * data as it is. The order object changes in place without notifying, so the caller must call
     * notifyDataSetChanged to redraw the row.
     */
    public void refreshDataByOrderID(String orderID, String newInvoiceStatus) {
        if (TextUtils.isEmpty(orderID) || TextUtils.isEmpty(newInvoiceStatus)) {
            return;
        }

        for (FastOrder order : data) {
            if (orderID.equals(order.getOrderseq())) {
                order.setInvoiceStatus(newInvoiceStatus);
                return;
            }
        }
    }

    @Override
    protected void convert(int position, View convertView, ViewGroup viewGroup) {

        // Views are fetched through YTViewHolder using ids looked up by name, because convert runs
        // on every bind, whether the row is new or recycled.
        TextView mMoney = YTViewHolder.get(
                convertView,
                YTFindIdUtils.findWidgetById(context, "yt_mine_chongzhi_order_money"));
        TextView mTime = YTViewHolder.get(
                convertView,
                YTFindIdUtils.findWidgetById(context, "yt_mine_chongzhi_order_time"));
        TextView mStatus = YTViewHolder.get(
                convertView,
                YTFindIdUtils.findWidgetById(context, "yt_mine_chongzhi_order_status"));
        TextView mCard = YTViewHolder.get(
                convertView,
                YTFindIdUtils.findWidgetById(context, "yt_mine_chongzhi_order_card"));
        TextView mInvoice = YTViewHolder.get(
                convertView,
                YTFindIdUtils.findWidgetById(context, "yt_mine_chongzhi_order_invoice_status"));

        FastOrder order = data.get(position);
        final String orderMoney = order.getTransamt();
        // The amount is shown as given after a yuan sign; for example, "50.00" shows as "¥ 50.00".
        mMoney.setText("¥ " + orderMoney);
        mTime.setText(order.getTranstime());
        mCard.setText(order.getCdtalias());

        // 状态, 00-成功, 1-预约成功, 4-预约撤销
        String orderstatus = order.getOrderstatus();
        if (!TextUtils.isEmpty(orderstatus)) {
            // Unlisted status codes and empty ones clear the text, so a recycled row does not keep
            // an old status.
            if (orderstatus.equals("00")) {
                mStatus.setText("充值成功");
            } else if (orderstatus.equals("1")) {
                mStatus.setText("预约成功");
            } else if (orderstatus.equals("4")) {
                mStatus.setText("预约撤销");
            } else {
                mStatus.setText("");
            }
        } else {
            mStatus.setText("");
        }

        final String invoiceValue = order.getInvoiceStatus();
        final String orderID = order.getOrderseq();
        // Invoice status "0" offers issuing, "1" downloading and "2" viewing. Any other value
        // leaves the label blank, and the listener then ignores taps.
        if ("0".equals(invoiceValue)) {
            mInvoice.setText("开具电子发票");
        } else if ("1".equals(invoiceValue)) {
            mInvoice.setText("下载电子发票");
        } else if ("2".equals(invoiceValue)) {
            mInvoice.setText("查看电子发票");
        } else {
            mInvoice.setText("");
        }

        // The listener captures this bind's values as finals, so it must be set on every call to
        // match the row's current order.
        mInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if ("0".equals(invoiceValue)) {
                    intent = new Intent(context,
                            YTMakeInvoiceActivity.class);
                    // Making an invoice is given the order id and amount, while the detail screen
                    // gets the id and the current invoice status.
                    intent.putExtra("orderID", orderID);
                    intent.putExtra("orderMoney", orderMoney);
                } else if ("1".equals(invoiceValue) || "2".equals(invoiceValue)) {
                    intent = new Intent(context,
                            YTInvoiceDetailActivity.class);
                    intent.putExtra("orderID", orderID);
                    intent.putExtra("invoiceValue", invoiceValue);
                } else {
                    return;
                }
                // The result returns to this activity's onActivityResult with INVOICE_UI_REQUEST_CODE.
                mActivity.startActivityForResult(intent, YTMineChongzhiOrderActivity.INVOICE_UI_REQUEST_CODE);
            }
        });

    }
}
