/*
 * Plain response holder whose toBaseResp copies code into returnCode, and msg and field unchanged,
 * into a new BaseResp on each call.
 */
package com.norrerix.payrealization.data.bean;

import com.norrerix.payrealization.http.base.BaseResp;

public class NoReturnResp {
    public String code;
    public String msg;
    public String field;

    public BaseResp toBaseResp() {
        BaseResp resp = new BaseResp();
        resp.returnCode = this.code;
        resp.msg = this.msg;
        resp.field = this.field;
        return resp;
    }
}
