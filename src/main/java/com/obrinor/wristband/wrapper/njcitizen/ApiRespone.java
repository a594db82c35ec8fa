/*
 * Gson fills the private fields by reflection. Only getters exist, so callers read but don't set
 * them.
 */
package com.obrinor.wristband.wrapper.njcitizen;

import com.obrinor.sdk.net.YTResultList;

/**
 * 应答：result 为 R，resultList 为 {"rows":[L...]}
 */
public class ApiRespone<R, L> {

    private R result;
    private YTResultList<L> resultList;

    public R getResult() {
        return result;
    }

    public YTResultList<L> getResultList() {
        return resultList;
    }
}
