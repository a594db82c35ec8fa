/*
 * Serializable holder of four public string fields set directly, with no methods or checks.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

public class AlipayResult implements Serializable{
    public String depositOrderId;
    
    public String depositProtocolId;
    
    public String orderId;
    
    public String invokeAliPayKeys;
    
}
