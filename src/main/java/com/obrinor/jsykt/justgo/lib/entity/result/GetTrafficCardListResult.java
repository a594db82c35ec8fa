/*
 * Wraps the list of traffic cards returned by a card list query, reusing the bind parameter type
 * as the element so each listed card has the same shape as a card being bound.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

import com.obrinor.jsykt.justgo.lib.entity.params.BindTrafficCardParam;

import java.util.List;

public class GetTrafficCardListResult {

    /** 卡列表 */
    private List<BindTrafficCardParam> trafficCardList;

    public List<BindTrafficCardParam> getTrafficCardList() {
        return trafficCardList;
    }

    public void setTrafficCardList(List<BindTrafficCardParam> trafficCardList) {
        this.trafficCardList = trafficCardList;
    }
}
