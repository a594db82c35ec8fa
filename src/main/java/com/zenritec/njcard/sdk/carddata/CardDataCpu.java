/*
 * Holds card data as public static, non-final String fields, so every caller in the process reads
 * and writes one shared copy without creating an instance and without synchronization. Each field
 * starts as an empty string until some code assigns it.
 */
package com.zenritec.njcard.sdk.carddata;

public class CardDataCpu {

    /**
     * The fid15-prefixed fields sit alongside FID15_COMMON, but nothing here links their values,
     * so each one must be assigned separately.
     */
    public static String fid15_AppTypeFalg = "";//公共应用用场标识
    public static String fid15_IssuerFCI = "";//公共应用版本数据
    public static String fid15_StartUpDate = "";//公共应用启用日期
    public static String fid15_ValidDate = "";//公共应用有效日期
    public static String fid15_IssuerFalg = "";//应用发行方标识
    public static String fid15_IssuerAppVersion = "";//应用发行方自定义版本号
    public static String fid15_EngravedNum = "";//卡面印刷号
    public static String FID15_COMMON = "";
    public static String FID16_BASIC_INFO = "";
    public static String FID17_MANAGE_INFO = "";

    /**
     * The fid19 group follows the same layout alongside FID19_MANAGE.
     */
    public static String fid19_CardType = "";//卡类型
    public static String fid19_SubCardType = "";//卡物理类型
    public static String fid19_IssuerCode = "";//发卡机构代码
    public static String fid19_IssuingDate = "";//发卡年月日
    public static String fid19_InternalNum = "";//卡内部编号
    public static String fid19_DepositOrCost = "";//支持的账户类型
    public static String fid19_VersionNumber = "";//卡构造有效版本号
    public static String fid19_SaleValueLodingAgent = "";//存放第一次可写圈存代理机构标识
    public static String fid19_IssuingEquipmentCode = "";//发卡终端机编码
    public static String fid19_IssuingOperatorCode = "";//发卡操作员编码
    public static String fid19_SaleEquipmentCode = "";//售卡终端机编码
    public static String fid19_SaleOperatorCode = "";//售卡操作员编码
    public static String fid19_OutCardWay = "";//授权退卡方式
    public static String fid19_AuthenticationCode = "";//授权密码，8位字节数据
    public static String FID19_MANAGE = "";
}
