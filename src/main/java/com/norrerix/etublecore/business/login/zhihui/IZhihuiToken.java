/*
 * Declares the single call that refreshes a member's token, reporting the outcome through the
 * listener.
 */
package com.norrerix.etublecore.business.login.zhihui;

import com.norrerix.etublecore.business.OnBleRespListener2;
import com.norrerix.etublecore.business.RespBean;

/**
 * 智惠令牌接口
 */
public interface IZhihuiToken {

    void updateToken(String zhAliasCode, String memberCode, OnBleRespListener2<RespBean<Void>> listener);
}
