/*
 * Shows the BLE devices found by a scan as RecyclerView rows, each showing the device name.
 * setArrayList replaces the adapter's own list and refreshes every row. A tap on a row passes that
 * row's BleDeviceBean to the listener given through setOnItemClickListener, so that listener needs
 * to be set before rows are tapped.
 */
package com.norrerix.payrealization.ui.choice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchBoundDeviceAdapter extends BaseRecyclerViewAdapter {

    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * Owned by the adapter. setArrayList copies entries into it rather than keeping the caller's
     * list, so later changes to the caller's list do not alter the rows.
     */
    private List<BleDeviceBean> arrayList = new ArrayList<>();

    public SearchBoundDeviceAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setArrayList(List<BleDeviceBean> arrayList) {
        // Clearing before addAll makes each call a full replacement, not an append. Passing an
        // empty list empties the view.
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ETuHSearchHolder(layoutInflater.inflate(R.layout.search_bound_device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ETuHSearchHolder) {
            // Held as final so the click handler below reports the device at this position. For
            // example, position 2 reports the third device in the list.
            final BleDeviceBean bleDeviceBean = arrayList.get(position);

            ((ETuHSearchHolder) holder).tv_device_name.setText(bleDeviceBean.getName());

            // Each bind sets a new listener that replaces the old one, so a recycled row never
            // reports the device it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(bleDeviceBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    class ETuHSearchHolder extends RecyclerView.ViewHolder {

        private TextView tv_device_name;

        public ETuHSearchHolder(View itemView) {
            super(itemView);
            tv_device_name = itemView.findViewById(R.id.tv_device_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BleDeviceBean bleDeviceBean);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
