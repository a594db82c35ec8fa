/*
 * Holds one option's label, view id, value, extra info and initial checked state; GridRadioGroup
 * reads rText, rId and isCheck.
 */
package com.obrinor.sdk.ui.jsykt.view.gridradiogroup.entity;

public class RadioItem {
    public String rText;
    public int rId;
    public int rValue;
    public String rInfo;
    public boolean isCheck;

    public RadioItem(String rText, int rId, int rValue, String rInfo, boolean isCheck) {
        this.rText = rText;
        this.rId = rId;
        this.rValue = rValue;
        this.rInfo = rInfo;
        this.isCheck = isCheck;
    }
}
