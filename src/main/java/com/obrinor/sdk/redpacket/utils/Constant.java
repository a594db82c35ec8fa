/*
 * Holds one int code and string constants used as keys and tags in the redpacket package; all are
 * compile-time constants shared by callers.
 */
package com.obrinor.sdk.redpacket.utils;

public class Constant {

    public final static int FAMILIAR_CODE = 101;

    public final static String FLAG_MINEREDPACKET = "mine_redpacket";

    public final static String FLAG_FRAGMENT_MINE_TYPE = "fragment_mine_type";

    public final static String FLAG_FRAGMENT_MINE_YEAR = "fragment_mine_year";

    //参数
    public final static String FLAG_FAMILIAR = "familiar";

    public final static String FLAG_REDPACKET_SHARE = "redpacket_share";

    public final static String FLAG_REDPACKET_RECEIVE = "redpacket_receive";

    public final static String FLAG_REDPACKET = "redpacket";

    public final static String FLAG_REDORDER = "redorder";

    public final static String FLAG_SEND_PASSWORD = "password";

    public final static String FLAG_SEND_TRANSAMT = "transamt";

    /**
     * 返回的领取的参数
     */
    public final static String FLAG_SEND_RESULT = "result";

    /**
     * The key text is "memberName", so only values stored under that exact string match this
     * constant.
     */
    public final static String FLAG_RECEIVER = "memberName";

    public final static String FLAG_RECEIVER_ACCOUNT = "account";

    public final static String FLAG_INALIASNO = "mainAliasCode";

    /**
     * The send and receive tags are the strings "1" and "2", so code that compares tags must use
     * these constants and not other digits.
     */
    public final static String FRAGMENT_TAG_SEND = "1";

    public final static String FRAGMENT_TAG_RECEIVE = "2";
}
