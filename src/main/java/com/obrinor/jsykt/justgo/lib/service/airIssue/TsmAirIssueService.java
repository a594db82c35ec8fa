/*
 * Abstract air-issue base that obtains its TSM operate service from TsmRequestHelper's default
 * lookup; subclasses supply the rest.
 */
package com.obrinor.jsykt.justgo.lib.service.airIssue;

import com.obrinor.jsykt.justgo.nfc.TsmRequestHelper;
import com.obrinor.jsykt.justgo.nfc.service.TsmOperateService;
import com.obrinor.jsykt.justgo.nfc.component.service.AirIssueBaseService;

/**
 * TSM空中发卡Service
 */
public abstract class TsmAirIssueService extends AirIssueBaseService {

    @Override
    protected TsmOperateService createOperateService() {
        return TsmRequestHelper.getDefaultTsmOperateService();
    }
}
