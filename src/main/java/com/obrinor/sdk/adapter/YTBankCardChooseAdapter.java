/*
 * Lists bound bank cards for a chooser. Each row shows the bank name followed by "储蓄卡", the last
 * four digits of the card, and a selected marker on the row at selectPosition. Layouts and widget
 * ids are resolved by name through YTFindIdUtils, and YTViewHolder.get returns the row's child
 * views. When lastAdd is set, the final row is treated as an add-card entry and shows its card
 * number field as given. notifyDataSetChanged(List) swaps in new data.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.sdk.ui.bank.YTBindBank;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTViewHolder;

import java.util.List;

public class YTBankCardChooseAdapter extends BaseAdapter {

    private Context     contex;
    /**
     * Index of the row drawn as selected. It starts at 0, so the first card is marked until
     * setSelectPosition changes it.
     */
    private int         selectPosition;
    private List<YTBindBank>     binds;
    private boolean     useRedPackage;
    private final int   HEAD          = 0;
    private final int   MIDDLE        = 1;
    private final int   BOTTOM        = 2;
    // 是否最后一项为添加银行卡
    private boolean     lastAdd       = false;
    private int         ccb;
    private int         boc;

    private LayoutInflater inflater;

    public YTBankCardChooseAdapter(Context contex) {
        this.contex = contex;
        this.selectPosition = 0;
        inflater = LayoutInflater.from(contex);
    }

    /**
     * @param contex
     * @param list
     * @param lastAdd
     *            最后一项是否为添加银行卡
     */
    public YTBankCardChooseAdapter(Context contex, List<YTBindBank> list,
            boolean lastAdd) {
        this.contex = contex;
        this.selectPosition = 0;
        this.binds = list;
        inflater = LayoutInflater.from(contex);
        this.lastAdd = lastAdd;
    }

    public void notifyDataSetChanged(List<YTBindBank> datas) {
        this.binds = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty. The single-argument constructor leaves binds null until
        // notifyDataSetChanged(List) supplies data.
        if (null == binds) {
            return 0;
        } else {
            return binds.size();
        }
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setRedPacketAccount(int ccb, int boc) {
        this.ccb = ccb;
        this.boc = boc;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        if (null == convertView) {
            convertView = inflater.inflate(YTFindIdUtils.findLayoutByName(contex,
                    "yingtong_choose_bank_item"),
                    null);
        }

        TextView name = YTViewHolder.get(convertView,
                YTFindIdUtils.findWidgetById(contex, "yt_item_name"));
        ImageView backgroundImg = YTViewHolder.get(convertView,
                YTFindIdUtils.findWidgetById(contex, "yt_item_back_logo"));

        backgroundImg.setVisibility(View.GONE);
        TextView image = YTViewHolder.get(convertView,
                YTFindIdUtils.findWidgetById(contex, "yt_item_image"));

        TextView promotionInfo = YTViewHolder.get(convertView,
                YTFindIdUtils.findWidgetById(contex, "yt_item_promotion_info"));

        // Add-card row: the name is cleared and getCardNo is shown as-is. Because the test uses
        // getCount, it applies only to the real last element of binds.
        if (position == getCount() - 1 && lastAdd) {
            name.setText("");
            promotionInfo.setText(binds.get(position).getCardNo());
        } else {
            // Card rows show the last four characters; for example, a card number "12345678" of
            // length 8 gives substring(4, 8) = "5678", which is shown as "(尾号5678)". The card
            // number must have at least four characters.
            int length = binds.get(position).getCardNo().length();
            promotionInfo.setText(
                    "(尾号" + binds.get(position).getCardNo().substring(length - 4,
                            length) + ")");
            String cardName = binds.get(position).getBankName();
            // A missing bank name leaves just " 储蓄卡" as the row name.
            if(cardName == null) {
                cardName = "";
            }
            name.setText(cardName + " 储蓄卡");
        }

        // The selected state is set both ways because a recycled row may still carry its earlier
        // state.
        if (position == selectPosition) {
            image.setSelected(true);
        } else {
            image.setSelected(false);
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return binds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setUseRedPackage(boolean useRedPackage) {
        this.useRedPackage = useRedPackage;
    }

}
