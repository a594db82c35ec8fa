/*
 * Plain data holder for an account request: ten String fields, each with a matching getter and
 * setter and no validation or defaults, so any field never set stays null. Callers fill it through
 * the setters before handing it on.
 */
package com.norrerix.payrealization.data.json.zhihui;

public class AccountReq {
    private String token;                //令牌
    private String outAliasCode;
    private String iTime;                //安装时间
    private String appVersion;           //应用程序版本号
    private String version;              //设备系统版本号
    /**
     * The OS code is held as text, for example "1" for android, and the setter accepts any string,
     * so only the listed codes are meaningful but none is enforced.
     */
    private String os;                   //OS 类型 0：web 1：android 2：ios 3：pda 4：android 手环设备
    private String loginName;            //操作用户登录名
    private String terminalCode;         //终端设备编码
    private String zhAliasCode;
    private String memberCode;           //会员编号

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
     * The accessor pair keeps the field's lowercase leading i, so a bean-style mapper that derives
     * the property from getiTime arrives back at iTime.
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
