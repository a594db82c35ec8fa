/*
 * Serializable holder of four public string fields, each null until assigned directly.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

public class ALipayBindUserInfoResult implements Serializable{
    
    public String aLiMainAliasCode;
    
    public String mobile;
    
    public String realName;
    
    public String socialNo;
}
