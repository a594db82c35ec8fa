package com.zenritec.njcard.sdk.response;

/**
 * 业务层回复基类
 * <p>
 * operationResult "10000" means the server carried the call out; operationDes says why when not.
 */
public class BaseBusiRespInfo {

    private String operationResult;
    private String operationDes;

    public String getOperationResult() {
        return operationResult;
    }

    public String getOperationDes() {
        return operationDes;
    }
}
