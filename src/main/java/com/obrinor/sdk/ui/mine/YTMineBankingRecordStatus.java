/*
 * Maps the numeric status code of an investment record to a display label, a hex text colour and a
 * category code. Each constant passes its code to the constructor, whose switch fills all three
 * strings. Several codes share one result: 1, 20, 23 and 24 all give 持有中 in #8AB929 with category
 * 2, and 0 and 4 both give 申请失败. The setters overwrite values on the single shared constant, so a
 * change is seen wherever that constant is used.
 */
package com.obrinor.sdk.ui.mine;

/**
 * <p>
 * 投资记录状态
 * </p>
 */
public enum YTMineBankingRecordStatus {
    /**
     * success is declared last but carries code 1, so declaration order (ordinal) differs from the
     * status code. Compare by getStatus, not by ordinal().
     */
    failure(0), revoke(4), unconfirm(9), transferfail(20), transfering(21), transfered(22), downed(23), downedauto(24), transferUnconfirm(
            25), transferConfirm(26), success(1);

    /**
     * The code given by each constant. The other three fields are derived from it once, in the
     * constructor.
     */
    private int status;
    private String value; // 文字
    private String txtColor; // 文字颜色
    private String type; // 分类类型

    private YTMineBankingRecordStatus(int status) {
        this.status = status;
        // This switch runs once per constant when the enum class loads. Every declared code has
        // its own case, so the default branch is reached by none of them and only mirrors the 持有中
        // values.
        switch (status) {
            case 0:
                value = "申请失败";
                txtColor = "#DD2C13";
                type = "4";
                break;
            case 1:
                value = "持有中";
                txtColor = "#8AB929";
                type = "2";
                break;
            case 4:
                value = "申请失败";
                txtColor = "#DD2C13";
                type = "4";
                break;
            case 9:
                value = "申请中";
                txtColor = "#8AB929";
                type = "1";
                break;
            case 20:
                value = "持有中";
                txtColor = "#8AB929";
                type = "2";
                break;
            // 21 and 25 both map to 转让中 in #DD2C13, and 22 and 26 both map to 已转让 in grey #999999.
            case 21:
                value = "转让中";
                txtColor = "#DD2C13";
                type = "5";
                break;
            case 22:
                value = "已转让";
                txtColor = "#999999";
                type = "6";
                break;
            case 23:
                value = "持有中";
                txtColor = "#8AB929";
                type = "2";
                break;
            case 24:
                value = "持有中";
                txtColor = "#8AB929";
                type = "2";
                break;
            case 25:
                value = "转让中";
                txtColor = "#DD2C13";
                type = "5";
                break;
            case 26:
                value = "已转让";
                txtColor = "#999999";
                type = "6";
                break;
            default:
                value = "持有中";
                txtColor = "#8AB929";
                type = "2";
                break;
        }
    }

    public String getType() {
        return type;
    }

    /**
     * This changes the shared constant for the whole process, not a copy. Setting status does not
     * recompute value, txtColor or type.
     */
    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the literal colour string, for example #8AB929. Nothing here parses it.
     */
    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }
}
