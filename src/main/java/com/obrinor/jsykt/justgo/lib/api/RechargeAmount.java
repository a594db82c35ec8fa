/*
 * Holds one recharge option for a selection list. The constructor sets every field except checked,
 * which starts false and is left for callers to toggle.
 */
package com.obrinor.jsykt.justgo.lib.api;

/**
 * 充值金额选项：amount 为分，selected 为默认选中项，checked 为当前勾选项
 */
public class RechargeAmount {

    public String label;
    public int index;
    public int amount;
    public String remark;
    public boolean selected;
    public boolean checked;

    public RechargeAmount(String label, int index, int amount, String remark, boolean selected) {
        this.label = label;
        this.index = index;
        this.amount = amount;
        this.remark = remark;
        this.selected = selected;
    }
}
