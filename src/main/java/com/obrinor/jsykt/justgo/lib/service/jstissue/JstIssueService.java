/*
 * Binder subclass that gives AbsHuaweiAirIssueBinder fixed values for one card type: the card type
 * enum, SM code "HW", issuer id and operator name; the constructor passes the owning
 * AirIssueService to the superclass.
 */
package com.obrinor.jsykt.justgo.lib.service.jstissue;

import com.obrinor.jsykt.justgo.lib.service.airIssue.AirIssueService;
import com.obrinor.jsykt.justgo.lib.service.card.AbsHuaweiAirIssueBinder;
import com.obrinor.jsykt.justgo.lib.card.type.CardIssueType;

/**
 * 江苏通Service
 */
public class JstIssueService extends AbsHuaweiAirIssueBinder {

    private static final String TABLE_NAME = "t_yt_js_nj";
    private static final String PROCEDURE_NAME = "p_yt_jst_01";

    public JstIssueService(AirIssueService service) {
        super(service);
    }

    @Override
    protected CardIssueType getCardType() {
        return CardIssueType.JstIssueCard;
    }

    @Override
    protected String getCardSmCode() {
        return "HW";
    }

    @Override
    protected String getIssuerId() {
        // The issuer id is the value held in TABLE_NAME.
        return TABLE_NAME;
    }

    @Override
    protected String getOperatorName() {
        // The operator name is the value held in PROCEDURE_NAME.
        return PROCEDURE_NAME;
    }
}
