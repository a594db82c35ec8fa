/*
 * Shows the user's equipment records as a list, one row each with the name, the code and the
 * remark. Taps on a row's switch and unbind buttons become calls on the IChangeEquipmentView
 * passed in. setArrayList copies the records into the adapter's own list and re-arms a one-shot
 * disconnect flag. onBindViewHolder reads that list by position and wires both buttons of every
 * row to that one shared flag.
 */
package com.norrerix.payrealization.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseRecyclerViewAdapter;
import com.norrerix.payrealization.data.database.EquipmentDB;
import com.norrerix.payrealization.ui.home.interfaces.HomeActivityInterface;
import com.norrerix.payrealization.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeEquipmentAdapter extends BaseRecyclerViewAdapter {
    /**
     * Owned by the adapter and refilled in place, so later changes to the caller's list only show
     * after setArrayList is called again.
     */
    private List<EquipmentDB> arrayList = new ArrayList<>();
    private HomeActivityInterface.IChangeEquipmentView iChangeEquipmentView;
    private LayoutInflater layoutInflater;
    /**
     * Shared by every row. It is true from construction, and again after each setArrayList, until
     * any switch or unbind tap sets it false. Example: after a refresh, a switch tap on row 1
     * passes true, and a following unbind tap on row 3 passes false.
     */
    private boolean isDisconnect = true;

    public ChangeEquipmentAdapter(Context context, HomeActivityInterface.IChangeEquipmentView iChangeEquipmentView) {
        layoutInflater = LayoutInflater.from(context);
        this.iChangeEquipmentView = iChangeEquipmentView;
    }

    /**
     * The argument must be non-null because addAll is called on it. Clearing first keeps records
     * from earlier calls from piling up.
     */
    public void setArrayList(List<EquipmentDB> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        isDisconnect = true;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChangeEquipmentAdapterHolder(layoutInflater.inflate(R.layout.change_equipment_item, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChangeEquipmentAdapterHolder) {
            final EquipmentDB equipmentDB = arrayList.get(position);
            ChangeEquipmentAdapterHolder changeEquipmentAdapterHolder = (ChangeEquipmentAdapterHolder) holder;
            changeEquipmentAdapterHolder.tv_bluetooth_name.setText(equipmentDB.name);
            changeEquipmentAdapterHolder.tv_mac.setText(equipmentDB.code);
            // A null or empty remark is replaced by a fixed placeholder text before it reaches the
            // view.
            ViewUtil.setRemarksTextView(changeEquipmentAdapterHolder.tv_change_remarks, TextUtils.isEmpty(equipmentDB.remark) ? "未备注" : equipmentDB.remark);
            // Each bind makes a new listener that holds this row's record as a final local, so a
            // recycled holder acts on the record it was last bound to.
            changeEquipmentAdapterHolder.tv_change_equipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // only the first action after a list refresh asks for a disconnect
                    iChangeEquipmentView.switchDevice(equipmentDB, isDisconnect);
                    isDisconnect = false;
                }
            });
            changeEquipmentAdapterHolder.tv_bind_equipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iChangeEquipmentView.unbind(equipmentDB, isDisconnect);
                    isDisconnect = false;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }


    class ChangeEquipmentAdapterHolder extends RecyclerView.ViewHolder {
        private TextView tv_bluetooth_name;
        private TextView tv_mac;
        private TextView tv_change_equipment;
        private TextView tv_bind_equipment;
        private TextView tv_change_remarks;

        public ChangeEquipmentAdapterHolder(View itemView) {
            super(itemView);
            tv_bluetooth_name = (TextView) itemView.findViewById(R.id.tv_bluetooth_name);
            tv_mac = (TextView) itemView.findViewById(R.id.tv_mac);
            tv_change_equipment = (TextView) itemView.findViewById(R.id.tv_change_equipment);
            // The unbind button is looked up by the tv_unbind_equipment id.
            tv_bind_equipment = (TextView) itemView.findViewById(R.id.tv_unbind_equipment);
            tv_change_remarks = (TextView) itemView.findViewById(R.id.tv_change_remarks);
        }
    }

}
