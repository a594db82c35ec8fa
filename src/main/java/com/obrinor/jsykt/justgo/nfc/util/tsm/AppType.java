/*
 * Pairs each application type with an applet identifier and the TsmOperateService for it; the
 * single constant, jsykt, carries a null service.
 */
package com.obrinor.jsykt.justgo.nfc.util.tsm;

import com.obrinor.jsykt.justgo.nfc.service.TsmOperateService;

public enum AppType {
    jsykt("", null);

    private String aid;
    private TsmOperateService tsmOperateService;

    AppType(String aid, TsmOperateService tsmOperateService) {
        this.aid = aid;
        this.tsmOperateService = tsmOperateService;
    }

    public String getAid() {
        return aid;
    }

    public TsmOperateService getTsmOperateService() {
        return tsmOperateService;
    }

}
