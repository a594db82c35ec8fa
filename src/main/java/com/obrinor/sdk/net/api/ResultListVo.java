package com.obrinor.sdk.net.api;

import com.obrinor.sdk.net.YTResultList;

/**
 * 列表应答：resultList 为 {"rows":[...]}
 */
public class ResultListVo<T> extends AbstractResultVo<YTResultList<T>> {
}
