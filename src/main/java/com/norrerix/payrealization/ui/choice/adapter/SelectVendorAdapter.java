/*
 * Lists manufacturers from the merchants response as RecyclerView rows, each showing the
 * manufacturer's name. Tapping a row opens SearchBoundDeviceActivity with that manufacturer's
 * code, so the device search is started per vendor. The list is held by reference, and the click
 * goes straight to the activity instead of through a listener.
 */
package com.norrerix.payrealization.ui.choice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseRecyclerViewAdapter;
import com.norrerix.payrealization.data.bean.AllMerchantsBean;
import com.norrerix.payrealization.ui.choice.activity.SearchBoundDeviceActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectVendorAdapter extends BaseRecyclerViewAdapter {

    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * Starts empty, so getItemCount returns zero before any data is set.
     */
    private List<AllMerchantsBean.ManufactorBean> arrayList = new ArrayList<>();

    public SelectVendorAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    public void setArrayList(List<AllMerchantsBean.ManufactorBean> arrayList) {
        // Keeps the given list itself rather than copying it. A null argument still gives zero
        // rows, because getItemCount checks for null.
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectVendorHolder(layoutInflater.inflate(R.layout.select_vendor_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectVendorHolder) {
            // Held as final so the click handler opens the search for this row's manufacturer.
            final AllMerchantsBean.ManufactorBean manufactorBean = arrayList.get(position);

            ((SelectVendorHolder) holder).tv_select_vendor.setText(manufactorBean.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's stored Context starts the activity. Only the manufacturer code
                    // is passed with a value; the third argument is null.
                    SearchBoundDeviceActivity.start(context, manufactorBean.getCode(), null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    class SelectVendorHolder extends RecyclerView.ViewHolder {

        TextView tv_select_vendor;

        public SelectVendorHolder(View itemView) {
            super(itemView);

            tv_select_vendor = itemView.findViewById(R.id.tv_select_vendor);
        }
    }
}
