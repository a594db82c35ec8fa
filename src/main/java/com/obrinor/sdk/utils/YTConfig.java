package com.obrinor.sdk.utils;

import android.graphics.Color;

/**
 * Any caller can reassign the non-final statics here at runtime. The final ones are compile-time
 * constants and are inlined into the code that uses them.
 */
public class YTConfig {
    /**
     * 服务密钥service license
     */
    public static String payPswLicense = "YOUR_PAY_PSW_LICENSE";
    /**
     * Push_broadcast_receiver_action
     */
    public static String PUSH_BROADCAST_RECEIVER_ACTION = ".PushBroadcastReceiver";
    /**
     * Push_msg
     */
    public static String PUSH_MSG = "push_msg";
    /**
     * Push_title
     */
    public static String PUSH_TITLE = "push_title";

    /**
     * Initialization token
     */
    public static String initToken = "YOUR_INIT_TOKEN";

    /**
     * The length of text
     */
    public static int TEXT_LENGTH = 4;
    /**
     * Text size
     */
    public static int TEXT_SIZE = 36;
    public static final int PTEDE_TIME = 1200;

    /**
     * Divide the number of default 100
     */
    public static final int POINT_NUM = 100;
    /**
     * Identification of view width in the center of the two point lines, point number derivation
     */
    public static final int LINE_NUM = 2;
    /**
     * Custom lines gesture unlocking color
     */
    public static final int COLOR = Color.GRAY;
}
