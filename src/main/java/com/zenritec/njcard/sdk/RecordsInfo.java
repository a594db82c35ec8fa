package com.zenritec.njcard.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录列表
 * <p>
 * getRecordsInfos returns the list itself, not a copy: the screens empty it through its iterator.
 */
public class RecordsInfo {

    private List<RecordInfo> recordsInfos = new ArrayList<RecordInfo>();

    public List<RecordInfo> getRecordsInfos() {
        return recordsInfos;
    }

    public void setRecordsInfos(List<RecordInfo> recordsInfos) {
        this.recordsInfos = recordsInfos;
    }
}
