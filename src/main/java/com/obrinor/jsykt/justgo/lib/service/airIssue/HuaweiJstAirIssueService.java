/*
 * Concrete air-issue service whose binder is a JstIssueService tied to this service instance.
 */
package com.obrinor.jsykt.justgo.lib.service.airIssue;

import com.obrinor.jsykt.justgo.lib.service.card.AbsHuaweiAirIssueBinder;
import com.obrinor.jsykt.justgo.lib.service.jstissue.JstIssueService;

/**
 * 华为江苏通空中发卡Service
 */
public class HuaweiJstAirIssueService extends AirIssueService {

    @Override
    protected AbsHuaweiAirIssueBinder createIssueService() {
        return new JstIssueService(this);
    }
}
