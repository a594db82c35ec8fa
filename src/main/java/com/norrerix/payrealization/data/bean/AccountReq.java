/*
 * Mutable request holder of ten String fields, each reached through a plain getter and setter with
 * no checks or conversion. Every field stays null until its setter runs, so a caller builds a
 * request by setting the fields it needs before passing the object on.
 */
package com.norrerix.payrealization.data.bean;

public class AccountReq {
    private String token;
    private String outAliasCode;
    //初始化请求时间戳
    private String iTime;

    private String appVersion;
    // EMV支付版本号
    private String version;
    //当前系统操作系统
    private String os;
    //当前登陆的系统账号名
    private String loginName;
    //设备号（终端标识号）
    private String terminalCode;

    private String zhAliasCode;

    private String memberCode;

    /**
     * Each getter returns the stored reference unchanged, so an unset field comes back as null.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOutAliasCode() {
        return outAliasCode;
    }

    public void setOutAliasCode(String outAliasCode) {
        this.outAliasCode = outAliasCode;
    }

    /**
     * The accessors keep the lowercase i of the field, getiTime and setiTime; bean tools that
     * derive property names from getters read this as iTime, whereas getITime would read as ITime.
     */
    public String getiTime() {
        return iTime;
    }

    public void setiTime(String iTime) {
        this.iTime = iTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    public String getZhAliasCode() {
        return zhAliasCode;
    }

    public void setZhAliasCode(String zhAliasCode) {
        this.zhAliasCode = zhAliasCode;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }
}
